/*
 * A serializable snapshot of one player's position, horizontal step and pose flags, which the
 * NetworkClient sends to the server and receives back in lists. Board, Hero and Player read its
 * public fields directly.
 */
import java.io.Serializable;

public class HeroStats implements Serializable{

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
	
	/**
	 * When set, NetworkClient.send closes the connection right after writing this object.
	 */
	public boolean disconnect = false;

	public HeroStats(){

		x = 0;

	}
	
	public HeroStats(int id, double x, double y, int checkXPositive, int checkXNegative, boolean jump, boolean isOnGround, boolean isStanding, boolean isLeft, boolean isRunning){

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
	
	/**
	 * Overwrites every field except disconnect, so a disconnect flag that is already set survives
	 * later fills.
	 */
	public void fillStats(int id, double x, double y, int checkXPositive, int checkXNegative, boolean jump, boolean isOnGround, boolean isStanding, boolean isLeft, boolean isRunning){
		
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
