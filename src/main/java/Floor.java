/*
 * Holds a rectangular tile map and scrolls an 8 by 8 tile window over it around a focus point.
 * setImages must come before init, because init builds one Mas per cell and hands each the image
 * array held at that moment. Cells sit in one row-major array, and masNo, getMasNo and
 * getMasNoLimit turn tile or pixel coordinates into indexes into it. The lookups for passability,
 * goal, police and tile centres read cells through those indexes. Each frame, setPaint fixes the
 * scroll from the focus point, then paint draws the visible cells at the offsets it computed.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// このクラスがマップ（床）に対する全ての処理を行う

public class Floor {
    private int SUU_MASX; // マップ左右枡数
    private int SUU_MASY; // マップ上下枡数
    /**
     * Total cell count; the index-based getters accept only 0 to SUU_MAS-1.
     */
    private int SUU_MAS; // マップ枡数
    private Mas[] mas; // 枡クラス

    final static private int SUU_MASX_P = 8;// 画面に描画する枡数（偶数）
    final static private int SUU_MASY_P = 8;// 画面に描画する枡数（偶数）
    final static private int SUU_MAS_P = SUU_MASX_P * SUU_MASY_P; // とりあえず幅と高さの枡数は同じ

    private int sizeMasX; // 枡の幅
    private int sizeMasY; // 枡の高さ

    private int limitXfrom;// マップの左
    private int limitYfrom;// マップの上
    private int limitXto; // マップの右
    private int limitYto; // マップの下

    private int centerX; // 画面中心点
    private int centerY; // 画面中心点

    private int startMasX, startMasY; // 描画始点の土地
    private int offsX, offsY; // 本来の始点と描画始点のオフセット

    private int paintX, paintY; // 画像左上の座標

    /**
     * Largest left pixel edge the view may take so that a full 8-tile window still fits on the
     * map; limitYto2 is the same for the top edge.
     */
    private int limitXto2; // マップの右（キャラの中心での移動限界）
    private int limitYto2; // マップの下（キャラの中心での移動限界）
    /**
     * Set by getMasNoLimit; setPaint multiplies by these, so the sub-tile offset is zero whenever
     * the view is pinned to a map edge.
     */
    private int limitX, limitY; // マップ移動できるときは1、移動限界ときは0

    private Image[] mapImage; // マップ画像

    private Game main; // ゲームクラス

    public Floor(Applet applet) {
        main = (Game)applet;
        // The screen is split into the 8 by 8 window, e.g. 320 pixels give 40-pixel tiles.
        sizeMasX = GameApp.width / SUU_MASX_P;
        sizeMasY = GameApp.height / SUU_MASY_P;

        limitXfrom = 0;
        limitYfrom = 0;

        centerX = GameApp.width >> 1;
        centerY = GameApp.height >> 1;
    }

    private void setMapSize(int x, int y) {
        SUU_MASX = x;
        SUU_MASY = y;
        SUU_MAS = SUU_MASX * SUU_MASY;
        mas = new Mas[SUU_MAS];

        limitXto = limitXfrom + SUU_MASX * sizeMasX;
        limitYto = limitYfrom + SUU_MASY * sizeMasY;

        // Example: 20 columns of 40 pixels give 480, the left edge at which the last 8 columns
        // exactly fill the screen.
        limitXto2 = (SUU_MASX - SUU_MASX_P) * sizeMasX;
        limitYto2 = (SUU_MASY - SUU_MASY_P) * sizeMasY;

        int counterX = 0, counterY = 0;
        // Fills the array row by row: counterX wraps to 0 after the last column and counterY steps
        // down, which matches masNo.
        for (int n = 0; n < SUU_MAS; n++) {
            mas[n] = new Mas(counterX * sizeMasX, counterY * sizeMasY + limitYfrom, sizeMasX, sizeMasY, main, mapImage);
            counterX++;
            if (counterX > SUU_MASX - 1) {
                counterX = 0;
                counterY++;
            }
        }
    }

    public void setImages(Image[] image) {
        mapImage = image;
    }

    public void init(byte[][] mapData) {
        // Width comes from the first row's length and height from the row count, so each row is
        // read up to the first row's length.
        setMapSize(mapData[0].length, mapData.length);

        for (int y = 0; y < SUU_MASY; y++) {
            for (int x = 0; x < SUU_MASX; x++) {
                mas[masNo(x, y)].init(mapData[y][x]);
            }
        }

        startMasX = 0;
        startMasY = 0;
        paintX = 0;
        paintY = 0;

        limitX = 0;
        limitY = 0;
    }

    /**
     * Centres the view on pixel point (px, py): the top-left is moved back by half a screen and
     * clamped, its cell gives the first tile and the remainder within a tile gives the offset.
     * Example with 40-pixel tiles on a 320-pixel screen: px 250 gives 90, which is column 2 at x
     * 80, and offsX is 250 % 40 = 10, so startMasX is 2 and paintX is -90.
     */
    public void setPaint(int px, int py) {
        int pmasno = getMasNoLimit(px - centerX, py - centerY);

        offsX = limitX * px % sizeMasX;
        offsY = limitY * py % sizeMasY;
        if (mas[pmasno] == null) Game.debugOut("Floor:", pmasno, px, py, centerX, centerY, limitX, limitY, limitXfrom, limitYfrom);
        int x = mas[pmasno].getX();
        int y = mas[pmasno].getY();
        startMasX = x / sizeMasX;
        startMasY = y / sizeMasY;
        paintX = -(x + offsX);
        paintY = -(y + offsY);
    }

    /**
     * When the view sits between tile edges, one extra row or column is drawn so the partly shown
     * cell at the far edge is not left blank, and each cell is shifted left and up by the offset.
     */
    public void paint(Graphics g) {
        int paintSUU_MASY_P = SUU_MASY_P;
        if (offsY > 0) paintSUU_MASY_P++;
        int paintSUU_MASX_P = SUU_MASX_P;
        if (offsX > 0) paintSUU_MASX_P++;

        for (int y = 0; y < paintSUU_MASY_P; y++) {

            for (int x = 0; x < paintSUU_MASX_P; x++) {
                mas[masNo(x + startMasX, y + startMasY)].paint(g, x * sizeMasX - offsX, y * sizeMasY - offsY);
            }

        }
    }

    public void update() {
        // Advances each cell once per frame.
        for (int i = 0; i < SUU_MAS; i++) {
            mas[i].update();
        }
    }

    public int getSizeMasX() {
        return sizeMasX;
    }

    public int getSizeMasY() {
        return sizeMasY;
    }

    public int getPaintX() {
        return paintX;
    }

    public int getPaintY() {
        return paintY;
    }

    /**
     * Pixel-based lookup; points off the map count as impassable.
     */
    public boolean getTooreru(int x, int y) {
        int mn = getMasNo(x, y);
        if (mn > -1) {
            return mas[mn].getTooreru();
        }
        return false;
    }

    public boolean getTooreru(int mn) {
        if (mn >= 0 && mn < SUU_MAS) {
            return mas[mn].getTooreru();
        }
        return false;
    }

    /**
     * Returns the pixel centre of the cell under (x, y), or 0 off the map; e.g. a cell at x 80
     * with 40-pixel tiles gives 100.
     */
    public int getCenterX(int x, int y) {
        int mn = getMasNo(x, y);
        if (mn > -1) {
            return getCenterX(mas[mn]);
        }
        return 0;
    }

    public int getCenterX(Mas mas) {
        return mas.getX() + (sizeMasX >> 1);
    }

    public int getCenterY(int x, int y) {
        int mn = getMasNo(x, y);
        if (mn > -1) {
            return getCenterY(mas[mn]);
        }
        return 0;
    }

    public int getCenterY(Mas mas) {
        return mas.getY() + (sizeMasY >> 1);
    }

    public int getCenterX(int mn) {
        if (mn >= 0 && mn < SUU_MAS) {
            return mas[mn].getX() + (sizeMasX >> 1);
        }
        return 0;
    }

    public int getCenterY(int mn) {
        if (mn >= 0 && mn < SUU_MAS) {
            return mas[mn].getY() + (sizeMasY >> 1);
        }
        return 0;
    }

    public boolean getGoal(int x, int y) {
        int mn = getMasNo(x, y);
        if (mn > -1) {
            return mas[mn].goal();
        }
        return false;
    }

    public boolean getGoal(int mn) {
        if (mn >= 0 && mn < SUU_MAS) {
            return mas[mn].goal();
        }
        return false;
    }

    public boolean getPolice(int mn) {
        if (mn >= 0 && mn < SUU_MAS) {
            return mas[mn].police();
        }
        return false;
    }

    /**
     * Returns the first flagged cell in row-major order, and falls back to the first cell rather
     * than null when none is flagged; getGoalMas works the same way.
     */
    public Mas getPoliceMas() {
        for (int i = 0; i < SUU_MAS; i++) {
            if (mas[i].police()) {
                return mas[i];
            }
        }
        return mas[0];
    }

    public Mas getGoalMas() {
        for (int i = 0; i < SUU_MAS; i++) {
            if (mas[i].goal()) {
                return mas[i];
            }
        }
        return mas[0];
    }

    /**
     * Takes a tile column and row, not pixels, and checks no range.
     */
    public Mas getMas(int px, int py) {
        return mas[masNo(px, py)];
    }

    /**
     * Returns -1 outside limitXfrom..limitXto and limitYfrom..limitYto, upper ends excluded; e.g.
     * (130, 45) with 40-pixel tiles is column 3, row 1.
     */
    public int getMasNo(int x, int y) {
        if (x >= limitXfrom && y >= limitYfrom && x < limitXto && y < limitYto) {
            return masNo((x - limitXfrom) / sizeMasX, (y - limitYfrom) / sizeMasY);
        } else {
            return -1;
        }
    }

    /**
     * Clamps a view top-left into 0..limitXto2 and 0..limitYto2 and records in limitX and limitY
     * whether it had to clamp, which setPaint reads right after.
     */
    protected int getMasNoLimit(int x, int y) {
        limitX = 1;
        limitY = 1;
        if (x < 0) {
            x = 0;
            limitX = 0;
        } else if (x > limitXto2) {
            x = limitXto2;
            limitX = 0;
        }
        if (y < 0) {
            y = 0;
            limitY = 0;
        } else if (y > limitYto2) {
            y = limitYto2;
            limitY = 0;
        }
        return masNo((x - limitXfrom) / sizeMasX, (y - limitYfrom) / sizeMasY);
    }

    /**
     * Row-major: index = row × columns + column.
     */
    public int masNo(int x, int y) {
        return y * SUU_MASX + x;
    }

    public int getLimitYfrom() {
        return limitYfrom;
    }


    public void paintDebug() {
        System.out.println("Floor: ");
    }


}
