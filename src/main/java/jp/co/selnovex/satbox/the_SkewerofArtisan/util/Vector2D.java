/*
 * A mutable 2D float vector whose arithmetic methods return new vectors and leave the receiver
 * unchanged.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

public class Vector2D {
	public float x, y;
	
	public Vector2D()
	{
		x = 0;
		y = 0;
	}
	
	public Vector2D(float _x, float _y)
	{
		x = _x; y = _y;
	}
	
	public Vector2D(Vector2D vec)
	{
		x = vec.x; y = vec.y;
	}
	
	public void set(float _x, float _y)
	{
		x = _x; y = _y;
	}

	public Vector2D addition(Vector2D v)
	{
		return new Vector2D(x + v.x, y + v.y);
	}
	
	public Vector2D subtraction(Vector2D v)
	{
		return new Vector2D(x - v.x, y - v.y);
	}
	
	public Vector2D multiplication(float v)
	{
		return new Vector2D(x * v, y * v);
	}
	
	public Vector2D division(float v)
	{
		if (v == 0) return new Vector2D();	// division by zero yields the zero vector
		else return new Vector2D(x * (1.0f / v), y * (1.0f / v));
	}
	
	public float getSquareLength()
	{
		return x*x + y*y;
	}
	
	public Vector2D unitVector()
	{
		// A zero-length vector has length 0, so division returns the zero vector instead of
		// dividing by zero.
		return division((float)Math.sqrt(getSquareLength()));
	}
	
	public float dotProduct(Vector2D v)
	{
		return x * v.x + y * v.y;
	}
}
