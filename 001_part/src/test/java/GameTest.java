import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client's window as Game.main opens it, with a test playing the server. It needs a display.
 */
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
	void opensWithItsBoardAndConnects() throws Exception {
		Component board = game.getContentPane().getComponent(0);
		assertInstanceOf(Board.class, board);
		assertTrue(board.isShowing());
		assertTrue(board.getWidth() >= 1013 && board.getHeight() >= 745);
		assertInstanceOf(HeroStats.class, server.next());
	}
}
