/*
 * Base for the game's screens: it removes the title bar and sets full screen before the subclass
 * lays out its views.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * ゲーム画面共通のActivity: full screen with no title bar.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so subclasses have to call
		// super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
