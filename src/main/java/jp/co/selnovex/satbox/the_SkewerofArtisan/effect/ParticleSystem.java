/*
 * Holds a fixed pool of Particle objects and draws each active one as its own textured quad. add
 * fills a free slot and update steps every active particle. draw sets up GL state, builds a quad
 * centred on the origin for each particle, translates it to the particle's position and issues one
 * draw call per particle, then restores the state it changed.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.effect;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

public class ParticleSystem 
{
	public final int mCapacity;
	private Particle[] mParticles;
	/**
	 * Becomes true once the shared texture-coordinate buffer exists, and stays true for the life
	 * of this instance.
	 */
	private boolean mMake;
	FloatBuffer coordBuffer;
	
	public ParticleSystem(int inCapacity,int life)
	{
		mCapacity = inCapacity;
		mParticles = new Particle[mCapacity];
		Particle[] sp = mParticles;
		for(int i = 0; i < mCapacity; i++)
		{
			sp[i] = new Particle();
			sp[i].mLifeSpan = life;
		}
		mMake = false;
	}

	public void add(float x, float y, float z, Color color, 
			float size, float mx, float my, float mz)
	{
		Particle[] sp = mParticles;
		for (int i = 0; i < mCapacity; i++)
		{
			// Only the first free slot is used; when every slot is active the new particle is
			// dropped.
			if(sp[i].mIsActive == false)
			{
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

	/**
	 * パーティクルエフェクトの描画
	 */
	public void draw(GL10 gl,int inTexture){
		Particle[] sp = mParticles;
		// These arrays hold room for a single quad only. p and c are rewound after each particle,
		// so the next particle reuses the start of the arrays.
		float[] ver = GraphicUtil.getVertices(3 * 6);
		float[] col = GraphicUtil.getColors(4 *6);
		float[] tex = GraphicUtil.getCoords(2 * 6);
		int p = 0;
		int c = 0;
		int next = 0;
		
		boolean bind = false;
		// Depth testing and culling are turned off so overlapping and back-facing quads still
		// show; both are re-enabled at the end.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glDisable(GL10.GL_CULL_FACE);	
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		//同じテクスチャを使用しているのでテクスチャ座標buffer が作られていないなら作る。
		if(!mMake)
		{
			//テクスチャ座標指定。※インデックス番号は頂点指定のインデックス番号と合わせること。
			tex[next++] = 0;tex[next++] = 0;
			tex[next++] = 1;tex[next++] = 0;
			tex[next++] = 0;tex[next++] = 1;
			tex[next++] = 1;tex[next++] = 0;
			tex[next++] = 0;tex[next++] = 1;
			tex[next++] = 1;tex[next++] = 1;
		}
		
		
		for(int i = 0;i < mCapacity; i++){
			if(sp[i].mIsActive == true){
				//共通の頂点座標設定。
				float x = 0;
				float y = 0;
				// The quad is built around the origin and glTranslatef below supplies the
				// position, so one vertex layout serves every particle.
				float size = sp[i].mSize;
				float left = x + -0.5f * size;
				float right = x + 0.5f * size;
				float top = y + 0.5f * size;
				float bottom = y + -0.5f * size;
				
				ver[p++] = left; 
				ver[p++] = top;
				ver[p++] = 0; 
				ver[p++] = right; 
				ver[p++] = top;
				ver[p++] = 0; 
				ver[p++] = left; 
				ver[p++] = bottom;
				ver[p++] = 0; 

				ver[p++] = right; 
				ver[p++] = top;
				ver[p++] = 0; 
				ver[p++] = left; 
				ver[p++] = bottom;
				ver[p++] = 0; 
				ver[p++] = right; 
				ver[p++] = bottom;
				ver[p++] = 0;
				
				//アルファ設定　フェードアウトする様設定。
				float per = (float)sp[i].mFrameNumber / sp[i].mLifeSpan;
				float alpha;
				// The particle stays fully opaque for the first half of its life and then fades.
				// With lifespan 50, frame 40 gives per 0.8 and alpha 0.2.
				if(per <= 0.5f){
					alpha = 1;
				} else {
					alpha = 1.0f - per;
				}
				for(int j = 0; j < 6; j++){
					col[c++] = sp[i].mColor.r;
					col[c++] = sp[i].mColor.g;
					col[c++] = sp[i].mColor.b;
					col[c++] = alpha;
				}
				
				FloatBuffer vl = GraphicUtil.makeVerticesBuffer(ver);
				FloatBuffer cl = GraphicUtil.makeColorsBuffer(col);

				//テクスチャ座標バッファは一度だけ作成
				if(!mMake)
				{
					// Every particle uses the same coordinates, so this buffer is built for the
					// first active particle and reused by all later calls.
					coordBuffer = GraphicUtil.makeTexCoordsBuffer(tex);
					mMake = true;		
				}
				// 丸テクスチャ描画部分

				gl.glPushMatrix();
				gl.glTranslatef(sp[i].mX, sp[i].mY, sp[i].mZ);
				//１度だけテクスチャ設定
				if(!bind)
				{
				 	// The texture is bound once per draw call because every particle uses it.
				 	gl.glBindTexture(GL10.GL_TEXTURE_2D, inTexture);
					bind = true;
				}
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vl);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, cl);
				gl.glTexCoordPointer(2,GL10.GL_FLOAT, 0,coordBuffer);
				
				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
				gl.glPopMatrix();
				//ここまで 丸テクスチャ描画部分
			}
			//描画後最初のインデックスに戻す
			p = c = 0;
		}
		gl.glDisable(GL10.GL_TEXTURE_2D);
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glEnable(GL10.GL_CULL_FACE);				
		// Blending is switched off here rather than returned to its earlier setting, and the blend
		// function is left additive.
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	public void update()
	{
		Particle[] sp = mParticles;
		for(int i = 0; i < mCapacity; i++)
		{
			if(sp[i].mIsActive == true)
			{
				sp[i].update();
			}
		}
	}
}
