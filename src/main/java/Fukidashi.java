/*
 * Draws a speech bubble with text and a pointer, and animates it frame by frame through update.
 * init sets text, size and colours and leaves the bubble hidden. start shows it and grows it over
 * five updates, optionally shaking it and counting down a display time; stop or the end of that
 * countdown shrinks it back and hides it. setPos places the bubble each frame with the current
 * shake offset, and paint draws it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

// このクラスがセリフ吹き出しを処理する

public class Fukidashi {
    // ふき伸ばし、ふき縮む
    private final static int DANKAI = 5;
    private int cntAnim; // ふき伸ばし/縮むアニメーションの残りのコマ数
    private int aw1, ah1; // 1コマごとに拡大/縮小する幅
    private int saveW, saveH; // アニメーションをむかえるときの大きさを覚えていく
    /**
     * With MODE_STOP, the end of the size animation hides the bubble; with MODE_START, the bubble
     * stays shown.
     */
    private int mode;
    private final static int MODE_START = 1;
    private final static int MODE_STOP = 2;
    private final static int MODE_WAIT = 0;

    // ふき出しの表示されている時間
    private int cntFuki;

    // ふるえ（振動）
    private final static int[] BURE = { 2, 3, 4, 3, 2, 1, 0, 1 };
    /**
     * -1 turns shaking off; otherwise it indexes BURE, whose entry becomes the pixel offset along
     * one axis.
     */
    private int cntBure;
    private boolean tate;
    private int offx, offy;

    /**
     * Point 0 is the origin, and the others are one unit left, down and right, so sizeToge scales
     * the pointer into a triangle of size k hanging below its first point.
     */
    private static final int[] PX = { 0, -1, 0, 1 };
    private static final int[] PY = { 0, 0, 1, 0 };
    private Polygon toge = new Polygon(PX, PY, PX.length);

    // 点滅の処理
    private int cntFlash;

    // ふき出しの大きさ、位置
    private int x, y, width, height, w2, h2, h4, h5;
    private int rx, ry;

    // 吹き出しの形（角か丸か）
    private boolean marume;

    // ふき出しの色、文字列、文字列色、フォント
    private Color col;
    private String str;
    private Font f;
    private FontMetrics fm;
    private Color strCol;

    private boolean visible;

    public Fukidashi(Font f, FontMetrics fm) {
        this(f, fm, true, false);
    }

    public Fukidashi(Font f, FontMetrics fm, boolean marume, boolean flash) {
        this(Color.white, f, fm, Color.black, marume, flash);
    }

    public Fukidashi(Color c, Font f, FontMetrics fm, Color strCol) {
        this(c, f, fm, strCol, true, false);
    }

    public Fukidashi(Color c, Font f, FontMetrics fm, Color strCol, boolean marume, boolean flash) {
        col = c;
        this.f = f;
        this.fm = fm;
        this.strCol = strCol;
        this.marume = marume;

        if (flash) {
            cntFlash = 0;
        } else {
            cntFlash = -1; // flashしないという意味
        }

        sizeToge(6);
    }


    public void init(String str, Color col, Color strCol) {
        // setColor
        this.col = col;
        this.strCol = strCol;
        init(str);
    }

    public void init(String str) {
        // Sizes the bubble to the text's pixel width and one line height under the stored font
        // metrics.
        init(0, 0, fm.stringWidth(str), fm.getHeight(), str);
    }

    public void init(int x, int y, int w, int h, String str) {
        this.x = x;
        this.y = y;
        setSize(w, h);
        this.str = str;
        cntAnim = 0;
        setVisible(false);
        mode = MODE_WAIT;
        cntBure = -1;
    }

    /**
     * Derives the half width and the height fractions used by paint; rx and ry set the corner arcs
     * to half the width and the full height.
     */
    private void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        w2 = width >> 1;
        h2 = height >> 1;
        h4 = h2 >> 1;
        h5 = height / 5;
        rx = w2;
        ry = height;
    }

    /**
     * Rebuilds the points around the origin, so setPos must run afterwards to place the pointer
     * again.
     */
    public void sizeToge(int k) {
        for (int i = 0; i < toge.npoints; i++) {
            toge.xpoints[i] = PX[i] * k;
            toge.ypoints[i] = PY[i] * k;
        }
    }

    public void setPos(int x, int y) {
        this.x = x + offx;
        this.y = y + offy;
        // Moves by the difference from the current point 0, so repeated calls place the pointer at
        // an absolute position instead of adding up.
        toge.translate(x - toge.xpoints[0] + offx, y - toge.ypoints[0] + offy);
    }

    public void setVisible(boolean b) {
        visible = b;
    }


    /**
     * Also true right after start with frame 0, which has no countdown.
     */
    public boolean getEnd() {
        return (cntFuki <= 0);
    }

    public void setColor(Color col) {
        this.col = col;
    }

    public void start(boolean tate) {
        start(tate, 0);
    }

    public void start(boolean tate, int frame) {
        cntBure = 0;
        this.tate = tate;
        start(frame);
    }

    public void start() {
        start(0);
    }

    /**
     * Example: a width of 100 gives a step of 20, so the bubble starts at 20, update grows it to
     * 40, 60, 80 and 100, and then the saved 100 is restored.
     */
    public void start(int frame) {
        cntAnim = DANKAI;
        aw1 = width / DANKAI;
        ah1 = height / DANKAI;
        saveW = width;
        saveH = height;
        setSize(aw1, ah1);
        setVisible(true);
        mode = MODE_START;

        this.cntFuki = frame;
        offx = 0;
        offy = 0;
    }

    /**
     * Shrinks by the step from the last start and drops the count given to start, so update does
     * not stop it a second time. At the end the full size is restored and the bubble hidden, ready
     * for the next start.
     */
    public void stop() {
        cntFuki = 0;
        cntAnim = DANKAI;
        aw1 = -aw1;
        ah1 = -ah1;
        mode = MODE_STOP;
    }

    /**
     * Order per frame: size step, then the display countdown (which may call stop and restart the
     * size counter), then the shake step, then the flash toggle.
     */
    public void update() {
        if (cntAnim > 0) {
            cntAnim--;
            if (cntAnim == 0) {
                setSize(saveW, saveH);

                // もしstopならこれでおしまい
                if (mode == MODE_STOP) {
                    setVisible(false);
                }
            } else {
                setSize(width + aw1, height + ah1);
            }

        }
        if (cntFuki > 0) {
            cntFuki--;
            if (cntFuki == 0) {
                stop();
            }
        }

        if (cntBure > -1){
            cntBure++;
            cntBure %= BURE.length;
            if(tate){
                offy = BURE[cntBure];
            }else{
                offx = BURE[cntBure];
            }
        }

        // Flash alternates between 0 and 1, and paint uses white on the 1 frames.
        if(cntFlash>-1){
            cntFlash ++;
            cntFlash %= 2;
        }
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        if(cntFlash <=0){
            g.setColor(col);
        }else{
            g.setColor(Color.white);
        }
        // The body spans from y minus height to y, so y is the bubble's bottom edge, where the
        // pointer hangs.
        if (marume) {
            g.fillRoundRect(x - w2, y - height, width, height, rx, ry);
        } else {
            g.fillRect(x - w2, y - height, width, height);
        }
        // The pointer and text appear only at rest, never on a partly grown or shrunk body; the
        // text starts at the body's left edge, with its baseline a fifth of the height above the
        // bottom.
        if (cntAnim == 0) {
            g.fillPolygon(toge);

            if (str != null) {
                g.setFont(f);
                g.setColor(strCol);
                g.drawString(str, x - w2, y - h5);
            }

        }

    }
}
