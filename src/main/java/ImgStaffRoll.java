/*
 * Draws a scrolling credits roll in which lines starting with '&' become a centred row of map
 * tiles with character images standing on them, while every other line is drawn by the superclass
 * text drawing. setMapImage and setCharImage must both run before such a line is drawn, because
 * drawMsgLine reads mas, chrImg, paintW and paintH, all of which those two setters fill.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class ImgStaffRoll extends StaffRoll{
	private static final int MAX_CHAR = 8;
	/**
	 * Working buffer for an '&' line without its marker; it holds 16 chars and is reused on every
	 * call.
	 */
	private char[] chars = new char[MAX_CHAR * 2];
	private Mas mas;

	private Image[] chrImg;
	/**
	 * Half of each character image's width, so the image can be centred on its tile.
	 */
	private int[] paintW;
	/**
	 * Full image height, used to stand the image's bottom edge on the tile's bottom edge.
	 */
	private int[] paintH;
	private Applet applet;
	private static final char cz = '0';
	private static final char ca = 'a';
	public ImgStaffRoll(Image[] offImage, String[] title
		,int sp, Font f, FontMetrics fm
		,int width, int height
		,Color col1, Color col2){
		super(offImage, title, sp, f, fm, width, height, col1, col2);
	}
	public void init(){
		super.init();
	}
	public void setMapImage(Applet applet, Image[] mapImg){
		mas = new Mas(applet, mapImg);
	}
	public void setCharImage(Applet applet, Image[] chrImg){
		this.applet = applet;
		this.chrImg = chrImg;
		paintW = new int[chrImg.length];
		paintH = new int[chrImg.length];
		for (int i = 0; i < chrImg.length; i++){
			paintW[i] = this.chrImg[i].getWidth(this.applet) >> 1;
			paintH[i] = this.chrImg[i].getHeight(this.applet);
		}
	}
	// A line starting with '&' is drawn as map tiles: a digit is a tile,
	// a letter is a character image standing on the tile given by the next char.
	protected void drawMsgLine(Graphics g, String msg, int y){
		int len = msg.length();
		if (len > 0 && msg.substring(0, 1).equals("&")){
			msg.getChars(1, len, chars, 0);
			len--;
			int len2 = 0;
			// Only digits take a tile column; a letter shares the column of the digit after it,
			// e.g. "12a3" gives len 4 but len2 3.
			for (int i = 0; i < len; i++){
				if (chars[i] < ca) len2++;
			}
			int masW = mas.getWidth();
			int w = len2 * masW;
			// Left edge that centres the tile row on the roll, e.g. width 400 and w 96 give x 152.
			int x = (getWidth() >> 1) - (w >> 1);
			for (int i = 0; i < len; i++){
				int si = char2int(chars[i]);
				if (si < 10){
					mas.paint(g, x, y, si);
				} else {
					// A letter consumes the next char as the tile drawn under the character.
					i++;
					si = si - 10;
					int ei = char2int(chars[i]);
					mas.paint(g, x, y, ei);
					// The y offset lifts a tall image so its bottom lines up with the tile's
					// bottom.
					g.drawImage(chrImg[si],
						x - paintW[si] + (masW >> 1), y - (paintH[si] - mas.getHeight()), applet);
				}
				x += masW;
			}
		}else{
			super.drawMsgLine(g, msg, y);
		}
	}
	/**
	 * Maps '0'..'9' to 0..9 and 'a', 'b'... to 10, 11..., so a letter's image index is the result
	 * minus 10, with 'a' giving image 0.
	 */
	private int char2int(char c){
		int i = c - cz;
		if (i > 9) i = c - ca + 10;
		return i;
	}
}
