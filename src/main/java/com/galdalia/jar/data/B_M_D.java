/*
 * Holds run-time changes to one bullet's BulletMotionData in the same way as the emitter delta
 * class. Getters add the stored delta to the base from bulletData, setXxx adds to the delta and
 * toXxx replaces it. Speed and speed direction raise speedCha, and acceleration and its direction
 * raise accCha. Both flags start true, and life and scale changes raise no flag.
 */
package com.galdalia.jar.data;

public class B_M_D {
	private float life;
	private float scaleX;
	private float scaleY;
	private float speed;
	private float speedDir;
	private float acc;
	private float accDir;
	 BulletMotionData bulletData;
	private boolean accCha;
	private boolean speedCha;
	public B_M_D(BulletMotionData bulletData) {
		life = 0;
		scaleX = 0;
		scaleY = 0;
		speed = 0;
		speedDir = 0;
		acc = 0;
		accDir = 0;
		this.bulletData = bulletData;
		accCha = true;
		speedCha = true;
	}
	public BulletMotionData getBulletData() {
		return bulletData;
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
	 * life is a float delta truncated toward zero before the base is added: 2.7 over a base of 60
	 * gives 62.
	 */
	public int getLife() {
		return (int)life + bulletData.getLife();
	}
	public float getScaleX() {
		return scaleX + bulletData.getScaleX();
	}
	public float getScaleY() {
		return scaleY + bulletData.getScaleY();
	}
	public float getSpeed() {
		return speed + bulletData.getSpeed();
	}
	public float getSpeedDir() {
		return speedDir + bulletData.getSpeedDir();
	}
	public float getAcc() {
		return acc + bulletData.getAcc();
	}
	public float getAccDir() {
		return accDir + bulletData.getAccDir();
	}


	public void setLife(float life) {
		this.life += life;
	}
	public void toLife(float life) {
		this.life = life ;
	}
	public void setScaleX(float scaleX) {
		this.scaleX += scaleX;
	}
	public void toScaleX(float scaleX) {
		this.scaleX = scaleX ;
	}
	public void setScaleY(float scaleY) {
		this.scaleY += scaleY;
	}
	public void toScaleY(float scaleY) {
		this.scaleY = scaleY ;
	}
	public void setSpeed(float speed) {
		this.speed += speed;
		this.speedCha = true;
	}
	public void toSpeed(float speed) {
		this.speed = speed ;
		this.speedCha = true;
	}
	public void setSpeedDir(float speedDir) {
		this.speedDir += speedDir;
		this.speedCha = true;
	}
	public void toSpeedDir(float speedDir) {
		this.speedDir  = speedDir ;
		this.speedCha = true;
	}
	public void setAcc(float acc) {
		this.acc += acc;
		this.accCha = true;
	}
	public void toAcc(float acc) {
		this.acc = acc ;
		this.accCha = true;
	}
	public void setAccDir(float accDir) {
		this.accDir += accDir;
		this.accCha = true;
	}
	public void toAccDir(float accDir) {
		this.accDir = accDir ;
		this.accCha = true;
	}

}
