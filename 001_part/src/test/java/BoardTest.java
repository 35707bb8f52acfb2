import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * One Board with no window, driven through its key listener while its timer ticks. What the hero
 * did is read from the stats it sends to a test playing the server on port 4445.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BoardTest {

	static FakeServer server;
	static Board board;

	@BeforeAll
	static void start() throws Exception {
		server = new FakeServer();
		board = new Board();
	}

	// Runs on the event thread, so that no tick of the timer comes in between.
	static void onBoard(Runnable keys) throws Exception {
		EventQueue.invokeAndWait(keys);
	}

	static void press(int key) {
		board.getKeyListeners()[0].keyPressed(new KeyEvent(board, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	static void release(int key) {
		board.getKeyListeners()[0].keyReleased(new KeyEvent(board, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	static void assertStandsOn(int top, HeroStats stats) {
		assertTrue(stats.isOnGround);
		assertTrue(stats.y + 50 >= top && stats.y + 50 < top + 3, "bottom at " + (stats.y + 50));
	}

	// From the start, with the hero at x 10 falling from y 10.
	@Test
	@Order(1)
	void fallsLandsAndJumpsOnlyFromTheGround() throws Exception {
		HeroStats floor = server.until(stats -> stats.isOnGround);
		assertStandsOn(710, floor);

		// A held UP jumps again only once the hero is back on the floor.
		onBoard(() -> press(KeyEvent.VK_UP));
		server.until(stats -> stats.jump);
		HeroStats top = server.until(stats -> !stats.jump);
		assertTrue(top.y < floor.y - 60);
		HeroStats landed = top;
		for (HeroStats next = top; !next.jump; next = (HeroStats) server.next()) {
			landed = next;
		}
		assertTrue(landed.y + 50 >= 710);
		onBoard(() -> release(KeyEvent.VK_UP));
		assertStandsOn(710, server.until(stats -> stats.isOnGround));

		// Jumping while walking right, it lands on the ledge at y 650.
		onBoard(() -> {
			press(KeyEvent.VK_RIGHT);
			press(KeyEvent.VK_UP);
			board.actionPerformed(null);
			release(KeyEvent.VK_UP);
		});
		server.until(stats -> stats.jump);
		assertStandsOn(650, server.until(stats -> stats.isOnGround));

		// Under the ledge at y 590, rising into it ends the jump.
		server.until(stats -> stats.x >= 190);
		onBoard(() -> {
			release(KeyEvent.VK_RIGHT);
			press(KeyEvent.VK_UP);
			board.actionPerformed(null);
			release(KeyEvent.VK_UP);
		});
		server.until(stats -> stats.jump);
		assertTrue(server.until(stats -> !stats.jump).y >= 590);
		assertStandsOn(650, server.until(stats -> stats.isOnGround));

		// Clear of the ledge above, the next jump rises as high as the first.
		onBoard(() -> press(KeyEvent.VK_LEFT));
		server.until(stats -> stats.x < 150);
		onBoard(() -> {
			release(KeyEvent.VK_LEFT);
			press(KeyEvent.VK_UP);
			board.actionPerformed(null);
			release(KeyEvent.VK_UP);
		});
		HeroStats rising = server.until(stats -> stats.jump);
		assertTrue(server.until(stats -> !stats.jump).y < rising.y - 60);
	}

	@Test
	void walksWhileAnArrowIsHeld() throws Exception {
		for (int key : new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT}) {
			boolean left = key == KeyEvent.VK_LEFT;
			onBoard(() -> press(key));
			HeroStats walking = server.until(stats -> stats.isRunning);
			HeroStats next = (HeroStats) server.next();
			assertEquals(walking.x + (left ? -1 : 1), next.x);
			assertEquals(left, next.isLeft);

			onBoard(() -> release(key));
			HeroStats stopped = server.until(stats -> !stats.isRunning);
			assertEquals(left, stopped.isLeft);
			assertEquals(stopped.x, ((HeroStats) server.next()).x);
		}
	}

	@Test
	void crouchesWhileDownIsHeld() throws Exception {
		onBoard(() -> press(KeyEvent.VK_DOWN));
		server.until(stats -> !stats.isStanding);
		onBoard(() -> release(KeyEvent.VK_DOWN));
		server.until(stats -> stats.isStanding);
	}

	@Test
	void reportsEveryTickKeyPressAndReleaseWithOneId() throws Exception {
		// Walking right, each tick moves the hero and each key event repeats the last position.
		onBoard(() -> {
			press(KeyEvent.VK_RIGHT);
			board.actionPerformed(null);
			press(KeyEvent.VK_SPACE);
			board.actionPerformed(null);
			release(KeyEvent.VK_SPACE);
			board.actionPerformed(null);
			release(KeyEvent.VK_RIGHT);
		});
		HeroStats first = server.until(stats -> stats.isRunning);
		double[] moved = new double[6];
		for (int i = 1; i < moved.length; i++) {
			HeroStats stats = (HeroStats) server.next();
			assertEquals(first.id, stats.id);
			moved[i] = stats.x - first.x;
		}
		assertArrayEquals(new double[] {0, 0, 1, 1, 2, 2}, moved);
	}

	@Test
	void paintsEveryReportedHeroAtItsPlace() throws Exception {
		server.send(new ArrayList<>(List.of(new HeroStats(1, 300, 100, 0, 0, false, true, true, false, false), new HeroStats(2, 700, 300, 0, -1, false, true, false, true, true))));
		BufferedImage image = new BufferedImage(1013, 745, BufferedImage.TYPE_INT_RGB);
		int white = Color.WHITE.getRGB();
		board.setSize(1013, 745);
		assertTimeoutPreemptively(ofSeconds(5), () -> {
			do {
				onBoard(() -> board.paint(image.createGraphics()));
			} while (image.getRGB(300, 100) == white || image.getRGB(700, 300) == white);
		});
		assertEquals(white, image.getRGB(299, 99));
		assertEquals(white, image.getRGB(699, 299));
	}
}
