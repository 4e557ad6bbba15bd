/*
 * Checks how far a staff roll of two lines moves in 50 updates, and the update on which it
 * finishes after setDankai(6).
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The roll's pace and end. */
class StaffRollTest {
	@Test
	void aLineMovesOnePitchInTheFramesSetAndTheRollEndsPastTheTop() {
		BufferedImage im = new BufferedImage(400, 475, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		Font f = new Font("Dialog", Font.BOLD, 20);
		StaffRoll roll = new StaffRoll(new Image[] {im}, new String[] {"A", "B"}, 50, f, g.getFontMetrics(f),
			400, 100, Color.white, Color.black);
		roll.init();
		for (int i = 0; i < 50; i++)
			roll.update();
		roll.paint(g, null);
		// After 50 updates, the first line has reached the band from y 50 to 100.
		assertTrue(Play.has(im, Color.black, 0, 50, 400, 100), "the first line is one pitch up");
		roll.setDankai(6);
		// After 18 more updates the roll is not finished; the next update finishes it.
		for (int i = 0; i < 18; i++)
			roll.update();
		assertFalse(roll.finished());
		roll.update();
		assertTrue(roll.finished(), "50 + 19 * 8 pixels take the last line past the top");
	}
}
