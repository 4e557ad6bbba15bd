/*
 * Text drawn over its own shadow: init stores the shadow offset and a darker copy of the colour,
 * and paint draws the shadow string shifted by dx, dy before Moji draws the normal text on top.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// 立体文字クラス：ずらした暗い影の上に文字を描く
public class RittaiMoji extends Moji{
	private static final int KAGE = 2;	// 影のずれ（指定なしの時）
	private int dx, dy;
	private Color colKage;

	// 影のずれを指定 -----------------
	public void init(String str, Color col, Font f, FontMetrics fm, int areaW, int areaH, int dx, int dy){
		super.init(str, col, f, fm, areaW, areaH);
		this.dx = dx;
		this.dy = dy;
		colKage = col.darker();
	}

	// 影のずれは固定 -----------------
	public void init(String str, Color col, Font f, FontMetrics fm, int areaW, int areaH){
		// Overrides Moji's six-argument init so that centring also sets a two-pixel shadow each
		// way.
		init(str, col, f, fm, areaW, areaH, KAGE, KAGE);
	}

	public void setX(int x){
		this.x = x;
	}

	// 描画 -----------------------
	public void paint(Graphics g){
		g.setColor(colKage);
		g.setFont(font);
		g.drawString(str, x + dx, y + dy + fm.getAscent());
		super.paint(g);
	}
}
