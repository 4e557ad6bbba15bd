/*
 * Checks a player name, sends a score to a server script as a GET query and turns the server's
 * numeric reply into localised messages. checkName records an error code that getMessage1 and
 * getMessage2 read, and addScore records the reply code that getSendMessage1 and getSendMessage2
 * read, so each pair of readers reflects the last check or send. Every message array holds the
 * Japanese text at index 0 and the English text at index 1, chosen by the owning Game's getLang.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Entry
{
	// コンストラクタ
	public Entry(Applet applet, String cgi_score, int name_length, int sc_suu)
	{
		// The applet must be the Game instance; otherwise the cast throws ClassCastException.
		main = (Game) applet;
		CGI_SCORE = cgi_score;
		NAME_LEN = name_length;
		SC_SUU = sc_suu;
		errnoNmck = NMCHK_OK;
	}

	// Shift_JIS対応版URLエンコーダ
	// ( 2バイト文字にのみ対応 )
	public String encode2( String str )
	{
		String ret = "";
		for( int i = 0; i < str.length(); ++i ){
			// Each character is encoded on its own with URLEncoder's default charset; for example,
			// "a b" is built from "a", "+" and "b".
			String move = URLEncoder.encode( str.substring( i, i + 1 ) );
			// A result of exactly %5C or %3F is replaced by a fixed two-byte sequence, and every
			// other result is appended unchanged.
			if( move.equals( "%5C" ) ) {			//◆《やだやだ》2バイト目に‥エンコード後ダメ文字が来る
				move = "%81%95";
			}
			if( move.equals( "%3F" ) ) {			//◆《やだやだ》2バイト目に‥エンコード後ダメ文字が来る
				move = "%81%60";
			}
			ret += move;
		}
		return ret;
	}

	// 名前をチェック
	public boolean checkName(String name)
	{
		// The buffer holds only NAME_LEN chars, which is enough because longer names return before
		// getChars runs.
		char nm_buf[] = new char[NAME_LEN];

		// 名前が制限文字数より長い
		if(name.length() > NAME_LEN)
		{
			errnoNmck = NMCHK_OVER;
			// Returns true on an error and false when the name is accepted. The length checks run
			// first, so an overlong name that also has bad characters reports NMCHK_OVER.
			return true;
		}

		// 入力なし
		else if(name.length() == 0)
		{
			errnoNmck = NMCHK_ZERO;
			return true;
		}

		// 名前が使えない文字を含む
		name.getChars(0, name.length(), nm_buf, 0);
		// Allowed characters are ASCII letters, digits, space and hyphen, plus any char at or
		// above 0x100 only when getLang is 0. For example, "Bob!" fails on '!', and Japanese text
		// fails in English mode.
		for(int i=0;i<name.length();i++)
		{
			char ch = nm_buf[i];
			if((ch<'a'||ch>'z') && (ch<'A'||ch>'Z') && (ch<'0'||ch>'9') && ch!=' ' && ch!='-' && !(ch>=(char)0x100 & main.getLang()==0))
			{
				errnoNmck = NMCHK_ANY;
				return true;
			}
		}

		errnoNmck = NMCHK_OK;
		return false;
	}

	// スコアを呼び出した先へ追加
	public boolean addScore(String[] id, String[] cont)
	{
		String s="";
		for(int i=0; i<id.length; i++)
		{
			// Values are joined as given, without encoding, and cont needs at least as many
			// entries as id; an empty id array sends an empty query.
			s += id[i] + "=" + cont[i];
			if(i<id.length-1) s += "&";
		}
		return addScore(s);
	}
	public boolean addScore(String kakuno_str)
	{
		// 文字送信して、返事をエラーに登録。
		main.showStatus("Sending...");
		try
		{
			// The script path is resolved against the document base, and the query is appended
			// after '?'.
			URL url = new URL(main.getDocumentBase(), CGI_SCORE + "?" + kakuno_str);
			URLConnection uc = url.openConnection();
			uc.setDoInput(true);
			uc.setUseCaches(false);
			BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
			try(in)
			{
				// Only the first reply line is read, as an integer; an empty or non-numeric reply
				// throws and ends in the catch as SEND_ERROR.
				errnoSend = Integer.parseInt(in.readLine());
			}
			main.showStatus("");
			// false means the reply code was stored; true means an exception occurred and
			// errnoSend was set to SEND_ERROR.
			return false;
		}
		catch(Exception e)
		{
			if(main.debug) System.out.println("Entry:" + e);
			else System.out.println("Entry: Error");
			main.showStatus("Entry: Error");
			errnoSend = SEND_ERROR;
			return true;
		}
	}

	// 名前入力可否メッセージ
	public String getMessage2()
	{
		switch(errnoNmck)
		{
		case NMCHK_OK:		return STR_NAMEIN[main.getLang()];
		// For example, with NAME_LEN 8 the English text reads "Make it less than 8 characters."
		case NMCHK_OVER:	return STR_BADNAME1[main.getLang()] + NAME_LEN + STR_BADNAME2[main.getLang()];
		case NMCHK_ANY:		return STR_BADNAME4[main.getLang()];
		case NMCHK_ZERO:	return STR_BADNAME5[main.getLang()];
		}
		return "";
	}
	public String getMessage1()
	{
		switch(errnoNmck)
		{
		case NMCHK_OK:		return "";
		case NMCHK_OVER:	return "";
		// Only the invalid-character case uses both lines: this first half and STR_BADNAME4 from
		// getMessage2 form one sentence.
		case NMCHK_ANY:		return STR_BADNAME3[main.getLang()];
		case NMCHK_ZERO:	return "";
		}
		return "";
	}

	public String getWaitMsg()
	{
		return STR_WAIT[main.getLang()];
	}

	// 名前入力メッセージ
	public String getInputMsg()
	{
		return STR_NAMEIN[main.getLang()];
	}

	// ランキング送信結果
	public String getSendMessage2()
	{
		switch(errnoSend)
		{
		// Both failure codes ask for a retry; any other code, including a rank, asks for the
		// return button.
		case SEND_ERROR:	return STR_SENDERR2[main.getLang()];
		case SEND_TIMEOUT:	return STR_SENDERR2[main.getLang()];
		}

		// 通常
		return STR_CLICK[main.getLang()];
	}

	public String getSendMessage1()
	{
		// 入賞
		if( errnoSend > 0 && errnoSend <= SC_SUU)
		{
			// A reply from 1 to SC_SUU is a rank. For example, with SC_SUU 10 and reply 3 in
			// English this gives "You are the   3rd prize!".
			return STR_OK[main.getLang()] + GetRankLayout( errnoSend ) + STR_OK2[main.getLang()];
		}

		// 入賞しなかった
		else if(errnoSend > SC_SUU)
		{
			return STR_OUT[main.getLang()];
		}

		// 自己最高記録ではない
		else if(errnoSend == MSGNO_NOTBEST)
		{
			// 0 is the not-best code, and it is also errnoSend's value before any send.
			return STR_NOTBEST[main.getLang()];
		}

		// エラー
		else if(errnoSend == SEND_ERROR)
		{
			return STR_SENDERR1[main.getLang()];
		}

		// TimeOut
		else if(errnoSend == SEND_TIMEOUT)
		{
			return STR_SENDERR3[main.getLang()];
		}


		// 通常
		return "";
	}
	
	// 順位を3桁右寄せにし、英語では序数の接尾辞を付けます。
	public String GetRankLayout( int rank )
	{
		String ret;
		ret = "   " + rank;
		// Keeps the last three characters, so 7 becomes "  7"; a rank above 999 loses its leading
		// digits, so 1234 becomes "234".
		ret = ret.substring( ret.length() - 3 );
		if( main.getLang() == 0 ) return ret;
		// Only ranks 1, 2 and 3 get st, nd and rd; every other value, 21 included, gets th.
		switch( rank )
		{
		case 1: ret += "st"; break;
		case 2: ret += "nd"; break;
		case 3: ret += "rd"; break;
		default: ret += "th"; break;
		}
		return ret;
	}



	// エラーコード
	private int errnoNmck;		// 名前チェッカ
	private int errnoSend;		// 送信時の

	// 名前入力エラー
	private final static int NMCHK_OK = 0;
	private final static int NMCHK_OVER = 1;	// 長すぎ
	private final static int NMCHK_ANY = 2;		// 無効文字

	private final static int NMCHK_ZERO = 3;		// 入力なし

	/**
	 * Both send error codes are negative, so they never fall in the rank range that
	 * getSendMessage1 tests as greater than 0.
	 */
	private final static int SEND_TIMEOUT = -1;	// TimeOut
	private final static int SEND_ERROR = -99;	// 通信失敗


	private final static String[] STR_WAIT =
	{
		"しばらくお待ちください・・・",
		"Please wait..."
	};

	// 入力可否メッセージ
	private final static String[] STR_BADNAME1 =
	{
		"長さは",
		"Make it less than "
	};

	private final static String[] STR_BADNAME2 =
	{
		" 文字までです。",
		" characters."
	};

	private final static String[] STR_BADNAME3 =
	{
		"入力できる文字は、日本語または",
		"The characters which you can input are"
	};

	private final static String[] STR_BADNAME4 =
	{
		"数字、アルファベット、ハイフン、スペースです。",
		"a-z or A-Z or 0-9 or blank or hyphen."
	};

	private final static String[] STR_BADNAME5 =
	{
		"名前を入力してください。",
		"Please input your name."
	};

	// 送信時のメッセージ
	private final static int MSGNO_NOTBEST = 0;

	private final static String[] STR_RANKING =
	{
		"",
		""
	};


	// 名前入力メッセージ
	private final static String[] STR_NAMEIN =
	{
		"名前を入力してください。",
		"Please input your name."
	};

	private final static String[] STR_OK =
	{
		"あなたの順位は ",
		"You are the "
	};

	private final static String[] STR_OK2 =
	{
		" 位でした。",
		" prize!"
	};

	private final static String[] STR_OUT =
	{
		"残念、ランクインしませんでした。",
		"Sorry, You didn't win a prize."
	};

	private final static String[] STR_NOTBEST =
	{
		"同じ名前でもっといいスコアがランクインしてます。",
		"Sorry, It isn't your best score."
	};

	private final static String[] STR_CLICK =
	{
		"もどるボタンを押してください。",
		"Push return button"
	};

	private final static String[] STR_SENDERR1 =
	{
		"データ送信エラーです。",
		"Data transmitting error"
	};

	private final static String[] STR_SENDERR3 =
	{
		"タイムアウトが発生しました。",
		"It's time out."
	};

	private final static String[] STR_SENDERR2 =
	{
		"もう１度やってみてください。",
		"Please try it one more time."
	};
	private int NAME_LEN;
	private int SC_SUU;
	private String CGI_SCORE;
	private Game main;

}
