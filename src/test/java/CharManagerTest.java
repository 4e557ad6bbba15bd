/*
 * Checks CharManager's draw order on hand-built characters. Through a full session on stage 1, it
 * also checks that initEnable returns the cat and a surviving wolf to their stage positions while
 * a stopped wolf stays out.
 */
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The character list: drawing order and the restart of a stage. */
class CharManagerTest {
	private Play p;

	@AfterEach
	void close() {
		if (p != null)
			p.close();
	}

	/**
	 * Builds a bare Char placed at the given Y, started only when it should be visible.
	 */
	private static Char at(int y, boolean visible) {
		Char c = new Char(10, 10) { };
		c.init(0, y);
		if (visible)
			c.start();
		return c;
	}

	@Test
	void zSortDrawsLowerCharactersLaterAndSkipsHiddenOnes() {
		CharManager m = new CharManager(null);
		m.addItem(new Char[] {at(30, true), at(10, true), at(5, false), at(20, true)}, 1);
		m.zSort();
		// The visible ones are ordered by Y: 10, 20 and 30 are indexes 1, 3 and 0.
		assertArrayEquals(new int[] {-1, 1, 3, 0}, Arrays.copyOf(m.jun, 4), "the hidden one first, as Y 0");
	}

	@Test
	void aRestartKeepsKnockedOutWolvesGone() throws Exception {
		p = new Play().start().stage(1);
		CharManager m = p.game.charM;
		Monster1 out = (Monster1) m.chara[1], kept = (Monster1) m.chara[2];
		out.stop();
		// Moves the kept wolf to tile (3, 3) so the restart has to put it back.
		kept.init(p.game.floor.getMas(3, 3).getX(), p.game.floor.getMas(3, 3).getY());
		p.cat().stop();
		StageData sd = p.game.stageData;
		// Restarts with stage 1's own character lists, as a replay of the stage does.
		m.initEnable(sd.getCharNo(1), sd.getCharX(1), sd.getCharY(1));
		assertFalse(out.isEnabled());
		assertEquals(p.game.floor.masNo(4, 4), kept.nowMasNo(), "back on its start");
		assertTrue(p.cat().isEnabled());
	}
}
