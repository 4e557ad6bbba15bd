/*
 * Implements a monster that chases the player one floor square at a time and gangs up with other
 * monsters. setMove chooses each step: it does nothing on the player's square, heads for the
 * player's square when it has no target, and otherwise follows its target or heads for the
 * target's square. When a monster first gets a target it shows a growl bubble and passes itself as
 * a target to idle monsters on the four neighbouring squares, so a lock on the player spreads
 * through touching monsters. Reaching the player calls Player.lockon.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Monster1 extends CommonChar{
	private static final int MAX_CNTMOVE = 5;
	private Player player;
	private MoveChar target;
	private int mx;
	private int my;
	private Fukidashi fuki;
	private static final int MAX_CNT_FUKI = 20;
	/**
	 * Bubble text per language, indexed by main.getLang().
	 */
	private static final String[] STR_GAW = {" \u30ac\u30eb\u30eb "," Gururu... "};
	Monster1(Image[] cImg, int[] table, int[] wait
		,Game main, Floor floor, Player player, CharManager manager){
		super(cImg, table, wait, main, floor, manager, MAX_CNTMOVE);
		this.player = player;
		fuki = new Fukidashi(Color.red, Game.bigFont, Game.bigFm, Color.black);
	}
	public void init(int px, int py){
		nx = 0;
		super.init(px, py);
		target = null;
		mx = 0;
		my = 0;
		setMove();
		fuki.setVisible(false);
	}
	public void init(){
		super.init(0, 0);
		target = null;
	}
	protected void setPaintPos(){
		super.setPaintPos();
		fuki.setPos(paintx + paintNx2, painty);
	}
	protected void setMove(){
		if (player.nowMasNo() == nowMasNo()){
			return;
		}
		if (target == null){
			if (player.getMoving()){
				moveTo();
			} else {
				readyMove(player.nowMasX(), player.nowMasY());
			}
		} else if (target.getMoving()){
			if (mx != 0 && my != 0){
				// diagonal offset: keep the current facing
				mx = getMukiX();
				my = getMukiY();
			}
			moveTo();
		}else{
			readyMove(target.nowMasX(),target.nowMasY());
		}
	}
	public void update(){
		super.update();
		if (enabled) fuki.update();
	}
	public void paint(Graphics g){
		super.paint(g);
		if (visible && ctrRakka < 0){
			fuki.paint(g);
		}
	}
	/**
	 * Turns the offset to (x,y) into a unit step only when it lies on one axis, e.g. (+3,0) gives
	 * (1,0), then faces that way. A diagonal offset such as (2,1) stays unnormalised, which keeps
	 * moveTo from stepping, and only the square in the current facing is checked.
	 */
	private void readyMove(int x, int y){
		mx = x - nowMasX();
		my = y - nowMasY();
		if (mx == 0){
			if (my < 0) my = -1; else if (my > 0) my = 1;
		} else if (my == 0){
			if (mx < 0) mx = -1; else if (mx > 0) mx = 1;
		}
		if ((mx == 0 && my != 0) || (my == 0 && mx != 0)){
			setMuki(mx, my);
			lockTarget(mx, my);
		}else{
			lockTarget(getMukiX(), getMukiY());
		}
	}
	private static final int[] MUKI = {0,1,0,-1};
	/**
	 * Starting t at the last index pairs MUKI entries into the offsets (0,-1), (1,0), (0,1) and
	 * (-1,0), so each of the four neighbours is visited once.
	 */
	private void lockTargetRound(){
		int t = MUKI.length - 1;
		MoveChar t_chr;
		for (int i = 0; i < MUKI.length; i++){
			t_chr = manager.moveCharMasAtari(floor.masNo(nowMasX() + MUKI[i], nowMasY() + MUKI[t]));
			if (t_chr != null && (t_chr instanceof Monster1)){
				Monster1 t_mon = (Monster1)t_chr;
				if (! t_mon.targetting())
					t_mon.targetSet(this);
			}
			t++;
			t = t % MUKI.length;
		}
	}
	/**
	 * Returns true whenever the square ahead is occupied, even if nothing gets locked, so moveTo
	 * steps only into an empty square. Another monster is adopted as target only while it is
	 * itself targeting, which forms the chase chain.
	 */
	private boolean lockTarget(int mx, int my){
		MoveChar t_chr = manager.moveCharMasAtari(floor.masNo(nowMasX() + mx, nowMasY() + my));
		if (t_chr != null){
			if (t_chr instanceof Monster1){
				if (((Monster1)t_chr).targetting()){
					targetSet(t_chr);
				}
			} else if (t_chr instanceof Player){
				if (! (target instanceof Player)){
					((Player)t_chr).lockon();
					targetSet(t_chr);
				}
			}
		}else{
			return false;
		}
		return true;
	}
	/**
	 * Only the first target shows the bubble and spreads. The target is stored before
	 * lockTargetRound, so neighbours calling back find this monster already targeting and skip it,
	 * which ends the spread.
	 */
	public void targetSet(MoveChar target){
		if (this.target == null){
			fuki.init(STR_GAW[main.getLang()]);
			fuki.start(false, MAX_CNT_FUKI);
			this.target = target;
			lockTargetRound();
		}
		else
			this.target = target;
	}
	public boolean targetting(){
		// A negative ctrRakka means the monster is not falling.
		return isEnabled() && target != null && ctrRakka < 0;
	}
	private void moveTo(){
		if (!getMoving()){
			if ((mx == 0 && my != 0) || (my == 0 && mx != 0)){
				if (! lockTarget(mx, my))
					operation(mx, my);
			}
		}
	}
}
