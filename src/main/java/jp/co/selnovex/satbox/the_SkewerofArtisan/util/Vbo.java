/*
 * Keeps one textured triangle mesh in a single OpenGL ES 1.1 vertex buffer object. alloc creates
 * the buffer name and float arrays for pCount triangles. The caller fills mVertices and mTexCoords
 * and calls bufferData, which uploads all positions followed by all texture coordinates, with
 * mVCount as the byte offset of the second block. loadFromFile does alloc, parse and bufferData in
 * one step. Each draw variant binds the buffer, points the vertex and texture arrays into it, and
 * draws mPCount triangles with mTexture, which the caller must set. delete releases the buffer
 * name.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;

public class Vbo {
	public float[] mVertices;
	public float[] mTexCoords;
	public FloatBuffer mVerticesBuffer;
	public FloatBuffer mTexCoordsBuffer;
	
	public int mVCount;
	public int mTCount;
	
	public int mPCount;
	
	public int mTexture;
	
	public int[] mVbo;
	
	private static final String end = "\n";
	
	public void alloc(GL10 gl, int pCount) {
		mVbo = new int[1];
		GL11 gl11 = (GL11)gl;
		gl11.glGenBuffers(1, mVbo, 0);
		
		// Three vertices per triangle, with 3 position floats and 2 texture floats each; for 2
		// triangles that is 18 and 12 floats.
		mVertices = GraphicUtil.getVertices(pCount * 3 * 3);
		mTexCoords = GraphicUtil.getCoords(pCount * 2 * 3);
		
		// These sizes serve as byte counts and offsets in glBufferData, glBufferSubData and
		// glTexCoordPointer.
		mVCount = Sizeof.sizeof(new float[pCount * 3 * 3]);
		mTCount = Sizeof.sizeof(new float[pCount * 2 * 3]);
		
		mPCount = pCount;
	}

	public void bufferData(GL10 gl10) {
		mVerticesBuffer = GraphicUtil.makeVerticesBuffer(mVertices);
		mTexCoordsBuffer = GraphicUtil.makeTexCoordsBuffer(mTexCoords);
		GL11 gl11 = (GL11)gl10;
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
		// Allocates space for both blocks without data, then fills the positions at offset 0 and
		// the texture coordinates right after them.
		gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVCount + mTCount, null, GL11.GL_STATIC_DRAW);
		gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, mVCount, mVerticesBuffer);
		gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, mVCount, mTCount, mTexCoordsBuffer);
		// Unbinding after the upload keeps later client-side array calls from reading this buffer.
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}
	
	public void draw(GL10 gl10) {
		GL11 gl11 = (GL11)gl10;
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
		gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		gl11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// The final argument is the byte offset into the bound buffer where the texture coordinate
		// block starts.
		gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mVCount);
		gl11.glEnable(GL11.GL_TEXTURE_2D);
		gl11.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		
		// The count is in vertices, so mPCount triangles need mPCount * 3.
		gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl11.glDisable(GL11.GL_TEXTURE_2D);
	}
	
	public void draw(GL10 gl10, float alpha) {
		GL11 gl11 = (GL11)gl10;
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
		gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		gl11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mVCount);
		gl11.glEnable(GL11.GL_TEXTURE_2D);
		gl11.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		
		gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl11.glDisable(GL11.GL_TEXTURE_2D);
	}
	
	/**
	 * With bind false, neither the colour nor the texture is set, so the draw uses whatever colour
	 * and texture are current.
	 */
	public void draw(GL10 gl10, boolean bind) {
		GL11 gl11 = (GL11)gl10;
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
		gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mVCount);
		gl11.glEnable(GL11.GL_TEXTURE_2D);
		if (bind)
		{
			gl11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl11.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		}
		
		gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl11.glDisable(GL11.GL_TEXTURE_2D);
	}
	
	/**
	 * Always sets the given alpha, but binds mTexture only when bind is true.
	 */
	public void draw(GL10 gl10, float alpha, boolean bind) {
		GL11 gl11 = (GL11)gl10;
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVbo[0]);
		gl11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		gl11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		gl11.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mVCount);
		gl11.glEnable(GL11.GL_TEXTURE_2D);
		if (bind) {
			gl11.glBindTexture(GL10.GL_TEXTURE_2D, mTexture);
		}
		
		gl11.glDrawArrays(GL11.GL_TRIANGLES, 0, mPCount * 3);
		
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl11.glDisable(GL11.GL_TEXTURE_2D);
	}
	
	public void delete(GL10 gl10) {
		GL11 gl11 = (GL11)gl10;
		gl11.glDeleteBuffers(1, mVbo, 0);
	}
	
	// Each non-empty line of the asset holds one vertex: x,y,z,u,v
	public void loadFromFile(GL10 gl, String fileName) {
		// Non-empty lines are joined with "\n" so the split below yields one entry per vertex
		// line, with blank lines dropped.
		StringBuffer sb = new StringBuffer();
		
		try {
			InputStream is = Global.mainActivity.getAssets().open(fileName);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String str;
			while ((str = br.readLine()) != null) {
				if (str.length() != 0)
				{
					sb.append(str);
					sb.append(end);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error nothing is allocated or uploaded, and the object keeps its previous
			// state.
			return;
		}
		
		String[] vertices = sb.toString().split(end);
		int i;
		int vid = 0;
		int tid = 0;
		// Three lines form a triangle, so 6 lines give pCount 2; integer division truncates any
		// remainder.
		int pCount = vertices.length / 3;
		
		alloc(gl, pCount);

		for (i = 0; i < vertices.length; i++) {
			String[] tmp = vertices[i].split(",");
			// Fields 0 to 2 are the position and fields 3 and 4 the texture coordinate; a line
			// with fewer than five fields throws.
			mVertices[vid++] = Float.parseFloat(tmp[0]);
			mVertices[vid++] = Float.parseFloat(tmp[1]);
			mVertices[vid++] = Float.parseFloat(tmp[2]);
			mTexCoords[tid++] = Float.parseFloat(tmp[3]);
			mTexCoords[tid++] = Float.parseFloat(tmp[4]);
		}
		bufferData(gl);
	}
}
