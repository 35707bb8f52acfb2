import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Plays the server's side on port 4445 for one client, with plain object streams as Communicator
 * does. What the client sends is queued, and so is the exception that ends its stream.
 */
class FakeServer {

	private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
	private final CompletableFuture<ObjectOutputStream> out = new CompletableFuture<>();

	FakeServer() throws Exception {
		ServerSocket serverSocket = new ServerSocket(4445);
		Thread thread = new Thread(() -> {
			try (Socket s = serverSocket.accept()) {
				out.complete(new ObjectOutputStream(s.getOutputStream()));
				ObjectInputStream in = new ObjectInputStream(s.getInputStream());
				while (true) {
					received.add(in.readObject());
				}
			} catch (Exception e) {
				received.add(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	Object next() throws Exception {
		Object next = received.poll(5, TimeUnit.SECONDS);
		assertNotNull(next, "nothing received");
		return next;
	}

	// Skips what the client sent until a snapshot matches.
	HeroStats until(Predicate<HeroStats> expected) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			HeroStats stats = assertInstanceOf(HeroStats.class, next());
			if (expected.test(stats)) {
				return stats;
			}
		}
		return fail("no such snapshot");
	}

	void send(Object object) throws Exception {
		ObjectOutputStream oos = out.get(5, TimeUnit.SECONDS);
		oos.writeObject(object);
		oos.flush();
		oos.reset();
	}
}
