/*
 * Wraps a shared EnemyMotionData and keeps this instance's own deltas. Each getter returns delta
 * plus base, so the shared base is never written to. set* methods add to the delta and to* methods
 * overwrite it. Changes to speed, acceleration or position raise the speedCha, accCha or
 * positionCha flag; these start true and are cleared through their setters.
 */
package com.galdalia.jar.data;

public class E_M_D {
	private EnemyMotionData trackData;
	private float scaleX;
	private float scaleY;
	private int start;
	private int end;
	private float speed;
	private float speedDir;
	private float acc;
	private float accDir;
	private float x;
	private float y;
	
	private boolean accCha;
	private boolean speedCha;
	private boolean positionCha;
	private boolean birth;
	
	/**
	 * scaleX and scaleY are left at their Java default of 0, so with every delta zero each getter
	 * returns the base value. A null trackData makes every computed getter throw.
	 */
	public E_M_D(EnemyMotionData trackData) {
		start = 0;
		end = 0;
		speed = 0;
		speedDir = 0;
		acc = 0;
		accDir = 0;
		x = 0;
		y = 0;
		this.trackData = trackData;
		// Starting the flags as true makes the first read treat speed, acceleration and position
		// as changed. birth also starts true.
		accCha = true;
		speedCha = true;
		positionCha = true;
		birth = true;
	}
	
	public EnemyMotionData getTrackData() {
		return trackData;
	}

	public boolean isBirth() {
		return birth;
	}

	public void setBirth(boolean birth) {
		this.birth = birth;
	}

	public boolean isPositionCha() {
		return positionCha;
	}

	public void setPositionCha(boolean positionCha) {
		this.positionCha = positionCha;
	}

	public boolean isSpeedCha() {
		return speedCha;
	}

	public boolean isAccCha() {
		return accCha;
	}

	public void setSpeedCha(boolean speedCha) {
		this.speedCha = speedCha;
	}

	public void setAccCha(boolean accCha) {
		this.accCha = accCha;
	}

	/**
	 * Example: with a base scaleX of 1, two calls of setScaleX(0.5) make the delta 1.0, and this
	 * returns 2.0.
	 */
	public float getScaleX() {
		return scaleX+trackData.getScaleX();
	}

	public float getScaleY() {
		return scaleY+trackData.getScaleY();
	}

	public float getSpeed() {
		return speed+trackData.getSpeed();
	}

	public float getSpeedDir() {
		return speedDir+trackData.getSpeedDir();
	}

	public float getAcc() {
		return acc+trackData.getAcc();
	}

	public float getAccDir() {
		return accDir+trackData.getAccDir();
	}

	public int getStart() {
		return start+trackData.getStart();
	}

	public int getEnd() {
		return end+trackData.getEnd();
	}

	public float getX() {
		return x+trackData.getX();
	}

	public float getY() {
		return y+trackData.getY();
	}

	/**
	 * Despite the name, this adds to the delta instead of replacing it.
	 */
	public void setScaleX(float scaleX) {
		this.scaleX += scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY += scaleY;
	}
	
	/**
	 * Sets the delta, not the final value. With a base of 1, toScaleX(2) makes getScaleX return 3.
	 */
	public void toScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void toScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	/**
	 * start and end can only be accumulated: they have no to* form and raise no flag.
	 */
	public void setStart(int start) {
		this.start += start;
	}

	public void setEnd(int end) {
		this.end += end;
	}

	/**
	 * Every speed or speed-direction change, whether added or set, raises speedCha.
	 */
	public void setSpeed(float speed) {
		this.speed += speed;
		speedCha = true;
	}
	
	public void toSpeed(float speed) {
		this.speed = speed;
		speedCha = true;
	}

	public void setSpeedDir(float speedDir) {
		this.speedDir += speedDir;
		speedCha = true;
	}
	
	public void toSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		speedCha = true;
	}

	public void setAcc(float acc) {
		this.acc += acc;
		accCha = true;
	}
	
	public void toAcc(float acc) {
		this.acc = acc;
		accCha = true;
	}

	public void setAccDir(float accDir) {
		this.accDir += accDir;
		accCha = true;
	}
	
	public void toAccDir(float accDir) {
		this.accDir = accDir;
		accCha = true;
	}

	/**
	 * Adds to the x delta and raises positionCha. toX sets the delta and raises the same flag.
	 */
	public void setX(float x) {
		this.x +=x;
		positionCha = true;
	}
	
	public void toX(float x) {
		this.x = x;
		positionCha = true;
	}

	public void setY(float y) {
		this.y += y;
		positionCha = true;
	}
	
	public void toY(float y) {
		this.y = y;
		positionCha = true;
	}
	
	
}
