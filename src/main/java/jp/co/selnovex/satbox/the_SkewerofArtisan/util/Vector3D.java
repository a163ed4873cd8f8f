package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

/**
 * A mutable 3D vector, zero when made.
 */
public class Vector3D {
	public float x, y, z;
}
