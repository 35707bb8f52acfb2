/**
 * Starts the server: the Communicator listens on port 4445 and never returns.
 */
public class Server {

	public static void main(String[] args) {
		new Communicator();
	}
}
