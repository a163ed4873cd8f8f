/*
 * Shows the help picture full screen and waits for input: a touch-down asks GameThread for the
 * skewer game, and Back raises the back-key flag and asks for the title instead.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

/**
 * ヘルプ画面 behind HelpActivity: a tap leaves it for the game, Back for the title.
 */
public class HelpScene extends GameScene {
	private int mHelpTex;

	public HelpScene(Context context) {
		super(context);
	}

	@Override
	public void init() {
		// Fetches the texture id when the scene starts, so draw2D only binds it.
		mHelpTex = TextureManager.getInstance(mContext).getTexture(R.drawable.help_kusi);
	}

	@Override
	public void draw2D(GL10 gl) {
		// Covers the whole 4 by 3.1 game view from its top-left corner (-2, 1.55), using the top
		// quarter of the texture.
		GraphicUtil.drawTexture(gl, -2.0f, 1.55f, 4.0f, 3.1f, mHelpTex, 0.0f, 0.0f, 1.0f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, true);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Only the down action counts, so one tap makes one scene request and not a second one on
		// release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			next(GameThread.SCENE_MAIN_KUSI);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// GameThread keeps this target when the back-key flag is set
			setBackKey(true);
			next(GameThread.SCENE_TITLE);
		}
		// Both the down and the up of Back are consumed, so MainActivity never passes either to
		// its default handling.
		return true;
	}
}
