/*
 * Holds run-time changes to one emitter's BulletCtrlMotionData. Each getter returns the stored
 * delta plus the base value from ctrlData, which this class only reads. Every setXxx adds to the
 * delta and every toXxx replaces it, so toSpeed(0) brings speed back to the base value. Speed
 * changes raise speedCha, acceleration changes raise accCha, r and rotate raise their own flags,
 * and round changes or a new whole fire count raise newPoint. These flags are lowered only through
 * their boolean setters.
 */
package com.galdalia.jar.data;

public class B_Ctrl_M_D {
	private int start;
	private int end;
	private float speed;
	private float speedDir;
	private float acc;
	private float accDir;
	private float offsetX;
	private float offsetY;
	private float r;
	private float rotate;
	private float bulletDir;
	/**
	 * Kept as a float so fractional steps can accumulate; only the whole part counts in
	 * getFireNum.
	 */
	private float fireNum;
	private float interval;
	private float round;
	private BulletCtrlMotionData ctrlData;
	private boolean accCha;
	private boolean speedCha;
	private boolean newPoint;
	/**
	 * Whole part of |fireNum| at the last time a fire-count change raised newPoint.
	 */
	private int lastFireNum;
	private boolean rChanged;
	private boolean rotateChanged;

	public B_Ctrl_M_D(BulletCtrlMotionData ctrlData) {
		start = 0;
		end = 0;
		speed = 0;
		speedDir = 0;
		acc = 0;
		accDir = 0;
		offsetX = 0;
		offsetY = 0;
		r = 0;
		rotate = 0;
		bulletDir = 0;
		interval = 0;
		round = 0;
		fireNum = 0;
		this.ctrlData = ctrlData;
		// Starting these three flags true reports a change before any delta is applied; rChanged
		// and rotateChanged start false.
		accCha = true;
		speedCha = true;
		newPoint = true;
	}

	public BulletCtrlMotionData getCtrlData() {
		return ctrlData;
	}

	public boolean isNewPoint() {
		return newPoint;
	}

	public void setNewPoint(boolean newPoint) {
		this.newPoint = newPoint;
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

	public boolean isrChanged() {
		return rChanged;
	}

	public boolean isRotateChanged() {
		return rotateChanged;
	}

	public void setrChanged(boolean rChanged) {
		this.rChanged = rChanged;
	}

	public void setRotateChanged(boolean rotateChanged) {
		this.rotateChanged = rotateChanged;
	}



	/**
	 * The cast truncates toward zero: a delta of 1.9 over a base of 5 gives 6, and a delta of -1.9
	 * gives 4.
	 */
	public int getFireNum() {
		return (int) fireNum + ctrlData.getFireNum();
	}

	/**
	 * newPoint is raised only when the whole part of |fireNum| moves. From 0, adding 0.4 leaves it
	 * at 0 and raises nothing; adding 0.7 more reaches 1.1 and raises it. The sign is dropped, so
	 * going from 1.2 to -1.2 raises nothing.
	 */
	public void setFireNum(float fireNum) {
		this.fireNum += fireNum;
		int abs = (int) Math.abs(this.fireNum);
		if (abs != lastFireNum) {
			lastFireNum = abs;
			newPoint = true;
		}
	}

	/**
	 * Uses the same newPoint rule as setFireNum, comparing against the last whole value rather
	 * than the previous delta.
	 */
	public void toFireNum(float fireNum) {
		this.fireNum = fireNum ;
		int abs = (int) Math.abs(this.fireNum);
		if (abs != lastFireNum) {
			lastFireNum = abs;
			newPoint = true;
		}
	}

	public float getRound() {
		return round + ctrlData.getRound();
	}

	/**
	 * Any round change raises newPoint, even adding 0.
	 */
	public void setRound(float round) {
		this.round += round;
		newPoint = true;
	}

	public void toRound(float round) {
		this.round = round ;
		newPoint = true;
	}

	public int getStart() {
		return start + ctrlData.getStart();
	}

	public int getEnd() {
		return end + ctrlData.getEnd();
	}

	public float getSpeed() {
		return speed + ctrlData.getSpeed();
	}

	public float getSpeedDir() {
		return speedDir + ctrlData.getSpeedDir();
	}

	public float getAcc() {
		return acc + ctrlData.getAcc();
	}

	public float getAccDir() {
		return accDir + ctrlData.getAccDir();
	}

	public float getOffsetX() {
		return offsetX + ctrlData.getOffsetX();
	}

	public float getOffsetY() {
		return offsetY + ctrlData.getOffsetY();
	}

	public float getR() {
		return r + ctrlData.getR();
	}

	public float getRotate() {
		return rotate + ctrlData.getRotate();
	}

	public float getBulletDir() {
		return bulletDir + ctrlData.getBulletDir();
	}

	/**
	 * interval accumulates as a float and is truncated here, so two steps of 0.5 add 1 to the
	 * base.
	 */
	public int getInterval() {
		return (int) interval + ctrlData.getInterval();
	}

	/**
	 * Start, end, offset, bullet direction and interval deltas raise no change flag.
	 */
	public void setStart(int start) {
		this.start += start;
	}

	public void toStart(int start) {
		this.start = start ;
	}

	public void setEnd(int end) {
		this.end += end;
	}

	public void toEnd(int end) {
		this.end = end ;
	}

	public void setSpeed(float speed) {
		this.speed += speed;
		speedCha = true;
	}

	public void toSpeed(float speed) {
		this.speed = speed ;
		speedCha = true;
	}

	public void setSpeedDir(float speedDir) {
		this.speedDir += speedDir;
		speedCha = true;
	}

	public void toSpeedDir(float speedDir) {
		this.speedDir = speedDir ;
		speedCha = true;
	}

	public void setAcc(float acc) {
		this.acc += acc;
		accCha = true;
	}

	public void toAcc(float acc) {
		this.acc = acc ;
		accCha = true;
	}

	public void setAccDir(float accDir) {
		this.accDir += accDir;
		accCha = true;
	}

	public void toAccDir(float accDir) {
		this.accDir = accDir ;
		accCha = true;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX += offsetX;
	}

	public void toOffsetX(float offsetX) {
		this.offsetX = offsetX ;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY += offsetY;
	}

	public void toOffsetY(float offsetY) {
		this.offsetY = offsetY ;
	}

	public void setR(float r) {
		this.r += r;
		rChanged = true;
	}

	public void toR(float r) {
		this.r = r ;
		rChanged = true;
	}

	public void setRotate(float rotate) {
		this.rotate += rotate;
		rotateChanged = true;
	}

	public void toRotate(float rotate) {
		this.rotate = rotate ;
		rotateChanged = true;
	}

	public void setBulletDir(float bulletDir) {
		this.bulletDir += bulletDir;
	}

	public void toBulletDir(float bulletDir) {
		this.bulletDir = bulletDir ;
	}

	public void setInterval(float interval) {
		this.interval += interval;
	}

	public void toInterval(float interval) {
		this.interval = interval ;
	}

}
