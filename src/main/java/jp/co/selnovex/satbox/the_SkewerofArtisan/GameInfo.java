package jp.co.selnovex.satbox.the_SkewerofArtisan;

//ゲーム共通情報
public class GameInfo {

	//音楽再生
	public boolean loadFlg=false;			//データ読み込みフラグ

	//ゲーム状態遷移
	public int game_scene=GameThread.SCENE_TITLE;//シーン管理
	public int game_mode=0;					//モード管理
	public int game_stage_num=0;			//ステージ番号

	//Help画面
	public static final int HELP_TOUCH=0;	//タッチモード
	public static final int HELP_RANK=1;	//ランクモード
	/**
	 * HelpActivity only builds a layout and polls scrolling for HELP_TOUCH, so other values show
	 * no help content.
	 */
	public int help_mode=HELP_TOUCH;		//Helpモード
	
	//Main画面
	public static final int MODE_TOUCH=0;	//タッチモード
	public static final int MODE_RANK=1;	//ランクモード
	
	//スクリーンサイズ
	public int screen_width=0;
	public int screen_height=0;
	
	//バナー用
	public boolean add_layout=false;
}
