/*
 * Checks that a red-only GradColor runs red from 75 to 255 while green and blue stay at 20, clamps
 * levels outside 0 to 255, and truncates level 127 to 164.
 */
import java.awt.Color;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The ending's fade colours. */
class GradColorTest {
	@Test
	void flaggedChannelsRunFromBaseToWhiteAndLevelsAreClamped() {
		GradColor red = new GradColor(true, false, false);
		red.setCols(75, 20);
		assertEquals(new Color(75, 20, 20), red.getColor(0));
		assertEquals(new Color(255, 20, 20), red.getColor(255));
		assertEquals(red.getColor(0), red.getColor(-1));
		assertEquals(red.getColor(255), red.getColor(300));
		assertEquals(new Color(164, 20, 20), red.getColor(127));
	}
}
