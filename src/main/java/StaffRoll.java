/*
 * Scrolls centred lines from the bottom of a width by height area up past its top. update adds
 * dankai / speed to pos each frame. paint clears the first image, draws each line that overlaps
 * the area and then copies the image to the screen. finished turns true once the last line has
 * left the top. init rewinds the roll to the start.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

// スタッフロールクラス：行が下から上へ流れる
public class StaffRoll{
	private Image[] img;	// 描画先（1枚目に描いてから画面へ）
	private String[] msg;	// 各行
	private int dankai;	// 行の間隔
	private int speed;	// 1行分進むﾌﾚｰﾑ数
	private Font f;
	private FontMetrics fm;
	private int width, height;
	private Color colBack, colMoji;
	private int pos;	// 流れた量

	// コンストラクタ ------------------------------
	public StaffRoll(Image[] img, String[] msg, int dankai, Font f, FontMetrics fm,
		int width, int height, Color colBack, Color colMoji){
		this.img = img;
		this.msg = msg;
		this.dankai = dankai;
		// By default one row of dankai pixels takes dankai frames, that is one pixel a frame.
		speed = dankai;
		this.f = f;
		this.fm = fm;
		this.width = width;
		this.height = height;
		this.colBack = colBack;
		this.colMoji = colMoji;
	}

	// 最初から -----------------
	public void init(){
		pos = 0;
	}

	// 1行分を n ﾌﾚｰﾑで進める -----------------
	public void setDankai(int n){
		speed = n;
	}

	// 更新 ----------------
	public void update(){
		// Integer step: dankai 20 with speed 20 moves 1 pixel a frame, and speed 5 moves 4; a
		// speed above dankai gives a step of 0.
		pos += dankai / speed;
	}

	// 最後の行が上を過ぎたか -------------
	public boolean finished(){
		// Line i's top sits at height + i * dankai - pos, so the last line's bottom is height +
		// length * dankai - pos, and the roll ends when that goes negative.
		return height + msg.length * dankai - pos < 0;
	}

	// 描画（1枚目の画像に描いてから画面へ） -----------------------
	public void paint(Graphics g, Applet applet){
		Graphics og = img[0].getGraphics();
		og.setColor(colBack);
		og.fillRect(0, 0, width, height);
		for(int i = 0; i < msg.length; i++){
			int y = height + i * dankai - pos;
			// Skips lines lying wholly above or below the area; a top at -dankai or less is
			// entirely off the top.
			if(y > -dankai && y < height)
				drawMsgLine(og, msg[i], y);
		}
		og.dispose();
		g.drawImage(img[0], 0, 0, applet);
	}

	// 文字の行（y が行の上端） -----------------------
	protected void drawMsgLine(Graphics g, String msg, int y){
		g.setColor(colMoji);
		g.setFont(f);
		// Centres the text in its row: dankai 20 and ascent 12 put the baseline 16 below the top.
		g.drawString(msg, (width - fm.stringWidth(msg)) / 2, y + (dankai + fm.getAscent()) / 2);
	}

	public int getWidth(){
		return width;
	}
}
