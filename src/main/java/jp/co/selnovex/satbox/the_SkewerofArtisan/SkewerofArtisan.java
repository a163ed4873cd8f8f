package jp.co.selnovex.satbox.the_SkewerofArtisan;

import android.app.Application;

/**
 * アプリケーション: holds the game's shared information.
 */
public class SkewerofArtisan extends Application {
	public GameInfo info = new GameInfo();
}
