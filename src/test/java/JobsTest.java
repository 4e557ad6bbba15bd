/*
 * Plays the game end to end through the Play helper, one test per job. Each test builds a session
 * from applet parameters and advances it with key presses and frames. It then checks the mode, the
 * score, counters read by field name and pixel colours of the rendered screen. close ends the
 * session after each test. The ranking test also runs a local RankingServer over the web folder
 * and fills in the entry form on the AWT event thread.
 */
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** One test a job of JOBS.md, through Game as GameApp.run drives it. */
class JobsTest {
	private Play p;

	@AfterEach
	void close() {
		if (p != null)
			p.close();
	}

	@Test
	void j1StartShowsLoadingThenTitle() throws Exception {
		p = new Play("lang=1", "wait=20");
		// The loading line is checked before start, while the game is still loading.
		assertTrue(Play.has(p.screen(), Color.black, 20, 5, 200, 25), "loading line");
		p.start();
		p.frames(3);
		BufferedImage s = p.screen();
		assertEquals(GameApp.MODE_TITLE, p.game.mode);
		assertEquals(20, p.game.WAIT_TIME);
		// Stage 0 is the title's map, so its cat appears on the title screen.
		assertTrue(Play.has(s, new Color(0xffa020), 170, 170, 180, 180), "stage 0's cat");
		assertTrue(Play.has(s, Color.magenta, 0, 30, 400, 120), "title");
		assertTrue(Play.has(s, Game.col_darkGreen, 0, 340, 400, 390), "copyright");
		assertTrue(Play.has(s, Game.col_darkGreen, 400, 30, 600, 70), "score labels");
		assertTrue(Play.has(s, Color.gray, 400, 380, 600, 400), "Sound:on");
	}

	@Test
	void j2NewGameLightsTheMapThenPlays() throws Exception {
		p = new Play("lang=1").start();
		p.tap(KeyEvent.VK_SPACE);
		assertEquals(GameApp.MODE_STAGE_START, p.game.mode);
		// the mini-map cell at the centre shows stage 1's ground, the corners are not lit yet
		BufferedImage s = p.screen();
		assertEquals(Game.col_lightGreen.getRGB(), s.getRGB(214, 214));
		assertFalse(Play.has(s, Game.col_darkBlue, 0, 0, 30, 30));
		p.until(() -> p.game.mode == GameApp.MODE_GAME, 300);
		assertEquals(0xc8e6a0, p.screen().getRGB(180, 214) & 0xffffff, "cleared onto the stage");
		assertEquals(0, p.game.getScore());
		assertEquals(2, p.field("left"));
		assertEquals(1, p.game.getStage());
		assertEquals(0, p.field("hosuu"));
	}

	@Test
	void j3WalkStepsTileByTileAndStopsAtWalls() throws Exception {
		p = new Play().start().stage(1);
		Player c = p.cat();
		int x = c.getX(), y = c.getY();
		// One step with the arrow and one with the keypad 8 both go up, 100 pixels in all.
		p.walk(KeyEvent.VK_UP, 1);
		p.walk(KeyEvent.VK_NUMPAD8, 1);
		assertEquals(y - 100, c.getY());
		assertEquals(-1, c.getMukiY());
		// J turns her left into the wall; the step is blocked, so hosuu counts only the two real
		// steps.
		p.key(KeyEvent.VK_J, true);
		p.frames(10);
		assertEquals(x, c.getX(), "the wall stops her");
		assertEquals(-1, c.getMukiX(), "but she faces it");
		assertEquals(2, p.field("hosuu"));
	}

	@Test
	void j4LockedOnWolfIsCaughtByThePolice() throws Exception {
		p = new Play().start().stage(2);
		p.walk(KeyEvent.VK_UP, 6);
		p.walk(KeyEvent.VK_RIGHT, 5);
		p.walk(KeyEvent.VK_DOWN, 2);
		p.walk(KeyEvent.VK_RIGHT, 2);
		// The route leaves her beside the wolf, which the manager then reports as targeted.
		Monster1 wolf = p.game.charM.targettingMonster();
		assertNotNull(wolf, "the wolf beside her locked on");
		p.walk(KeyEvent.VK_LEFT, 2);
		p.walk(KeyEvent.VK_UP, 2);
		p.walk(KeyEvent.VK_LEFT, 5);
		p.key(KeyEvent.VK_UP, true);
		p.frames(2);
		p.key(KeyEvent.VK_UP, false);
		// The dog is the last entry in the manager's list.
		Police dog = (Police) p.game.charM.chara[p.game.charM.suuChar - 1];
		assertTrue(dog.isEnabled(), "the dog comes out");
		p.until(() -> !dog.isEnabled() && !wolf.isEnabled(), 200);
		// One wolf caught is worth 100 points.
		assertEquals(100, p.game.getScore());
		assertNull(p.game.charM.targettingMonster());
	}

	@Test
	void j5HomeClearsTheStageWithBonus() throws Exception {
		p = new Play().start().stage(1);
		p.walk(KeyEvent.VK_UP, 4);
		p.until(() -> p.game.mode == GameApp.MODE_STAGE_END, 5);
		// Four steps home: (100 - 4) * 10 = 960.
		assertEquals((100 - 4) * 10, p.game.getScore());
		p.until(() -> p.game.mode == GameApp.MODE_STAGE_START, 100);
		assertEquals(2, p.game.getStage());
	}

	@Test
	void j6CaughtCostsALifeThenTheGame() throws Exception {
		p = new Play().start().stage(1);
		p.walk(KeyEvent.VK_RIGHT, 3);
		// Walking into the wolf costs a life, so 2 left becomes 1 and the same stage restarts.
		assertEquals(1, p.field("left"));
		p.until(() -> p.game.mode == GameApp.MODE_STAGE_START, 100);
		assertEquals(1, p.game.getStage());
		p.until(() -> p.game.mode == GameApp.MODE_GAME, 300);
		// With no lives left, the next catch ends the game.
		p.game.setLeft(0);
		p.walk(KeyEvent.VK_RIGHT, 3);
		p.until(() -> p.game.mode == GameApp.MODE_GAMEOVER, 100);
		p.until(() -> p.game.mode == GameApp.MODE_TITLE, 100);
	}

	@Test
	void j7PauseShowsTheMapAndFreezesPlay() throws Exception {
		p = new Play().start().stage(1);
		p.tap(KeyEvent.VK_P);
		assertTrue(p.game.pause);
		int y = p.cat().getY();
		p.key(KeyEvent.VK_UP, true);
		p.frames(10);
		p.key(KeyEvent.VK_UP, false);
		// Held keys do not move her while paused.
		assertEquals(y, p.cat().getY());
		BufferedImage s = p.screen();
		assertEquals(Game.col_darkBlue.getRGB(), s.getRGB(82, 82), "the map's corner wall");
		assertEquals(Color.orange.getRGB(), s.getRGB(115, 280), "the cat's mark");
		p.tap(KeyEvent.VK_P);
		assertFalse(p.game.pause);
		// Pausing again and pressing E quits to the title.
		p.tap(KeyEvent.VK_P);
		p.tap(KeyEvent.VK_E);
		assertEquals(GameApp.MODE_TITLE, p.game.mode);
	}

	@Test
	void j8SoundKeyTogglesTheEffects() throws Exception {
		p = new Play().start();
		int[] played = new int[1];
		// Counts play calls so the test can tell whether soundPlay(1), which is expected to reach
		// seMiss, was muted.
		p.game.seMiss = new AudioClip() {
			public void play() { played[0]++; }
			public void loop() { }
			public void stop() { }
		};
		p.tap(KeyEvent.VK_S);
		assertFalse(p.game.soundOn);
		p.game.soundPlay(1);
		assertEquals(0, played[0]);
		p.tap(KeyEvent.VK_S);
		p.game.soundPlay(1);
		assertEquals(1, played[0]);
	}

	@Test
	void j9ContinueReplaysTheStageReached() throws Exception {
		p = new Play().start();
		p.tap(KeyEvent.VK_SPACE);
		p.until(() -> p.game.mode == GameApp.MODE_GAME, 300);
		p.walk(KeyEvent.VK_UP, 4);
		// Clearing stage 1 lands back in play on stage 2.
		p.until(() -> p.game.mode == GameApp.MODE_GAME && p.game.getStage() == 2, 400);
		p.tap(KeyEvent.VK_P);
		p.tap(KeyEvent.VK_E);
		p.tap(KeyEvent.VK_RIGHT);
		p.tap(KeyEvent.VK_LEFT);
		p.tap(KeyEvent.VK_SPACE);
		assertEquals(GameApp.MODE_STAGE_START, p.game.mode);
		assertEquals(2, p.game.getStage());
		// Continuing keeps the stage reached but resets the score and counts one continue.
		assertEquals(0, p.game.getScore());
		assertEquals(1, p.game.getContinueCount());
	}

	@Test
	void j10LastStageLeadsToTheStaffRoll() throws Exception {
		p = new Play().start().stage(3);
		p.walk(KeyEvent.VK_RIGHT, 5);
		p.walk(KeyEvent.VK_UP, 4);
		p.until(() -> p.game.mode == GameApp.MODE_ENDING, 100);
		// Nine steps: (100 - 9) * 10 = 910, plus 2 * 1000 = 2000.
		assertEquals((100 - 9) * 10 + 2 * 1000, p.game.getScore());
		p.until(() -> p.game.ending.getStaffRoll(), 30);
		p.key(KeyEvent.VK_DOWN, true);
		p.frames(100);
		p.screen();
		p.until(() -> p.game.mode == GameApp.MODE_ENTRY, 400);
	}

	@Test
	void j11RankingFormSendsTheScore() throws Exception {
		// Port 0 again picks a free port for the ranking server.
		HttpServer site = RankingServer.start(0, new File("web"));
		try {
			p = new Play(new URL("http://localhost:" + site.getAddress().getPort() + "/"), "lang=1").start();
			p.game.setScore(500);
			p.game.gameOver();
			p.until(() -> p.game.mode == GameApp.MODE_ENTRY, 40);
			assertTrue(find(Label.class, "RANKING").isVisible());
			TextField name = find(TextField.class, null);
			// Components 1 and 2 of the game hold the two message lines.
			Label msg1 = (Label) p.game.getComponent(1), msg2 = (Label) p.game.getComponent(2);
			assertEquals("Please input your name.", send(name, ""));
			assertEquals("a-z or A-Z or 0-9 or blank or hyphen.", send(name, "a:b"));
			assertEquals("The characters which you can input are", msg1.getText());
			send(name, "Tom");
			assertEquals("You are the   1st prize!", msg1.getText());
			assertEquals("Push return button", msg2.getText());
			// RETURN goes back to the title after one frame.
			p.game.actionPerformed(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, "RETURN"));
			p.frame();
			assertEquals(GameApp.MODE_TITLE, p.game.mode);
			// the next form, filled in by the auto-input support, sends that name as it is
			p.game.gameOver();
			p.until(() -> p.game.mode == GameApp.MODE_ENTRY, 40);
			// entryPane is private, so it is read by reflection.
			Field pane = Game.class.getDeclaredField("entryPane");
			pane.setAccessible(true);
			EntryPanel panel = (EntryPanel) pane.get(p.game);
			send(() -> panel.setName("Ann"));
			assertEquals("You are the   1st prize!", msg1.getText());
		} finally {
			site.stop(0);
		}
	}

	@Test
	void j12DebugShowsBoxesAndKeys() throws Exception {
		p = new Play("debug=1").start().stage(1);
		// Debug mode leaves both sound clips unloaded.
		assertNull(p.game.seAtack);
		assertNull(p.game.seMiss);
		BufferedImage s = p.screen();
		// The cat's debug box is drawn in white at this spot.
		assertEquals(Color.white.getRGB(), s.getRGB(95, 325), "the cat's box");
		p.key(KeyEvent.VK_Z, true);
		p.frame();
		assertTrue(Play.has(p.screen(), Color.red, 16, 340, 100, 390), "the held key");
	}

	private String send(TextField name, String text) throws Exception {
		return send(() -> name.setText(text));
	}

	/** Fills in the name and presses OK on the event thread, as a player does. */
	private String send(Runnable type) throws Exception {
		EventQueue.invokeAndWait(() -> {
			type.run();
			p.game.actionPerformed(new ActionEvent(p.game, ActionEvent.ACTION_PERFORMED, "OK"));
		});
		return ((Label) p.game.getComponent(2)).getText();
	}

	/**
	 * Returns the first component of the type; with a label given it must be a Label with that
	 * text, and with null any instance matches.
	 */
	private <T extends Component> T find(Class<T> type, String label) {
		for (Component c : p.game.getComponents()) {
			if (type.isInstance(c) && (label == null || label.equals(((Label) c).getText())))
				return type.cast(c);
		}
		throw new AssertionError(type + " " + label);
	}
}
