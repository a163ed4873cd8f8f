/*
 * Draws the title screen and turns touches into scene requests. postMessage, sent once the
 * resources are loaded, enables the buttons and asks for the title music. A touch-down is
 * converted to game coordinates and tested against the two button boxes: the upper one asks for
 * the skewer game, the lower for my ranking. Back raises the dialog flag with this scene's id,
 * which makes MainActivity ask whether to exit.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.HitTest;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * タイトル画面: the start and ranking buttons (menu_icon, top and bottom half); Back asks to exit.
 */
public class TitleScene extends GameScene {
	/**
	 * Button centres in game coordinates; both buttons use BUTTON_SIZE for drawing and for the hit
	 * test, so moving or resizing a button only needs these constants.
	 */
	public static final Vector2D START_POS = new Vector2D(0.0f, -0.45f);
	public static final Vector2D RANKING_POS = new Vector2D(0.0f, -1.1f);
	public static final Vector2D BUTTON_SIZE = new Vector2D(1.6f, 0.5f);

	private int mTitleTex;
	private int mMenuTex;
	// buttons work once the game's resources are loaded
	private boolean mLoaded;

	public TitleScene(Context context) {
		super(context);
	}

	@Override
	public void init() {
		mTitleTex = TextureManager.getInstance(mContext).getTexture(R.drawable.title_kusi);
		mMenuTex = TextureManager.getInstance(mContext).getTexture(R.drawable.menu_icon);
	}

	@Override
	public void postMessage() {
		mLoaded = true;
		// The holder calls this on load, or right away in ChangeState when loading is already
		// done, so each return to the title asks for the title music again.
		requestPlay(GameThread.PLAY_TITLE);
	}

	@Override
	public void draw2D(GL10 gl) {
		//背景
		GraphicUtil.drawTexture(gl, -2.0f, 1.55f, 4.0f, 3.1f, mTitleTex, 0.0f, 0.5f, 0.40039062f, 0.234375f, 1.0f, 1.0f, 1.0f, 1.0f, true);
		//タイトル
		GraphicUtil.drawTextureCenter(gl, 0.0f, 0.6f, 3.0f, 1.0f, mTitleTex, 0.5f, 0.0f, 0.390625f, 0.125f, 1.0f, 1.0f, 1.0f, 1.0f, false);
		//ボタン
		GraphicUtil.drawTextureCenter(gl, START_POS.x, START_POS.y, BUTTON_SIZE.x, BUTTON_SIZE.y, mMenuTex, 0.0f, 0.0f, 1.0f, 0.5f, 1.0f, 1.0f, 1.0f, 1.0f, true);
		// The ranking button uses the lower half of menu_icon (v from 0.5), the start button the
		// upper half.
		GraphicUtil.drawTextureCenter(gl, RANKING_POS.x, RANKING_POS.y, BUTTON_SIZE.x, BUTTON_SIZE.y, mMenuTex, 0.0f, 0.5f, 1.0f, 0.5f, 1.0f, 1.0f, 1.0f, 1.0f, false);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Touches before loading and any action other than down are ignored, so one press gives at
		// most one scene request.
		if (!mLoaded || event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		// With an 800 by 480 screen, a touch at pixel (400, 240) becomes x = 400/800*4 - 2 = 0 and
		// y = 1.55 - 240/480*3.1 = 0, the centre of the view.
		Vector2D touch = new Vector2D(toGameX(event.getX()), toGameY(event.getY()));
		HitTest hitTest = HitTest.getInstance(mContext);
		// The start box is checked first, so the ranking box is only tried when the start box
		// misses.
		if (hitTest.hitCheckBox(touch, new Vector2D(), START_POS, BUTTON_SIZE)) {
			// GameThread goes through Help on the way
			next(GameThread.SCENE_MAIN_KUSI);
		} else if (hitTest.hitCheckBox(touch, new Vector2D(), RANKING_POS, BUTTON_SIZE)) {
			next(GameThread.SCENE_MAIN_RANKING);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 終了確認
			showDialog(GameThread.SCENE_TITLE);
		}
		// Back is consumed on both down and up, so the activity never closes by itself; leaving
		// the game only happens through the dialog.
		return true;
	}
}
