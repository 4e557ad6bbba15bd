/*
 * Reads a stage file of two stages from memory and checks its map rows, its character lines and
 * the largest size.
 */
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The stage file's format. */
class StageDataTest {
	@Test
	void stagesAreMapRowsAndCharacterLinesEndedByBlankLines() throws Exception {
		// Blank lines end a stage, and "#" lines are skipped. In stage two, "1 2 1" and "0 1 0"
		// split into the number, x and y arrays.
		String text = "# comment\n\n010\n121\n0 1 1\n\n\n# two\n0000\n0560\n1 2 1\n0 1 0\n";
		StageData sd = new StageData(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, sd.getSuuStage());
		assertArrayEquals(new byte[] {1, 2, 1}, sd.getStage(0)[1]);
		assertArrayEquals(new byte[] {1, 0}, sd.getCharNo(1));
		assertArrayEquals(new byte[] {2, 1}, sd.getCharX(1));
		assertArrayEquals(new byte[] {1, 0}, sd.getCharY(1));
		// The four-character rows of stage two give 4.
		assertEquals(4, sd.getMaxSize());
	}
}
