/*
 * Reads every stage from the stream in one pass, grouping map rows and character lines until a
 * blank line closes the stage. It then splits the character entries into three parallel arrays per
 * stage. After setMappingSize fixes the mini-map cell size, setStageMap picks a stage and centres
 * it, and paintMap, paintMas and paintCharMap1 draw that stage's tiles and markers with the
 * offsets it stored. setStageMap divides by masSize, so setMappingSize has to run first.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

// ステージデータクラス
// ステージファイル（stage1.txt）の形式：1行ずつ
//   # で始まる行 … 注釈
//   数字だけの行 … マップの1行（枡の種類 0〜6 を1桁ずつ、左の列から）
//   「種類 列 行」 … キャラクタ1人（種類 0 ニャミ、1 オオカミ）、ニャミが先
//   空行 … ステージの終わり
// 最初のステージ0はタイトル画面、1から順に遊ぶ。
public class StageData{
	private static final Color[] COL_CHAR = {Color.orange, Color.black, Color.white};	// ﾏｰｸの色

	private byte[][][] stage;	// [ステージ][行][列]
	private byte[][] charNo, charX, charY;	// [ステージ][キャラ]
	private int masSize;	// ミニマップの1枡の大きさ
	private int mapStage;	// ミニマップに表示するステージ
	private int offX, offY;	// ミニマップの枡でのマップの位置

	// コンストラクタ（ファイルの読み込み） ------------------------------
	public StageData(InputStream is) throws IOException{
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		Vector<byte[][]> maps = new Vector<byte[][]>();
		Vector<byte[][]> chars = new Vector<byte[][]>();
		Vector<byte[]> map = new Vector<byte[]>();
		Vector<byte[]> chr = new Vector<byte[]>();
		String line;
		do{
			line = in.readLine();
			// End of stream counts as an empty line, so a last stage with no trailing blank line
			// is still closed.
			String s = (line == null) ? "" : line.trim();
			// In a do-while, continue jumps to the loop condition, so comments still keep reading
			// until the stream ends.
			if(s.startsWith("#"))
				continue;
			if(s.length() == 0){
				// ステージの終わり
				if(map.size() > 0){
					maps.addElement(map.toArray(new byte[0][]));
					chars.addElement(chr.toArray(new byte[0][]));
					map.removeAllElements();
					chr.removeAllElements();
				}
			}else if(s.indexOf(' ') < 0){
				// Each character minus '0' gives its kind, so "1013" becomes {1, 0, 1, 3}.
				map.addElement(toBytes(s.toCharArray()));
			}else{
				// Splitting on one or more spaces tolerates wider gaps; fields past the third are
				// ignored, and a non-number throws NumberFormatException out of the constructor.
				String[] w = s.split(" +");
				chr.addElement(new byte[]{Byte.parseByte(w[0]), Byte.parseByte(w[1]), Byte.parseByte(w[2])});
			}
		}while(line != null);
		in.close();

		stage = maps.toArray(new byte[0][][]);
		charNo = new byte[stage.length][];
		charX = new byte[stage.length][];
		charY = new byte[stage.length][];
		for(int i = 0; i < stage.length; i++){
			byte[][] c = chars.elementAt(i);
			charNo[i] = new byte[c.length];
			charX[i] = new byte[c.length];
			charY[i] = new byte[c.length];
			for(int j = 0; j < c.length; j++){
				charNo[i][j] = c[j][0];
				charX[i][j] = c[j][1];
				charY[i][j] = c[j][2];
			}
		}
	}

	// 数字の並びを枡の種類に ------------------------------
	private static byte[] toBytes(char[] c){
		byte[] b = new byte[c.length];
		for(int i = 0; i < c.length; i++)
			b[i] = (byte)(c[i] - '0');
		return b;
	}

	// 全マップで最大の幅または高さ -----------------
	public int getMaxSize(){
		int max = 0;
		for(int i = 0; i < stage.length; i++){
			// Width is taken from the first row only.
			max = Math.max(max, Math.max(stage[i].length, stage[i][0].length));
		}
		return max;
	}

	// ミニマップの1枡の大きさは size / suuMas -----------------
	public void setMappingSize(int suuMas, int size){
		// Integer division: a size of 400 over 12 cells gives 33 pixels, leaving 4 unused.
		masSize = size / suuMas;
	}

	public byte[][] getStage(int n){
		return stage[n];
	}

	public byte[] getCharNo(int n){
		return charNo[n];
	}

	public byte[] getCharX(int n){
		return charX[n];
	}

	public byte[] getCharY(int n){
		return charY[n];
	}

	public int getSuuStage(){
		return stage.length;
	}

	// ミニマップに表示するステージ（width × height の中央へ） -----------------
	public void setStageMap(int n, int width, int height){
		mapStage = n;
		// Centres the map in cells: width 400, masSize 20 gives 20 cells, so a 12-column map gets
		// offX = (20 - 12) >> 1 = 4.
		offX = (width / masSize - stage[n][0].length) >> 1;
		offY = (height / masSize - stage[n].length) >> 1;
	}

	// ミニマップ全体の描画 -----------------------
	public void paintMap(Graphics g){
		byte[][] map = stage[mapStage];
		for(int y = 0; y < map.length; y++){
			for(int x = 0; x < map[y].length; x++){
				paintMas(g, x + offX, y + offY, (x + offX) * masSize, (y + offY) * masSize, masSize, masSize);
			}
		}
	}

	// ミニマップの枡 cx, cy に来るマップの枡を (px, py, w, h) に描く（マップの外は描かない） ----
	public void paintMas(Graphics g, int cx, int cy, int px, int py, int w, int h){
		byte[][] map = stage[mapStage];
		int x = cx - offX;
		int y = cy - offY;
		// Each row's own length is checked, so ragged rows are clipped individually.
		if(y < 0 || y >= map.length || x < 0 || x >= map[y].length)
			return;
		g.setColor(getColMas(map[y][x]));
		g.fillRect(px, py, w, h);
	}

	// 枡の種類ごとの色 -----------------
	private static Color getColMas(int kind){
		switch(kind){
		case 0:	return Game.col_darkBlue;	// 壁
		case 1:	return Game.col_lightGreen;	// 平地
		case 2:	return Game.col_darkGreen;	// 影
		case 3:	return Game.col_lightRed;	// 家
		case 4:	return Game.col_darkRed;	// 家の影
		case 5:	return Game.col_lightBlue;	// ケイサツ
		default:	return Game.col_blue;	// ケイサツの影
		}
	}

	// キャラ1人のﾏｰｸ -----------------------
	public void paintCharMap1(Graphics g, int kind, MoveChar mc){
		g.setColor(COL_CHAR[kind]);
		// The +1 and -2 leave a one-pixel margin so the mark sits inside its cell.
		g.fillOval((mc.nowMasX() + offX) * masSize + 1, (mc.nowMasY() + offY) * masSize + 1, masSize - 2, masSize - 2);
	}
}
