/*
 * Abstract base for on-screen characters positioned by their centre, with a size used for box
 * collision and for an outline drawing. update moves by the per-frame speed only while enabled,
 * and paint draws only while visible, using flags from the Sprite base.
 */
import java.awt.Color;
import java.awt.Graphics;

// キャラクタクラス
public abstract class Char extends Sprite{
	protected int x, y;	// 中心の座標
	protected int nx, ny;	// 幅、高さ
	protected int Xspeed, Yspeed;	// 速度

	// コンストラクタ ------------------------------
	Char(int nx, int ny){
		this.nx = nx;
		this.ny = ny;
	}

	// 初期化 -------------------
	public void init(){
		x = 0;
		y = 0;
		Xspeed = 0;
		Yspeed = 0;
	}

	// 初期化(位置の指定) ---------------------------
	public void init(int x, int y){
		this.x = x;
		this.y = y;
		Xspeed = 0;
		Yspeed = 0;
	}

	// 更新 ----------------
	public void update(){
		// 使用ﾌﾗｸﾞON時
		if(enabled){
			x += Xspeed;
			y += Yspeed;
		}
	}

	// 描画 -----------------------------
	public void paint(Graphics g){
		// 可視ﾌﾗｸﾞON時
		if(visible){
			paintHani(g);
		}
	}

	// 範囲の表示 ----------------------------
	protected void paintHani(Graphics g){
		g.setColor(Color.white);
		g.drawRect(x-(nx>>1), y-(ny>>1), nx, ny);
	}

	// 他ｷｬﾗとの当たり判定 ---------------
	public boolean atariHantei(Char ch){
		if(enabled && ch.enabled){
			// The boxes overlap when the centres are strictly closer than the sum of the
			// half-sizes on both axes; e.g. widths 10 and 20 need centres less than 15 apart
			// horizontally. Both characters must be enabled.
			if( ch.x > x-(ch.nx>>1)-(nx>>1) &&
				ch.x < x+(ch.nx>>1)+(nx>>1) &&
				ch.y > y-(ch.ny>>1)-(ny>>1) &&
				ch.y < y+(ch.ny>>1)+(ny>>1) )
			{
				return true;
			}
		}
		return false;
	}

	// 他ｷｬﾗとの当たり判定 ---------------
	public boolean atariHantei(int x1, int y1, int nx1, int ny1){
		if(enabled){
			// Here (x1, y1) is the top-left of an nx1×ny1 box, and only this character's enabled
			// flag is checked; with size 1×1 it becomes a point-in-box test.
			if( x1 > x-nx1-(nx>>1) &&
				x1 < x+(nx>>1) &&
				y1 > y-ny1-(ny>>1) &&
				y1 < y+(ny>>1) )
			{
				return true;
			}
		}
		return false;
	}

	// X位置を返す -------------
	public int getX(){
		return x;
	}

	// Y位置を返す -------------
	public int getY(){
		return y;
	}

	// 幅を返す ----------------
	public int getNx(){
		return nx;
	}

	// 高さを返す --------------
	public int getNy(){
		return ny;
	}
}
