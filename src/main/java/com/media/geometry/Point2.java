package com.media.geometry;

/**
 * 2-dimensional point represented by an int x value and an int y value.
 */

public final class Point2
{
	/**
	 * Fields are public and mutable, so holders of a point can change it in place.
	 */
	public int x = 0;
	public int y = 0;

	public Point2(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
