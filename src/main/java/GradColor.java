/*
 * Maps a level to a colour whose flagged channels rise linearly from base to 255 while the other
 * channels stay at other; base and other stay 0 until setCols is called.
 */
import java.awt.Color;

// グラデーション色クラス：指定した成分を段階 0〜255 で base から 255 へ
public class GradColor{
	private boolean r, g, b;	// 変化させる成分
	private int base;	// 段階0での変化する成分の値
	private int other;	// 変化しない成分の値

	public GradColor(boolean r, boolean g, boolean b){
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void setCols(int base, int other){
		this.base = base;
		this.other = other;
	}

	public Color getColor(int level){
		if(level < 0)
			level = 0;
		if(level > 255)
			level = 255;
		// Integer division truncates: with base 75, level 127 gives 75 + 180 * 127 / 255 = 75 + 89
		// = 164.
		int v = base + (255 - base) * level / 255;
		return new Color(r ? v : other, g ? v : other, b ? v : other);
	}
}
