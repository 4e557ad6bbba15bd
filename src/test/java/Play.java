import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.fail;

/** Game mounted in the stub host and driven frame by frame with the calls GameApp.run makes. */
class Play {
	final Game game = new Game();
	final Frame frame;

	Play(String... params) throws Exception {
		this(new File("web").toURI().toURL(), params);
	}

	Play(URL base, String... params) {
		Map<String, String> p = new HashMap<>();
		for (String s : params)
			p.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
		frame = new AppletViewer(base, p).mount(game);
		game.init();
	}

	/** What run() does before its loop: loading, then the title. */
	Play start() {
		game.runMaeshori();
		game.startTitle();
		return this;
	}

	/** Plays from the given stage as a continue does, up to the end of READY. */
	Play stage(int n) {
		game.setStage(n);
		game.continueGame();
		until(() -> game.mode == GameApp.MODE_GAME, 300);
		return this;
	}

	void frame() {
		game.handleKeyboard();
		switch (game.mode) {
			case GameApp.MODE_TITLE: game.runTitle(); break;
			case GameApp.MODE_GAME: game.runGame(); break;
			case GameApp.MODE_ENDING: game.runEnding(); break;
			case GameApp.MODE_GAMEOVER: game.runGameOver(); break;
			case GameApp.MODE_STAGE_START: game.runStageStart(); break;
			case GameApp.MODE_STAGE_END: game.runStageEnd(); break;
			case GameApp.MODE_ENTRY: game.runEntry(); break;
		}
		game.paintOffscreen();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	void until(BooleanSupplier done, int max) {
		for (int i = 0; i < max; i++) {
			if (done.getAsBoolean())
				return;
			frame();
		}
		if (!done.getAsBoolean())
			fail("not reached in " + max + " frames");
	}

	void key(int code, boolean down) {
		game.keyboardEvent(code, down);
	}

	/** Down for a frame, up for a frame. */
	void tap(int code) {
		key(code, true);
		frame();
		key(code, false);
		frame();
	}

	/** Holds the key until the cat has finished that many steps. */
	void walk(int code, int steps) {
		key(code, true);
		for (int i = 0; i < steps; i++) {
			frame();
			until(() -> cat().getMovingComplete(), 20);
		}
		key(code, false);
		frame();
	}

	Player cat() {
		return (Player) game.charM.chara[0];
	}

	int field(String name) throws Exception {
		Field f = Game.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(game);
	}

	/** What Game.paint puts on the screen. */
	BufferedImage screen() {
		BufferedImage im = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		game.paint(g);
		g.dispose();
		return im;
	}

	static boolean has(BufferedImage im, Color c, int x0, int y0, int x1, int y1) {
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (im.getRGB(x, y) == c.getRGB())
					return true;
		return false;
	}

	void close() {
		game.stop();
		frame.dispose();
	}
}
