/*
 * Draws only the stage background while MainActivity's ranking list sits on top of it. init asks
 * the activity to fill and show the list; Back hides it and asks for the title.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import android.content.Context;
import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameInfo;
import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;
import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.SkewerofArtisan;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.Stage;

/**
 * マイランキング画面: the stage background under MainActivity's ranking list; Back returns to the
 * title.
 */
public class RankingScene extends GameScene {
	private SkewerofArtisan mApp;

	public RankingScene(Context context) {
		super(context);
		mApp = (SkewerofArtisan)context.getApplicationContext();
	}

	@Override
	public void init() {
		mApp.info.game_mode = GameInfo.MODE_RANK;
		// onShowMyRanking posts its work to the UI thread, so it may be called here from the game
		// thread.
		Global.mainActivity.onShowMyRanking();
	}

	@Override
	public void draw2D(GL10 gl) {
		Stage.getInstance(mContext).draw();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Hidden before the transition request; otherwise the list would stay over the title
			// screen.
			Global.mainActivity.onHideRanking();
			next(GameThread.SCENE_TITLE);
		}
		return true;
	}
}
