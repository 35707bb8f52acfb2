import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server started as Server starts it, once for all tests: it listens on port 4445 and never
 * returns. Its clients are plain sockets with object streams.
 */
class ServerTest {

	@BeforeAll
	static void start() {
		Thread server = new Thread(() -> Server.main(new String[0]));
		server.setDaemon(true);
		server.start();
	}

	@Test
	void acceptsAClientAndSendsItTheList() throws Exception {
		try (Client client = new Client()) {
			assertInstanceOf(ArrayList.class, client.in.readObject());
		}
	}

	// A client joined as NetworkClient joins it: the output stream first, then the input stream.
	static class Client implements AutoCloseable {
		final Socket socket;
		final ObjectOutputStream out;
		final ObjectInputStream in;

		Client() throws Exception {
			socket = connect();
			socket.setSoTimeout(5000);
			out = new ObjectOutputStream(socket.getOutputStream());
			in = new ObjectInputStream(socket.getInputStream());
		}

		// The server may still be starting.
		static Socket connect() throws Exception {
			for (int tries = 0;; tries++) {
				try {
					return new Socket("127.0.0.1", 4445);
				} catch (ConnectException e) {
					if (tries == 100) {
						throw e;
					}
					Thread.sleep(50);
				}
			}
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}
}
