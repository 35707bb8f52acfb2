/*
 * Holds the local player's state and physics, driven by Board each tick and by its key events.
 * keyPressed and keyReleased keep keyMap as the set of held key codes. doKeyAction reads that set
 * each tick to set direction, crouching and the start of a jump. action applies the jump and fall
 * speeds and the horizontal step, then copies the result into the HeroStats that sendStats passes
 * to the NetworkClient. getImage(HeroStats) picks a sprite for any player from its stats, and
 * collision results come back through setIsOnGround and setJump.
 */
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The Class Hero.
 */
public class Hero implements Serializable{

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
	 * Stays -1 here; NetworkClient.send overwrites the id in each sent stats object with its own
	 * value.
	 */
	private int id = -1;
	private double x, y;
	private int width, height;
	private boolean visible;

	/**
	 * Step per tick, 0 or -1 for left and 0 or 1 for right. Both are added, so holding both keys
	 * cancels out.
	 */
	private int checkXNegative;
	private int checkXPositive;
	private int checkY;

	private double jumpHeight = 100;
	/**
	 * Upward speed at the start of a jump, in pixels per tick; jumpAccTmp counts it down by
	 * jumpAcc on each jumping tick.
	 */
	private double jumpSpeed = 2;
	private double jumpAcc = 0.03;
	private double jumpAccTmp = jumpSpeed;

	/**
	 * Cap on falling speed; fallTmp grows by fallAcc on each airborne tick until it passes this
	 * value.
	 */
	private double fallSpeed = 2;
	private double fallTmp = 0;
	private double fallAcc = 0.03;

	private boolean jump;
	private boolean isOnGround;

	protected ImageIcon ii;

	private boolean isStanding;
	private boolean isLeft;
	private boolean isRunning;

	/**
	 * Key codes of the keys now held, tested with containsKey each tick; a key is added on its
	 * first press and removed on release.
	 */
	Map<Integer, Integer> keyMap = new HashMap<Integer,Integer>();
	
	private HeroStats stats;

	/**
	 * Constructor.
	 */
	public Hero() {

		x = 10;
		y = 10;

		// This sprite's size sets the first bounds; later key handling replaces image, width and
		// height.
		ImageIcon ii = new ImageIcon(this.getClass().getResource(hero_stand_static_right));	

		image = ii.getImage();
		width = image.getWidth(null);
		height = image.getHeight(null);
		visible = true;

		isStanding = true;
		// Starts in the air, so the hero falls from (10, 10) until checkCollisions finds a
		// surface.
		isOnGround = false;
		isLeft = false;
		isRunning = false;
		
		stats =  new HeroStats();
	}

	// a method that is repeated every 5ms, moving the hero.
	public void action() {
		// Speed drops by 0.03 from 2 before each upward move, so roughly 66 ticks rise. On about
		// the 67th tick it reaches 0 or below, the jump ends and the speed resets to 2, yet y
		// still moves up by that 2 on the same tick, for a total rise of about 67.7 pixels.
		if (jump) {
			jumpAccTmp = jumpAccTmp - jumpAcc;
			if (jumpAccTmp <= 0) {
				jump = false;
				jumpAccTmp = jumpSpeed;
			}
			y = y - jumpAccTmp;
		}

		// Falling speed grows by 0.03 while it is at most 2, so it can end slightly above 2, at
		// 2.01 after 67 steps. It restarts from 0 whenever the hero is grounded or jumping.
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
		
		// Filled after the move, so the next sendStats carries this tick's position.
		stats.fillStats(this.id, x, y, checkXPositive, checkXNegative, jump, isOnGround, isStanding, isLeft, isRunning);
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
	
	/**
	 * Chooses among eight of the sprites by the given player's isStanding, isLeft and isRunning,
	 * loading a new ImageIcon on every call. It reads nothing of this hero and also leaves the
	 * chosen icon in ii.
	 */
	public Image getImage(HeroStats player) {

		if (player.isStanding) {
			
			if (player.isLeft) {

				if (player.isRunning) {
					ii = new ImageIcon(this.getClass().getResource(hero_walking_left));
				} else {
					ii = new ImageIcon(this.getClass().getResource(hero_stand_static_left));
				}
				
			} else {

				if (player.isRunning) {
					ii = new ImageIcon(this.getClass().getResource(hero_walking_right));
				} else {
					ii = new ImageIcon(this.getClass().getResource(hero_stand_static_right));
				}
				
			}
		} else {
			
			if (player.isLeft) {

				if (player.isRunning) {
					ii = new ImageIcon(this.getClass().getResource(hero_crouch_walk_left));
				} else {
					ii = new ImageIcon(this.getClass().getResource(hero_crouch_static_left));
				}
				
			} else {

				if (player.isRunning) {
					ii = new ImageIcon(this.getClass().getResource(hero_crouch_walk_right));
				} else {
					ii = new ImageIcon(this.getClass().getResource(hero_crouch_static_right));
				}
				
			}
		}
		
		return ii.getImage();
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
	
	public HeroStats getStats(){
		return stats;
	}
	
	/**
	 * Also marks the hero as not standing, so the crouching sprites are chosen afterwards.
	 */
	public void setPosition(int x, int y){
		this.x = x;
		this.y = y;
		this.isStanding = false;
	}
	
	public Rectangle getBounds() {
		return new Rectangle((int) x, (int) y, width, height);
	}

	
	//basic movement commands are connected with pressing different keys
	public void keyPressed(KeyEvent e, NetworkClient nc) {

		// Repeated press events for a key already held are ignored. Only the first press is
		// recorded and sent, and the stats sent are those filled on the last tick; movement waits
		// for doKeyAction.
		int key = e.getKeyCode();
		boolean isInKeyMap = keyMap.containsKey(key);

		if (isInKeyMap == false) {
			
			keyMap.put(key, keyMap.size());
			sendStats(nc);	
		}
	}
	


	public void keyReleased(KeyEvent e, NetworkClient nc) {

		int key = e.getKeyCode();
		

		// A release stops that direction at once and shows the matching still sprite, whose size
		// becomes the bounds used for collisions.
		keyMap.remove(e.getKeyCode());
	
		if (key == KeyEvent.VK_LEFT) {
			checkXNegative = 0;
			ImageIcon ii;
			if (isStanding) {
				isLeft = true;
				isRunning = false;
				isStanding = true;

				ii = new ImageIcon(this.getClass().getResource(hero_stand_static_left));
			} else {

				isLeft = true;
				isRunning = false;
				isStanding = false;

				ii = new ImageIcon(this.getClass().getResource(hero_crouch_static_left));
			}
			image = ii.getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);
			image.flush();

		}

		if (key == KeyEvent.VK_RIGHT) {
			checkXPositive = 0;
			ImageIcon ii;
			if (isStanding) {
				isLeft = false;
				isRunning = false;
				isStanding = true;

				ii = new ImageIcon(this.getClass().getResource(hero_stand_static_right));
			} else {
				isLeft = false;
				isRunning = false;
				isStanding = false;

				ii = new ImageIcon(this.getClass().getResource(hero_crouch_static_right));
			}
			image = ii.getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);
			isLeft = false;
			image.flush();
		}

		// Releasing down sets the hero standing again and shows the crouch-to-stand sprite.
		if (key == KeyEvent.VK_DOWN) {

			ImageIcon ii;
			if (isLeft) {
				isLeft = true;
				isStanding = true;
				ii = new ImageIcon(this.getClass().getResource(hero_crouch_to_stand_left));
			} else {
				isLeft = false;
				isStanding = true;
				ii = new ImageIcon(this.getClass().getResource(hero_crouch_to_stand_right));
			}
			image = ii.getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);
			image.flush();	
		}
		
		// Filled and sent here as well, so the stop reaches the server without waiting for the
		// next tick.
		stats.fillStats(this.id, x, y, checkXPositive, checkXNegative, jump, isOnGround, isStanding, isLeft, isRunning);
		sendStats(nc);	
	}
		
	public void doKeyAction(){
		
		// Left and right are checked separately. If both are held, right runs last and leaves
		// isLeft false with the right sprite, while the two steps cancel.
		if (keyMap.containsKey(KeyEvent.VK_LEFT)) {
			ImageIcon ii;
			if (isStanding) {
				isLeft = true;
				isRunning = true;
				isStanding = true;

				ii = new ImageIcon(this.getClass().getResource(hero_walking_left));
			} else {
				isLeft = true;
				isRunning = true;
				isStanding = false;

				ii = new ImageIcon(this.getClass().getResource(hero_crouch_walk_left));
			}
			image = ii.getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);

			checkXNegative = -1;
		}

		if (keyMap.containsKey(KeyEvent.VK_RIGHT)) {
			ImageIcon ii;
			if (isStanding) {
				isLeft = false;
				isRunning = true;
				isStanding = true;

				ii = new ImageIcon(this.getClass().getResource(hero_walking_right));
			} else {
				isLeft = false;
				isRunning = true;
				isStanding = false;

				ii = new ImageIcon(this.getClass().getResource(hero_crouch_walk_right));
			}
			image = ii.getImage();
			width = image.getWidth(null);
			height = image.getHeight(null);
			isLeft = false;
			checkXPositive = 1;
		}

		// A jump starts only from the ground. Clearing isOnGround keeps a held up key from
		// starting the jump again until checkCollisions reports ground.
		if (keyMap.containsKey(KeyEvent.VK_UP) && isOnGround) {

			isOnGround = false;
			if (jump != true) {
				jump = true;
			}

		}

		// Crouching starts only from standing, so holding down switches the sprite once; after
		// that isStanding is false.
		if (keyMap.containsKey(KeyEvent.VK_DOWN)) {
			if (isStanding) {

				ImageIcon ii;
				if (isLeft) {
					isLeft = true;
					isStanding = false;
					ii = new ImageIcon(this.getClass().getResource(hero_stand_to_crouch_left));
				} else {
					isLeft = false;
					isStanding = false;
					ii = new ImageIcon(this.getClass().getResource(hero_stand_to_crouch_right));
				}
				image = ii.getImage();
				width = image.getWidth(null);
				height = image.getHeight(null);
				image.flush();
			}
		}

	}
	

	/**
	 * Send errors are printed and swallowed, so the game loop keeps running without a connection.
	 */
	public void sendStats(NetworkClient nc){

		try {
			nc.send(stats);

		} catch (Exception e) {
			System.out.println(e);
		}
	}



}
