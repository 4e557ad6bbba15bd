/*
 * A character that walks from tile to tile on the Floor. Each call to move either counts down a
 * step in progress or, when idle with an operation set, turns toward it and starts a step if the
 * next tile is passable. A step lasts speed frames, with a per-frame speed of tile size divided by
 * speed. Its last frame sets the position to the target tile's centre and raises movingComplete
 * for that frame only. Turning switches the animation to that direction's group of three images.
 */
import java.awt.Image;

// 枡から枡へ1歩ずつ移動するｷｬﾗｸﾀクラス
public class MoveChar extends IWorldChar{
	// 向き（上、右、下、左）：画像テーブルは向きごとに3つずつ
	private static final int[] MUKI_X = {0, 1, 0, -1};
	private static final int[] MUKI_Y = {-1, 0, 1, 0};
	private static final int MUKI_DOWN = 2;
	private static final int SUU_TABLE = 3;
	/**
	 * Starting at -1 means the constructor's setMuki never finds the same direction, so it always
	 * applies facing down.
	 */
	private int muki = -1;

	private int speed;	// 1歩にかかるﾌﾚｰﾑ数
	private int cntMove;	// 1歩の残りﾌﾚｰﾑ数（0で停止中）
	private int nextMas;	// 移動先の枡
	private boolean movingComplete;	// このﾌﾚｰﾑで1歩終わったか
	private int opeX, opeY;	// このﾌﾚｰﾑの操作

	// コンストラクタ ------------------------------
	MoveChar(Image[] img, int[] table, int[] wait, Game main, Floor floor, int speed){
		super(img, table, wait, main, floor);
		this.speed = speed;
		setMuki(MUKI_X[MUKI_DOWN], MUKI_Y[MUKI_DOWN]);
	}

	// 初期化（中心の座標） ---------------------------
	public void init(int x, int y){
		super.init(x, y);
		cntMove = 0;
		movingComplete = false;
		// Clears the operation so a direction held before the reset does not start a step.
		opeInit();
	}

	// 操作 ----------------------------
	public void operation(int dx, int dy){
		opeX = dx;
		opeY = dy;
	}

	// 操作のｸﾘｱ ----------------------------
	public void opeInit(){
		opeX = 0;
		opeY = 0;
	}

	// 移動 ----------------------------
	// 停止中に操作があればその向きを向き、通れる枡なら1歩を始める。
	// 1歩の終わりは専用のﾌﾚｰﾑで、枡の中心に合わせて止まる。
	protected void move(){
		movingComplete = false;
		if(cntMove > 0){
			cntMove--;
			if(cntMove == 0){
				// Setting the centre outright drops any rounding in Xspeed: a tile of 50 with
				// speed 3 moves 16 a frame, and the final frame puts the character exactly on the
				// centre.
				x = floor.getCenterX(nextMas);
				y = floor.getCenterY(nextMas);
				Xspeed = 0;
				Yspeed = 0;
				movingComplete = true;
			}
		}else if(opeX != 0 || opeY != 0){
			setMuki(opeX, opeY);
			nextMas = nextMasNo();
			// A blocked tile only turns the character; cntMove stays 0, so the next frame tries
			// again.
			if(floor.getTooreru(nextMas)){
				Xspeed = getMukiX() * floor.getSizeMasX() / speed;
				Yspeed = getMukiY() * floor.getSizeMasY() / speed;
				cntMove = speed;
			}
		}
	}

	// 1歩の途中か否か -------------
	public boolean getMoving(){
		return cntMove > 0;
	}

	// このﾌﾚｰﾑで1歩終わったか -------------
	public boolean getMovingComplete(){
		return movingComplete;
	}

	// 中心のある枡 -------------
	public int nowMasNo(){
		return floor.getMasNo(x, y);
	}

	public int nowMasX(){
		return x / floor.getSizeMasX();
	}

	public int nowMasY(){
		// Rows are counted from getLimitYfrom, while columns start at x = 0.
		return (y - floor.getLimitYfrom()) / floor.getSizeMasY();
	}

	// 向いている方向の隣の枡 -------------
	public int nextMasNo(){
		return floor.getMasNo(x + getMukiX() * floor.getSizeMasX(), y + getMukiY() * floor.getSizeMasY());
	}

	// 向きの設定：大きい方の成分の符号の向き、(0,0)なら今の向きのまま ----------
	public void setMuki(int mx, int my){
		int m;
		if(mx == 0 && my == 0)
			return;
		// Ties go to the vertical axis: (1, 1) and (-1, 1) both face down, (2, 1) faces right.
		if(Math.abs(mx) > Math.abs(my))
			m = (mx > 0) ? 1 : 3;
		else
			m = (my > 0) ? 2 : 0;
		if(m == muki)
			return;
		muki = m;
		// 向きの画像の組へ（組のないテーブルは今のコマのまま）
		if(SUU_TABLE * m < TableImage.length){
			CounterTable = SUU_TABLE * m;
			// The wait restarts from the first image of the new group.
			CounterWait = WaitImage[CounterTable];
		}
	}

	public int getMukiX(){
		return MUKI_X[muki];
	}

	public int getMukiY(){
		return MUKI_Y[muki];
	}
}
