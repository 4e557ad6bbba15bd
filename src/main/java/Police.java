/*
 * The police dog: on each setMove it asks the manager for the monster that is targeted, stops when
 * none is left, catches it on contact, or otherwise heads straight for it at SPEED pixels a frame.
 */
import java.awt.Image;

// 犬のおまわりさん：ねらいをつけているﾓﾝｽﾀｰを順に捕まえる
public class Police extends CommonChar{
	private static final int MAX_CNTMOVE = 5;
	private static final int SPEED = 10;	// 1ﾌﾚｰﾑの移動量

	Police(Image[] cImg, int[] table, int[] wait
		,Game main, Floor floor, CharManager manager){
		super(cImg, table, wait, main, floor, manager, MAX_CNTMOVE);
	}

	// 移動の設定 ---------------------
	protected void setMove(){
		Monster1 ms = manager.targettingMonster();
		Xspeed = 0;
		Yspeed = 0;
		if(ms == null){
			// みんな捕まえた
			stop();
		}else if(atariHantei(ms)){
			ms.atack();
		}else{
			// ﾓﾝｽﾀｰへまっすぐ向かう
			int dx = ms.getX() - x;
			int dy = ms.getY() - y;
			double d = Math.sqrt(dx * dx + dy * dy);
			// Scaling by distance: dx 30, dy 40 give d 50 and speeds of 6 and 8.
			Xspeed = (int)Math.round(dx * SPEED / d);
			Yspeed = (int)Math.round(dy * SPEED / d);
		}
	}
}
