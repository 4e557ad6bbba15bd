/*
 * Drives a 5 by 5 Board directly and reads its ctrAnm counters. A rising wave from the centre must
 * light the four neighbours per update and settle at suuAnm - 1 everywhere. Two falling waves from
 * opposite corners must bring every cell back to zero.
 */
import java.awt.Color;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The fade board's wave, which the stage start, READY and the title run on. */
class BoardTest {
	private final Board board = new Board(5, 5, Color.green, 3);

	/**
	 * Counts cells whose counter is above zero, that is cells the wave has reached.
	 */
	private int lit() {
		int n = 0;
		for (int[] row : board.ctrAnm)
			for (int v : row)
				if (v > 0) n++;
		return n;
	}

	@Test
	void aWaveGrowsOneRingAFrameAndStandsStill() {
		board.init(0, 0, 50, 50);
		board.start();
		board.setKiten(2, 2, true);
		assertEquals(1, lit());
		board.update();
		assertEquals(5, lit(), "the centre and its four neighbours");
		assertEquals(0, board.ctrAnm[0][0]);
		for (int i = 0; i < 20; i++)
			board.update();
		assertFalse(board.getContinue());
		for (int[] row : board.ctrAnm)
			for (int v : row)
				assertEquals(board.suuAnm - 1, v);
	}

	@Test
	void aFallingWaveFromTheCornersClearsEveryCell() {
		board.init(0, 0, 50, 50);
		board.start();
		// Every cell starts at the top level so the falling waves have something to clear.
		board.setStart(board.suuAnm - 1);
		board.setKiten(0, 0, false);
		board.setKiten(4, 4, false);
		board.update();
		assertTrue(board.getContinue());
		for (int i = 0; i < 20; i++)
			board.update();
		assertEquals(0, lit());
		assertFalse(board.getContinue());
	}
}
