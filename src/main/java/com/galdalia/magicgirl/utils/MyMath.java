package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.math.MathUtils;

public class MyMath
{
	/** A random percentage in [0, 100), the scale of the tables' probabilities. */
	public static float perc() {
		return MathUtils.random(100f);
	}

	/** The squared distance between (x1, y1) and (x2, y2). */
	public static float getA1toA2Dst2(float x1, float y1, float x2, float y2) {
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	/** The direction from (x1, y1) to (x2, y2) in degrees, counter-clockwise from the x axis. */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		return MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
	}
}
