/*
 * Runs the ending: a full-screen fade followed by a scrolling staff roll built from the
 * per-language message table. Start puts the object in the end mode with the fade counter at 255.
 * Each Update call lowers the counter by 16; once it reaches zero, Update initialises the
 * ImgStaffRoll and then advances it every frame until it reports finished, which returns the
 * object to the stopped mode. The owner calls Update and paint each frame and draws the roll with
 * paintStaffRoll; it may swap tiles with setImages or change the speed with susumu and yukkuri.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Ending
{
	// コンストラクタ
	public Ending(Game owner, Image offImage[], int dankai)
	{
		main = owner;
		// The roll's height is the applet height plus half the step value (dankai>>1); for
		// example, step 16 adds 8 pixels. The text block is the one for the language index
		// returned by getLang.
		staff = new ImgStaffRoll
					(
						offImage,
						Ending.strMsg1[main.getLang()],
						dankai,
						Game.bigFont,
						Game.bigFm,
						GameApp.width,GameApp.height+(dankai>>1),
						Color.white,
						Color.black
					);
		// Kept as the normal speed so yukkuri can restore it after susumu has divided it.
		HABA = dankai;
		
		// Starts stopped, so isEnabled is false until Start is called.
		Stop();
	}

	// 地形・キャラクタ画像を切り替えます。
	public void setImages(Image mapImage[], Image charImage[])
	{
		staff.setMapImage(main,mapImage);
		staff.setCharImage(main,charImage);
	}

	// スタッフロールを開始します。
	public void Start()
	{
		mode = MODE_END;

		ctrEnd = TIME_END;
		ctrFadeout = 0xff;
		ctrNo = 0;
	}
	// スタッフロールを止めます。
	public void Stop()
	{
		mode = MODE_STOP;
	}

	// スタッフロールが開始されているかを返します。
	public boolean isEnabled()
	{
		return mode!=MODE_STOP;
	}


	// スタッフロールを速く進めます。
	public void susumu()
	{
		// メッセージを表示した後のみ、スピード変更可
		if(mode==MODE_LIST) return;

		// メッセージをサクっと表示します。
		ctrEnd = 0;
		// Integer division by 8, so 64 becomes 8 and any value below 8 gives 0.
		staff.setDankai(HABA/8);
	}
	public void yukkuri()
	{
		// メッセージを表示した後のみ、スピード変更可
		if(mode==MODE_LIST) return;

		staff.setDankai(HABA);
	}



	// スタッフロールのテキスト表示が終わったかを取得します。
	public boolean getStaffRoll()
	{
		// True only while the roll itself is running: after the fade has reached zero and before
		// Stop resets the mode.
		return mode==MODE_END && ctrFadeout<=0;
	}

	// スタッフロール画像を描画します。
	public void paintStaffRoll(Graphics g, Applet ap)
	{
		staff.paint(g, ap);
	}

	// 背景色を表示します。
	public void paint(Graphics g)
	{
		Color c;
		switch(mode)
		{
		case MODE_LIST :
			// 中断時：白から青へ
			if(ctrFadeout < 240)
			{
				// While the counter is below 240 the fill colour is looked up from the counter,
				// which Update raises by 16 each frame; from 240 on, the fixed background colour
				// is used.
				c = Game.gcol_white.getColor(ctrFadeout);
				g.setColor(c);
				g.fillRect(0,0,GameApp.width, GameApp.height);
			}
			else
			{
				g.setColor(Game.colBack);
				g.fillRect(0,0,GameApp.width, GameApp.height);
			}
			break;
		// Only the fade phase paints here; once the counter is 0 nothing is filled, and the roll
		// drawn by paintStaffRoll supplies the picture.
		case MODE_END :
			// 終了時：
			if(ctrFadeout > 0)
			{
				// 白から青へ
				c = Game.gcol_white.getColor(ctrFadeout);
				g.setColor(c);
				g.fillRect(0,0,GameApp.width, GameApp.height);
			}
			break;
		default:
			break;
		}
	}

	// フレーム更新
	public void Update()
	{
		switch(mode)
		{
		// The counter rises by 16 while it is below 240, so starting from 0 it stops at exactly
		// 240 after 15 steps.
		case MODE_LIST :
			if(ctrFadeout < 240) {
				ctrFadeout += 16;
			}
			break;
		case MODE_END :

			// From 255 in steps of 16, the counter is 15 after 15 frames and -1 on the 16th, which
			// is clamped to 0; init therefore runs exactly once, on that frame.
			if(ctrFadeout > 0)
			{
				// フェードイン(メッセージが画面に現れる)
				ctrFadeout -= 16;
				if (ctrFadeout <= 0) {
					ctrFadeout = 0;

					// スタッフロール開始
					staff.init();
				}
			}
			else
			{
				// 動画
				staff.update();
				// スタッフロールは終わった?
				if(staff.finished()) {
					// 動画は終わった...
					Stop();
				}
			}
			break;

		default:
			break;
		}
	}



	private static final int TIME_END = 80;				// 最後の余韻
	private Game main;

	private String strName;
	private ImgStaffRoll staff;
	private int HABA;
	
	private Image mapImage[];

	// メッセージ
	private final static String[][] strMsg1 =
	{
		// 日本語
		{
			"ニャミはぶじに家に帰ることが",
			"できました。",

			"&131",
			"&141",

			"悪いオオカミたちは、みんな",
			"ろうやに入れられました。",

			"&0000",
			"&0b2b2b20",
			"&0b1b1b10",
			"&0000",

			"これで安心して外を歩けます。",
			
			
			"&a1",
			"&11",
			"&151",

			"ニャミはケイサツに向かっています。",
			"また何かあったのでしょうか。",

			"&161",
			"&a1c1",

			"いいえ、今日はなかよくなった",
			"犬のおまわりさんと",
			"ピクニックへ出かけるのでした。",

			"&111",
			"&1a1c11",
			"&111",

			"おしまい",
			"",
			"",

			"～プログラム～",
			"EXAMPLE WORKS",
			"",
			"",

			"～グラフィック～",
			"素材集などから",
			"",
			"",

			"～サウンド～",
			"素材集から",
			"",
			"",

			"～制作・著作～",
			"EXAMPLE WORKS",
			"http://www.example-works.example/",
			"",

			"ありがとうございました",

			""
		},

		// English
		{
			"Nyami could come back to",
			"the house safely.",

			"&131",
			"&141",

			"All the bad wolves were",
			"sent to the prison.",

			"&0000",
			"&0b2b2b20",
			"&0b1b1b10",
			"&0000",

			"She can walk outside and relieved.",
			
			
			"&a1",
			"&11",
			"&151",

			"Nyami goes to the police.",
			"Was anything here again?",

			"&161",
			"&a1c1",

			"No, she goes to a picnic",
			"with him of the good friend.",

			"&111",
			"&1a1c11",
			"&111",

			"The end",
			"",
			"",

			"- program -",
			"EXAMPLE WORKS",
			"",
			"",

			"- Graphics -",
			"Free material collection",
			"",
			"",

			"- Sound -",
			"Free material collection",
			"",
			"",

			"- Copyright -",
			"EXAMPLE WORKS",
			"http://www.example-works.example/",
			"",

			"Thank you for playing!",

			""
		},
	};

	// アニメーションカウンタ
	private int ctrFadeout;
	private int ctrNo;
	private int ctrEnd;

	// 表示モード
	private int mode;
	/**
	 * MODE_STOP is the only negative value, and isEnabled treats every other mode as active.
	 */
	private final static int MODE_END = 0;
	private final static int MODE_LIST = 1;
	private final static int MODE_STOP = -1;
}
