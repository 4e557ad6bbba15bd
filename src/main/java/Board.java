/*
 * Animates a grid of cells as a spreading ripple of colour. setKiten bumps one cell's frame
 * counter, and each update advances every cell whose counter lies between that start value and the
 * end value while also nudging neighbours that lag behind, so the change spreads outward one cell
 * per frame. Counters index a colour table that ramps from the chosen colour toward white and
 * back, with index 0 meaning not drawn. update and paint do nothing until start, and getContinue
 * reports whether any cell still moved in the last update.
 */
import java.awt.Color;
import java.awt.Graphics;

// 共通背景クラス Board
public class Board{
	protected int suuMasX, suuMasY;	// ﾌｨｰﾙﾄﾞのﾏｽ数
	protected int suuMas;	// ﾌｨｰﾙﾄﾞの総ﾏｽ数
	protected int suuAnm;
	protected Color [] col;	// 各ﾌﾚｰﾑの色
	/**
	 * Per-cell counter into col, stored as [row][column], i.e. [y][x]; 0 selects the null colour.
	 */
	protected int [][] ctrAnm;	// 各ﾏｽのﾌﾚｰﾑ引数
	protected int masW, masH;
	protected int x0, y0;	// 左上の座標
	protected int width, height;	// ﾌｨｰﾙﾄﾞの幅、高さ
	/**
	 * Cleared at the start of each update so that a cell advanced on its own turn or as a
	 * neighbour moves at most one step per frame.
	 */
	protected boolean [][] flgAnm;	// このﾌﾚｰﾑで更新済みか否か
	protected boolean plus;			// 増加するか否か
	/**
	 * startIx is the origin cell's counter after setKiten, and endIx is the limit (suuAnm-1 when
	 * increasing, 0 when decreasing); only counters between them advance.
	 */
	protected int startIx, endIx;	// 最初と最後のｶｳﾝﾀ値
	protected boolean flgContinue;	// 継続中か否か
	// プロパティ
	private boolean enabled, visible;

	// コンストラクタ1 -------------------------
	public Board(int suuMasX, int suuMasY){
		subBoard1(suuMasX, suuMasY);
		subBoard2(Color.green, 3);
		// Leaves the board disabled and hidden until start is called.
		stop();
	}

	// コンストラクタ2 -------------------------
	public Board(int suuMasX, int suuMasY, Color col, int length){
		subBoard1(suuMasX, suuMasY);
		subBoard2(col, length);
		stop();
	}

	// コンストラクタ補助1 ---------------------
	private void subBoard1(int suuMasX, int suuMasY){
		int i;

		this.suuMasX = suuMasX;
		this.suuMasY = suuMasY;
		suuMas = this.suuMasX * this.suuMasY;

		ctrAnm = new int[this.suuMasY][];
		flgAnm = new boolean[this.suuMasY][];
		for(i = 0; i < this.suuMasY; i++){
			ctrAnm[i] = new int[this.suuMasX];
			flgAnm[i] = new boolean[this.suuMasX];
		}
	}

	// コンストラクタ補助2 -------------------------
	private void subBoard2(Color col0, int length){
		int i;
		int r, g, b;
		int difr, difg, difb;

		// The table holds length colours ramping up, the same colours back down, and index 0 for
		// nothing; e.g. length 3 gives 6 entries.
		suuAnm = length*2;

		// 各ﾌﾚｰﾑの色を用意
		col = new Color[suuAnm];
		r = col0.getRed();
		g = col0.getGreen();
		b = col0.getBlue();
		// Per-step move toward white; length must be at least 2 because of the division by
		// length-1. For green with length 3 the red and blue step is 255/2 = 127.
		difr = (255-r) / (length-1);
		difg = (255-g) / (length-1);
		difb = (255-b) / (length-1);
		for(i = 0; i < length; i++){
			// Fills from both ends toward the middle: with length 3, indexes 1 and 5 get the base
			// colour, 2 and 4 the next step, and 3 the lightest, so a counter running from 1 to 5
			// brightens and then fades.
			col[i+1] = new Color(r,g,b);
			col[suuAnm-i-1] = col[i+1];
			r += difr;
			g += difg;
			b += difb;
		}
		// A cell whose counter is 0 therefore has no colour and paint skips it.
		col[0] = null;
	}

	// 初期情報の指定 -----------------
	public void init(int x, int y, int w, int h){
		x0 = x;
		y0 = y;
		width = w;
		height = h;
		// Cell size uses integer division, so any remainder of the width or height is left
		// unpainted.
		masW = width/suuMasX;
		masH = height/suuMasY;

		// Resets every counter to 0, so the board starts blank.
		setStart(0);
	}

	// スタート位置の設定 ----------------------------
	public void setStart(int start)
	{
		for(int i = 0; i < suuMasY; i++){
			for(int j = 0; j < suuMasX; j++){
				ctrAnm[i][j] = start;
			}
		}
		flgContinue = true;
	}

	// 起点位置の設定 ------------------
	public void setKiten(int x, int y, boolean prm){
		// Moves the origin one step ahead of its neighbours, clamped to the table range, so update
		// has a start value to spread from.
		plus = prm;
		if(plus){
			if(ctrAnm[y][x] < suuAnm-1){
				ctrAnm[y][x]++;
			}
			endIx = suuAnm-1;
		}else{
			if(ctrAnm[y][x] > 0){
				ctrAnm[y][x]--;
			}
			endIx = 0;
		}
		// Only cells at or beyond this value take part in the spread; e.g. on a blank board with
		// plus, the origin becomes 1 and startIx is 1.
		startIx = ctrAnm[y][x];
	}

	// スタート ------------------
	public void start(){
		enabled = true;
		visible = true;
	}

	// ストップ --------------------
	public void stop(){
		enabled = false;
		visible = false;
	}

	// 継続中か否か -------------
	public boolean getContinue(){
		return flgContinue;
	}

	// 描画 -----------------------
	public void paint(Graphics g){
		int i, j;

		if(visible){
			for(i = 0; i < suuMasY; i++){
				for(j = 0; j < suuMasX; j++){
					if(col[ctrAnm[i][j]] != null){
						masPaint(g, j, i);
					}
				}
			}
		}
	}

	// 1ﾏｽの描画 -----------------------
	protected void masPaint(Graphics g, int x, int y){
		// 色
		g.setColor(col[ctrAnm[y][x]]);
		g.fillRect(x0 + masW*x, y0 + masH*y, masW, masH);
	}

	// 更新 -----------------------------
	public void update(){
		int i, j;

		if(enabled){
			// フラグのクリア
			for(i = 0; i < suuMasY; i++){
				for(j = 0; j < suuMasX; j++){
					flgAnm[i][j] = false;
				}
			}
			// Becomes true again only if some cell moves this frame, so getContinue turns false
			// once every active cell has reached endIx.
			flgContinue = false;
			for(i = 0; i < suuMasY; i++){
				for(j = 0; j < suuMasX; j++){
					// 隣接ﾏｽの色を変える
					if(plus){
						if(updPlus(j, i)){
							flgContinue = true;
						}
					}else{
						if(updMinus(j, i)){
							flgContinue = true;
						}
					}
				}
			}
		}
	}
	// ﾌﾚｰﾑ引数を+1 -----------------
	protected void ctrAnmPlus(int x, int y){
		ctrAnm[y][x]++;
		flgAnm[y][x] = true;
	}
	// ﾌﾚｰﾑ引数を-1 -----------------
	protected void ctrAnmMinus(int x, int y){
		ctrAnm[y][x]--;
		flgAnm[y][x] = true;
	}
	// 更新補助(増加) ---------------------
	private boolean updPlus(int x, int y){
		// Advances cells already in the active range that have not moved this frame; neighbours
		// still below startIx are raised by one, so they join the range on the next frame. With
		// startIx 1: frame 1 moves the origin from 1 to 2 and its four neighbours from 0 to 1;
		// frame 2 moves those five up and lifts the next ring, so the ripple widens one cell per
		// frame.
		if(ctrAnm[y][x] >= startIx && ctrAnm[y][x] < endIx && !flgAnm[y][x]){
			ctrAnmPlus(x, y);
			// 隣接ﾏｽ
			if(x > 0){
				if(ctrAnm[y][x-1] < startIx && !flgAnm[y][x-1]){
					ctrAnmPlus(x-1, y);
				}
			}
			if(x < suuMasX-1){
				if(ctrAnm[y][x+1] < startIx && !flgAnm[y][x+1]){
					ctrAnmPlus(x+1, y);
				}
			}
			if(y > 0){
				if(ctrAnm[y-1][x] < startIx && !flgAnm[y-1][x]){
					ctrAnmPlus(x, y-1);
				}
			}
			if(y < suuMasY-1){
				if(ctrAnm[y+1][x] < startIx && !flgAnm[y+1][x]){
					ctrAnmPlus(x, y+1);
				}
			}
			return true;
		}
		return false;
	}
	// 更新補助(減少) -------------------------------------
	private boolean updMinus(int x, int y){
		// Mirror of updPlus: cells between endIx and startIx move down, and neighbours still above
		// startIx are lowered by one to join the spread.
		if(ctrAnm[y][x] <= startIx && ctrAnm[y][x] > endIx && !flgAnm[y][x]){
			ctrAnmMinus(x, y);
			// 隣接ﾏｽ
			if(x > 0){
				if(ctrAnm[y][x-1] > startIx && !flgAnm[y][x-1]){
					ctrAnmMinus(x-1, y);
				}
			}
			if(x < suuMasX-1){
				if(ctrAnm[y][x+1] > startIx && !flgAnm[y][x+1]){
					ctrAnmMinus(x+1, y);
				}
			}
			if(y > 0){
				if(ctrAnm[y-1][x] > startIx && !flgAnm[y-1][x]){
					ctrAnmMinus(x, y-1);
				}
			}
			if(y < suuMasY-1){
				if(ctrAnm[y+1][x] > startIx && !flgAnm[y+1][x]){
					ctrAnmMinus(x, y+1);
				}
			}
			return true;
		}
		return false;
	}
}
