/*
 * Drives the game's OpenGL drawing and staged resource loading for a GLSurfaceView. Each frame
 * clears the buffers, sets the viewport and, unless paused, has the game thread's scene draw its
 * 3D pass, then its 2D pass and any active fade, while holding the game thread's lock. After the
 * scene has drawn more than three frames, one call to buildVbo loads sounds, the in-game textures
 * and the stage, then signals the scene. onSurfaceChanged must run before drawing: it publishes
 * the GL handle, ES 1.1 flag and screen size through Global, loads the title textures and
 * initialises the scene.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.glviews;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;
import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.Stage;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.VboManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

public class GLRenderer
	implements GLSurfaceView.Renderer
{
	
	private Context		mContext	= null;
	private GameThread	mGameThread	= null;
	private Resources	mRes;
	private int	mFrame;
	private boolean mLoadFlg;
	private int	mLoadState;
	private boolean mPauseFlg;

	private int	mWidth;
	private int	mHeight;
	private int	mWidthOffset;
	private int	mHeightOffset;
	
	public GLRenderer(Context context, GameThread gameThread)
	{
		mContext	= context;
		mGameThread	= gameThread;
		mRes		= mContext.getResources();
		mFrame		= 0;
		mLoadState	= 0;
		mPauseFlg	= false;
	}
	
	private void render(GL10 gl)
	{		
		// mPauseFlg is set only to false in the code here, so render always draws.
		if(!mPauseFlg)
		{
			renderMain(gl);
		}
	}

	private void renderMain(GL10 gl)//処理
	{
		// Holding the game thread's monitor keeps the scene from changing mid-draw; the inner
		// block on the same object re-enters the lock, since Java monitors are reentrant.
		synchronized(mGameThread)
		{
			if(!mGameThread.mIsActive)
			{
				// Leaving here also skips the frame counter, so inactive frames do not bring the
				// deferred load closer.
				return;
			}


			mGameThread.mScene.draw3D(gl);


			synchronized (mGameThread) {
				mGameThread.mScene.draw2D(gl);

				if (mGameThread.mFade.isDraw()) {
					mGameThread.mFade.draw();
				}
			}
		}
		
		// mFrame reaches 4 on the fourth drawn frame, which is the first call to buildVbo;
		// mLoadFlg then keeps it from running again.
		mFrame++;
		// 数フレーム描画してから残りのリソースを読み込む
		if(mFrame > 3 && !mLoadFlg)
		{			buildVbo( gl );
		}
	}

	private void loadTexture(GL10 gl)//テクスチャ作成
	{
		GraphicUtil.loadTexture( gl, mRes, R.drawable.title_kusi);
		GraphicUtil.loadTexture( gl, mRes, R.drawable.fade );
		GraphicUtil.loadTexture(gl,mRes,R.drawable.menu_icon);

	}

	/**
	 * Only state 0 does work, and it sets mLoadFlg, so in practice this runs once; mLoadState
	 * still advances past 0 so a further call would fall to default.
	 */
	private void buildVbo(GL10 gl)
	{
		switch( mLoadState )
		{
			case 0:


				SoundManager.getInstance(mContext).load();
				GraphicUtil.loadTexture( gl, mRes, R.drawable.main_game_kusi );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.main_game_kusifont );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.result );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.number_texture_kusi );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.black );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.stage_back_kusi );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.help_kusi );
				GraphicUtil.loadTexture( gl, mRes, R.drawable.effect_p01 );

				// The stage is set up only after its textures are loaded above.
				Stage.getInstance( mContext ).init();

				mGameThread.mScene.postMessage();

				mLoadFlg = true;
				break;
			default:
				break;
		}

		mLoadState++;
	}

	public void deleteVbo( GL10 gl )
	{
		VboManager.deleteAll(gl);
	}

	public void pause()		//一時停止
	{
	
	}

	public void resume()	//再開
	{
	
	}
	
	@Override
	public void onDrawFrame(GL10 gl)
	{

		// Opaque black is the clear colour, and depth is cleared too so the 3D pass starts fresh.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);	//色
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);


		gl.glViewport( mWidthOffset, mHeightOffset, mWidth, mHeight );	//座標地
		render(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// 16:9 のサイズ探索（結果は未使用）
		int check_width	= 16;
		int check_height	= 9;
		while(check_width < width && check_height < height)
		{
			check_width	+= 16;
			check_height += 9;
		}
		
		mWidth			= width;
		mHeight			= height;
		// width - width is 0, so both offsets are 0 and the viewport covers the whole surface from
		// its origin.
		mWidthOffset	= (width - width) / 2;
		mHeightOffset	= (height - height) / 2;
		
		// Other classes such as BreakScore draw through Global.gl, so it must be set before any
		// scene drawing.
		Global.gl		= gl;
		
		String version	= gl.glGetString(GL10.GL_VERSION);
		Global.isES11	= false;
		// Any occurrence of "1.1" in the GL_VERSION string marks the context as ES 1.1.
		int index		= version.indexOf("1.1");
		if(index >= 0)
		{
			Global.isES11	= true;
		}
		
		
		// The title, fade and menu textures load here so the first screens can draw; the rest wait
		// for buildVbo.
		loadTexture(gl);
		
		mGameThread.mScene.init();

		// mWidth equals width here, so both margins are 0 and the scene gets the full surface
		// size.
		int margin_x	= width - mWidth;
		int margin_y	= height - mHeight;
		mGameThread.mScene.setScreenSize(mWidth + margin_x, mHeight + margin_y);

		Global.SCREEN_WIDTH		= mWidth + margin_x;	
		Global.SCREEN_HEIGHT	= mHeight + margin_y;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		
	}

}
