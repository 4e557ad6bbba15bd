/*
 * Keeps a fixed pool of up to 50 characters, each tagged with a kind number, and drives them as a
 * group: per-frame update and paint, optional painting sorted by Y, and queries for collisions,
 * targeting monsters and characters on a given floor cell. The init methods take parallel arrays
 * of kinds and floor-cell coordinates and activate characters of each kind at those cells. It also
 * holds the run of consecutive scores that CommonChar uses to raise points, and a falling flag
 * that update clears before the characters can set it again.
 */
import java.awt.Graphics;

// キャラクタマネージャクラス
public class CharManager
{
	// メンバ変数
	protected static final int MAX_SUUCHAR = 50;
	/**
	 * chara and charKind are parallel arrays filled in order by addItem; only the first suuChar
	 * slots are used, and adds beyond 50 are dropped.
	 */
	protected Char[] chara;	// 各ｷｬﾗｸﾀ
	protected int[] charKind;	// 各ｷｬﾗｸﾀの種類
	protected int suuChar;	// キャラの数
	private int ctrTokuten;	// 得点の累積回数
	protected int ctrPzan;	// 残機
	private boolean rakkachuu;	// 落下中(true)／それ以外(false)
	public int px, py;	// プレイヤーの位置
	protected int[] jun;	// ｻｰﾄ後の順番
	protected int[] msZ;	// z座標値(Y位置)
	// オーナー
	private Game main;

	// コンストラクタ --------------------------
	public CharManager(Game main){
		chara = new Char[MAX_SUUCHAR];
		charKind = new int[MAX_SUUCHAR];
		jun = new int[MAX_SUUCHAR];
		msZ = new int[MAX_SUUCHAR];
		this.main = main;
		suuChar = 0;
	}

	// キャラの初期化（位置の指定） -----------------------------------
	public void init(byte [] prmKind, byte [] prmX, byte [] prmY)
	{
		Char ch;
		Mas m;
		int i;

		for(i = 0; i < prmKind.length; i++){
			// Takes the first registered character of this kind that is not enabled; when
			// getStartItem returns null the entry is skipped.
			ch = getStartItem(prmKind[i]);
			if(ch != null){
				m = main.floor.getMas(prmX[i], prmY[i]);
				ch.init(m.getX(), m.getY());
				ch.start();
			}
		}
		// Each init resets the score streak, so points start again from the lowest value.
		clearRuiseki();
	}

	// キャラの初期化（位置の指定なし） -----------------------------------
	public void init(byte [] prmKind)
	{
		Char ch;
		int i;

		for(i = 0; i < prmKind.length; i++){
			ch = getStartItem(prmKind[i]);
			if(ch != null){
				ch.init(ch.getX(), ch.getY());
				ch.start();
			}
		}
		clearRuiseki();
	}

	// キャラの初期化（活性的（有効）なキャラのみ） ---------------------------------
	public void initEnable(byte [] prmKind, byte [] prmX, byte [] prmY)
	{
		Monster1 ms;
		Char ch;
		Mas m;
		int i, j;

		// 活性的なﾓﾝｽﾀｰのみ
		for(i = 0; i < suuChar; i++){
			if(chara[i] instanceof Monster1){
				ms = (Monster1)chara[i];
				if(chara[i].isEnabled()){
					ms.init();
				}
			}
		}
		// 種別の一致するキャラを順に配置
		j = 0;
		for(i = 0; i < prmKind.length; i++){
			while(j < suuChar && charKind[j] != prmKind[i]) j++;
			if(j < suuChar){
				if(chara[j] instanceof Player){
					chara[j].start();
				}
				if(chara[j].isEnabled()){
					m = main.floor.getMas(prmX[i], prmY[i]);
					chara[j].init(m.getX(), m.getY());
				}
				j++;
			}
		}
		clearRuiseki();
	}

	// ｷｬﾗｸﾀの追加（複数） ---------------------
	// 　　　　　　　　　　　　　　　　　　　　引数／Char[] ＝追加対象のｷｬﾗｸﾀ（複数個）,
	//                                                int ＝キャラ種別
	public void addItem(Char[] ch, int kind){
		int i;
		for(i = 0; i < ch.length; i++){
			addItem(ch[i], kind);
		}
	}

	// ｷｬﾗｸﾀの追加（単一） ---------------------
	// 　　　　　　　　　　　　　　　　　　　　引数／Char ＝追加対象のｷｬﾗｸﾀ（単一個）,
	//                                                int ＝キャラ種別
	public void addItem(Char ch, int kind){
		if(suuChar < MAX_SUUCHAR){
			chara[suuChar] = ch;
			charKind[suuChar] = kind;
			suuChar++;
		}
	}

	// ｷｬﾗｸﾀの停止 -------------------------------------
	public void stopItems(){
		for(int i = 0; i < suuChar; i++){
			if(chara[i].isEnabled())	// 活動中の場合
				chara[i].stop();
		}
	}

	// 開始可能なｷｬﾗｸﾀの取得 ------------------------------------
	public Char getStartItem(int charType){
		for(int i = 0; i < suuChar; i++){
			// Returns null when every character of that kind is enabled or none was added.
			if(charKind[i] == charType && !chara[i].isEnabled())	// 活動開始可能な場合
				return chara[i];
		}
		return null;
	}

	// 各ｷｬﾗｸﾀの描画 ----------------------------
	public void paint(Graphics g){
		for(int i = 0; i < suuChar; i++){
			chara[i].paint(g);	// 全キャラの描画
		}
	}

	// 各ｷｬﾗｸﾀの描画(Z軸ｿｰﾄ) ------------------------------
	public void paint(Graphics g, boolean zsort){
		if(zsort){	// Ｚ軸ｿｰﾄする場合
			zSort();
			for(int i = 0; i < suuChar; i++){
				if(jun[i] > -1){
					chara[jun[i]].paint(g);	// 全キャラの描画
				}
			}
		}else{	// Ｚ軸ｿｰﾄしない場合
			paint(g);
		}
	}

	// 各ｷｬﾗｸﾀのﾏｯﾌﾟ上描画（活性的なｷｬﾗのみ） -----------------------
	public void paintMap(Graphics g, StageData ss){
		MoveChar mc;
		for(int i = 0; i < suuChar; i++){
			if(chara[i].isEnabled() && chara[i] instanceof MoveChar){
				mc = (MoveChar)chara[i];
				ss.paintCharMap1(g, charKind[i], mc);
			}
		}
	}

	// 各ｷｬﾗｸﾀのＺ軸ｿｰﾄ ----------------------------
	public void zSort(){
		int i, j;
		int tmpZ, tmp;

		for(i = 0; i < suuChar; i++){
			// Invisible characters get index -1 so that painting skips them; their z of 0 only
			// decides where those empty slots sort.
			if(!chara[i].isVisible()){
				msZ[i] = 0;
				jun[i] = -1;
			}else{
				msZ[i] = chara[i].getY();
				jun[i] = i;
			}
		}
		// Bubble sort by Y ascending that swaps only on strictly greater, so characters lower on
		// the screen are painted later, over those above them, and equal Y keeps registration
		// order.
		for(j = suuChar-1; j > 0; j--){
			for(i = 1; i <= j; i++){
				if(msZ[i-1] > msZ[i]){
					tmpZ = msZ[i];
					msZ[i] = msZ[i-1];
					msZ[i-1] = tmpZ;
					tmp = jun[i];
					jun[i] = jun[i-1];
					jun[i-1] = tmp;
				}
			}
		}
	}

	// 各ｷｬﾗｸﾀの更新 ----------------------------
	public void update(){
		int i;

		// Cleared before the characters update so the value after update reflects only this frame;
		// e.g. a falling CommonChar calls setRakkachuu(true).
		ctrPzan = 0;
		setRakkachuu(false);
		for(i = 0; i < suuChar; i++){
			chara[i].update();	// 全キャラの更新
		}
	}

	// 落下中ﾌﾗｸﾞの設定 -----------------------------
	public void setRakkachuu(boolean flg){
		rakkachuu = flg;
	}

	// 落下中ﾌﾗｸﾞの取得 -------------------------------
	public boolean getRakkachuu(){
		return rakkachuu;
	}

	// 得点の累積回数を加算 --------------------------
	public void tokutenRuiseki(){
		// CommonChar.setTokuten reads the count before calling this, so the first score after a
		// clear uses index 0.
		ctrTokuten++;
	}

	// 得点の累積回数のｸﾘｱ -----------------
	public void clearRuiseki(){
		ctrTokuten = 0;
	}

	// 得点の累積回数を返す
	public int getRuiseki(){
		return ctrTokuten;
	}

	// ねらいをつけているﾓﾝｽﾀｰを取得 ----------------------------
	public Monster1 targettingMonster(){
		Monster1 ms;
		for(int i = 0; i < suuChar; i++){
			if(chara[i].isEnabled()){
				if(chara[i] instanceof Monster1){
					ms = (Monster1) chara[i];
					if(ms.targetting())
						return ms;
				}
			}
		}
		return null;
	}

	// 衝突判定 ----------------------------
	public boolean atari(Char ch){
		int x, y;
		x = ch.getX();
		y = ch.getY();
		for(int i = 0; i < suuChar; i++){
			if(chara[i] instanceof Monster1){
				// Tests ch's centre as a 1×1 box against each Monster1; a disabled monster never
				// matches because its own atariHantei checks enabled.
				if(chara[i].atariHantei(x, y, 1, 1))
					return true;
			}
		}
		return false;
	}
	
	// 指定したﾏｽに移動ｷｬﾗがいるか --------------------------------------
	public MoveChar moveCharMasAtari(int masNo){
		MoveChar mc;
		for(int i = 0; i < suuChar; i++){
			if(chara[i].isEnabled() && chara[i] instanceof MoveChar){
				mc = (MoveChar)chara[i];
				if(mc.nowMasNo() == masNo)
					return mc;
			}
		}
		return null;
	}
}
