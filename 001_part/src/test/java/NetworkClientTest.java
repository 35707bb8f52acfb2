import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * NetworkClient as Board joins it, with a test playing the server on port 4445.
 */
class NetworkClientTest {

	@Test
	void takesOnlyListsOfHeroStats() throws Exception {
		FakeServer server = new FakeServer();
		NetworkClient client = new NetworkClient();
		server.send(new ArrayList<>(List.of(new HeroStats(1, 10, 20, 0, 0, false, true, true, false, false), new HeroStats(2, 30, 40, 1, 0, false, true, true, false, true))));
		assertTimeoutPreemptively(ofSeconds(5), () -> {
			while (client.getCollection().size() < 2) {
				Thread.sleep(10);
			}
		});
		ArrayList<HeroStats> taken = client.getCollection();
		assertEquals(2, taken.get(1).id);
		assertEquals(30, taken.get(1).x);
		assertEquals(true, taken.get(1).isRunning);

		// The receiving thread prints what it rejects, and stops reading.
		// Strings pass a class filter, so the other class here is Integer.
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		server.send(new ArrayList<Object>(List.of(new HeroStats(), 7)));
		assertTimeoutPreemptively(ofSeconds(5), () -> {
			while (!printed.toString().contains("filter status: REJECTED")) {
				Thread.sleep(10);
			}
		});
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		assertSame(taken, client.getCollection());
	}
}
