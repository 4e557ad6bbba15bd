import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

public class Title {
	private static final String[] strTitle = {" \u3044\u306c\u30dd\u30ea "," Dog Cop "};
	private static final String[] strClick = {"\u30af\u30ea\u30c3\u30af\u304b\u30b9\u30da\u30fc\u30b9\u30ad\u30fc","Click or Space bar"};
	private static final String STR_COPY = "Copyright ";
	private static final String STR_HN = " EXAMPLESOFT";
	private String strCopyright;
	private static final int YEAR = 2000;
	private static final String[] STR_START = {"\u306f\u3058\u3081\u304b\u3089","Start"};
	private static final String[] STR_CONTINUE = {"\u3064\u3065\u304d\u304b\u3089","Continue"};
	private int mode;
	private static final int MODE_TITLE = 0;
	private static final int MODE_LIST = 5;
	private int ctrBlink;
	private static final int MAX_CTRBLINK = 30;
	private Board board;

	private RittaiMoji rmTitle;
	private Moji mojiClick;
	private Moji mojiCopyright;
	private Botan btnStart;
	private Botan btnContinue;
	private int mouseX;
	private int mouseY;

	private Game main;

	public Title(Game mn) {
		rmTitle = new RittaiMoji();
		mojiClick = new Moji();
		mojiCopyright = new Moji();

		main = mn;
		board = new Board(18, 4, Color.magenta, 4);
		int ay = Game.mediumFm.getHeight();
		// Start sits at three quarters of the width and Continue at one quarter, both five
		// medium-font line heights above the bottom.
		btnStart = new Botan(GameApp.width*3/4, GameApp.height - ay*5, STR_START[main.getLang()],
			Game.mediumFont, Game.mediumFm, Color.green, Color.red, Color.white);
		btnContinue = new Botan(GameApp.width/4, GameApp.height - ay*5, STR_CONTINUE[main.getLang()],
			Game.mediumFont, Game.mediumFm, Color.green, Color.red, Color.white);
	}
	public void Start(){
		mode = MODE_TITLE;
		ctrBlink = 0;
		int y = getYYYY();
		strCopyright = STR_COPY + String.valueOf(YEAR);
		if (y > YEAR) strCopyright += "-" + String.valueOf(y);
		strCopyright += STR_HN;
		rmTitle.init(strTitle[main.getLang()], Color.magenta, Game.titleFont, Game.titleFm, GameApp.width, GameApp.height);
		mojiClick.init(strClick[main.getLang()], Color.red, Game.bigFont, Game.bigFm, GameApp.width, GameApp.height);
		mojiClick.setY(GameApp.height - Game.mediumFm.getHeight() * 4);
		mojiCopyright.init(strCopyright, Game.col_darkGreen,
			Game.mediumFont, Game.mediumFm, GameApp.width, GameApp.height);
		rmTitle.setY(rmTitle.getHeight());
		mojiCopyright.setY(GameApp.height - mojiCopyright.getHeight() * 2);
		// The board animation covers the title text's bounds.
		board.init(rmTitle.getX(), rmTitle.getY(), rmTitle.getWidth(), rmTitle.getHeight());
		board.setStart(0);
		board.setKiten(0,0,true);
		board.start();
		btnStart.init();
		btnContinue.init();
		// The cursor starts at the Continue button's position.
		mouseX = btnContinue.getX();
		mouseY = btnContinue.getY();
	}
	private int getYYYY(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	public void Stop(){
		board.stop();
		}
	public boolean EndOk(){
		if (mode == MODE_TITLE){
			Stop();
			return true;
		}
		Start();
		return false;
	}
	public boolean Paint(Graphics g, boolean continueEnabled){
		switch (mode){
			case MODE_TITLE:
				board.paint(g);
				rmTitle.paint(g);
				mojiCopyright.paint(g);
				// Without a continue the click prompt blinks: ctrBlink runs 0 to 29 and the prompt
				// shows for values 16 to 29.
				if (continueEnabled){
					btnStart.paint(g);
					btnContinue.paint(g);
				}else if (ctrBlink > (MAX_CTRBLINK>>1))
					mojiClick.paint(g);
				return true;
			case MODE_LIST:
				return false;
		}
		return true;
	}
	/**
	 * Returns 1 for Start, 2 for Continue, 0 otherwise; without a continue a click or enter key
	 * always means Start.
	 */
	public int Update(int mouseX, int mouseY, boolean click, boolean keyLeft, boolean keyRight, boolean keyEnter, boolean continueEnabled){
		switch (mode){
			case MODE_TITLE:
				board.update();
				// When the board finishes its run, it restarts from a random cell with column 0..8
				// and row 0..2.
				if (!board.getContinue()){
					board.setStart(1);
					board.setKiten((int)(Math.random() * 9), (int)(Math.random() * 3), true);
				}
				ctrBlink++;
				// Wraps the blink counter to the range 0..29.
				ctrBlink = ctrBlink % MAX_CTRBLINK;
				if (!continueEnabled){
					if (click || keyEnter) return 1;
					return 0;
				}
				// A negative mouseX means no pointer position; left and right keys then jump the
				// cursor to Continue or Start.
				if (mouseX >= 0){
					this.mouseX = mouseX;
					this.mouseY = mouseY;
				}else if (keyLeft){
					this.mouseX = btnContinue.getX();
					this.mouseY = btnContinue.getY();
				}else if (keyRight){
					this.mouseX = btnStart.getX();
					this.mouseY = btnStart.getY();
				}
				// Start is tested before Continue, so Start wins if both report a hit.
				if (btnStart.update(this.mouseX, this.mouseY, click || keyEnter))
					return 1;
				if (btnContinue.update(this.mouseX, this.mouseY, click || keyEnter))
					return 2;
				break;
			case MODE_LIST:
				break;
		}
		return 0;
	}
}
