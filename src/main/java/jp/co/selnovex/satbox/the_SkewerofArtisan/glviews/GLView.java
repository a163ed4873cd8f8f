/*
 * Hosts the game's GLSurfaceView and routes touch input to the game thread's current scene. Each
 * touch event goes to the scene, then to a GestureDetector whose callbacks pass double taps,
 * confirmed single taps, long presses and scrolls on to the scene. Rendering starts only once
 * start attaches the GLRenderer; pause, resume and deleteVbo forward to it.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.glviews;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;

public class GLView
	extends GLSurfaceView
	implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
	
	private GLRenderer		mRenderer;
	private GameThread		mGameThread;
	private GestureDetector	mGesture;
	
	public GLView(Context context, GameThread gameThread)
	{		
		super( context );
		mGameThread	= gameThread;
		// Because this view also implements OnDoubleTapListener, GestureDetector uses it for
		// double-tap callbacks as well.
		mGesture	= new GestureDetector(this);
		mRenderer	= new GLRenderer(context, gameThread);


		setFocusable(true);
	}
	
	public void start()
	{
		// GLSurfaceView accepts setRenderer only once, so start must be called a single time.
		setRenderer(mRenderer);
	}
	
	public void pause()
	{
		mRenderer.pause();
	}
	
	public void resume()
	{
		mRenderer.resume();
	}

	public void deleteVbo( GL10 gl )
	{
		mRenderer.deleteVbo(gl);
	}
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent e)
	{
		
		// The scene sees every raw event before gesture detection, so it gets moves and lifts as
		// well as recognised gestures.
		mGameThread.mScene.onTouchEvent(e);
		mGesture.onTouchEvent(e);
		
		// Returning true claims the gesture, so this view keeps receiving the move and up events
		// that follow.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		mGameThread.mScene.onDoubleTap(e);
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		mGameThread.mScene.onSingleTapConfirmed(e);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		mGameThread.mScene.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		mGameThread.mScene.onScroll(e1, e2, distanceX, distanceY);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}
