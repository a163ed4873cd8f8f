package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * シーン管理.
 *
 * GameThread makes one GameScene, the holder: it keeps the current scene (ChangeState) and the
 * flags that GameThread polls, and hands each call on to the current scene. The scenes extend
 * GameScene and override what they do; the flags they raise are the holder's.
 *
 * The game draws in 2D coordinates from x -2 to 2 and y -1.55 to 1.55, y pointing up; touches
 * are turned from screen pixels into those coordinates.
 */
public class GameScene {
	public static final float VIEW_WIDTH = 4.0f;
	public static final float VIEW_HEIGHT = 3.1f;

	protected Context mContext;

	private GameScene mHolder = this;	// the holder whose flags this scene raises
	private GameScene mState;			// 現在のシーン (holder only)

	private int mScreenWidth = 1;
	private int mScreenHeight = 1;

	// set and read from the GL, game and UI threads
	private volatile boolean mLoaded;	// GLRenderer has loaded the textures, sounds and stage
	private volatile boolean mLoad;
	private volatile boolean mPlay;
	private volatile int mPlayState;
	private volatile boolean mFinish;
	private volatile boolean mDialog;
	private volatile int mDialogType;
	private volatile boolean mNext;
	private volatile int mNextScene;
	private volatile boolean mBackKey;

	public GameScene(Context context) {
		mContext = context;
		// GameThread makes the holder itself and starts on the title
		if (getClass() == GameScene.class) {
			ChangeState(new TitleScene(context));
		}
	}

	/**
	 * シーン切り替え. The new scene starts with no scene change pending; once the resources are
	 * loaded it is told so at once.
	 */
	public void ChangeState(GameScene state) {
		state.mHolder = this;
		mState = state;
		mNext = false;
		if (mLoaded) {
			state.postMessage();
		}
	}

	public void init() {
		if (mState != null) {
			mState.init();
		}
	}

	public void update() {
		if (mState != null) {
			mState.update();
		}
	}

	public void draw3D(GL10 gl) {
		if (mState != null) {
			mState.draw3D(gl);
		}
	}

	/**
	 * Sets the 2D projection and alpha blending, then draws the current scene.
	 */
	public void draw2D(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-VIEW_WIDTH / 2.0f, VIEW_WIDTH / 2.0f, -VIEW_HEIGHT / 2.0f, VIEW_HEIGHT / 2.0f, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		if (mState != null) {
			mState.draw2D(gl);
		}
	}

	/**
	 * GLRenderer's notice that the textures, the sounds and the stage are loaded.
	 */
	public void postMessage() {
		mLoaded = true;
		mLoad = true;
		if (mState != null) {
			mState.postMessage();
		}
	}

	public void setScreenSize(int width, int height) {
		mHolder.mScreenWidth = width;
		mHolder.mScreenHeight = height;
	}

	// 画面座標からゲーム座標へ
	protected float toGameX(float x) {
		return x / mHolder.mScreenWidth * VIEW_WIDTH - VIEW_WIDTH / 2.0f;
	}

	protected float toGameY(float y) {
		return VIEW_HEIGHT / 2.0f - y / mHolder.mScreenHeight * VIEW_HEIGHT;
	}

	public int getScore() {
		return mState != null ? mState.getScore() : 0;
	}

	/***************************************************************************
	 * 入力
	 **************************************************************************/

	public boolean dispatchKeyEvent(KeyEvent event) {
		return mState != null && mState.dispatchKeyEvent(event);
	}

	public void onTouchEvent(MotionEvent event) {
		if (mState != null) {
			mState.onTouchEvent(event);
		}
	}

	public void onDoubleTap(MotionEvent event) {
		if (mState != null) {
			mState.onDoubleTap(event);
		}
	}

	public void onSingleTapConfirmed(MotionEvent event) {
		if (mState != null) {
			mState.onSingleTapConfirmed(event);
		}
	}

	public void onLongPress(MotionEvent event) {
		if (mState != null) {
			mState.onLongPress(event);
		}
	}

	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mState != null) {
			mState.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/***************************************************************************
	 * GameThreadが見るフラグ (the holder's)
	 **************************************************************************/

	// 再生要求: state is GameThread.PLAY_TITLE, PLAY_KUSI or PLAY_STOP
	protected void requestPlay(int state) {
		mHolder.mPlayState = state;
		mHolder.mPlay = true;
	}

	public boolean isPlay() {
		return mHolder.mPlay;
	}

	public void setPlay(boolean flg) {
		mHolder.mPlay = flg;
	}

	public int getPlayState() {
		return mHolder.mPlayState;
	}

	public boolean isFinish() {
		return mHolder.mFinish;
	}

	public void setFinish(boolean flg) {
		mHolder.mFinish = flg;
	}

	// ダイアログ要求: type is the asking scene's id
	protected void showDialog(int type) {
		mHolder.mDialogType = type;
		mHolder.mDialog = true;
	}

	public boolean isDialog() {
		return mHolder.mDialog;
	}

	public void setDialog(boolean flg) {
		mHolder.mDialog = flg;
	}

	public int getDialogType() {
		return mHolder.mDialogType;
	}

	/**
	 * True once after the resources have been loaded.
	 */
	public boolean isLoad() {
		boolean load = mHolder.mLoad;
		mHolder.mLoad = false;
		return load;
	}

	// シーン遷移要求
	protected void next(int scene) {
		mHolder.mNextScene = scene;
		mHolder.mNext = true;
	}

	public boolean isNext() {
		return mHolder.mNext;
	}

	public int getNextScene() {
		return mHolder.mNextScene;
	}

	public void setNextScene(int scene) {
		mHolder.mNextScene = scene;
	}

	public boolean isBackKey() {
		return mHolder.mBackKey;
	}

	public void setBackKey(boolean flg) {
		mHolder.mBackKey = flg;
	}
}
