/*
 * A moving character that, when hit through atack, scores escalating points and then plays a
 * bouncing exit before stopping. ctrRakka is -1 while it moves normally and counts down during the
 * exit, and while it is 0 or more its collision checks return false. During the exit paint shows
 * the blinking score instead of the sprite, and the shared CharManager is told that something is
 * falling. Scoring reads and advances the manager's streak counter, so consecutive hits with no
 * clearRuiseki between them earn more.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

// 共通ｷｬﾗｸﾀクラス
public class CommonChar extends MoveChar{

	// 消失ﾌﾚｰﾑ数
	protected static final int MAX_CTRRAKKA = 4;
	protected int ctrRakka;

	// 得点引数とその対応得点
	protected static final int [] TOKUTEN = {100, 200, 400, 800, 1600, 3200};
	protected static final Color [] COL_TEN = {Color.blue, Color.green, Color.red, Color.gray, Color.magenta, Color.orange};
	protected int ctrTokuten;
	protected int tokuten;
	// 得点表示
	protected String strTen;
	protected int wTen, hTen;
	protected int YspeedTen;
	protected boolean flgRed;
	// ｷｬﾗﾏﾈｰｼﾞｬ
	protected CharManager manager;

	// コンストラクタ ------------------------------
	CommonChar(
		Image[] pth,
		int[] table,
		int[] wait,
		Game main, Floor floor, CharManager mng,
		int speed
		)
	{
		super(pth, table, wait,	main, floor, speed);
		manager = mng;
		hTen = Game.mediumFm.getHeight();
	}

	// 初期化（位置の指定あり） ---------------------------------
	public void init(int mx, int my){
		// mx and my are floor cell coordinates, converted to that cell's centre; ctrRakka -1 marks
		// normal movement.
		super.init(floor.getCenterX(mx,my), floor.getCenterY(mx,my));
		Xspeed = 0;
		Yspeed = 0;
		ctrRakka = -1;

		SetWidthHeight();
		setPaintPos();
	}

	// 更新 ----------------
	public void update(){
		// 使用ﾌﾗｸﾞON時
		if(enabled){
			if(ctrRakka > -1){
				// 落下中
				manager.setRakkachuu(true);
				// 点滅表示
				if(flgRed)
					flgRed = false;
				else
					flgRed = true;
				// 消失前数ﾌﾚｰﾑはその場に残す
				if(ctrRakka > MAX_CTRRAKKA){
					// The first ctrTokuten frames after a hit hold the character still, and paint
					// draws nothing while ctrRakka is above MAX_CTRRAKKA.
					ctrRakka--;
					return;
				}
				// 動き
				y += YspeedTen*2;
				YspeedTen++;
				if(YspeedTen >= ctrRakka){
					ctrRakka--;
					if(ctrRakka < 0)
						stop();
					YspeedTen = -ctrRakka;
				}
				// 表示位置の変更
				setPaintPos();
				return;
			}
			// 移動
			setMove();
			move();
		}
		// These three calls run even while not enabled.
		opeInit();
		// ﾌﾚｰﾑ引数の変更
		super.update();
		// 表示位置の変更
		setPaintPos();
	}

	// 移動の設定 ---------------------
	protected void setMove(){
		operation(0, 0);
	}

	// 描画 -----------------------------
	public void paint(Graphics appletGC){
		// 可視ﾌﾗｸﾞON時
		if(visible){
			if(ctrRakka < 0){
				// 動いている時（消失中以外）
				super.paint(appletGC);
			}
			else if(ctrRakka <= MAX_CTRRAKKA){
				// 消失中でのみ得点を表示して
				if(flgRed){
					appletGC.setColor(COL_TEN[ctrTokuten]);
				}else{
					appletGC.setColor(Color.white);
				}
				appletGC.setFont(Game.mediumFont);
				appletGC.drawString(strTen, paintx, painty);
			}
		}
	}

	// 得点表示の準備 ---------------------------------------
	protected void setTokuten(){
		ctrTokuten = manager.getRuiseki();
		manager.tokutenRuiseki();
		// The streak is capped at the last table entry, so the sixth and later consecutive scores
		// each give 3200; e.g. a third consecutive score reads 2 and earns 400.
		if(ctrTokuten >= TOKUTEN.length){
			ctrTokuten = TOKUTEN.length - 1;
		}
		tokuten = TOKUTEN[ctrTokuten];
		main.addScore(tokuten);
		strTen = ""+tokuten;
		wTen = Game.mediumFm.stringWidth(strTen);
		setWidthHeightPoint(wTen, hTen);
		flgRed = false;
		setPaintPos();
	}

	// 描画の幅、高さと描画の中心点の設定 ------------------------------
	public void setWidthHeightPoint(int width, int height)
	{
		paintWidth = width;
		paintHeight = height;
		nx = paintWidth;
		ny = paintHeight;
		paintNx2 = paintWidth >> 1;
		paintNy2 = paintHeight >> 1;
	}

	// ﾓﾝｽﾀ攻撃 ----------------------------
	public void atack(){
		main.soundPlay(0);
		YspeedTen = -4;
		setTokuten();
		// Higher streaks add more hold frames before the bounce.
		ctrRakka = MAX_CTRRAKKA + ctrTokuten;
	}

	// ﾓﾝｽﾀに当っているか ------------------------------------------  
	public boolean atariHantei(Char ch){
		if(ctrRakka < 0)
		return super.atariHantei(ch);
		else return false;
	}

	// ﾓﾝｽﾀに当っているか ------------------------------------------  
	public boolean atariHantei(int x1, int y1, int nx1, int ny1){
		if(ctrRakka < 0)
		return super.atariHantei(x1, y1, nx1, ny1);
		else return false;
	}
}
