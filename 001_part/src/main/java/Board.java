/*
 * Runs the local game loop and draws every player received from the server. A 5 ms Timer calls
 * actionPerformed, which applies held keys to the Hero, advances its physics, sends its stats
 * through the NetworkClient, then tests the hero against the platform rectangles and asks for a
 * repaint. paint draws each HeroStats in the list the client last received, taking each sprite
 * from Hero.getImage, and then draws the walls and platforms. Key events go to the Hero, which
 * records held keys for the next tick.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The Class Board.
 */
public class Board extends JPanel implements ActionListener {

	private Timer timer;
	private Hero hero;
	/**
	 * Static, so it is shared by every Board instance, and each constructor replaces it with a new
	 * connection.
	 */
	private static NetworkClient nc;
	
	/**
	 * Reassigned on every paint to the list the network client last received; nothing here adds to
	 * it.
	 */
	ArrayList<HeroStats> collection;
	/**
	 * Holds only the floor and the two platforms; the top and side walls drawn in paint are not in
	 * it.
	 */
	private ArrayList<Rectangle> collisionList = new ArrayList<Rectangle>();
	
	public Board() {
		addKeyListener(new TAdapter());
		setFocusable(true);
		setBackground(Color.WHITE);
		setDoubleBuffered(true);
		hero = new Hero();
		nc = new NetworkClient();
		loadCollisionList();
		// A Swing Timer fires on the event thread, so physics, sending and repaint requests share
		// that thread with the key listener.
		timer = new Timer(5, this);
		timer.start();
	}
	
	@Override 
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;
		
		// The client's reader thread replaces the list whole rather than changing it, so this loop
		// reads one list throughout.
		collection = nc.getCollection();
		
		for(HeroStats tmp: collection){
			
			 // Positions are cut to whole pixels, and the sprite comes from each player's own
			 // stats, not from the local hero.
			 g2d.drawImage(hero.getImage(tmp), (int) tmp.x, (int) tmp.y, this);
		}

		g.setColor (Color.BLUE);
		// Top, left, bottom and right edges of a 1008 by 710 area, then the two platforms, which
		// match the rectangles in collisionList.
		g.fillRect(0, 0, 1008, 5);
		g.fillRect(0, 0, 5, 740);
		g.fillRect(0, 710, 1008, 5);
		g.fillRect(1008, 0, 5, 740);
		g.fillRect(100, 650, 250, 5);
		g.fillRect(200, 590, 400, 5);
		
		
		Toolkit.getDefaultToolkit().sync();
		g.dispose();
		
	}

	// Main actions - measuring keyboard and collision, sending / received data to / from server.
	public void actionPerformed(ActionEvent e) {
		
		// Held keys set direction and jump first, action then moves and refreshes the stats, so
		// the packet carries this tick's position; collisions are tested after the move and take
		// effect on the next tick.
		hero.doKeyAction();
		hero.action();
		hero.sendStats(nc);
		
		checkCollisions();
		repaint();
	}

	// Sends the hero's last stats with the disconnect flag set; NetworkClient.send then closes the
	// connection.
	public void leave() {
		hero.getStats().disconnect();
		hero.sendStats(nc);
	}

	public void loadCollisionList(){
		//add obstacles (their size & position), that will not allow the hero to go through
		collisionList.add(new Rectangle(0, 710, 1008, 5));
		collisionList.add(new Rectangle(100,650,250,5));
		collisionList.add(new Rectangle(200,590,400,5));
		
		
	}
	
	/**
	 * Paints its image flipped horizontally: translating by the icon width and then scaling x by
	 * -1 maps a point at p to iconWidth - p.
	 */
	class MirrorImageIcon extends ImageIcon {
		public MirrorImageIcon(String filename) {
			super(filename);
		}
	
		public synchronized void paintIcon(Component component, Graphics graphics, int x, int y) {
			Graphics2D g2 = (Graphics2D)graphics.create();
			g2.translate(getIconWidth(), 0);
			g2.scale(-1d, 1d);
			super.paintIcon(component, g2, x, y);
		}
	}
	
	// Method that measures hero's position and interactions with collisionList elements.
	public void checkCollisions() {
		boolean standingSolid = false;
		
		Rectangle heroRectangle = hero.getBounds();

		for (Rectangle tmp : collisionList) {

			// Landing test: the hero's bottom edge is 0 to 2 pixels below a rectangle's top and
			// the two overlap. E.g. platform top 650, hero y 603 and height 48 give bottom 651,
			// and 651 - 650 = 1 < 3. A bottom of exactly 650 touches without overlapping, so
			// intersects is false.
			if(((heroRectangle.getY() + heroRectangle.getHeight() >= tmp.getY()) && (heroRectangle.getY() + heroRectangle.getHeight() - tmp.getY()) < 3 ) && tmp.intersects(heroRectangle)){
				standingSolid = true;
				hero.setIsOnGround(true);
				hero.setJump(false);
			}
			// Head test: the hero's top edge is 0 to 2 pixels below a rectangle's top and its
			// horizontal centre is within the rectangle's x span, which cancels the jump so the
			// fall starts.
			if((heroRectangle.getY() >= tmp.getY()) && (heroRectangle.getY() - tmp.getY()) < 3) {
				if(!((heroRectangle.getX() + heroRectangle.getWidth() / 2 < tmp.getX()) || (heroRectangle.getX() + heroRectangle.getWidth() / 2 > tmp.getX() + tmp.getWidth()))) {
					hero.setJump(false);
				}
			}
		}
		// Ground contact is worked out again every tick, so walking off every rectangle turns the
		// fall back on.
		if (!standingSolid) {
			hero.setIsOnGround(false);
		}
	}
	
	// an adapter for keyboard
	private class TAdapter extends KeyAdapter {

		@Override
		public void keyReleased(KeyEvent e) {
			hero.keyReleased(e,nc);
		}

		@Override
		public void keyPressed(KeyEvent e) {
			hero.keyPressed(e,nc);
		} 
	}

}
