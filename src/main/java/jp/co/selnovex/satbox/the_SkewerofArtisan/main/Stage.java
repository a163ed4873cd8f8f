/*
 * Draws the play-field background for the game mode held in the application's info, checked on
 * each draw, and a second layer through drawAfter. init must run first to fetch the texture handle
 * that drawAfter and the MODE_TOUCH branch use.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main;

import android.content.Context;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameInfo;
import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.SkewerofArtisan;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

public class Stage {
	//シングルトン
	private static Stage mSelf = null;

	//コンテキスト
	private Context mContext;

	private int mKusiTex;
	
	private SkewerofArtisan mApp;

	/**
	 * コンストラクタ
	 */
	private Stage(Context context){
		mContext = context;
		mApp = (SkewerofArtisan)mContext.getApplicationContext();
	}

	/**
	 * インスタンス取得
	 * @return
	 */
	public static Stage getInstance(Context context)
	{
		if(mSelf == null){
			mSelf = new Stage(context);
		}
		return mSelf;
	}
	
	/**
     * 初期化
     */
	public void init()
	{
		mKusiTex = TextureManager.getInstance(mContext).getTexture(R.drawable.stage_back_kusi);

	}
	
	/**
	 * 更新
	 */
	public void update()
	{

	}
	
	/**
     * 描画
     */
    public void draw()
    {
    	// Only MODE_TOUCH uses the stage texture, and MODE_RANK uses the title texture; other modes
    	// draw no background.
    	if(mApp.info.game_mode == GameInfo.MODE_TOUCH){
    		//背景
			GraphicUtil.drawTexture(Global.gl, -2.01f, 1.55f, 4.0f, 3.1f, mKusiTex, 0.0f, 0.0f, 0.78125f, 0.46875f, 1.0f, 1.0f, 1.0f, 1.0f, true);
		}
		// The title texture handle is looked up from TextureManager on each draw rather than
		// stored by init.
		if(mApp.info.game_mode == GameInfo.MODE_RANK){
			//背景
			    	GraphicUtil.drawTexture(Global.gl, -2.0f, 1.55f, 4.0f, 3.1f, TextureManager.getInstance(mContext).getTexture(R.drawable.title_kusi), 0.0f, 0.5f, 0.40039062f, 0.234375f, 1.0f, 1.0f, 1.0f, 1.0f, true);
		}
    }

    /**
     * Drawn in every mode with the same rectangle as the MODE_TOUCH background, but from the
     * texture region that starts at v = 0.5.
     */
    public void drawAfter()
    {
    	//背景
		GraphicUtil.drawTexture(Global.gl, -2.01f, 1.55f, 4.0f, 3.1f, mKusiTex, 0.0f, 0.5f, 0.78125f, 0.46875f, 1.0f, 1.0f, 1.0f, 1.0f, true);
    }
}
