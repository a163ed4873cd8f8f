/*
 * Holds a fixed pool of touch particles and draws all active ones in a single batched call. add
 * claims a free slot, update advances each active particle, and draw rebuilds vertex, colour and
 * texture-coordinate arrays from the active particles every frame, then hands them to OpenGL as
 * one triangle list with additive blending.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.effect;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

public class EffectTouch {
	/**
	 * The slot count never grows, so once every slot is active add has no room.
	 */
	public final int mCapacity;
	private TouchParticle[] mParticles;

	public EffectTouch(int inCapacity,int life)
	{
		mCapacity = inCapacity;
		mParticles = new TouchParticle[mCapacity];
		TouchParticle[] sp = mParticles;
		for(int i = 0; i < mCapacity; i++){
			sp[i] = new TouchParticle();
			sp[i].mLifeSpan = life;
		}
	}

	public void add(float x, float y, float z, Color color, 
			float size, float mx, float my, float mz)
	{
		TouchParticle[] sp = mParticles;
		for (int i = 0; i < mCapacity; i++){
			// Only the first inactive slot is taken; if every slot is active the call does
			// nothing.
			if(sp[i].mIsActive == false){
				sp[i].mIsActive = true;
				sp[i].mX = x;
				sp[i].mY = y;
				sp[i].mZ = z;
				sp[i].mColor = color;
				sp[i].mSize = size;
				sp[i].mMoveX = mx;
				sp[i].mMoveY = my;
				sp[i].mMoveZ = mz;
				sp[i].mFrameNumber = 0;
				break;
			}
		}
	}

	public void draw(GL10 gl,int inTexture){
		TouchParticle[] sp = mParticles;
		// Sized for every slot at six vertices each; capacity 10 gives 180 vertex floats, so the
		// arrays fit even when all particles are active.
		float[] ver = GraphicUtil.getVertices(mCapacity * 3 * 6);
		float[] col = GraphicUtil.getColors(mCapacity * 4 *6);
		float[] tex = GraphicUtil.getCoords(mCapacity * 2 * 6);
		int p = 0;
		int c = 0;
		int next = 0;
		int index = 0;
		// p, c and next advance only for active particles, so their data is packed at the front
		// and index counts the quads written.
		for(int i = 0;i < mCapacity; i++){
			if(sp[i].mIsActive == true){
				float x = sp[i].mX;
				float y = sp[i].mY;
				float size = sp[i].mSize;
				float left = x + -0.5f * size;
				float right = x + 0.5f * size;
				float top = y + 0.5f * size;
				float bottom = y + -0.5f * size;
				
				// Each quad is two triangles: left-top, right-top, left-bottom, then right-top,
				// left-bottom, right-bottom; the texture coordinates below follow the same order.
				ver[p++] = left; 
				ver[p++] = top;
				ver[p++] = sp[i].mZ; 
				ver[p++] = right; 
				ver[p++] = top;
				ver[p++] = sp[i].mZ; 
				ver[p++] = left; 
				ver[p++] = bottom;
				ver[p++] = sp[i].mZ; 

				ver[p++] = right; 
				ver[p++] = top;
				ver[p++] = sp[i].mZ; 
				ver[p++] = left; 
				ver[p++] = bottom;
				ver[p++] = sp[i].mZ; 
				ver[p++] = right; 
				ver[p++] = bottom;
				ver[p++] = sp[i].mZ; 

				float per = (float)sp[i].mFrameNumber / sp[i].mLifeSpan;
				float alpha;
				// Fades in, then out. With lifespan 50, frame 10 gives per 0.2 and alpha 0.4,
				// frame 25 peaks at 1.0, and frame 40 gives 0.2.
				if(per <= 0.5f){
					alpha = per * 2;
				} else {
					alpha = 1.0f - per;
				}
				for(int j = 0; j < 6; j++){
					col[c++] = sp[i].mColor.r;
					col[c++] = sp[i].mColor.g;
					col[c++] = sp[i].mColor.b;
					col[c++] = alpha;
				}

				tex[next++] = 0;
				tex[next++] = 0;
				tex[next++] = 1;
				tex[next++] = 0;
				tex[next++] = 0;
				tex[next++] = 1;
				tex[next++] = 1;
				tex[next++] = 0;
				tex[next++] = 0;
				tex[next++] = 1;
				tex[next++] = 1;
				tex[next++] = 1;
				index++;
			}
		}

		FloatBuffer vl = GraphicUtil.makeVerticesBuffer(ver);
		FloatBuffer cl = GraphicUtil.makeColorsBuffer(col);
		FloatBuffer tl = GraphicUtil.makeTexCoordsBuffer(tex);
		
		// 丸テクスチャ描画部分
		gl.glEnable(GL10.GL_BLEND);
		// Additive blending makes overlapping particles brighten rather than cover each other.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		gl.glPushMatrix();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, inTexture);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vl);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, cl);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glTexCoordPointer(2,GL10.GL_FLOAT, 0,tl);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Only index*6 vertices are drawn, so array data past the packed active entries is
		// ignored.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, index*6);
		
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
		

	 	// Puts the blend function back to ordinary alpha blending; blending itself is left
	 	// enabled.
	 	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void update()
	{
		TouchParticle[] sp = mParticles;
		for(int i = 0; i < mCapacity; i++){
			if(sp[i].mIsActive == true){
				sp[i].update();
			}
		}
	}
}
