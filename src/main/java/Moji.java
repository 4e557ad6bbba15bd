/*
 * Holds one line of text with its colour, font and metrics, measures it with the FontMetrics and
 * places it inside an areaW by areaH region. The six-argument init sets everything and centres the
 * text, init(String) swaps the text but keeps the position, and setRightX right-aligns it. The
 * stored y is the top edge, and paint converts it to a baseline. The empty constructor leaves fm
 * null, so a full init must come before init(String).
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// 文字列クラス：領域（areaW × areaH）の中に1行の文字列を置く
public class Moji{
	protected String str;
	protected Color col;
	protected Font font;
	protected FontMetrics fm;
	protected int x, y;	// 左上の座標
	protected int width, height;
	protected int areaW, areaH;	// 領域の幅、高さ

	// コンストラクタ1 -------------------------
	public Moji(){
	}

	// コンストラクタ2 -------------------------
	public Moji(Color col, Font f, FontMetrics fm, int areaW, int areaH){
		setArea(col, f, fm, areaW, areaH);
		// Only the height is set here; width and str wait for an init call.
		height = fm.getHeight();
	}

	// 色、フォント、領域の指定 -----------------
	private void setArea(Color col, Font f, FontMetrics fm, int areaW, int areaH){
		this.col = col;
		font = f;
		this.fm = fm;
		this.areaW = areaW;
		this.areaH = areaH;
	}

	// 文字列の変更（位置はそのまま） -----------------
	public void init(String str){
		this.str = str;
		width = fm.stringWidth(str);
		height = fm.getHeight();
	}

	// 全ての指定（領域の中央に置く） -----------------
	public void init(String str, Color col, Font f, FontMetrics fm, int areaW, int areaH){
		setArea(col, f, fm, areaW, areaH);
		init(str);
		// Centring: an area of 200 and a text width of 50 give x = 75; a text wider than the area
		// gives a negative x.
		x = (areaW - width) / 2;
		y = (areaH - height) / 2;
	}

	// 右端を領域の右端に -----------------
	public void setRightX(){
		x = areaW - width;
	}

	// 描画（Yは文字の上端） -----------------------
	public void paint(Graphics g){
		g.setColor(col);
		g.setFont(font);
		// drawString expects the baseline, so the ascent turns the stored top edge into one.
		g.drawString(str, x, y + fm.getAscent());
	}

	// 今の範囲を背景色で塗る -----------------------
	public void paintBack(Graphics g, Color colBack){
		g.setColor(colBack);
		// Uses the measured width and height, so it covers the text only after an init has
		// measured it.
		g.fillRect(x, y, width, height);
	}

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public void setY(int y){
		this.y = y;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}
}
