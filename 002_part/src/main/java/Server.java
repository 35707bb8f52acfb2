/**
 * Starts the server: the Communicator listens on port 4445 and returns only if it can't take the port.
 */
public class Server {

	public static void main(String[] args) {
		new Communicator();
	}
}
