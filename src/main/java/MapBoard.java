/*
 * A fade board that, when the map flag is set, also paints each cell with the mini-map tile
 * StageData places there, inset by waku pixels on every side so a frame of the board colour shows
 * around it.
 */
import java.awt.Color;
import java.awt.Graphics;

// ステージ配置の表示：ﾏｽがミニマップの枡になるフェードボード
public class MapBoard extends Board{
	private StageData stageData;
	private boolean flgMap;	// 色のついたﾏｽにマップの枡を表示するか
	private int waku;	// 枡の周りにボードの色を残す幅

	public MapBoard(StageData stageData, int suuMasX, int suuMasY, Color col, int length){
		super(suuMasX, suuMasY, col, length);
		this.stageData = stageData;
	}

	// 初期情報の指定（flgWaku：枡をボードの色で縁取る） -----------------
	public void init(int x, int y, int w, int h, boolean flgMap, boolean flgWaku){
		super.init(x, y, w, h);
		this.flgMap = flgMap;
		waku = flgWaku ? 1 : 0;
	}

	// 1ﾏｽの描画 -----------------------
	protected void masPaint(Graphics g, int x, int y){
		super.masPaint(g, x, y);
		// The tile is drawn after the board's own cell so it overlays it; the rectangle shrinks by
		// twice waku in each direction.
		if(flgMap)
			stageData.paintMas(g, x, y, x0 + masW * x + waku, y0 + masH * y + waku, masW - waku * 2, masH - waku * 2);
	}
}
