/*
 * Implements the player character, updated once per frame by update. It tumbles through a fall
 * animation after a miss and turns to face the police item while that item is active. Otherwise it
 * walks, and each time it comes to rest on a square it checks for a collision, the goal square,
 * or, while a monster has locked on, the police square. A speech bubble reports events, and a
 * marker bubble points at the goal, or at the police square while locked on. lockon and lockoff
 * switch that marker, and they are driven by Monster1.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Player extends MoveChar{
	private int mode;
	private static final int MODE_NORMAL = 0;
	private static final int MODE_GOAL = 1;
	/**
	 * Number of moving frames in a fall after a miss.
	 */
	protected static final int MAX_CTRRAKKA = 15;
	protected int ctrRakka;
	protected int xMiss;
	protected int yMiss;
	private int missMX;
	private int missMY;
	protected boolean flgRed;
	private static final int MAX_CNTMOVE = 5;
	private boolean targeted;
	/**
	 * mukiX and mukiY index this table three apart, so stepping both cycles the facing (0,-1),
	 * (1,0), (0,1), (-1,0) into a spin.
	 */
	private static final int[] MUKI = {0,1,0,-1}; 
	private int mukiX;
	private int mukiY;
	private Fukidashi fuki;
	private Fukidashi mark;
	private static final int MAX_CNT_FUKI = 50;
	private int markx;
	private int marky;
	private static final String[] STR_GO = 	 {" \u3044\u304f\u3088 "," Let's go! "};
	private static final String[] STR_POLI = {" \u3084\u3063\u305f\u30fc "," Got it! "};
	private static final String[] STR_GOAL = {" \u305f\u3060\u3044\u307f\u3083 "," I'm home "};
	private static final String[] STR_MISS = {" \u304d\u3083\u30fc "," Ouch! "};
	private Police poli;
	private int polix;
	private int poliy;
	private int goalx;
	private int goaly;
	private CharManager manager;
	Player(Image[] cImg, int[] table, int[] wait
		,Game main, Floor floor, CharManager charManager){
		super(cImg, table, wait, main, floor, MAX_CNTMOVE);
		this.manager = charManager;
		fuki = new Fukidashi(Game.bigFont, Game.bigFm);
		mark = new Fukidashi(Game.bigFont, Game.bigFm, false, true);
	}
	public void init(int px, int py){
		super.init(floor.getCenterX(px, py), floor.getCenterY(px, py));
		Xspeed = 0;
		Yspeed = 0;
		ctrRakka = -1;

		Mas pm = floor.getPoliceMas();
		polix = floor.getCenterX(pm);
		poliy = floor.getCenterY(pm);
		pm = floor.getGoalMas();
		goalx = floor.getCenterX(pm);
		goaly = floor.getCenterY(pm);
		mark.init(0, 0, paintNx2, paintNx2 >> 1, null);
		mark.sizeToge(paintNy2 >> 1);
		mark.start(true);
		floor.setPaint(x, y);
		lockoff();
		SetWidthHeight();
		setPaintPos();
		mode = MODE_NORMAL;
		fuki.init(STR_GO[main.getLang()], Color.white, Color.black);
		fuki.start(true, MAX_CNT_FUKI);
	}
	protected void setPaintPos(){
		// During a fall the sprite is placed from xMiss/yMiss relative to the floor's paint origin
		// instead of from x and y.
		if (ctrRakka > -1){
			paintx = floor.getPaintX() + xMiss - paintNx2;
			painty = floor.getPaintY() + yMiss - paintNy2;
		}
		else {
			super.setPaintPos();
		}
		fuki.setPos(paintx + paintNx2, painty);
		mark.setPos(floor.getPaintX() + markx,
			floor.getPaintY() + marky - paintNx2);
	}
	public void update(){
		int ma;
		if (enabled){
			manager.ctrPzan++;
			if (ctrRakka > -1){
				manager.setRakkachuu(true);
				ctrRakka--;
				// A fall starting at 15 moves for 15 frames and calls stop on the 16th. missMY
				// runs from -7 to +7, which sums to 0, so the arc lands back at its starting
				// height.
				if (ctrRakka < 0){
					stop();
				} else {
					xMiss += missMX;
					yMiss += missMY;
					missMY++;
					mukiX++;
					mukiX = mukiX % 4;
					mukiY++;
					mukiY = mukiY % 4;
					setMuki(MUKI[mukiX], MUKI[mukiY]);
				}
			}else if (poli != null && (poli.isEnabled())){
				// While the police item is active the player only turns toward it and does not
				// walk.
				setMuki(poli.getX() - x, poli.getY() - y);
			}else if (mode != MODE_GOAL){
				move();
				if (getMovingComplete()){
					main.incHosuu();
				}
				if (! getMoving()){
					ma = nextMasNo();

					// The collision test comes first, so a collision on the goal square counts as
					// a miss.
					if (manager.atari(this)) {
						miss();
					}else if (! targeted && floor.getGoal(ma)){
						mode = MODE_GOAL;
						mapEventStart(STR_GOAL[main.getLang()], ma);
						main.endStage();
					} else if (targeted){
						if (floor.getPolice(ma)){
							// The police item starts only if the manager hands one out, and it
							// clears the lock.
							poli = (Police)manager.getStartItem(Game.KIND_POLICE);
							if (poli != null){
								poli.init(polix, poliy);
								poli.start();
								lockoff();
								mapEventStart(STR_POLI[main.getLang()], nowMasNo());
							}
						}
					}
				}
			}
		}
		opeInit();
		super.update();
		// The view stops following the player once the goal is reached.
		if (mode != MODE_GOAL) floor.setPaint(x, y);
		setPaintPos();
		if (enabled){
			manager.px = x;
			manager.py = y;
		}
		fuki.update();
		mark.update();
	}
	public void operation(int x, int y){
		if (poli != null && poli.isEnabled()) return;
		super.operation(x, y);
	}
	/**
	 * Stops the player, snaps it to the centre of square masNo, and shows the bubble.
	 */
	private void mapEventStart(String str, int masNo){
		Xspeed = 0;
		Yspeed = 0;
		x = floor.getCenterX(masNo);
		y = floor.getCenterY(masNo);
		fuki.init(str, Color.white, Color.black);
		fuki.start(true, MAX_CNT_FUKI);
	}
	public void paint(Graphics g){
		if (visible && mode != MODE_GOAL)
			super.paint(g);
		fuki.paint(g);
	}
	public void markPaint(Graphics g){
		if (visible && mode != MODE_GOAL && (poli == null || !poli.isEnabled()))
			mark.paint(g);
	}
	public void miss(){
		main.soundPlay(1);
		main.decLeft();
		ctrRakka = MAX_CTRRAKKA;
		y++;
		xMiss = x;
		yMiss = y;
		missMX = 0;
		missMY = -7;
		flgRed = false;
		mukiX = 0;
		mukiY = 3;
		setMuki(MUKI[mukiX], MUKI[mukiY]);
		Xspeed = 0;
		Yspeed = 0;
		fuki.init(STR_MISS[main.getLang()], Color.yellow, Color.red);
		fuki.start();
	}
	/**
	 * Reports false while falling, so callers such as Monster1 treat a falling player as standing
	 * still.
	 */
	public boolean getMoving(){
		return (ctrRakka == -1 && super.getMoving());
	}
	/**
	 * Ignored while the police item is active; otherwise the marker turns red and points at the
	 * police square.
	 */
	public void lockon(){
		if (poli != null && poli.isEnabled()) return;
		targeted = true;
		markx = polix;
		marky = poliy;
		mark.setColor(Color.red);
	}
	/**
	 * Restores the orange marker pointing at the goal square.
	 */
	public void lockoff(){
		targeted = false;
		markx = goalx;
		marky = goaly;
		mark.setColor(Color.orange);
	}
}
