/*
 * Checks, on an 8 by 8 map whose only floor is row 3 (columns 1 to 6), how a character steps from
 * tile to tile and which way she faces. Each test drives her through frame(), one game frame at a
 * time, after place() has put her on that floor and started her.
 */
import java.awt.Image;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Steps from tile to tile and the facing. */
class MoveCharTest {
	/**
	 * The same table is passed twice to the constructor.
	 */
	private static final int[] TABLE = {0, 1, -2, 2, 3, -2, 4, 5, -2, 6, 7, -2};
	private Floor floor;
	private MoveChar mc;

	@BeforeEach
	void place() {
		// These are set before the Floor is built.
		GameApp.width = 400;
		GameApp.height = 400;
		Game game = new Game();
		floor = new Floor(game);
		byte[][] map = new byte[8][8];
		for (int x = 1; x < 7; x++)
			map[3][x] = 1;
		floor.init(map);
		mc = new MoveChar(new Image[8], TABLE, TABLE, game, floor, 5);
		// This starting point is on the floor row, so a step right is open and a step up is
		// blocked.
		mc.init(75, 175);
		mc.start();
	}

	/**
	 * Passing (0, 0) gives no direction for that frame.
	 */
	private void frame(int dx, int dy) {
		mc.operation(dx, dy);
		mc.move();
		mc.opeInit();
		mc.update();
	}

	@Test
	void aStepTakesItsFramesThenEndsOnAFrameOfItsOwn() {
		assertEquals(1, mc.getMukiY(), "a new character faces down");
		int from = mc.nowMasNo();
		// Traced: frame 1 starts the step, frame 3 changes the tile, and frame 6 completes it at x
		// 125, 50 pixels on from 75.
		frame(1, 0);
		assertTrue(mc.getMoving());
		frame(0, 0);
		assertEquals(from, mc.nowMasNo(), "still on her tile before half-way");
		frame(0, 0);
		assertEquals(from + 1, mc.nowMasNo());
		frame(0, 0);
		frame(1, 0);
		assertFalse(mc.getMovingComplete());
		// Right is still held here, yet no new step starts on the completing frame.
		frame(1, 0);
		assertTrue(mc.getMovingComplete());
		assertFalse(mc.getMoving());
		assertEquals(125, mc.getX());
		frame(0, 0);
		assertFalse(mc.getMovingComplete());
	}

	@Test
	void aWallOnlyTurnsHer() {
		// Up leaves row 3, so she only turns.
		frame(0, -1);
		assertFalse(mc.getMoving());
		assertEquals(175, mc.getY());
		assertEquals(-1, mc.getMukiY());
		assertEquals(0, mc.CounterTable, "the up group");
	}

	@Test
	void sheFacesTheLargerComponent() {
		mc.setMuki(3, -1);
		assertEquals(1, mc.getMukiX());
		assertEquals(3, mc.CounterTable);
		// A zero vector keeps the last facing.
		mc.setMuki(0, 0);
		assertEquals(1, mc.getMukiX());
		// When the components are equal, the vertical one wins.
		mc.setMuki(-2, 2);
		assertEquals(1, mc.getMukiY());
		MoveChar one = new MoveChar(new Image[1], new int[] {0}, new int[] {1000}, (Game) null, floor, 5);
		one.setMuki(-1, 0);
		assertEquals(0, one.CounterTable, "a single image keeps its frame");
	}
}
