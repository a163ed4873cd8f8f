// Stand-in for the device's OpenGL ES 1.x (the renderer is not rebuilt): a GL10/GL11 that draws
// nothing and records what each frame asked to draw, for runs and tests under Robolectric.
package standin.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class StandInGL implements InvocationHandler {

	public final GL10 gl;

	/**
	 * One draw call: the texture bound, and the vertex and texture-coordinate arrays it used.
	 */
	public static class Draw {
		public final int texture;
		public final float[] vertices;
		public final float[] coords;

		Draw(int texture, float[] vertices, float[] coords) {
			this.texture = texture;
			this.vertices = vertices;
			this.coords = coords;
		}
	}

	private int mNextName = 1;
	private int mBound;
	private float[] mVertices;
	private float[] mCoords;
	// the draw calls since the last clear()
	private final List<Draw> mDraws = new ArrayList<Draw>();

	public StandInGL() {
		gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, this);
	}

	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
			int[] names = (int[])args[1];
			int offset = (Integer)args[2];
			for (int i = 0; i < (Integer)args[0]; i++) {
				names[offset + i] = mNextName++;
			}
		} else if (name.equals("glBindTexture")) {
			mBound = (Integer)args[1];
		} else if (name.equals("glVertexPointer")) {
			mVertices = floats(args[3]);
		} else if (name.equals("glTexCoordPointer")) {
			mCoords = floats(args[3]);
		} else if (name.equals("glDrawArrays") || name.equals("glDrawElements")) {
			mDraws.add(new Draw(mBound, mVertices, mCoords));
		} else if (name.equals("glGetString")) {
			return "OpenGL ES-CM 1.1 (stand-in)";
		} else if (name.equals("toString")) {
			return "StandInGL";
		} else if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		} else if (name.equals("equals")) {
			return proxy == args[0];
		}
		return zero(method.getReturnType());
	}

	// a client-side array's contents (a bound buffer object's offset gives none)
	private static float[] floats(Object pointer) {
		if (!(pointer instanceof FloatBuffer)) {
			return null;
		}
		FloatBuffer buffer = ((FloatBuffer)pointer).duplicate();
		((Buffer)buffer).position(0);
		float[] values = new float[buffer.remaining()];
		buffer.get(values);
		return values;
	}

	private static Object zero(Class<?> type) {
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == float.class) {
			return 0.0f;
		}
		return null;
	}

	/**
	 * The draw calls since the last clear(), in order.
	 */
	public synchronized List<Draw> draws() {
		return new ArrayList<Draw>(mDraws);
	}

	public synchronized void clear() {
		mDraws.clear();
	}
}
