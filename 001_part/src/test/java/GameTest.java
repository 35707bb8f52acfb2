import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The client's window as Game.main opens it, with a test playing the server. It needs a display.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {

	static FakeServer server;
	static Game game;

	@BeforeAll
	static void open() throws Exception {
		server = new FakeServer();
		Game.main(new String[0]);
		// main builds the window on the event thread; this waits for it.
		EventQueue.invokeAndWait(() -> game = (Game) Arrays.stream(Frame.getFrames()).filter(Game.class::isInstance).findFirst().get());
	}

	@Test
	@Order(1)
	void opensWithItsBoardAndConnects() throws Exception {
		Component board = game.getContentPane().getComponent(0);
		assertInstanceOf(Board.class, board);
		assertTrue(board.isShowing());
		assertTrue(board.getWidth() >= 1013 && board.getHeight() >= 745);
		assertInstanceOf(HeroStats.class, server.next());
	}

	// Runs what closing the window runs, without the exit that follows it. Until that exit, each
	// tick prints its failed send, so the output is dropped.
	@Test
	void closingSendsTheDisconnectSnapshotThenEndsTheConnection() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		EventQueue.invokeAndWait(() -> {
			for (WindowListener listener : game.getWindowListeners()) {
				listener.windowClosing(new WindowEvent(game, WindowEvent.WINDOW_CLOSING));
			}
		});
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		assertTrue(printed.toString().contains("Connection Closed"));
		server.until(stats -> stats.disconnect);
		assertInstanceOf(EOFException.class, server.next());
		// The receiving thread ends with the connection.
		assertTimeoutPreemptively(ofSeconds(5), () -> {
			while (Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getClass().getEnclosingClass() == NetworkClient.class)) {
				Thread.sleep(10);
			}
		});
	}
}
