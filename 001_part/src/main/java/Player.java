/*
 * Builds a movable sprite from one received HeroStats. The constructor copies the position, step
 * and pose flags, and setImageIcon picks the matching still or walking sprite and takes its size
 * as the bounds. action then moves it by the same jump, fall and horizontal step rules as the
 * local hero, without sending anything. setIsOnGround and setJump let collision code end a fall or
 * a jump.
 */
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class Player {
	
		// names of images - gif files.
		private String hero_crouch_static_left = "hero_crouch_static_left.gif";
		private String hero_crouch_static_right = "hero_crouch_static_right.gif";
		private String hero_crouch_to_stand_left = "hero_crouch_to_stand_left.gif";
		private String hero_crouch_to_stand_right = "hero_crouch_to_stand_right.gif";
		private String hero_crouch_walk_left = "hero_crouch_walk_left.gif";
		private String hero_crouch_walk_right = "hero_crouch_walk_right.gif";
		private String hero_stand_static_left = "hero_stand_static_left.gif";
		private String hero_stand_static_right = "hero_stand_static_right.gif";
		private String hero_stand_to_crouch_left = "hero_stand_to_crouch_left.gif";
		private String hero_stand_to_crouch_right = "hero_stand_to_crouch_right.gif";
		private String hero_walking_left = "hero_walking_left.gif";
		private String hero_walking_right = "hero_walking_right.gif";

		private Image image;

		/**
		 * Copied once in the constructor; later changes to the stats object are not picked up.
		 */
		protected int id;
		protected double x, y;
		private int width, height;
		protected boolean visible;

		protected int checkXNegative;
		protected int checkXPositive;
		private int checkY;

		private double jumpHeight = 100;
		private double jumpSpeed = 2;
		private double jumpAcc = 0.03;
		/**
		 * Every Player starts a jump at full speed, even if the copied stats show one already
		 * under way, because HeroStats does not carry this speed.
		 */
		private double jumpAccTmp = jumpSpeed;

		private double fallSpeed = 2;
		private double fallTmp = 0;
		private double fallAcc = 0.03;


		private ImageIcon ii;

		protected boolean isOnGround;
		protected boolean jump;
		protected boolean isStanding;
		protected boolean isLeft;
		protected boolean isRunning;

		private HeroStats stats;

		/**
		 * Constructor.
		 */
		public Player(HeroStats stats) {
			this.stats = stats;
			
			id = stats.id;
			x = stats.x;
			y = stats.y;
			checkXPositive = stats.checkXPositive;
			checkXNegative = stats.checkXNegative;
			
			jump = stats.jump;
			isOnGround = stats.isOnGround;
			isStanding = stats.isStanding;
			isLeft = stats.isLeft;
			isRunning = stats.isRunning;
			
			// Loads a default sprite first, which setImageIcon below replaces according to the
			// pose flags.
			ImageIcon ii = new ImageIcon(this.getClass().getResource(hero_stand_static_right));	

			image = ii.getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);
			visible = true;
			setImageIcon();
		}

		// moves the player by one step.
		public void action() {
			// Same arithmetic as the local hero: upward speed 2 minus 0.03 per tick, then a fall
			// that speeds up by 0.03 to about 2. With checkXPositive 1 and checkXNegative 0, the
			// player moves 1 pixel right per tick.
			if (jump) {
				jumpAccTmp = jumpAccTmp - jumpAcc;
				if (jumpAccTmp <= 0) {
					jump = false;
					jumpAccTmp = jumpSpeed;
				}
				y = y - jumpAccTmp;
			}

			if ((isOnGround == false) && (jump == false)) {
				if (fallTmp <= fallSpeed) {
					fallTmp = fallTmp + fallAcc;
				}
				y = y + fallTmp;
			} else {
				fallTmp = 0;
			}
			
			// x moving
			x += checkXPositive;
			x += checkXNegative;
		}

		public int getX() {
			return (int) x;
		}

		public int getY() {
			return (int) y;
		}

		public Image getImage() {
			return image;
		}


		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public void setIsOnGround(boolean statement) {
			this.isOnGround = statement;
		}

		public void setJump(boolean statement) {
			this.jump = statement;
			// Landing or head contact ends a jump here; the next one starts again at full speed.
			jumpAccTmp = jumpSpeed;
		}

		public boolean isVisible() {
			return visible;
		}
		
		public Rectangle getBounds() {
			return new Rectangle((int) x, (int) y, width, height);
		}


		public void setImageIcon() {

			ImageIcon ii = null;

			// The four branches cover every pair of standing and running, so ii is always set
			// before use. isLeft keeps its value inside, so only one of the two blocks runs.
			if (isLeft) {

				if (isStanding && !isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_stand_static_left));

				} else if (!isStanding && !isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_crouch_static_left));

				} else if (isStanding && isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_walking_left));

				} else if (!isStanding && isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_crouch_walk_left));

				}

				image = ii.getImage();
				width = image.getWidth(null);
				height = image.getHeight(null);
				isLeft = true;
				image.flush();
			}

			if (!isLeft) {

				if (isStanding && !isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_stand_static_right));

				} else if (!isStanding && !isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_crouch_static_right));

				} else if (isStanding && isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_walking_right));

				} else if (!isStanding && isRunning) {

					ii = new ImageIcon(this.getClass().getResource(hero_crouch_walk_right));

				}
				image = ii.getImage();
				width = image.getWidth(null);
				height = image.getHeight(null);
				isLeft = false;
				image.flush();
			}
		}
	}
