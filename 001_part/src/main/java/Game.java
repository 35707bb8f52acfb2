import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The client's window, holding one Board. The Board connects to the server on port 4445 of this
 * machine.
 */
public class Game extends JFrame {

	public Game() {
		Board board = new Board();
		// Big enough for the walls that Board.paint draws.
		board.setPreferredSize(new Dimension(1013, 745));
		add(board);

		// The last snapshot, with the disconnect flag, goes out before the program exits.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				board.leave();
			}
		});

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);
		pack();
		setVisible(true);
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(Game::new);
	}
}
