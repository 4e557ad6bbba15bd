/*
 * Builds and drives the AWT name-entry screen on the Game container: a title label, two message
 * labels, a name field and two buttons whose action events go to the Game. The Game passes command
 * strings to action, which checks the name through Entry, sends the score query built by
 * getSoushin and shows the result texts. Cancel or Return sets a flag that the Game reads through
 * endOk. start shows and positions the controls, stop hides them, and the constructor leaves them
 * hidden.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.TextField;

public class EntryPanel
{
	// コンストラクタ
	public EntryPanel(Game main, Entry dobj, int name_len)
	{
		this.main = main;
		ent = dobj;
		NAME_LEN = name_len;

		// 初期化
		name = "";

		// 各コントロール
		btnOk = new Button(LABEL_OK[this.main.getLang()]);
		btnCancel = new Button(LABEL_CANCEL[this.main.getLang()]);
		// The field's column count is the name length limit, but the length itself is enforced
		// only by Entry.checkName.
		txtName = new TextField(name_len);
		txtName.setFont(Game.bigFont);
		lblMsg1 = new Label("",Label.CENTER);
		lblMsg2 = new Label("",Label.CENTER);
		lblMsg3 = new Label(LABEL_RANKING[this.main.getLang()],Label.CENTER);

		// 色設定
		lblMsg1.setFont(Game.smallFont);
		lblMsg2.setFont(Game.smallFont);
		lblMsg3.setFont(Game.bigFont);
		lblMsg1.setBackground(COL_BACK);
		lblMsg2.setBackground(COL_BACK);
		lblMsg3.setBackground(COL_BACK);
		lblMsg1.setForeground(Color.blue);
		lblMsg2.setForeground(Color.blue);
		lblMsg3.setForeground(Color.green);


		// 名前入力画面のレイアウトを設定します。
		this.main.setLayout(new FlowLayout(FlowLayout.CENTER, 10, (GameApp.width+this.main.scoreWidth)/2));

		// コンポーネント配置
		this.main.add(lblMsg3);
		this.main.add(lblMsg1);
		this.main.add(lblMsg2);
		this.main.add(txtName);
		this.main.add(btnOk);
		this.main.add(btnCancel);

		// イベントリスナの設置
		btnOk.addActionListener(this.main);
		// Both buttons notify the Game, and action tells them apart only by comparing the command
		// with their current labels.
		btnCancel.addActionListener(this.main);


		stop();
	}

	// スタート
	public void start()
	{
		// Positions are fractions of the applet size; with height 320, the title, the two
		// messages, the field, OK and Cancel sit at y 0, 80, 120, 160, 220 and 260.
		lblMsg3.setBounds(0, GameApp.height/2 - GameApp.height/2, GameApp.width, GameApp.height/16);
		lblMsg3.setVisible(true);

		lblMsg1.setBounds(0, GameApp.height/2 - GameApp.height/4, GameApp.width, GameApp.height/16);
		lblMsg1.setVisible(true);

		lblMsg2.setBounds(0, GameApp.height/2 - GameApp.height/8, GameApp.width, GameApp.height/16);
		lblMsg2.setVisible(true);
		lblMsg2.setText(ent.getInputMsg());

		txtName.setBounds(GameApp.width/2 - GameApp.width/4, GameApp.height/2, GameApp.width/2, GameApp.height/8);
		txtName.setVisible(true);
		txtName.setEnabled(true);

		btnOk.setBounds(GameApp.width/2 - GameApp.width/8, GameApp.height*11/16, GameApp.width/4, GameApp.height/16);
		btnOk.setVisible(true);
		btnOk.setEnabled(true);

		btnCancel.setBounds(GameApp.width/2 - GameApp.width/8, GameApp.height*13/16, GameApp.width/4, GameApp.height/16);
		// Restores the Cancel label, because a send in action renames the button to Return.
		btnCancel.setLabel(LABEL_CANCEL[main.getLang()]);
		btnCancel.setVisible(true);
		btnCancel.setEnabled(true);

		// 入力してない時→入力欄にキーボードフォーカス
		if(txtName.getText().equals(""))
		{
			// If a name was already set through setName, focus goes to OK instead.
			txtName.requestFocus();
		}
		else
		{
			btnOk.requestFocus();
		}

		// Cleared so that endOk stays false until Cancel or Return is pressed during this run.
		flgEndOk = false;
	}

	// 停止
	public void stop()
	{
		lblMsg3.setVisible(false);

		lblMsg1.setVisible(false);

		lblMsg2.setVisible(false);

		txtName.setVisible(false);

		btnOk.setVisible(false);

		btnCancel.setVisible(false);
	}

	// 終了
	public boolean endOk()
	{
		return flgEndOk;
	}

	// 自動入力サポート用
	public void setName(String name)
	{
		this.name = name;
		txtName.setText(name);
	}


	// 名前入力処理
	public boolean action(String cmd)
	{

		// 「OK」ボタンが押された場合
		if(cmd.equals(btnOk.getLabel()))
		{
			// 名前チェック
			name = txtName.getText();
			// checkName returns true for a bad name; its messages are shown first and are replaced
			// below when the name is accepted.
			boolean retcode = ent.checkName(name);
			lblMsg1.setText(ent.getMessage1());
			lblMsg2.setText(ent.getMessage2());
			if(!retcode)
			{
				lblMsg1.setText("");
				lblMsg2.setText(ent.getWaitMsg());
				btnOk.setEnabled(false);
				// The whole Game container is disabled while addScore waits for the reply, which
				// happens directly inside this call.
				main.setEnabled(false);

				// 送信！
				btnCancel.setLabel(LABEL_RETURN[main.getLang()]);
				// addScore returns false when a reply is stored, and then only Return stays
				// usable; on failure, OK is re-enabled so the same name can be sent again.
				if( !ent.addScore( getSoushin() ) )
				{
					// エントリー成功時...
					// もどるボタンのみ
					main.setEnabled(true);
					btnCancel.requestFocus();
				}
				else
				{
					// エントリー失敗時...
					// 送信ボタンとキャンセルボタン
					main.setEnabled(true);
					btnOk.setEnabled(true);
					btnOk.requestFocus();
				}

				// Shows the rank or error text and the follow-up instruction derived from the
				// reply code.
				lblMsg1.setText(ent.getSendMessage1());
				lblMsg2.setText(ent.getSendMessage2());
			}

			// 正しくない名前だった
			else
			{
				// テキストボックス選択
				txtName.requestFocus();
				txtName.selectAll();
			}
			return true;

		}

		// 「キャンセル」ボタンが押された場合
		else if(cmd.equals(btnCancel.getLabel()))
		{
			// Handles both Cancel and Return, because the comparison uses whatever label the
			// button currently has.
			flgEndOk = true;
			main.showStatus("");
			lblMsg1.setText("");
			lblMsg2.setText("");
			return true;
		}

		// それ以外のボタン(○○ボタン)が押された場合
		else
		{
			return false;
		}
	}

	// スコア送信用文字列を作成
	private String getSoushin()
	{
		// 送信文字の生成
		String s = "";
		int stage;
		
		// モードの入力
		s = "mode=YOUR_MODE_ID";
		
		// スコアの入力
		s += "&sc=" + String.valueOf( main.getScore() );

		// クリア時のステージを入力
		stage = main.getStage();
		// A stage number at or past the stage count is sent as 0; for example, with 5 stages a
		// stored stage 5 is sent as 0.
		if( stage>= main.stageData.getSuuStage())
			stage = 0;
		s += "&stg=" + String.valueOf( stage );

		// コンティニュー回数を入力
		s += "&cnt=" + String.valueOf( main.getContinueCount() );

		// 言語コードを入力
		s += "&je=" + LANG[main.getLang()];

		// 名前を入力
		s += "&nm=" + ent.encode2( name.trim() );
		// The name is trimmed and encoded only here, after checkName has accepted the untrimmed
		// text.
		return s;
	}



	// コンストラクタの引数
	private int NAME_LEN;

	// コントロールインスタンスなど
	private Game main;
	private Entry ent;
	private Button btnOk;
	private Button btnCancel;
	private TextField txtName;
	private Label lblMsg1;
	private Label lblMsg2;
	private Label lblMsg3;

	// 背景色
	private final static Color COL_BACK = new Color(221,221,221);
	/**
	 * Indexed by getLang like the label arrays: j for 0 and e for 1.
	 */
	private final static String[] LANG = { "j", "e" };

	private final static String[] LABEL_OK =
	{
		"おくる",
		"OK"
	};
	private final static String[] LABEL_CANCEL =
	{
		"やめる",
		"CANCEL"
	};
	private final static String[] LABEL_RANKING =
	{
		"ランキング",
		"RANKING"
	};
	private final static String[] LABEL_RETURN =
	{
		"もどる",
		"RETURN"
	};


	// 名前と終了時のタイプ
	private String name;
	/**
	 * Set by Cancel or Return and polled through endOk.
	 */
	private boolean flgEndOk;
}
