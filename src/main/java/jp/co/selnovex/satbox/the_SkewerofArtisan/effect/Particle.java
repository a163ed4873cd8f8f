/*
 * Holds one particle's position, motion, colour, size and lifetime, and can draw itself. update
 * must run once per frame for the fade, motion and expiry to advance.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.effect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector3D;

public class Particle {
	public float mX = 0;
	public float mY = 0;
	public float mZ = 0;
	public Color mColor = new Color();
	public float mSize = 0;
	public boolean mIsActive = false;
	public float mMoveX = 0;
	public float mMoveY = 0;
	public float mMoveZ = 0;
	public int mFrameNumber = 0;
	public int mLifeSpan = 50;

	public void draw(GL10 gl, int inTexture, boolean inIsSet)
	{
		if(mIsActive)
		{
			float per = (float) mFrameNumber / mLifeSpan;
			float alpha;
			if(per <= 0.5f){
				alpha = per * 2;
			} else {
				alpha = 1.0f - per;
			}
			GraphicUtil.drawTexture(gl, mX, mY, mSize, mSize, inTexture, 1, 1, 1, 
					alpha, inIsSet);
		}
	}

	public void update()
	{
		// The particle is deactivated on the frame it reaches its lifespan, but it still moves on
		// that frame.
		mFrameNumber++;
		if(mFrameNumber >= mLifeSpan)
		{
			mIsActive = false;
		}

		mX += mMoveX;
		mY += mMoveY;
		mZ += mMoveZ;

		// Size shrinks by 0.001 per frame and is clamped at zero, so a size of 0.05 reaches zero
		// after 50 frames.
		if(mSize > 0){
			mSize -= 0.001f;
			if(mSize < 0) mSize = 0;
		}
	}

	public void move(Vector3D inVector)
	{
		mX += inVector.x;
		mY += inVector.y;
		mZ += inVector.z;
	}
}
