/*
 * Runs the game loop on its own thread. run sleeps 10 ms per pass and, while mIsActive is set,
 * calls update once for every whole 18 ms that has passed. update advances the current GameScene,
 * then polls the scene's flags for music, finish, dialog, load and next-scene requests and passes
 * each one to the listeners given through the setOn... methods. A scene change is deferred: update
 * or change sets mChangeScene (and mFadeFlg when a fade is used), and ChangeScene later swaps the
 * scene state, shows or hides the web, ad and stage-select views, and records the scene in the
 * shared GameInfo. Every listener must be set before run begins, since update and ChangeScene call
 * them directly.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import android.content.Context;
import android.view.KeyEvent;

import jp.co.selnovex.satbox.the_SkewerofArtisan.event.AdlantisListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.DialogEventListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.HelpListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.MusicPlayListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.StageSelectListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.event.WebIconListener;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.GameScene;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.HelpScene;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.MainSceneKusi;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.RankingScene;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.TitleScene;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Fade;

/**
 * ゲームメインスレッド
 */
public class GameThread extends Thread {
	private Context mContext;
	/**
	 * Read by the loop in run and written by pauseGameThread and resumeGameThread; volatile so
	 * that a write from another thread is seen by the loop.
	 */
	public volatile boolean mIsActive;
	public Fade mFade;
	
	//シーン遷移フラグ
	private int mNowScene;
	/**
	 * Scene ids, compared with mScene.getNextScene() in ChangeScene and copied into
	 * GameInfo.game_scene.
	 */
	public static final int SCENE_TITLE= 0;
	public static final int SCENE_MAIN_KUSI = 1;
	public static final int SCENE_HELP = 2;
	public static final int SCENE_MAIN_RANKING = 3;
	
	//フェードフラグ
	private boolean mChangeScene;
	/**
	 * When true, a pending change waits for mFade to finish drawing before ChangeScene runs.
	 */
	private boolean mFadeFlg;
	
	//スレッドカウンター
	private long mDifference;
	/**
	 * mDifference holds the elapsed milliseconds not yet used up by 18 ms steps; the remainder is
	 * carried to the next pass through mLastUpdateTime.
	 */
	private long mNowTime;
	
	//シーンオブジェクト
	public GameScene mScene;
	
	//AppliChar
	private SkewerofArtisan mApp;
	
	//**
	//サウンド
	//**
	public static final int PLAY_TITLE=0;
	/**
	 * Codes returned by mScene.getPlayState(), mapped to Title, Kusi or stop on MusicPlayListener
	 * in update.
	 */
	public static final int PLAY_KUSI=1;
	public static final int PLAY_STOP=2;
	/**
	 * Set when the title asks for the main game, so that Help is shown first. It is cleared once
	 * Help moves on to the main scene.
	 */
	private boolean mStartPlayFlg;
	
	//**
	//リスナー
	//**
	public interface OnFinishListener {
		public void onFinish();
		public void onLoad();
	}
	private OnFinishListener mFinishListener;

	private MusicPlayListener mPlayListener;

	/**
	 * Of these methods, this class calls only onHide.
	 */
	public interface OnAdListener {
		public void onShow();
		public void onShowResult();
		public void onShowMyRanking();
		public void onShowWorldRanking();
		public void onDialog();
		public void onHideRanking();
		public void onHide();
	}
	private OnAdListener mAdListener;
	private DialogEventListener mDialogEventListener;
	private HelpListener mHelpListener;
	private StageSelectListener mStageSelectListener;
	
	private WebIconListener mWebIconListener;
	private AdlantisListener mAdlantisListener;
	
	/**
	 * Constructor
	 */
	public GameThread(Context context) {
		mContext = context;
		
		mFade = new Fade(mContext);
		mScene = new GameScene(mContext);
		// Starts on the title with no change pending; the first ChangeScene call decides the first
		// real state swap.
		mNowScene = SCENE_TITLE;
		
		mChangeScene = false;
		mFadeFlg = false;
		
		//ゲーム共通情報
		mApp = (SkewerofArtisan)mContext.getApplicationContext();
		// Each new thread resets the selected mode to stage 1.
		Global.gameMode=Global.MODE_STAGE_1;
		
		mStartPlayFlg=false;
	}

	private void update() {
		synchronized (this) {
			if(!mChangeScene) {
				//シーン更新
				mScene.update();
			} else {
				//シーン遷移
				if(!mFadeFlg){
					// With no fade, the switch happens on the same tick that handles it.
					ChangeScene();
					mChangeScene = false;
					
				}else{
					mFade.update();
					// The fade advances one step per tick; once isDraw reports false, the scene
					// switches and both flags clear.
					if(mFade.isDraw()==false) {
						ChangeScene();
						mChangeScene = false;
						mFadeFlg = false;
					}
				}
			}
		}
		
		/**
		 * 再生状態取得
		 */
		if(mScene.isPlay()){
			//データ
			switch(mScene.getPlayState()){
			case PLAY_TITLE:
				mPlayListener.Title();
				break;
			case PLAY_KUSI:
				mPlayListener.Kusi();
				break;
			case PLAY_STOP:
				mPlayListener.stop();
				break;
			// An unknown state does nothing here, but the request is still cleared below.
			default:
				break;
			}
			//もし再生状態を取得したら、再生のステートを解放。
			mScene.setPlay(false);
		}
		
		/**
		 * 終了状態取得
		 */
		if(mScene.isFinish()){
			// Nothing here clears the finish flag, so onFinish and stop repeat on each tick while
			// isFinish stays true.
			mFinishListener.onFinish();
			mPlayListener.stop();
		}
		
		/**
		 * ダイアログ状態取得
		 */
		if(mScene.isDialog()){
			mDialogEventListener.onShow(mScene.getDialogType());
			// Cleared right after dispatch so each dialog request opens one dialog.
			mScene.setDialog(false);
		}
		
		/**
		 * データロード状態取得
		 */
		if(mScene.isLoad()){
			// Like finish, the load flag is not reset here.
			mFinishListener.onLoad();
		}
		
		/**
		 * Scene遷移管理
		 */
 		if(mScene.isNext() && !mChangeScene){
 			// The !mChangeScene guard stops a second trigger while a fade is still running.
 			mChangeScene = true;
 			// Only Title, Help and Ranking fade out. A next request from the main Kusi scene
 			// switches on the following tick with no fade.
 			if (mNowScene == SCENE_TITLE) {
 				//小さくするシーン遷移
 				mFade.setIn();
				mFadeFlg = true;
 			}
 			if (mNowScene == SCENE_HELP) {
 				//小さくするシーン遷移
 				mFade.setIn();
				mFadeFlg = true;
 			}
 			if (mNowScene == SCENE_MAIN_RANKING) {
 				//小さくするシーン遷移
 				mFade.setIn();
				mFadeFlg = true;
 			}
 		}
	}

	/***************************************************************************
	 * 
	 * SceneChanger
	 * 
	 * 
	 * 
	 *
	 **************************************************************************/
	
	public void ChangeScene(){
		//フレーム遷移
		//タイトル→Gamemain
		if(mNowScene==SCENE_TITLE && mScene.getNextScene()==SCENE_MAIN_KUSI){
			//Game開始
			mStartPlayFlg=true;
			// A title-to-main request is redirected to Help. For example, from Title with next =
			// MAIN_KUSI, the flag is set, next becomes HELP, and the switch below builds a
			// HelpScene.
			mScene.setNextScene(SCENE_HELP);
		}
		//Help→Gamemain
		if(mNowScene==SCENE_HELP && mStartPlayFlg){
			// A back key from Help clears the key flag but keeps mStartPlayFlg, and next stays
			// whatever the help scene chose. Otherwise next becomes MAIN_KUSI and the start is
			// used up.
			if(mScene.isBackKey()){
				mScene.setBackKey(false);
			}else{
				mScene.setNextScene(SCENE_MAIN_KUSI);
				mStartPlayFlg=false;
			}
		}
		
		/*
		 * WebViewを隠す
		 */
		mWebIconListener.WebViewGone();
		// Both views are hidden before every switch. Only the Title case shows the web view again,
		// and only the Ranking case shows the ad view again.
		mAdlantisListener.AdlantisViewGone();
		
		//各フレームへのシーン遷移
		switch (mScene.getNextScene()) {
		case SCENE_TITLE:
			//-- 音楽
			mPlayListener.stop();
			
			mScene.ChangeState(new TitleScene(mContext));
			mNowScene = SCENE_TITLE;
			
			/*
			 * Ad関係
			 */
			mAdListener.onHide();
			
			/*
			 * WebView表示
			 */
			mStageSelectListener.onHide();
			mWebIconListener.WebViewVisible();
			break;
		case SCENE_MAIN_KUSI:
 			//-- 音楽
			mPlayListener.stop();
			
			mScene.ChangeState(new MainSceneKusi(mContext));
			mNowScene = SCENE_MAIN_KUSI;
			
			/*
			 * Ad関係
			 */
			mAdListener.onHide();
			
			mStageSelectListener.onHide();
			break;
		// Help neither stops the music nor calls the ad or stage-select listeners.
		case SCENE_HELP:
			mScene.ChangeState(new HelpScene(mContext));
			mNowScene = SCENE_HELP;
			mHelpListener.onHelpShow();
			break;
		case SCENE_MAIN_RANKING:
			//-- 音楽
			mPlayListener.stop();
			
			mScene.ChangeState(new RankingScene(mContext));
			mNowScene = SCENE_MAIN_RANKING;
			
			/*
			 * Ad関係
			 */
			mAdListener.onHide();
			
			mStageSelectListener.onHide();
			mAdlantisListener.AdlantisViewVisible();
			break;
		}
		
		//game_info
		mApp.info.game_scene=mNowScene;
		
		// init runs after the state swap, so it prepares the newly set scene.
		mScene.init();
	}


	/***************************************************************************
	 * 
	 * Getter & Setter
	 * 
	 * 
	 * 
	 *
	 **************************************************************************/
	public int getNowScene() {
		return mNowScene;
	}

	public int getScore() {
		return mScene.getScore();
	}
	
	
	/***************************************************************************
	 * 
	 * オーバーライド
	 * 
	 * 
	 * 
	 *
	 **************************************************************************/
	
	@Override
	public void run() {
		// run starts active, overriding any pause set before the thread began.
		mIsActive = true;
		
		long mLastUpdateTime = System.currentTimeMillis();
		
		//メインループ
		while(true) {
			try {
				// An interrupt is the only return out of this loop.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				//中断されたらスレッドを終了
				return;
			}
			
			if(!mIsActive){
				//ゲームスレッドが停止している場合はループ処理を行わない
				mLastUpdateTime = System.currentTimeMillis();
				continue;
			}
			
			//時間取得
			mNowTime = System.currentTimeMillis();
			mDifference = mNowTime - mLastUpdateTime;
			
			//更新
			while(mDifference >= 18) {
				mDifference -= 18;
				update();
			}
			
			// Carrying the remainder (now minus 4 in that example) lets the next pass count those
			// 4 ms.
			mLastUpdateTime = mNowTime - mDifference;
		}
	}

	//ゲームスレッドを再開
	public void resumeGameThread() {
		mIsActive = true;
	}

	//ゲームスレッドを停止
	public void pauseGameThread() {
		mIsActive = false;
	}

	//キー操作取得
	public boolean dispatchKeyEvent(KeyEvent event){
		return mScene.dispatchKeyEvent(event);
	}
	
	/***************************************************************************
	 * 
	 * パブリックメソッド
	 * 
	 * 
	 * 
	 * 
	 **************************************************************************/
	
	public int getScene() {
		return mNowScene;
	}	
	
	//Title消去
	public void change(){
		// Forces a fading switch toward MAIN_KUSI. If the current scene is Title, ChangeScene
		// turns it into Help first, as for a normal start. init runs on the current scene at once.
		mFade.setIn();
		mFadeFlg = true;
		mChangeScene = true;
		mScene.setNextScene( SCENE_MAIN_KUSI );
		
		mScene.init();
		mStageSelectListener.onHide();
	}

	/***************************************************************************
	 * 
	 * リスナー
	 * 
	 * 
	 * 
	 * 
	 **************************************************************************/
	
	public void setOnFinishListener(OnFinishListener listener) {
		mFinishListener = listener;
	}
	
	public void setOnPlayListener(MusicPlayListener listener) {
		mPlayListener = listener;
	}
	
	public void setOnAdListener(OnAdListener listener) {
		mAdListener=listener;
	}
	
	public void setOnDialogEventListener(DialogEventListener listener) {
		mDialogEventListener=listener;
	}
	
	public void setOnHelpListener(HelpListener listener) {
		mHelpListener=listener;
	}

	public void setOnStageSelectListener(StageSelectListener listener) {
		mStageSelectListener=listener;
	}
	
	public void setOnWebIconListener(WebIconListener listener) {
		mWebIconListener=listener;
	}
	
	public void setOnAdlantisListener(AdlantisListener listener) {
		mAdlantisListener=listener;
	}
	
}
