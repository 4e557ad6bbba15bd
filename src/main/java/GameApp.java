/*
 * Base applet that runs a fixed-rate game loop on its own thread and gathers mouse and keyboard
 * state for it. start creates the thread. run calls runMaeshori once, enters the title mode, then
 * on each pass handles keys, calls the hook for the current mode, calls paintOffscreen and
 * repaint, and sleeps out the rest of WAIT_TIME. Subclasses fill in the empty hooks, and the
 * start/end methods switch modes while clearing clicks and keys. The input listeners write the
 * shared fields while holding the applet's lock, and the loop reads them.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;

public class GameApp extends Applet implements Runnable,
	MouseListener, MouseMotionListener, KeyListener {
	/**
	 * The loop keeps running only while this still holds the loop's own thread; stop clears it,
	 * and volatile makes that change visible to the loop.
	 */
	private volatile Thread animation = null;
	protected Graphics offscreen;

	protected int mode = MODE_READY;
	protected static final int MODE_READY = -1;// 初期化準備
	protected static final int MODE_TITLE = 0;// タイトルデモ
	protected static final int MODE_GAME = 5;// ゲーム中
	protected static final int MODE_ENDING = 9;// エンディング
	protected static final int MODE_STAGE_START = 10;// ゲームスタート
	protected static final int MODE_STAGE_END = 11;// ゲームエンド
	protected static final int MODE_ENTRY = 20;// 名前の登録
	protected static final int MODE_GAMEOVER = 99;// ゲームオーバー

	protected boolean pause = false;
	protected boolean soundOn = true;

	/**
	 * Target length of one loop pass in milliseconds; a pass that runs longer is not made up
	 * later.
	 */
	protected long WAIT_TIME;

	/**
	 * Falls back to init when the parameter is missing or not an integer, since Integer.valueOf
	 * throws in both cases.
	 */
	protected int getIntParam(String key, int init) {
		String str = getParameter(key);
		int ans = init;
		try {
			ans = Integer.valueOf(str).intValue();
		} catch (Exception e) {
			ans = init;
		}
		return ans;
	}
	// Applet の処理
	protected boolean debug;
	/**
	 * Static so other classes such as Floor can read the applet size; both stay 0 until init has
	 * run.
	 */
	public static int width = 0, height = 0;
	protected int mouseX, mouseY;

	public void init() {
		mode = MODE_READY;
		showStatus("NOW LOADING ...");
		width = getBounds().width;
		height = getBounds().height;

		removeAll();
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/**
	 * Each mode switch clears clicks and keys so input from the previous screen does not carry
	 * over.
	 */
	public void startTitle() {
		mode = MODE_TITLE;
		initMouse();
		initKey();
	}

	public void startGame() {
		mode = MODE_GAME;
		initMouse();
		initKey();
	}

	public void endGame() {
		mode = MODE_ENDING;
		initMouse();
		initKey();
	}

	public void startEntry() {
		mode = MODE_ENTRY;
		initMouse();
		initKey();
	}

	public void startStage() {
		mode = MODE_STAGE_START;
		initMouse();
		initKey();
	}

	public void endStage() {
		mode = MODE_STAGE_END;
		initMouse();
		initKey();
	}

	public void gameOver() {
		mode = MODE_GAMEOVER;
		initMouse();
		initKey();
	}

	// マウスカーソルの処理
	protected boolean flgClick = false;
	private boolean mouseDown = false;
	protected int clickX, clickY;

	/**
	 * The click flag stays set until initMouse runs at the next mode switch; reading it does not
	 * clear it.
	 */
	public synchronized void mouseClicked(MouseEvent evt) {
		flgClick = true;
		clickX = evt.getX();
		clickY = evt.getY();
	}

	public synchronized void mouseEntered(MouseEvent evt) {
	}

	public synchronized void mouseExited(MouseEvent evt) {
	}

	public synchronized void mousePressed(MouseEvent evt) {
		mouseDown = true;
		mouseX = evt.getX();
		mouseY = evt.getY();
	}

	public synchronized void mouseReleased(MouseEvent evt) {
		mouseDown = false;
		mouseX = evt.getX();
		mouseY = evt.getY();
	}

	public synchronized void mouseMoved(MouseEvent evt) {
		mouseX = evt.getX();
		mouseY = evt.getY();
	}

	public synchronized void mouseDragged(MouseEvent evt) {
		mouseMoved(evt);
	}

	public void initMouse() {
		flgClick = false;
		mouseDown = false;
	}

	public int getMouseX() {
		return mouseX;
	}

	public int getMouseY() {
		return mouseY;
	}

	public boolean getMouseClick() {
		return flgClick;
	}

	public boolean getMouseDown() {
		return mouseDown;
	}

	// キーボードの処理
	private static final int SUU_KEY = 22;
	private boolean svKeyPause;
	private boolean svKeySound;

	
	public synchronized void keyPressed(KeyEvent e) {
		keyboardEvent(e.getKeyCode(), true);
	}

	public synchronized void keyReleased(KeyEvent e) {
		keyboardEvent(e.getKeyCode(), false);
	}

	public synchronized void keyTyped(KeyEvent evt) {

	}

	/**
	 * Indexes: 0 back, 1 confirm, 2 sound, 3 pause, 4-7 arrows, 8-11 keypad, 12 space, 13 Z, 14-17
	 * I L M J, 18 Enter, 19 G, 20 Y, 21 N; each direction group runs up, right, down, left.
	 */
	protected boolean[] key = new boolean[SUU_KEY];

	private void initKey() {
		for (int i = 0; i < SUU_KEY; i++) {
			key[i] = false;
		}
		svKeyPause = false;
		svKeySound = false;
	}

	/**
	 * Records both press and release, so each entry stays true while its key is held; other key
	 * codes are ignored.
	 */
	protected void keyboardEvent(int code, boolean flg) {
		switch (code) {
			case KeyEvent.VK_UP:// 上
				key[4] = flg;
				break;
			case KeyEvent.VK_RIGHT:// 右
				key[5] = flg;
				break;
			case KeyEvent.VK_DOWN:// 下
				key[6] = flg;
				break;
			case KeyEvent.VK_LEFT:// 左
				key[7] = flg;
				break;

			case KeyEvent.VK_NUMPAD8:// 上
				key[8] = flg;
				break;
			case KeyEvent.VK_NUMPAD6:// 右
				key[9] = flg;
				break;
			case KeyEvent.VK_NUMPAD2:// 下
				key[10] = flg;
				break;
			case KeyEvent.VK_NUMPAD4:// 左
				key[11] = flg;
				break;

			case KeyEvent.VK_I:// 上
				key[14] = flg;
				break;
			case KeyEvent.VK_L:// 右
				key[15] = flg;
				break;
			case KeyEvent.VK_M:// 下
				key[16] = flg;
				break;
			case KeyEvent.VK_J:// 左
				key[17] = flg;
				break;

			case KeyEvent.VK_ENTER:// 決定
				key[18] = flg;
				break;
			case KeyEvent.VK_G:// 飽和
				key[19] = flg;
				break;
			case KeyEvent.VK_Y:// はい
				key[20] = flg;
				break;
			case KeyEvent.VK_N:// いいえ
				key[21] = flg;
				break;
			case KeyEvent.VK_Z:// ボタン０
				key[13] = flg;
				break;
			case KeyEvent.VK_SPACE:// ボタン１
				key[12] = flg;
				break;

			case KeyEvent.VK_S: // サウンドON/OFF
				key[2] = flg;
				break;
			case KeyEvent.VK_P: // ポーズ
				key[3] = flg;
				break;
			case KeyEvent.VK_C: // 承認
				key[1] = flg;
				break;
			case KeyEvent.VK_E: // 戻る
				key[0] = flg;
				break;

		}
	}

	protected boolean getKeyTrigger() {
		// True for space, Z or Enter.
		return (key[12] | key[13] | key[18]);
	}

	protected boolean getKeyUp() {
		// Each direction reads three keys: the arrow, the keypad digit and the letter.
		return (key[4] | key[8] | key[14]);
	}

	protected boolean getKeyRight() {
		return (key[5] | key[9] | key[15]);
	}

	protected boolean getKeyDown() {
		return (key[6] | key[10] | key[16]);
	}

	protected boolean getKeyLeft() {
		return (key[7] | key[11] | key[17]);
	}

	/**
	 * Sound and pause toggle on release, when the saved previous state is true and the current one
	 * false, so holding a key toggles only once. A press and release between two passes is missed,
	 * because the key is never seen held.
	 */
	protected void handleKeyboard() {
		// サウンドON/OFF
		if (!key[2] && svKeySound) {
			if (soundOn) {
				setSound(false);
				soundStop();
			} else {
				setSound(true);// ONにするだけなら現在音源を鳴らすことを許可するだけ
			}
		}
		svKeySound = key[2];

		switch (mode) {
			case MODE_TITLE:// タイトル

				break;

			case MODE_GAME:// ゲーム中
				// ポーズの中で戻ることを押した場合にはタイトルへ戻る
				if (key[0] && pause) {
					pauseOff();
					startTitle();
					return;
				}
				if (!key[3] && svKeyPause) {
					if (pause) {
						pauseOff();
					} else {
						pauseOn();
					}
				}
				svKeyPause = key[3];
				break;
		}
	}

	protected void pauseOn() {
		pause = true;
	}

	protected void pauseOff() {
		pause = false;
	}

	/**
	 * Overrides the AWT default, which clears the background before paint, so each repaint draws
	 * straight over the last frame.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void run() {
		// 画面表示
		repaint();

		runMaeshori();
		startTitle();

		// アニメーションループ
		Thread a = Thread.currentThread();
		while (animation == a) {
			long st = new Date().getTime();

			// キーボードの処理群を入れる場所
			handleKeyboard();

			switch (mode) {
				case MODE_TITLE:// タイトル
					runTitle();
					break;

				case MODE_GAME:// ゲーム中
					runGame();
					break;

				case MODE_ENDING:
					runEnding();
					break;

				case MODE_GAMEOVER:
					runGameOver();
					break;

				case MODE_STAGE_START:
					runStageStart();
					break;

				case MODE_STAGE_END:
					runStageEnd();
					break;
				case MODE_ENTRY:
					runEntry();
					break;
			}

			// 画面の書き換え
			paintOffscreen();
			// 画面表示
			repaint();
			// 親クラスに制御をにぎらせる？
			Thread.yield();

			// 動作にマツ時間
			pathTime = new Date().getTime() - st;
			// Example: with WAIT_TIME 50, a 30 ms pass sleeps 20 ms; a 70 ms pass gives -20, which
			// is clamped to 0.
			long wait = WAIT_TIME - pathTime;

			try {
				Thread.sleep(wait < 0 ? 0 : wait);
			} catch (Exception ex) {
				System.out.println("Game: Thread Sleep Error ");
			}
		}
	}

	public void start() {
		if (animation != null)
			return;
		animation = new Thread(this);
		if (animation != null) {
			animation.start();
		} else {
			System.out.println("Out of memory error");
		}
	}

	/**
	 * Only clears the field; the loop ends at its next check, and a later start creates a fresh
	 * thread.
	 */
	public void stop() {
		if (animation != null) {
			animation = null;
		}
	}

	protected void runMaeshori() {
	}
	protected void runGame() {
	}
	protected void runTitle() {
	}
	protected void runEnding() {
	}
	protected void runGameOver() {
	}
	protected void runStageStart() {
	}
	protected void runStageEnd() {
	}
	protected void runEntry() {
	}

	protected synchronized void paintOffscreen() {
	}

	public void soundStop() {
	}

	protected void setSound(boolean bln) {
		soundOn = bln;
	}

	// 経過時間の計算 : runでの前後の実行時間を計算
	private long pathTime;
	private double dbgFrame;
	private double maxFrame, minFrame, avgFrame;
	private int suuFrame;
	private long sumFrame;
	private String debugKey;

	protected void initDebug() {
		dbgFrame = 0;
		maxFrame = 0;
		minFrame = 1000;
		avgFrame = 0;
		suuFrame = 0;
		sumFrame = 0;

		debugKey = " ";
	}

	/**
	 * Frames per second from the last pass, by whole-number division: 30 ms gives 33, and 0 ms
	 * counts as 1000. A new value updates either the minimum or the maximum, not both, and the
	 * average is the running sum over the count, also in whole numbers. debugKey lists the indexes
	 * of held keys, such as " 4 12 ".
	 */
	protected void updateDebug() {
		if (pathTime > 0) {
			dbgFrame = 1000 / pathTime;
		} else {
			dbgFrame = 1000;
		}
		if (minFrame > dbgFrame) {
			minFrame = dbgFrame;
		} else if (maxFrame < dbgFrame) {
			maxFrame = dbgFrame;
		}
		suuFrame++;
		sumFrame += dbgFrame;
		avgFrame = sumFrame / suuFrame;

		debugKey = " ";
		for (int i = 0; i < SUU_KEY; i++) {
			if (key[i])
				debugKey += i + " ";
		}
	}

	/**
	 * Draws the held-key list at x 16, with its baseline one font line above the bottom edge.
	 */
	protected void paintDebug(Graphics g, Color col, Font f, FontMetrics fm) {
		g.setColor(col);
		g.setFont(f);
		g.drawString(debugKey, 16, height - fm.getHeight());
	}
}
