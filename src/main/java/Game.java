/*
 * Runs a tile-based game as an applet. init builds the fonts, splits the applet into a square play
 * area and a side score panel, creates the child objects and reads the stage file. After that, the
 * inherited timer loop calls runMaeshori, which loads sounds and images once, and then calls one
 * run* method per mode. Each run* method is paired with a case in paintOffscreen. The start*
 * methods call their inherited counterpart first, then set the countdowns and messages that the
 * run* methods consume. Score, lives, stage and step count live in fields whose setters redraw
 * their own slot on a separate score image at once, and paint composites the play image with that
 * score image.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads and writes inherited fields it does not declare, such as mode, offscreen, width, height,
 * key, pause, debug, soundOn, mouseX, mouseY, flgClick and WAIT_TIME. ActionListener events are
 * forwarded to the ranking entry panel.
 */
public class Game extends GameApp implements ActionListener {

  /**
   * Read from the "score" applet parameter, default 0. runEnding and runGameOver open the ranking
   * entry only when the score is strictly greater, so a score equal to this limit returns straight
   * to the title.
   */
  private int LIMIT_ENTRY_SCORE;
  /**
   * True unless the "zsort" parameter is set to a value other than 1; it is passed to every
   * charM.paint call.
   */
  private boolean zsort;



  // **********************************************************************
  // ***                                                                ***
  // ***                メンバ                                          ***
  // ***                                                                ***
  // **********************************************************************

  //◆メディア
  private MediaTracker mt = null;

  //◆言語
  public int lang;

  //◆Offscreen
  private Image [] offImage = new Image[2];
  /**
   * Index of the offImage entry that offscreen draws into and that paint copies to the screen;
   * init sets it to 0.
   */
  private int imgIx;

  /**
   * Passed to the Ending constructor together with both offscreen images.
   */
  private final static int MAS_SIZE = 50;

  //---ScoreBoard---
  private Image scoreOffImage;
  /**
   * Graphics of the score panel image; each setter redraws only its own slot here, and paint
   * copies the whole image to the right of the play area.
   */
  private Graphics scoreOffscreen;
  /**
   * Applet width minus applet height, computed once in init before width is narrowed to the
   * height.
   */
  public int scoreWidth;
  //定数
  private static final Color colScBack = new Color(221, 221, 221);
  //表示項目
  private Moji moji_score, moji_hiscore, moji_left,
               moji_stage, moji_hosuu, moji_sound;

  /**
   * setScore raises hi_score whenever score passes it, so hi_score never falls below a score
   * reached in this session.
   */
  private int score;
  private int hi_score;
  /**
   * Remaining lives: startGameSub sets 2, and runGame calls gameOver only once the value is below
   * 0, which is why paintLeft clamps negatives to 0.
   */
  private int left;
  /**
   * Index into stageData; the title demo uses stage 0 and a new game starts at 1.
   */
  private int stage = 0;
  /**
   * Steps taken in the current stage: startStage resets it, and endStage turns it into the bonus.
   */
  private int hosuu;
  /**
   * Number of continues since the last startGame, which resets it to 0.
   */
  private int cntContinue;

  /**
   * Frame countdown shared by the stage start, stage end and game-over phases. In runStageStart, a
   * negative value means the map demo is still showing, and 0 or more means the READY message is
   * counting down.
   */
  int ctrStage;
  /**
   * Frame count for the READY, stage-clear and game-over messages; the all-clear message uses 60
   * instead.
   */
  final static int MAX_CTRSTAGE = 30;
  /**
   * Step count at which the stage bonus reaches zero; for example 37 steps give (100 - 37) * 10 =
   * 630 points.
   */
  private static final int MAX_HOSUU = 100;

  //◆その他
  private final static int PO1 = 10;

  //◆ポーズウインドウ領域
  private int pauseX, pauseY, pauseW, pauseH;

  //◆ステージ配置
  private MapBoard stgdemo;
  /**
   * Largest stage size in stageData, used for both dimensions of stgdemo; its centre is the first
   * point handed to stgdemo in startStage.
   */
  private int mapSize;


  //◆ロード状態
  boolean loadedImage = false;
  /**
   * Set by runMaeshori; until both load flags are true, paint shows only the loading text.
   */
  boolean loadedSound = false;
  /**
   * Recomputed from the media tracker on every runMaeshori call; when true, paint draws only the
   * error text.
   */
  boolean flgLoadError = false;


  /**
   * Static, so each init overwrites the shared values; the fonts are bold at sizes 14, 17, 20, 30
   * and 40.
   */
  static FontMetrics smallFm, mediumFm, bigFm, bigFm2, titleFm;
  static Font smallFont, mediumFont, bigFont, bigFont2, titleFont;


  /**
   * One fade board serves every message phase; it is re-initialised with the current message
   * rectangle each time a message appears.
   */
  private Board board;
  /**
   * Holds READY, clear, all-clear or game over in turn; once play starts, runStageStart reuses it
   * for the PAUSE heading.
   */
  private RittaiMoji rmMsg = new RittaiMoji();
  /**
   * rmMsg1 and rmMsg2 hold the two pause option lines laid out in runStageStart.
   */
  private RittaiMoji rmMsg1 = new RittaiMoji();
  private RittaiMoji rmMsg2 = new RittaiMoji();
  /**
   * Bonus line drawn below the clear message during the stage-end phase.
   */
  private Moji mojiBonus = new Moji();


  //◆色・グラデーション
  static Color  col_darkGreen,
                col_lightGreen,
                col_darkRed,
                col_lightRed,
                col_darkBlue,
                col_blue,
                col_lightBlue;
  /**
   * Gradient colours are created in init, not at class load.
   */
  static GradColor gcol_white, gcol_red, gcol_yuka2;

  //◆標準の背景色
  static Color colBack = new Color(221, 221, 221);


  //文字色
  private static final Color COL_MOJI = Color.green;
  private static final Color COL_SUUJI = Color.blue;

  //◆効果音
  AudioClip seAtack = null;
  /**
   * soundPlay maps kind 0, 1 and 2 to seAtack, seMiss and seGoal, and checks each for null before
   * playing it.
   */
  AudioClip seMiss = null;
  AudioClip seGoal = null;


  //言語
  private static final String [] MSG_LOAD_IMAGE = { "画像　ロード中・・・", "Loading image..." };
  /**
   * Every text array in this block holds Japanese at index 0 and English at index 1 and is indexed
   * with lang, so lang must be 0 or 1.
   */
  private static final String [] MSG_LOAD_SOUND = { "効果音　ロード中・・・", "Loading sound..." };
  private static final String [] MSG_LOAD_ERROR = { "画像ロードエラー", "Image load error" };

  private static final String [] STR_SCORE = { " とくてん ", " Score " };
  private static final String [] STR_LEFT = { " のこり ", " Left " };
  private static final String [] STR_STAGE = { " ステージ ", " Stage " };
  private static final String [] STR_HOSUU = { " ほすう ", " Steps " };

  private static final String [] strReady = { " READY ", " Ready " };
  private static final String [] strClear = { " クリアー！ ", " Clear! " };
  private static final String [] strAll = { " ぜんぶ　クリアー！ ", " All Stage Clear! " };
  private static final String [] strGameover = { " ゲームオーバー ", " Game Over " };
  private static final String [] STR_BONUS = { " ボーナス ", " Bonus " };
  private static final String [] STR_HISCORE = { " ハイスコア ", " Hi-Score " };
  private static final String [] STR_PAUSE = { " PAUSE ", " Pause " };
  private static final String [] STR_PAUSE1 = { " P:ポーズかいじょ ", " P:Pause off " };
  private static final String [] STR_PAUSE2 = { " E:ゲームをやめる ", " E:Game end " };
  private static final String [] STR_SOUNDON = { "Sound:on  ", "Sound:on  " };
  private static final String [] STR_SOUNDOFF = { "Sound:off ", "Sound:off " };



  //子
  Title title;
  /**
   * The child objects all get this Game in init and draw into offscreen through the paint cases.
   */
  Ending ending;
  Floor floor;
  CharManager charM;


  /**
   * Filled by readStage from stage1.txt; it supplies each stage's floor, character lists and the
   * stage count that the end checks use.
   */
  StageData stageData;


  //◆Entry用
  private Entry entry;
  /**
   * Name length limit passed to both Entry and EntryPanel.
   */
  private static final int NAME_LEN = 12;
  /**
   * Count passed to the Entry constructor alongside the URL and name length.
   */
  private static final int SUU_SCORE = 100;
  /**
   * Relative path handed to Entry.
   */
  private static final String CGI_URL = "cgi/addScoreNM.cgi";


  //◆キャラの種類
  public static final int KIND_PLAYER = 0;
  /**
   * Built in setCharas after the images are loaded; monsters receive this reference.
   */
  private Player player;
  /**
   * Frames loaded from resource/nyami1.gif to nyami8.gif in loadImages.
   */
  private Image [] playerImage = new Image [8];
  /**
   * Animation table shared by the player and all six monsters; each row of three ends in -2.
   */
  private int [] playerTable = {
                     -00, 1,  -2,
                      2,  3,  -2,
                      4,  5,  -2,
                      6,  7,  -2,
                  };
  //表示状態ウェイト
  private int [] playerWait = {
                      2,  2,  -2,
                      2,  2,  -2,
                      2,  2,  -2,
                      2,  2,  -2,
                  };


  /**
   * Monsters are registered as one array under this kind.
   */
  public static final int KIND_MONSTER1 = 1;
  /**
   * Six Monster1 instances are created in setCharas; each gets the player reference.
   */
  final static int SUU_MONSTER1 = 6;
  Char [] monster1 = new Char[SUU_MONSTER1];
  /**
   * Frames loaded from resource/waru1.gif to waru8.gif.
   */
  Image [] monster1Image = new Image[8];

    // 制服
    public static final int KIND_POLICE = 2;
    /**
     * Single-frame character; its table and wait arrays each hold one entry.
     */
    private Police police;
    private Image [] policeImage = new Image [1];
    private int [] policeTable = {
                           0,
                       };
    private int [] policeWait = {
                           1000,
                       };

  /**
   * Base names of the map tile images, loaded in this order from resource/<name>.gif; the
   * resulting array goes whole to Floor and Ending, so this order is the index order they see.
   */
  private static final String [] MAPCHAR_FNAME = { "mapKabe", "mapHeichi", "mapKage", "mapHouse", "mapHouseKage", "mapPolice", "mapPoliceKage" };
  /**
   * Same length as MAPCHAR_FNAME, filled index by index in loadImages.
   */
  private Image [] mapcharImage = new Image [ MAPCHAR_FNAME.length ];

  /**
   * Three picture slots for the ending, filled in setCharas from frames already loaded.
   */
  private Image [] endingImage = new Image [3];




  // **********************************************************************
  // ***                                                                ***
  // ***                初期設定（コンストラクタ）                      ***
  // ***                                                                ***
  // **********************************************************************

  public void init() {
    // super.init runs first; the code below reads width and height, which this class does not
    // declare.
    super.init();

    //◆Applet
    seGoal = null;
    seAtack = null;
    seMiss = null;

    loadedImage = false;
    loadedSound = false;
    flgLoadError = false;


    //◆フォント
    //getParameter
    String strFont = getParameter("f");
    // Falls back to a fixed font name when the "f" parameter is missing or empty.
    if (strFont == null || strFont.equals(""))
      strFont = "ＭＳ Ｐゴシック";
    //create
    smallFont = new Font(strFont, Font.BOLD, 14);
    mediumFont = new Font(strFont, Font.BOLD, 17);
    bigFont = new Font(strFont, Font.BOLD, 20);
    bigFont2 = new Font(strFont, Font.BOLD, 30);
    titleFont = new Font(strFont, Font.BOLD, 40);
    smallFm = getFontMetrics(smallFont);
    mediumFm = getFontMetrics(mediumFont);
    bigFm = getFontMetrics(bigFont);
    bigFm2 = getFontMetrics(bigFont2);
    titleFm = getFontMetrics(titleFont);

    //***********************************************************************
    //◆スコア部分の切り離し
    //ゲーム画面は正方形、残りをスコア表示に使う
    scoreWidth = width - height;
    width = height;


    //◆Offscreen作成
    for (int i = 0; i < 2; i++)
      offImage[i] = super.createImage(width, height + 75);
    imgIx = 0;
    // offscreen is bound to offImage[0], the same image paint copies.
    offscreen = offImage[imgIx].getGraphics();



    //◆ScoreBoard作成
    scoreOffImage = super.createImage(scoreWidth, height);
    scoreOffscreen = scoreOffImage.getGraphics();
    scoreOffscreen.setColor(colScBack);
    scoreOffscreen.fillRect(0, 0, scoreWidth, height);




    //◆点数
    //setRightX で全て画面右端に
    moji_hiscore = new Moji(COL_SUUJI, bigFont2, bigFm2, scoreWidth, height);
    moji_hiscore.setY(height * 1 / 6);
    moji_score = new Moji(COL_SUUJI, bigFont2, bigFm2, scoreWidth, height);
    moji_score.setY(height * 2 / 6);
    moji_left = new Moji(COL_SUUJI, bigFont2, bigFm2, scoreWidth, height);
    moji_left.setY(height * 3 / 6);
    moji_stage = new Moji(COL_SUUJI, bigFont2, bigFm2, scoreWidth, height);
    moji_stage.setY(height * 4 / 6);
    moji_hosuu = new Moji(COL_SUUJI, bigFont2, bigFm2, scoreWidth, height);
    moji_hosuu.setY(height * 5 /6);

    //サウンド表示
    moji_sound = new Moji(Color.gray, smallFont, smallFm, scoreWidth, height);
    // The sound slot sits its own height above the bottom edge.
    moji_sound.setY(height - moji_sound.getHeight());

    //◆グラデーション
    //◆色
    col_darkGreen = new Color(0, 192, 0);
    col_lightGreen = new Color(192, 255, 192);
    col_darkRed = new Color(192, 0, 0);
    col_lightRed = new Color(255, 192, 192);
    col_darkBlue = new Color(0, 0, 255);
    col_blue = new Color(96, 96, 255);
    col_lightBlue = new Color(192, 192, 255);
    gcol_white = new GradColor(true, true, true);
    gcol_white.setCols(75, 75);
    gcol_red = new GradColor(true, false, false);
    gcol_red.setCols(75, 75);

    //◆床の色
    gcol_yuka2 = new GradColor(true, true, false);
    gcol_yuka2.setCols(75, 75);


    //ウェイト
    WAIT_TIME = getIntParam("wait", 50);
    //ランキング登録の最低得点
    LIMIT_ENTRY_SCORE = getIntParam("score", 0);


    // デバグ
    if (getIntParam("debug", 0) == 1) {
      debug = true;
    } else {
      debug = false;
    }


    //zソート
    if (getIntParam("zsort", 1) == 1) {
      zsort = true;
    } else {
      zsort = false;
    }



    //言語
    lang = getIntParam("lang", 0);


    //entry
    entry = new Entry(this, Game.CGI_URL, Game.NAME_LEN, Game.SUU_SCORE);
    initRanking();


    // 子
    title = new Title(this);
    // Ending receives both offscreen images and the tile size.
    ending = new Ending(this, offImage, MAS_SIZE);
    floor = new Floor(this);
    charM = new CharManager(this);


    // The stage file is read only when stageData is still unset; the next line needs it to be set.
    if (stageData == null)
      readStage();
    // Maps the largest stage size onto the play width.
    stageData.setMappingSize( stageData.getMaxSize(), width );

    //メッセージ表示用のフェードボード
    board = new Board(12, 6, Color.red, 4);
    //MapBoard
    mapSize = stageData.getMaxSize();
    // A square map board of the largest stage size over the standard background.
    stgdemo = new MapBoard( stageData, mapSize, mapSize, colBack, 5 );


    //サウンド
    setSound(true);

    //得点、残り回数、ステージ、歩数
    setScore(0);
    setHiscore( 0);
    setLeft(0);
    setStage(0);
    setHosuu(0);

    // The setters never redraw these labels, so they are drawn only once, here.
    paintKoumoku(scoreOffscreen);

    //◆フォーカス
    requestFocus();
  }





  // **********************************************************************
  // ***                                                                ***
  // ***                セットアップ                                    ***
  // ***                                                                ***
  // **********************************************************************


  private void setCharas() {
    // playerの作成
    player = new Player(playerImage, playerTable, playerWait,
                        this, floor, charM);
    // Must run after the images load, because the constructors receive the image arrays;
    // runMaeshori calls it only after waitForID.
    charM.addItem(player, KIND_PLAYER);
    // monsterの作成
    for (int i = 0; i < SUU_MONSTER1; i++) {
      // All monsters share the player's animation tables but use their own frames.
      monster1[i] = new Monster1( monster1Image, playerTable, playerWait,
                  this, floor, player, charM );

    }
    // The whole monster array is added under a single kind.
    charM.addItem(monster1, KIND_MONSTER1);

      //police
      police = new Police( policeImage, policeTable, policeWait,
                          this, floor, charM );
      charM.addItem(police, KIND_POLICE);



    //ending
    endingImage[0] = playerImage[4];
    endingImage[1] = monster1Image[0];
    endingImage[2] = policeImage[0];


  }


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                メディアの読み込み                              ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  public void loadImages() {
    // Only one tracker is ever created. Every image is added under ID 0, so waitForID(0) waits for
    // all of them and isErrorID(0) reports a failure of any one.
    if (mt != null)
      return;
    mt = new MediaTracker(this);

    //◆キャラクタ
    //Player
    for (int i = 0; i < 8; i++) {
      // Paths are resolved relative to the document base, as are the sounds and the stage file.
      playerImage[i] = getImage(getDocumentBase(), "resource/nyami" + (i + 1) + ".gif");
      //Mediatracker
      mt.addImage(playerImage[i], 0);
    }
    //monster1
    for (int i = 0; i < 8; i++) {
      monster1Image[i] = getImage(getDocumentBase(), "resource/waru" + (i + 1) + ".gif");
      //Mediatracker
      mt.addImage(monster1Image[i], 0);
    }


      //police
      policeImage[0] = getImage(getDocumentBase(), "resource/police.gif");
      //Mediatracker
      mt.addImage(policeImage[0], 0);


    //◆マップ
    for (int i = 0; i < MAPCHAR_FNAME.length; i++) {
      mapcharImage[i] = getImage(getDocumentBase(), "resource/" + MAPCHAR_FNAME[i] + ".gif");
      //Mediatracker
      mt.addImage(mapcharImage[i], 0);
    }

  }


  /**
   * Opens stage1.txt beside the document and parses it. On any exception the trace is printed and
   * stageData keeps its previous value.
   */
  public void readStage() {
    try {
      InputStream is = new URL(getDocumentBase(), "stage1.txt").openStream();
      //ステージ取り出し
      stageData = new StageData(is);
    } catch ( Exception e) {
      e.printStackTrace();
    }

  }


  //lang
  public int getLang() {
    return lang;
  }




  // **********************************************************************
  // ***                                                                ***
  // ***                そして場面が始まる                              ***
  // ***                                                                ***
  // **********************************************************************


  public void startTitle() {
    // The title screen shows stage 0 as a demo. svStage = 0 records that charM holds stage 0's
    // characters, so the first startStage2 for stage 1 rebuilds them.
    super.startTitle();

    floor.init( stageData.getStage(0) );
    charM.stopItems();
    charM.init( stageData.getCharNo(0), stageData.getCharX(0), stageData.getCharY(0) );
    svStage = 0;

    title.Start();
  }


  /**
   * A new game starts at stage 1 with the continue count cleared.
   */
  public void startGame() {
    requestFocus();
    setStage(1);
    cntContinue = 0;
    startGameSub();
  }

  /**
   * Keeps the current stage and only counts the continue; the title offers it only when
   * getContinue is true.
   */
  public void continueGame() {
    cntContinue++;
    startGameSub();
  }


  /**
   * Both a new game and a continue reset the score to 0 and the lives to 2.
   */
  private void startGameSub() {
    //初期値の設定
    setScore(0);
    setLeft(2);

    //共通の設定呼び出し
    pause = false;
    // The stage-start phase draws the floor only after startStage2 sets this flag.
    flgPaintFloor = false;
    startStage();
  }

  public void endGame() {
    // After the inherited endGame, the ending sequence starts.
    super.endGame();

    ending.Start();
  }


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***          ステージの初期設定１                                  ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  public void startStage() {

    // Runs on the first stage, on each next stage and after a lost life with lives left. It puts
    // ctrStage at -1 so runStageStart waits for the map demo before calling startStage2.
    super.startStage();
    setHosuu(0);

    //動き
    //ctrStage　は　ステージクリア時・全クリア時・ゲームオーバー時に
    //使用される
    ctrStage = -1;
    //ステージ配置の表示
    stgdemo.init( 0, 0, width, height, true, false );
    stgdemo.setStart( 0 );
    // Starts the map demo from the centre; for mapSize 9 that is cell (4, 4).
    stgdemo.setKiten( (mapSize >> 1), (mapSize >> 1), true );
    stgdemo.start();

    // Lays out the current stage's map at the full play size for the pause overview.
    stageData.setStageMap( stage, width, height );

  }





  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***          ステージの初期設定２                                  ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  //  キャラをセットしたステージ
  private int svStage = 0;

  //  Floor をセットしたかどうか
  //  startGameSub()でfalse  startStage2()でtrue
  private boolean flgPaintFloor = false;

  /**
   * Called by runStageStart once the map demo has finished.
   */
  public void startStage2() {
    flgPaintFloor = true;

    floor.init( stageData.getStage(stage) );
    // A new stage stops and rebuilds all characters. A repeat of the same stage, as after a lost
    // life in runGame, calls initEnable instead.
    if (stage != svStage) {
      charM.stopItems();
      charM.init(stageData.getCharNo(stage), stageData.getCharX(stage), stageData.getCharY(stage));
      svStage = stage;
    } else {
      charM.initEnable(stageData.getCharNo(stage), stageData.getCharX(stage), stageData.getCharY(stage));
    }

    //動き
    ctrStage = MAX_CTRSTAGE;
    //Board用
    rmMsg.init(strReady[lang], Color.pink, titleFont, titleFm, width, height, 1, 1);
    // The fade board covers exactly the READY text rectangle.
    board.init( rmMsg.getX(), rmMsg.getY(), rmMsg.getWidth(), rmMsg.getHeight() );
    board.setStart( 0 );
    board.setKiten( 0, 0, true );
    board.start();
    // The four map corners are passed to stgdemo with false, after the centre was passed with true
    // in startStage.
    stgdemo.setKiten( 0, 0, false );
    stgdemo.setKiten( mapSize - 1, 0, false );
    stgdemo.setKiten( 0, mapSize - 1, false );
    stgdemo.setKiten( mapSize - 1, mapSize - 1, false );


    // Debug state is set up again for each stage once the characters are placed.
    if (debug) {
      initDebug();
    }

  }





  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***          ステージ終わり → 次ステージの開始                     ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  public void endStage() {
    // Chooses the clear message from whether this was the last stage: an ordinary clear lasts 30
    // frames, the final all-clear lasts 60.
    super.endStage();

    //◆メッセージの設定
    if (stage < stageData.getSuuStage() - 1) {
      //ステージクリア
      rmMsg.init( strClear[lang], Color.pink, titleFont, titleFm, width, height, 1, 1 );
      ctrStage = MAX_CTRSTAGE;
    } else {
      //全ステージクリア
      rmMsg.init( strAll[lang], Color.pink, titleFont, titleFm, width, height, 1, 1 );
      ctrStage = 60;
    }


    //◆ボーナス・得点の設定
    int bonus = (MAX_HOSUU - hosuu) * 10;
    if (stage >= stageData.getSuuStage() - 1) {
      bonus += left * 1000;
    }
    if (bonus < 0)
      bonus = 0;
    addScore(bonus);

    //◆得点以外の設定
    //（ボーナス表示位置の設定）
    mojiBonus.init( STR_BONUS[lang] + bonus + " ",
                    Color.white, titleFont, titleFm, width, height );
    // The bonus line sits centred on the play height, below the clear message.
    mojiBonus.setY((height + mojiBonus.getHeight()) / 2);

    //◆フェードボードの設定
    int xx = rmMsg.getWidth();
    int xx2 = mojiBonus.getWidth();
    if (xx > xx2) {
      board.init( rmMsg.getX(), rmMsg.getY(), xx, (rmMsg.getHeight() << 1 ));
    } else {
      board.init( mojiBonus.getX(), rmMsg.getY(), xx2, (rmMsg.getHeight() << 1) );
    }
    board.setStart( 0 );
    board.setKiten( 0, 0, true );
    board.start();
  }

  public void gameOver() {
    // ctrStage runs for MAX_CTRSTAGE frames in runGameOver before the entry or the title follows.
    super.gameOver();

    //◆動作の設定
    ctrStage = MAX_CTRSTAGE;

    //◆フェードボードの設定
    rmMsg.init( strGameover[lang], Color.pink, titleFont, titleFm, width, height, 1, 1 );
    board.init( rmMsg.getX(), rmMsg.getY(), rmMsg.getWidth(), rmMsg.getHeight() );
    board.setStart( 0 );
    board.setKiten( 0, 0, true );
    board.start();
  }




  // **********************************************************************
  // ***                                                                ***
  // ***                サウンドの設定                                  ***
  // ***                                                                ***
  // **********************************************************************


  public void loadSound() {
    // Fetches two clips, then plays and stops each once. Any exception only prints a message, and
    // the clips stay as assigned.
    try {
      seAtack = getAudioClip(getDocumentBase(), "resource/atack.au");
      seMiss = getAudioClip(getDocumentBase(), "resource/miss.au");

      // soundPlay returns at once when sound is off, so this play-and-stop step then does nothing.
      soundPlay(0);
      soundStop();
      soundPlay(1);
      soundStop();
    } catch (Exception e) {
      System.out.println("Game: Sound Load Error ");
    }

  }



  //マウス座標リセット
  public void initMouse() {
    super.initMouse();
    // -1 marks no mouse position; runTitle also resets to -1 after each frame.
    mouseX = -1;
    mouseY = -1;
  }


  // **********************************************************************
  // ***                                                                ***
  // ***                スクリーン表示                                  ***
  // ***                                                                ***
  // **********************************************************************

  public synchronized void actionPerformed(ActionEvent e) {
    // Button commands from the ranking entry panel are passed on by their command string.
    entryPane.action( e.getActionCommand() );
  }



  public synchronized void paint(Graphics g) {
    // Shows the loading text until both load flags are set. The load error is checked only after
    // that, and an error replaces all game drawing.
    if (loadedSound && loadedImage ) {

      if (flgLoadError) {
        g.setColor(Color.black);
        g.drawString(MSG_LOAD_ERROR[lang], 20, 120);
        return;
      }

      // While the staff roll runs in MODE_ENDING, it draws straight to the screen instead of the
      // offscreen image.
      if (mode == MODE_ENDING && ending.getStaffRoll()) {
        // During the staff roll the ending draws straight onto the screen Graphics, so the
        // offscreen image is skipped.
        ending.paintStaffRoll(g, this);
      } else {
        //◆全体の表示
        g.drawImage(offImage[imgIx], 0, 0, this);
      }


      //◆スコアボードの表示
      g.drawImage(scoreOffImage, width, 0, this);

    } else {
      //ロード中の表示
      g.setColor(Color.black);
      // The sound line always shows; "Ok" and the image line appear only once sounds are marked
      // loaded.
      g.drawString(MSG_LOAD_SOUND[lang], 20, 20);
      if (!loadedSound)
        return;
      g.drawString("Ok", 20, 40);

      g.drawString( MSG_LOAD_IMAGE[lang], 20, 60 );
    }

  }


  protected synchronized void paintOffscreen() {
    // Draws one frame into offscreen according to the inherited mode. The entry mode only clears
    // the background, because the entry input is the separate panel.
    switch (mode) {
      // タイトル
      case MODE_TITLE:
              //---背景---
              offscreen.setColor(colBack);
              offscreen.fillRect(0, 0, width, height);
              //---枠線---
              offscreen.setColor(Color.gray);
              // A grey frame at the origin plus a white one shifted one pixel up and left.
              offscreen.drawRect(0, 0, width, height);
              offscreen.setColor(Color.white);
              offscreen.drawRect(-1, -1, width, height);
              //---キャラ---
              charM.paint(offscreen, zsort);
              //---文字---
              title.Paint(offscreen, getContinue());
              break;

      //ゲーム中
      case MODE_GAME:
              floor.paint(offscreen);
              charM.paint(offscreen, zsort);
              // The player's mark is drawn after all characters, so it stays on top.
              player.markPaint(offscreen);
              if (pause) {
                // While paused, the whole stage map, the character positions and the three pause
                // lines are drawn over the play.
                stageData.paintMap(offscreen);
                charM.paintMap(offscreen, stageData);
                //メッセージ
                rmMsg.paint(offscreen);
                rmMsg1.paint(offscreen);
                rmMsg2.paint(offscreen);
              }

              if (debug) {
                paintDebug(offscreen, Color.red, smallFont, smallFm);
              }
              break;

      //エンディング
      case MODE_ENDING:
              ending.paint(offscreen);
              break;

      // ステージ開始
      case MODE_STAGE_START:
              //---Floor---
              if (flgPaintFloor)
                floor.paint(offscreen);
              //---キャラクター---
              charM.paint(offscreen, zsort);
              //◆メッセージ
              if (ctrStage > -1) {
                // The board and message show only while the READY countdown runs, that is while
                // ctrStage is 0 or more.
                board.paint(offscreen);
                rmMsg.paint(offscreen);
              }
              //◆ステージ配置表示
              stgdemo.paint(offscreen);
              break;
      //ステージ終わり
      case MODE_STAGE_END:
              //◆フロアと文字の表示
              floor.paint(offscreen);
              charM.paint(offscreen, zsort);
              //◆ボーナス表示
              board.paint(offscreen);
              // Board, clear text and bonus line are drawn in that order so both texts sit on the
              // board.
              rmMsg.paint(offscreen);
              mojiBonus.paint(offscreen);

              break;
      case MODE_ENTRY:
              //◆背景
              offscreen.setColor(colBack);
              offscreen.fillRect(0, 0, width, height);
              break;
      //ゲームオーバー
      case MODE_GAMEOVER:
              // Below zero the ending's picture is drawn; otherwise the stage stays visible under
              // the game-over message.
              if (ctrStage < 0) {
                ending.paint(offscreen);
              } else {
                floor.paint(offscreen);
                charM.paint(offscreen, zsort);
                //メッセージ
                board.paint(offscreen);
                rmMsg.paint(offscreen);
              }
              break;

      default :
              break;
    }
  }



  // **********************************************************************
  // ***                                                                ***
  // ***                得点・残り等の更新                              ***
  // ***                                                                ***
  // **********************************************************************

  //◆加点
  public void addScore(int _d) {
    // Goes through setScore, so the panel and hi score update too.
    setScore(score + _d);
  }

  //◆得点
  public void setScore(int _d) {
    // Each score change redraws its slot and may raise hi_score; setScore(0) never lowers
    // hi_score.
    score = _d;
    paintScore(scoreOffscreen);
    //ハイスコア更新
    if (score > hi_score)
      setHiscore(score);
  }

  public int getScore() { return score; }

  //◆ハイスコア
  public void setHiscore(int _d) {
    // Sets the value as given; init calls it with 0 once.
    hi_score = _d;
    paintHiscore(scoreOffscreen);
  }

  //◆残り
  public void decLeft() {
    // Can take lives to -1, the value that makes runGame call gameOver.
    setLeft(left - 1);
  }
  public void setLeft(int _d) {
    left = _d;
    paintLeft(scoreOffscreen);
  }


  //◆ステージ
  public void incStage() {
    // Called by runStageEnd after each clear; it can step one past the last stage index.
    setStage(stage + 1);
  }
  public void setStage(int stg) {
    stage = stg;
    paintStage(scoreOffscreen);
  }
  public int getStage() {
    return stage;
  }


  //◆歩数
  public void incHosuu() {
    setHosuu(hosuu + 1);
  }
  /**
   * Redraws the step slot on every step.
   */
  public void setHosuu(int _d) {
    hosuu = _d;
    paintHosuu(scoreOffscreen);
  }

  //◆音
  public void setSound(boolean on) {
    // The inherited setter comes first, because paintSound reads the resulting soundOn.
    super.setSound(on);
    paintSound(scoreOffscreen);
  }



  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                得点・残り等の表示                              ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  //◆得点の表示
  private void paintScore(Graphics g) {
    // Each slot redraw follows the same four steps: clear the old text with the panel colour, set
    // the new text with a trailing space, align it to the right edge, then draw it.
    moji_score.paintBack(g, colScBack);
    moji_score.init(score + " ");
    moji_score.setRightX();
    moji_score.paint(g);
  }

  //◆ハイスコアの表示
  private void paintHiscore(Graphics g) {
    moji_hiscore.paintBack(g, colScBack);
    moji_hiscore.init(hi_score + " ");
    moji_hiscore.setRightX();
    moji_hiscore.paint(g);
  }

  //◆残りの表示
  private void paintLeft(Graphics g) {
    moji_left.paintBack(g, colScBack);
    // Shows 0 rather than -1 in the final moment before game over.
    int w = left;
    if (w < 0)
      w = 0;
    moji_left.init(w + " ");
    moji_left.setRightX();
    moji_left.paint(g);
  }

  //◆ステージの表示
  private void paintStage(Graphics g) {
    moji_stage.paintBack(g, colScBack);
    // Past the last stage index the previous one is shown. For example, with 5 stages (0 to 4),
    // stage 5 after the final clear displays 4.
    if (stage < stageData.getSuuStage())
      moji_stage.init(stage + " ");
    else
      moji_stage.init( (stage - 1) + " " );
    moji_stage.setRightX();
    moji_stage.paint(g);
  }

  //◆歩数の表示
  private void paintHosuu(Graphics g) {
    moji_hosuu.paintBack(g, colScBack);
    moji_hosuu.init(hosuu + " ");
    moji_hosuu.setRightX();
    moji_hosuu.paint(g);
  }

  //◆音
  private void paintSound(Graphics g) {
    //背景表示
    moji_sound.paintBack(g, colScBack);
    //文字表示
    if (soundOn)
      moji_sound.init(STR_SOUNDON[lang]);
    else
      moji_sound.init(STR_SOUNDOFF[lang]);
    moji_sound.setRightX();
    moji_sound.paint(g);
  }



  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                項目の表示                                      ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  private void paintKoumoku(Graphics g) {
    // Labels sit at the panel's left edge on the same baselines as the right-aligned values.
    final int xx = 0;
    g.setColor(col_darkGreen);
    g.setFont(bigFont2);

    g.drawString(STR_HISCORE[lang], xx, moji_hiscore.getY());
    g.drawString(STR_SCORE[lang], xx, moji_score.getY());
    g.drawString(STR_LEFT[lang], xx, moji_left.getY());
    g.drawString(STR_STAGE[lang], xx, moji_stage.getY());
    g.drawString(STR_HOSUU[lang], xx, moji_hosuu.getY());

  }




  // **********************************************************************
  // ***                                                                ***
  // ***                 キー処理                                       ***
  // ***                                                                ***
  // **********************************************************************

  //キー

  private boolean key_up;
  private boolean key_right;
  private boolean key_down;
  private boolean key_left;
  private boolean key_enter;

  //複数のキー割り当てをまとめる
  protected void handleKeyboard() {
    // The inherited handler fills key first; each direction and enter then combine three key slots
    // into one flag.
    super.handleKeyboard();
    key_up = (key[4] || key[8] || key[14]);
    key_right = (key[5] || key[9] || key[15]);
    key_down = (key[6] || key[10] || key[16]);
    key_left = (key[7] || key[11] || key[17]);
    key_enter = (key[12] || key[13] || key[18]);
  }


  // **********************************************************************
  // ***                                                                ***
  // ***                バックグラウンド処理                            ***
  // ***                                                                ***
  // **********************************************************************


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                タイマーからの前処理                            ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  protected void runMaeshori() {
    //サウンドと画像のロード
    if (!loadedSound) {
      if (!debug)
        loadSound();
      loadedSound = true;
      repaint();
    }
    if (!loadedImage) {
      loadImages();
      try {
        // Blocks until every image under ID 0 has finished or failed; setCharas, Floor and Ending
        // then receive the loaded arrays.
        mt.waitForID(0);
      } catch (InterruptedException e) {
        System.out.println("Game: Load Image Error ");
      }
      loadedImage = true;
      repaint();
      setCharas();
      floor.setImages(mapcharImage);
      ending.setImages(mapcharImage, endingImage);
    }
    // mt is set by this point because loadImages has run.
    flgLoadError = mt.isErrorID(0);
  }




  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                ゲーム時の処理                                  ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  protected void runGame() {

    if (debug) {
      updateDebug();
    }

    // While paused, only the fade board animates and nothing else moves.
    if (pause) {
      //◆フェードボード
      board.update();
      return;
    }

    if (flgClick)
      flgClick = false;

    //シーン アニメ
    floor.update();

    // Vertical input wins. Up and right give (0, -1). Up and down cancel to cy = 0, so up, down
    // and left give (-1, 0).
    int cx = 0, cy = 0;
    if (key_up)
      --cy;
    if (key_down)
      ++cy;
    if (cy == 0) {
      if (key_right)
        ++cx;
      if (key_left)
        --cx;
    }

    //実際にplayer を動かす
    player.operation(cx, cy);


    //Char アニメ
    charM.update();
    // While charM.getRakkachuu() is true, the check below waits. When ctrPzan reaches 0, a
    // negative life count ends the game; otherwise the same stage starts again.
    if (charM.getRakkachuu())
      return;
    if (charM.ctrPzan == 0) {
      if (left < 0)
        gameOver();
      else
        startStage();
    }

  }


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                タイトル時の処理                                ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  protected void runTitle() {
    //◆キャラクター
    charM.update();

    // title.Update returns 1 for a new game and 2 for a continue; any other value keeps the title
    // running.
    switch ( title.Update(mouseX, mouseY, getMouseDown(), key_left, key_right, key_enter, getContinue()) ) {
      //◆ゲームスタート
      case 1:
              startGame();
              break;
      //◆つづきから
      case 2:
              continueGame();
              break;
    }

    // The mouse position and click are cleared every frame, so one click counts only once.
    mouseX = -1;
    mouseY = -1;
    flgClick = false;
  }



  //エンディング時の処理
  protected void runEnding() {
    // Down and up keys make the same susumu and yukkuri calls as a mouse press and release.
    ending.Update();
    if (key_down)
      ending.susumu();
    if (key_up)
      ending.yukkuri();

    if (flgClick || key_enter)
      flgClick = false;

    // Once the ending is disabled, a score above the limit goes to ranking entry; otherwise the
    // game returns to the title.
    if (!ending.isEnabled()) {
      if (score > LIMIT_ENTRY_SCORE) {
        startEntry();
      } else {
        startTitle();
      }
    }

  }


  //◆エンディングの押し放しの処理
  public synchronized void mousePressed(MouseEvent e) {
    super.mousePressed(e);

    if (mode == MODE_ENDING) {
      ending.susumu();
    }
  }

  public synchronized void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);

    if (mode == MODE_ENDING) {
      ending.yukkuri();
    }
  }


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                ステージの開始の処理                            ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  protected void runStageStart() {
    // Two phases. With ctrStage below zero it waits for stgdemo to stop and then calls
    // startStage2. Otherwise it counts READY down and switches to play when the count passes zero.
    stgdemo.update();

    //動き
    if (ctrStage < 0) {
      if (!(stgdemo.getContinue())) {
        //動き
        startStage2();
      }
    } else {
      //◆アニメカウンタ
      ctrStage--;
      //◆フェードボードの処理
      board.update();

      //◆動作の次段
      if (ctrStage < 0) {
          // The pause texts are laid out when play starts, so runGame and paintOffscreen can show
          // them without recomputing.
          mode = MODE_GAME;
          initMouse();
          //メッセージ
          rmMsg.init( STR_PAUSE[lang], Color.orange, titleFont, titleFm, width, height, 1, 1 );
          rmMsg1.init( STR_PAUSE1[lang], Color.orange, bigFont, bigFm, width, height, 1, 1 );
          rmMsg2.init( STR_PAUSE2[lang], Color.orange, bigFont, bigFm, width, height, 1, 1 );
          // The first option line is aligned to the second's x. The heading goes directly above it
          // and the second option below. For example, if the first option is at y 300 and 24 high
          // and the heading is 48 high, the heading is at 252 and the second option at 324.
          rmMsg1.setX(rmMsg2.getX());
          rmMsg.setY(rmMsg1.getY() - rmMsg.getHeight());
          rmMsg2.setY(rmMsg1.getY() + rmMsg1.getHeight());
          pauseX = rmMsg2.getX();
          pauseY = rmMsg.getY();
          pauseW = rmMsg2.getWidth();
          // The pause rectangle spans the three lines; with heights 48, 24 and 24 that is 96.
          pauseH = rmMsg.getHeight() + rmMsg1.getHeight() + rmMsg2.getHeight();
      }
    }
  }


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                ステージの終わりの処理                          ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  protected void runStageEnd() {
    // Characters keep animating during the clear message; when the count passes zero, the stage
    // advances.
    ctrStage--;
    //◆フェードボードの処理
    board.update();

    if (ctrStage < 0) {
      //◆　次の設定：次ステージへ移る
      incStage();
      // With 5 stages, clearing stage 4 makes stage 5, which is not below 5, so endGame runs; this
      // matches endStage treating stage 4 as the last.
      if (stage < stageData.getSuuStage()) {
        //次ステージへ
        startStage();
      } else {
        //全ステージ終了
        endGame();
      }
    } else {
      charM.update();
    }
  }


  // ----------------------------------------------------------------------
  // ***                                                                ***
  // ***                ゲームオーバー時の処理                          ***
  // ***                                                                ***
  // ----------------------------------------------------------------------

  protected void runGameOver() {
    //◆フェードボードの処理
    board.update();

    // After the game-over count passes zero, the next mode is chosen by the same score limit rule
    // as runEnding.
    if (ctrStage < 0) {
      ending.Update();

      if (flgClick || key_enter)
        flgClick = false;
    } else {
      ctrStage--;
      if (ctrStage < 0) {
        if (score > LIMIT_ENTRY_SCORE) {
          startEntry();
        } else {
          startTitle();
          flgClick = false;
        }
      }
    }

  }




  // **********************************************************************
  // ***                                                                ***
  // ***                ユーティリティ                                  ***
  // ***                                                                ***
  // **********************************************************************

  private boolean getContinue() {
    // A continue is offered only from stage 2 up to the last stage index. For example, with 5
    // stages that is stages 2 to 4; after the final clear the stage equals the count, so no
    // continue is offered.
    return (stage > 1 && stage < stageData.getSuuStage());
  }

  public int getContinueCount() {
    // Read by other classes; only startGame and continueGame change it.
    return cntContinue;
  }




  // **********************************************************************
  // ***                                                                ***
  // ***                ランキング                                      ***
  // ***                                                                ***
  // **********************************************************************

  private EntryPanel entryPane;

  private void initRanking() {
    // Called from init once entry exists.
    entryPane = new EntryPanel(this, entry, Game.NAME_LEN);
  }

  //初期設定

  public void startEntry() {
    // The inherited startEntry runs first, then the entry panel is started.
    super.startEntry();
    entryPane.start();
    entryPane.start();
  }


  protected void runEntry() {
    // Polled every frame; when the panel reports it is done, the panel is stopped and the title
    // restarts.
    if (entryPane.endOk()) {
      entryPane.stop();
      startTitle();
    }
  }





  // **********************************************************************
  // ***                                                                ***
  // ***                サウンド再生                                    ***
  // ***                                                                ***
  // **********************************************************************

  public void soundPlay(int kind) {
    // Sound off silences every kind; unknown kinds are ignored.
    if (!soundOn)
      return;
    switch (kind) {
      case 0  : if (seAtack != null)
                  seAtack.play();
                break;
      case 1  : if (seMiss != null)
                  seMiss.play();
                break;
      case 2  : if (seGoal != null)
                  seGoal.play();
                break;
      default : break;
    }
  }

  public void soundStop() {
    // Stops every clip that has been loaded, whatever kind is playing.
    if (seGoal != null)
      seGoal.stop();
    if (seAtack != null)
      seAtack.stop();
    if (seMiss != null)
      seMiss.stop();
  }




  // **********************************************************************
  // ***                                                                ***
  // ***                デバグ用                                        ***
  // ***                                                                ***
  // **********************************************************************

  public static void debugOut(String n, int depth, int xi, int yi, int xf, int yf) {
    // Prints the name, a colon, then depth and the coordinates separated by spaces to standard
    // output; the longer overloads append more values in the same format.
    System.out.println(n + ":" + depth + " " + xi + " " + yi + " " + xf + " " + yf);
  }

  public static void debugOut(String n, int depth, int xi, int yi, int xf, int yf, int x, int y) {
    System.out.println(n + ":" + depth + " " + xi + " " + yi + " " + xf + " " + yf + " " + x + " " + y);
  }

  public static void debugOut(String n, int depth, int xi, int yi, int xf, int yf, int x, int y, int si, int v) {
    System.out.println(n + ":" + depth + " " + xi + " " + yi + " " + xf + " " + yf + " " + x + " " + y + " " + si + " " + v);
  }
}
