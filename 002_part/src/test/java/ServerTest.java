import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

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
	void acceptsClientsAndSendsEachTheList() throws Exception {
		// Clients that connect at once each get their own sending thread.
		List<Socket> sockets = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			sockets.add(Client.connect());
		}
		for (Socket socket : sockets) {
			try (socket) {
				socket.setSoTimeout(5000);
				assertInstanceOf(ArrayList.class, new ObjectInputStream(socket.getInputStream()).readObject());
			}
		}
	}

	@Test
	void keepsOneEntryPerClientAndSendsTheListToEach() throws Exception {
		try (Client first = new Client(); Client second = new Client()) {
			first.until(stats(1, 10), list -> ids(list).contains(1));
			second.until(stats(2, 20), list -> ids(list).equals(List.of(1, 2)));
			first.until(null, list -> ids(list).equals(List.of(1, 2)));

			// A second snapshot with the same id replaces the first.
			List<HeroStats> list = first.until(stats(1, 30), received -> has(received, 1, 30));
			assertEquals(List.of(1, 2), ids(list));
		}
	}

	@Test
	void keepsEachSnapshotWhileAnotherClientSendsAtOnce() throws Exception {
		try (Client other = new Client()) {
			try (Client busy = new Client()) {
				Thread sending = new Thread(() -> {
					try {
						while (true) {
							busy.send(stats(8, 0));
						}
					} catch (Exception e) {
						// ends when busy is closed
					}
				});
				sending.start();
				for (int x = 1; x <= 60; x++) {
					other.send(stats(9, x));
					double sent = x;
					other.until(null, list -> has(list, 9, sent));
				}
			}
			// Once the server has taken what busy sent, its end empties the list for the next test.
			other.until(null, List::isEmpty);
		}
	}

	@Test
	void emptiesTheListWhenAClientLeaves() throws Exception {
		try (Client staying = new Client()) {
			try (Client leaving = new Client()) {
				leaving.until(stats(4, 0), list -> ids(list).contains(4));
				// One snapshot, seen in the list, so that none is still on its way when leaving ends.
				staying.send(stats(3, 0));
				staying.until(null, list -> ids(list).equals(List.of(4, 3)));
			}
			staying.until(null, List::isEmpty);
			// The client still connected adds itself again with its next update.
			assertEquals(List.of(3), ids(staying.until(stats(3, 0), list -> !list.isEmpty())));
		}
	}

	@Test
	void stopsTakingFromAClientThatSendsAnythingButHeroStats() throws Exception {
		try (Client other = new Client(); Client wrong = new Client()) {
			wrong.until(stats(6, 0), list -> ids(list).contains(6));
			try {
				wrong.send(7);
				wrong.send(stats(6, 1));
			} catch (SocketException e) {
				// the server ends the connection at the wrong object, maybe before it is all sent
			}

			other.until(stats(5, 0), list -> ids(list).contains(5));
			// By the second round trip the wrong client's snapshot would have been taken.
			List<HeroStats> list = other.until(stats(5, 1), received -> has(received, 5, 1));
			assertFalse(ids(list).contains(6));
		}
	}

	static HeroStats stats(int id, double x) {
		return new HeroStats(id, x, 0, 0, 0, false, false, true, false, false);
	}

	static boolean has(List<HeroStats> list, int id, double x) {
		return list.stream().anyMatch(stats -> stats.id == id && stats.x == x);
	}

	static List<Integer> ids(List<HeroStats> list) {
		return list.stream().map(stats -> stats.id).toList();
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

		void send(Object object) throws Exception {
			out.writeObject(object);
			out.flush();
			out.reset();
		}

		// Reads lists until one matches. A snapshot, if given, is sent before each read, as a client
		// sends one every tick.
		@SuppressWarnings("unchecked")
		List<HeroStats> until(HeroStats stats, Predicate<List<HeroStats>> expected) throws Exception {
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				if (stats != null) {
					send(stats);
				}
				List<HeroStats> list = (List<HeroStats>) in.readObject();
				if (expected.test(list)) {
					return list;
				}
			}
			return fail("no such list");
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}
}
