/*
 * Holds one hero's id, position and movement flags as a serializable snapshot that can be filled
 * through the full constructor or fillStats and flagged by disconnect().
 */
import java.io.Serializable;

public class HeroStats implements Serializable{
	
	/**
	 * Communicator's receiving thread matches entries on this value and replaces the stored one; a
	 * default-constructed object keeps id 0.
	 */
	public int id;
	public double x;
	public double y;
	public int checkXPositive;
	public int checkXNegative;
	public boolean jump;
	public boolean isOnGround;
	public boolean isStanding;
	public boolean isLeft;
	public boolean isRunning;
	public boolean disconnect;
	
	
	public HeroStats(){
		disconnect = false;
		x = 0;	
	}
	
	public HeroStats(int id, double x, double y, int checkXPositive, int checkXNegative, boolean jump, boolean isOnGround, boolean isStanding, boolean isLeft, boolean isRunning) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.checkXPositive = checkXPositive;
		this.checkXNegative = checkXNegative;
		this.jump = jump;
		this.isOnGround = isOnGround;
		this.isStanding = isStanding;
		this.isLeft = isLeft;
		this.isRunning = isRunning;
		disconnect = false;
		
	}
	
	/**
	 * Overwrites every field except disconnect, so a flag set by disconnect() stays set when the
	 * object is refilled.
	 */
	public void fillStats(int id, double x, double y, int checkXPositive, int checkXNegative, boolean jump, boolean isOnGround, boolean isStanding, boolean isLeft, boolean isRunning) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.checkXPositive = checkXPositive;
		this.checkXNegative = checkXNegative;
		this.jump = jump;
		this.isOnGround = isOnGround;
		this.isStanding = isStanding;
		this.isLeft = isLeft;
		this.isRunning = isRunning;
		
	}
	
	public void disconnect() {
		disconnect = true;		
	}
	
}
