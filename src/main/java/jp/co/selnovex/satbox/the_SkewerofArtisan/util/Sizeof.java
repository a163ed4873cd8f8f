package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

/**
 * Byte sizes for GL buffer uploads.
 */
public class Sizeof {

	// a float takes 4 bytes
	public static int sizeof(float[] array)
	{
		return array.length * 4;
	}
}
