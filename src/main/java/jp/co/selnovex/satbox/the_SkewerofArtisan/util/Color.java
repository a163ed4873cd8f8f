package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

/**
 * RGBA colour, each component from 0 to 1. new Color() is opaque white.
 */
public class Color {
	public float r, g, b, a;

	public Color()
	{
		this(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public Color(float _r, float _g, float _b, float _a)
	{
		set(_r, _g, _b, _a);
	}

	public void set(float _r, float _g, float _b, float _a)
	{
		r = _r; g = _g; b = _b; a = _a;
	}
}
