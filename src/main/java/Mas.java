/*
 * One map tile that keeps its bounds, its kind and an image table indexed by kind. Painting looks
 * up image[kind], and the passable, house and police checks read the same kind value. init must
 * set the kind before those calls, and the kind must index both the image table and TOORERU, so
 * here it must be 0 to 6.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// 枡クラス（マップの1枡）
public class Mas{
	// 枡の種類（Game.MAPCHAR_FNAME の順）
	private static final int KIND_HOUSE = 3;
	private static final int KIND_POLICE = 5;
	// 通れる枡
	private static final boolean[] TOORERU = {false, true, true, false, true, false, true};

	private int x, y;	// 左上の座標
	private int width, height;
	private int kind;
	private Image[] image;
	private Applet applet;

	// コンストラクタ ------------------------------
	public Mas(int x, int y, int w, int h, Applet applet, Image[] image){
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		this.applet = applet;
		this.image = image;
	}

	// コンストラクタ（大きさは画像から） ------------------------------
	public Mas(Applet applet, Image[] image){
		// The size is read from the first image; AWT returns -1 for a dimension it does not know
		// yet.
		this(0, 0, image[0].getWidth(applet), image[0].getHeight(applet), applet, image);
	}

	// 種類の指定 -----------------
	public void init(byte kind){
		this.kind = kind;
	}

	// 更新（アニメーションなし） ----------------
	public void update(){
	}

	// 描画 -----------------------------
	public void paint(Graphics g, int x, int y){
		paint(g, x, y, kind);
	}

	// 種類を指定して描画 -----------------------------
	public void paint(Graphics g, int x, int y, int kind){
		g.drawImage(image[kind], x, y, applet);
	}

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	// 通れるか否か -------------
	public boolean getTooreru(){
		// The kind indexes the seven-entry table directly, so only kinds 0 to 6 are answered.
		return TOORERU[kind];
	}

	// 家か否か -------------
	public boolean goal(){
		return kind == KIND_HOUSE;
	}

	// ケイサツか否か -------------
	public boolean police(){
		return kind == KIND_POLICE;
	}
}
