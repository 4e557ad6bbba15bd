/*
 * A character placed on a floor, which converts its floor position to screen coordinates for
 * drawing and off-screen culling and keeps its position from before the last update.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class WorldChar extends Char{
	protected int paintx, painty;
	protected int paintWidth, paintHeight;
	protected int paintNx2, paintNy2;
	protected boolean flgShoutotsuCheck;
	protected boolean flgShoutotsu;
	protected int svx, svy;
	
	protected Game main;
	protected Floor floor;
	
	WorldChar(Applet applet, Floor floor, int nx, int ny){
		super(nx, ny);
		main = (Game)applet;
		this.floor = floor;
		flgShoutotsuCheck = true;
	}
	
	public void init(int x, int y){
		super.init();
		svx = svy = 0;
		this.x = x; this.y = y;
		setPaintPos();
	}
	
	public void update(){
		// Saved before the move so the previous position stays available.
		svx = x; svy = y;
		super.update();
	}
	
	protected void setPaintPos(){
		// For example, floor origin 100, x 40 and paintNx2 16 give paintx 124.
		paintx = floor.getPaintX() + x - paintNx2;
		painty = floor.getPaintY() + y - paintNy2;
	}
	
	protected boolean checkPaintClip(){
		// True while any part of the paintWidth by paintHeight area overlaps the screen.
		return (paintx >= -paintWidth && paintx < GameApp.width && painty >= -paintHeight && painty < GameApp.height);
	}
	
	// debug only: outline of the collision box
	protected void paintHani(Graphics g){
		if(!main.debug)
			return;
		g.setColor(Color.white);
		// Draws an nx by ny box centred on the character's floor position.
		g.drawRect(paintx + paintNx2 - (nx >> 1), painty + paintNy2 - (ny >> 1), nx, ny);
	}
}
