/*
 * Draws a text button centred on a given point and turns per-frame mouse polling into click
 * events. update takes the cursor position and button state and switches between normal, hover and
 * pressed modes, returning true once when the mouse is released inside after being pressed inside.
 * paint draws according to the current mode, and deactive and active switch into and out of a
 * greyed state in which update ignores input.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// Button クラス
public class Botan{
	// フィールド
	private int x, y;	// 左上の座標
	private int width, height;
	private Color colBack, colMoji, colWaku;
	private Font font;
	private FontMetrics fm;
	private String str;
	// プロパティ
	private boolean enabled;
	// メンバ変数
	private int mojiX, mojiY;
	// モード
	private int mode;
	private static final int SUU_MODE = 4;
	private static final int MODE_NORMAL = 0;		// 通常時(0)
	private static final int MODE_OVER = 1;			// マウスが重なっている時(1)
	private static final int MODE_PUSH = 2;			// マウスが押されている時(2)
	private static final int MODE_DEACTIVE = 3;	// 不活性(3)

	// コンストラクタ ------------
	public Botan(
		int x, int y,
		String s,
		Font f,
		FontMetrics fm,
		Color colBack,
		Color colMoji,
		Color colWaku)
	{
		str = s;
		font = f;
		this.fm = fm;
		this.colBack = colBack;
		this.colMoji = colMoji;
		this.colWaku = colWaku;
		enabled = true;

		// ﾒﾝﾊﾞ変数初期化
		int w = fm.stringWidth(str);
		int h = fm.getHeight();
		// Text is centred on (x, y), with the baseline a third of the font height below the
		// centre. The box is 1.2 times the text size around the same centre; e.g. text 100×30 at
		// (200,100) gives a 120×36 box with top-left (140,82).
		mojiX = x - w/2;
		mojiY = y + h/3;
		width = (int)(w*1.2);
		height= (int)(h*1.2);
		this.x = x - width/2;
		this.y = y - height/2;
	}

	// 初期情報の指定 -----------------
	public void init(){
	}

	// 更新 -----------------------------
	// 戻値…ﾎﾞﾀﾝが押された(true)／押されていない(false)
	public boolean update(int mouseX, int mouseY, boolean pushing){
		boolean ret = false;

		// 使用ﾌﾗｸﾞOFF時
		if(!enabled)
			return ret;

		// モード変更
		if(mouseX >= x && mouseX < x+width && mouseY >= y && mouseY < y+height){
			// A click needs both the press and the release inside the box: leaving it while held
			// resets to normal, and the press only counts again if the button is still down when
			// the cursor returns.
			if(pushing){
				mode = MODE_PUSH;
			}else{
				if(mode == MODE_PUSH){
					ret = true;
				}
				mode = MODE_OVER;
			}
		}else{
			mode = MODE_NORMAL;
		}
		return ret;
	}

	// 描画 -----------------------
	public void paint(Graphics g){
		// モード別描画
		switch(mode){
		// 通常時(0)
		case MODE_NORMAL:
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY);
			break;
		// マウスが重なっている時(1)
		case MODE_OVER:
			g.setColor(colWaku);
			g.draw3DRect(x, y, width, height, true);
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY);
			break;
		// マウスが押されている時(2)
		case MODE_PUSH:
			g.setColor(colWaku);
			g.draw3DRect(x, y, width, height, false);
			g.setColor(colMoji);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY+2);
			break;
		// 不活性(3)
		case MODE_DEACTIVE:
			g.setColor(colBack);
			g.setFont(font);
			g.drawString(str, mojiX, mojiY);
			break;
		default:
			break;
		}
	}

	// 活性化 ------------------------
	public void active(){
		enabled = true;
		mode = MODE_NORMAL;
	}

	// 不活性化 ----------------------
	public void deactive(){
		enabled = false;
		mode = MODE_DEACTIVE;
	}

	// X位置の取得 -------------------
	public int getX(){
		return x;
	}
	// Y位置の取得 -------------------
	public int getY(){
		return y;
	}
}
