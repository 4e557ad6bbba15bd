/*
 * Builds a Floor over a 10 by 12 map of zeros with one ground tile, one house and one police tile,
 * on a 400 by 400 view. It then checks pixel-to-tile lookup with -1 outside the map, the tile
 * queries, and scroll offsets that follow the cat but stop at the map edges.
 */
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Tile lookups and the view that follows the cat. */
class FloorTest {
	private Floor floor;

	@BeforeEach
	void floor() {
		GameApp.width = 400;
		GameApp.height = 400;
		floor = new Floor(new Game());
		byte[][] map = new byte[10][12];
		map[1][1] = 1;
		map[1][2] = 3;
		map[2][1] = 5;
		floor.init(map);
	}

	@Test
	void pixelsFindTheirTileAndTheEdgesAreOutside() {
		// Pixel (50, 99) lands in column 1, row 1; masNo takes column first, as the house at
		// map[1][2] is masNo(2, 1).
		assertEquals(floor.masNo(1, 1), floor.getMasNo(50, 99));
		assertEquals(-1, floor.getMasNo(-1, 10));
		assertEquals(-1, floor.getMasNo(600, 10));
		assertEquals(-1, floor.getMasNo(10, 500));
		assertTrue(floor.getTooreru(75, 75));
		assertFalse(floor.getTooreru(125, 75), "the house");
		assertFalse(floor.getTooreru(-1));
		assertTrue(floor.getGoal(floor.masNo(2, 1)));
		assertTrue(floor.getPolice(floor.masNo(1, 2)));
		assertSame(floor.getMas(1, 2), floor.getPoliceMas());
	}

	@Test
	void theViewFollowsTheCatInsideTheMap() {
		// Near the top-left corner the offset stays at 0 rather than going positive.
		floor.setPaint(25, 25);
		assertEquals(0, floor.getPaintX());
		assertEquals(0, floor.getPaintY());
		// Centring the cat: 325 - 200 = 125 and 275 - 200 = 75, drawn as negative offsets.
		floor.setPaint(325, 275);
		assertEquals(-125, floor.getPaintX());
		assertEquals(-75, floor.getPaintY());
		floor.setPaint(575, 475);
		assertEquals(-200, floor.getPaintX(), "12 columns: 4 past the view");
		assertEquals(-100, floor.getPaintY());
	}
}
