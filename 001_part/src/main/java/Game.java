import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JFrame;

/**
 * The client's window, holding one Board. The server must listen on port 4445 of this machine.
 */
public class Game extends JFrame {

	public Game() {
		Board board = new Board();
		// Big enough for the walls that Board.paint draws.
		board.setPreferredSize(new Dimension(1013, 745));
		add(board);

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);
		pack();
		setVisible(true);
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(Game::new);
	}
}
