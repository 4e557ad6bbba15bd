/*
 * Sends a finished game's score to a script on the applet's server and turns the outcome into two
 * lines of message text. checkName validates a typed name before sending. AddScore sends a GET
 * request and reads the rank from the first response line into the rank field, and getMessage1
 * reads that field to build the prize line. Codes from checkName and AddScore feed both
 * getMessage1 and getMessage2. Positive codes are outcomes, and negative codes mark a bad name or
 * a send failure.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList{
	public boolean enabled;
	private static final int MSGNO_OK = 1;
	private static final int MSGNO_OUT = 3;
	private static final int MSGNO_WAIT = 2;
	private static final int MSGNO_NOTBEST = 4;
	private static final int MSGNO_OVER = -1;
	private static final int MSGNO_ANY = -2;
	private static final int MSGNO_SEND = -3;
	private static final int MSGNO_ZERO = -4;
	private static final String STR_OK = "You are the ";
	private static final String STR_OK2 = " prize!";
	private static final String STR_OUT = "Sorry, You didn't win a prize.";
	private static final String STR_NOTBEST = "Sorry, It isn't your best score.";
	private static final String STR_CLICK = "Click to return";
	private static final String STR_WAIT = "Please wait...";
	private static final String STR_BADNAME1 = "Make it less than ";
	private static final String STR_BADNAME2 = " characters.";
	private static final String STR_BADNAME3 = "The characters which you can input are";
	private static final String STR_BADNAME4 = "a-z or A-Z or 0-9 or blank or hyphen.";
	private static final String STR_BADNAME5 = "Please input your name.";
	private static final String STR_SENDERR1 = "Data transmitting error";
	private static final String STR_SENDERR2 = "";
	private static final String CGI_SCORE = "cgi/addScoreSK.cgi";
	private static final int SC_SUU = 300;
	private static final int NAME_LEN = 16;
	private Game main;
	/**
	 * Holds the rank from the most recent successful AddScore; it starts at SC_SUU.
	 */
	protected int rank = SC_SUU;
	ScoreList(Game game){
		this.main = game;
	}
	/**
	 * Gives a leading space plus an ordinal suffix, e.g. 2 gives " 2nd" and 12 gives " 12th".
	 */
	protected static String GetRankLayout(int rankNo){
		String str = " " + rankNo;
		switch(rankNo){
			case 1:
				return str + "st";
			case 2:
				return str + "nd";
			case 3:
				return str + "rd";
		}
		return str + "th";
	}
	/**
	 * Encodes one character at a time with the one-argument URLEncoder.encode, which uses the
	 * platform default charset. It swaps the escapes of backslash ("%5C") and question mark
	 * ("%3F") for the fixed sequences shown.
	 */
	public String encode2(String org){
		String str = "";
		for(int i = 0; i < org.length(); i++){
			String cstr=URLEncoder.encode(org.substring(i,i+1));
			if (cstr.equals("%5C")) cstr = "%81%95";
			if (cstr.equals("%3F")) cstr = "%81%60";
			str = str + cstr;
			}
		return str;
		}
	/**
	 * Trims the name, then rejects it when longer than 16 or empty. Allowed characters are ASCII
	 * letters, digits, space, hyphen and any char at 0x100 or above. MSGNO_WAIT means the name is
	 * accepted.
	 */
	public int checkName(String str){
		char[] chr = new char[NAME_LEN];
		str = str.trim();
		if (str.length() > NAME_LEN) return MSGNO_OVER;
		if (str.length() == 0) return MSGNO_ZERO;
		// The length check above keeps this copy within the 16-slot array.
		str.getChars(0, str.length(), chr, 0);
		for (int i = 0; i < str.length(); i++){
			char c = chr[i];
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
			|| (c >= '0' && c <= '9') || c == ' ' || c == '-' || c >= 0x100){
			} else {
				return MSGNO_ANY;
			}
		}
		return MSGNO_WAIT;
	}
	/**
	 * Second message line; all three server outcomes share the click prompt.
	 */
	public String getMessage2(int msgNo){
		switch(msgNo){
			case MSGNO_OVER: return STR_BADNAME1 + NAME_LEN + STR_BADNAME2;
			case MSGNO_ANY: return STR_BADNAME4;
			case MSGNO_WAIT: return STR_WAIT;
			case MSGNO_OK:
				return STR_CLICK;
			case MSGNO_OUT:
				return STR_CLICK;
			case MSGNO_NOTBEST:
				return STR_CLICK;
			case MSGNO_ZERO: return STR_BADNAME5;
			case MSGNO_SEND: return STR_SENDERR2;
		}
		return "";
	}
	public String getMessage1(int msgNo){
		switch(msgNo){
			case MSGNO_OVER: return "";
			case MSGNO_ANY: return STR_BADNAME3;
			case MSGNO_WAIT: return "";
			case MSGNO_OK:
				return STR_OK + GetRankLayout(rank) + STR_OK2;
			case MSGNO_OUT:
				return STR_OUT;
			case MSGNO_NOTBEST:
				return STR_NOTBEST;
			case MSGNO_ZERO: return "";
			case MSGNO_SEND: return STR_SENDERR1;
		}
		return "";
	}
	public String getWaitMsg2(){
		return getMessage2(MSGNO_WAIT);
	}
	public String getWaitMsg1(){
		return getMessage1(MSGNO_WAIT);
	}
	/**
	 * Unlike checkName, this does not trim the name; it only cuts it to 16 chars. Any exception,
	 * such as a network failure, a missing line or a non-numeric reply, yields MSGNO_SEND.
	 */
	public int AddScore(int score, String name, int stage, int continued){
		int msgno = MSGNO_WAIT;
		main.showStatus("NOW SENDING ...");
		if (name.length() > NAME_LEN)
			name = name.substring(0, NAME_LEN);
		try{
			String prp = "mode=SCORE_MODE_PLACEHOLDER"
				+"&name=" + encode2(name)
				+"&score=" + String.valueOf(score)
				+"&stage=" + String.valueOf(stage)
				+"&cont=" + String.valueOf(continued);
			URL url = new URL(main.getDocumentBase(), CGI_SCORE + "?" + prp);
			URLConnection conn = url.openConnection();
			conn.setDoInput(true); 
			conn.setUseCaches(false); 
			BufferedReader in = new BufferedReader(
				new InputStreamReader(conn.getInputStream()));
			// Closes the reader once the single line is read.
			try(in){
				rank = Integer.parseInt(in.readLine());
			}
			main.showStatus(" ");
			// A rank above 300 means no prize and 0 means not a personal best; any other value is
			// a prize, e.g. 5 gives "You are the  5th prize!".
			if (rank > SC_SUU){
				msgno = MSGNO_OUT;
			}else if (rank == 0){
				msgno = MSGNO_NOTBEST;
			} else {
				msgno = MSGNO_OK;
			}
		}
		catch(Exception e){
			System.out.println("ScoreList: error");
			main.showStatus("ScoreList: error");
			msgno = MSGNO_SEND;
		}
		return msgno;
		}
	}
