/*
 * Character that draws itself as a frame-by-frame image animation on top of WorldChar's movement
 * and clipping. A table lists image indexes in play order, and a parallel table gives how many
 * updates each step lasts. update advances the step, and paint draws the current image when the
 * character is visible and passes the clip check. The drawn size is taken from the current image
 * once it has loaded.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

// ****************************************************************
// WorldCharクラスのサブクラスで、画像表示処理を行う
// （画像の表示アルゴリズムはWorldCharを継承）
// ****************************************************************
class IWorldChar extends WorldChar {

    protected Image[] image; // 画像
    /**
     * Holds positions into image; WaitImage has one entry per entry here.
     */
    protected int[] TableImage; // テーブル
    protected int CounterTable = 0; // テーブルカウンタ

    protected int[] WaitImage; // 次の画像に変わるまでのカウンタ
    protected int CounterWait; // 待ち時間カウンタ

    protected Applet applet; // コンポーネントを表示するアプレット

    // コンストラクタ１
    public IWorldChar(Image imageSS, Applet applet, Floor floor) {
        // 移動量をどうするか
        super(applet, floor, 1, 1);

        // 1枚絵を指定
        TableImage = new int[1];
        TableImage[CounterTable] = 0;

        image = new Image[1];
        image[TableImage[CounterTable]] = imageSS;

        // 画像スピード
        WaitImage = new int[1];
        WaitImage[CounterTable] = 1;
        CounterWait = WaitImage[CounterTable];

        // アプレットをセット
        this.applet = applet;

        constSub();
    }

    // コンストラクタ２
    public IWorldChar(Image[] imageSS, int[] TableImage, int[] WaitImage, Applet applet, Floor floor) {
        // 移動量をどうするか
        super(applet, floor, 1, 1);

        // 画像をセット
        this.TableImage = TableImage;
        image = imageSS;

        // 画像スピードをセット
        this.WaitImage = WaitImage;
        CounterWait = WaitImage[CounterTable];

        // アプレットをセット
        this.applet = applet;

        constSub();
    }

    // 共通のコンストラクタ処理
    private void constSub() {
        paintx = x;
        painty = y;
        paintWidth = 0;
        paintHeight = 0;

        nx = paintWidth;
        ny = paintHeight;

        SetWidthHeight();
    }

    /**
     * nx at or below 0 means the size is not known yet; Image.getWidth returns -1 while loading,
     * so paint retries each frame until a real size is stored.
     */
    public void SetWidthHeight() {
        if (nx <= 0 && image[TableImage[CounterTable]] != null) {
            paintWidth = image[TableImage[CounterTable]].getWidth(applet);
            paintHeight = image[TableImage[CounterTable]].getHeight(applet);
            nx = paintWidth;
            ny = paintHeight;

            paintNx2 = paintWidth >> 1;
            paintNy2 = paintHeight >> 1;
        }
    }

    /**
     * A negative wait jumps back by its size, and that step's image is never shown; e.g. waits {5,
     * 5, -2} play steps 0 and 1, then return to 0 with a wait of 5. A zero wait freezes the
     * animation on that step, and running past the table's end wraps to 0.
     */
    public void update() {
        super.update();
        if (enabled && CounterWait > 0) {
            CounterWait--;
            if (CounterWait == 0) {
                CounterTable++;
                if (CounterTable >= TableImage.length) {
                    CounterTable = 0;
                } else {
                    if (WaitImage[CounterTable] < 0) {
                        // 負の値になったときはアニメーションをループする
                        CounterTable += WaitImage[CounterTable];
                    }
                }
                CounterWait = Math.abs(WaitImage[CounterTable]);
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (visible) {
            SetWidthHeight();
            // Nothing is drawn until the image size is known.
            if (paintWidth > 0 && checkPaintClip()) {
                g.drawImage(image[TableImage[CounterTable]], paintx, painty, applet);
            }
        }
    }
}
