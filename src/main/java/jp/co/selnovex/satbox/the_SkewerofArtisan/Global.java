/*
 * Static values shared across the app: the GL handle, a random source seeded from the clock,
 * screen size, the main activity and the selected gameMode. gameMode holds one of the MODE_ codes
 * below, 0 to 4 for stages and 5 to 7 for timed play; GameThread resets it to MODE_STAGE_1.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * ゲーム共通情報(ステージ選択・開始時に使用)
 */
public class Global {
	public static boolean isES11;
	public static boolean isDebuggable;
	public static GL10 gl;
	public static Random rand = new Random(System.currentTimeMillis());
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	//Mainクラス
	public static MainActivity mainActivity;
	
	//--- 再生モード
	public static int gameMode;

	//--- ステージ番号
	public static final int MODE_STAGE_1 = 0;
	public static final int MODE_STAGE_2 = 1;
	public static final int MODE_STAGE_3 = 2;
	public static final int MODE_STAGE_4 = 3;
	public static final int MODE_STAGE_5 = 4;
	//--- MODE_TIME
	public static final int MODE_TIME_30 = 5;
	public static final int MODE_TIME_60 = 6;
	public static final int MODE_TIME_120 = 7;
}
