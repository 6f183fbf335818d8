/*
 * Holds the settings of one firing sequence: the frames it is active, bullet speed and
 * acceleration with their directions, spawn offset and radius, shots per burst, frames between
 * bursts and the angle spread. Values are changed through chained setters. toString writes the
 * fields in a fixed order as ';'-terminated values, then the inherited events joined by "&A&",
 * then a closing "&C&". A reader of this text must expect the same field order.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

public class BulletCtrlMotionData extends MotionData {
	
	/**开始帧数*/
	private int start;
	/**结束帧数*/
	private int end;
	/**速度*/
	private float speed;
	/**速度方向*/
	private float speedDir;
	/**加速度*/
	private float acc;
	/**加速度方向*/
	private float accDir;
	/**偏移X*/
	private float offsetX;
	/**偏移Y*/
	private float offsetY;
	/**半径*/
	private float r;
	
	private float rotate;
	/**子弹方向*/
	private float bulletDir;
	/**每次发射数量*/
	private int fireNum;
	/**每次发射的间隔帧数*/
	private int interval;
	/**角度*/
	private float round;
	
	/**
	 * Defaults: active from frame 1 to 1000, one bullet every 5 frames, spread over a full 360,
	 * with no speed, acceleration or offset.
	 */
	public BulletCtrlMotionData(){
		start = 1;
		end = 1000;
		speed = 0;
		speedDir = 0;
		acc = 0;
		accDir = 0;
		offsetX = 0;
		offsetY = 0;
		r = 0;
		bulletDir = 0;
		rotate = 0;
		fireNum = 1;
		interval = 5;
		round = 360;
	}
	
	
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// The field order here is the text format. Ints are appended as they are, and floats go
		// through ParseMFSV.format.
		result.append(start + ";");
		result.append(end + ";");
		result.append(ParseMFSV.format(speed) + ";");
		result.append(ParseMFSV.format(speedDir) + ";");
		result.append(ParseMFSV.format(acc) + ";");
		result.append(ParseMFSV.format(accDir) + ";");
		result.append(ParseMFSV.format(offsetX) + ";");
		result.append(ParseMFSV.format(offsetY) + ";");
		result.append(ParseMFSV.format(r) + ";");
		// rotate is written before bulletDir even though the constructor sets them in the other
		// order; only the order in toString affects the output.
		result.append(ParseMFSV.format(rotate) + ";");
		result.append(ParseMFSV.format(bulletDir) + ";");
		result.append(fireNum + ";");
		result.append(interval + ";");
		result.append(ParseMFSV.format(round) + ";");
		
		// The separator goes only between events. Three events give e0&A&e1&A&e2, one event gives
		// no separator, and an empty list adds nothing after the last ';'.
		for (int i = 0; i < eventList.size(); i++) {
			result.append(eventList.get(i).toString());
			//每个事件之间加分隔符
			if (i != eventList.size()-1) {
				result.append("&A&");
			}
		}
		
		//多个发射序列之间的分隔符
		result.append("&C&");
		
		return result.toString();
	}


	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public float getSpeed() {
		return speed;
	}

	public float getSpeedDir() {
		return speedDir;
	}

	public float getAcc() {
		return acc;
	}

	public float getAccDir() {
		return accDir;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getR() {
		return r;
	}

	public float getBulletDir() {
		return bulletDir;
	}

	public int getFireNum() {
		return fireNum;
	}

	public int getInterval() {
		return interval;
	}

	public float getRotate() {
		return rotate;
	}

	public float getRound() {
		return round;
	}



	/**
	 * Every setter here returns this so calls can be chained.
	 */
	public BulletCtrlMotionData setRotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	public BulletCtrlMotionData setRound(float round) {
		this.round = round;
		return this;
	}

	public BulletCtrlMotionData setStart(int start) {
		this.start = start;
		return this;
	}

	public BulletCtrlMotionData setEnd(int end) {
		this.end = end;
		return this;
	}

	public BulletCtrlMotionData setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	public BulletCtrlMotionData setSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		return this;
	}

	public BulletCtrlMotionData setAcc(float acc) {
		this.acc = acc;
		return this;
	}

	public BulletCtrlMotionData setAccDir(float accDir) {
		this.accDir = accDir;
		return this;
	}

	public BulletCtrlMotionData setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public BulletCtrlMotionData setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	public BulletCtrlMotionData setR(float r) {
		this.r = r;
		return this;
	}

	public BulletCtrlMotionData setBulletDir(float bulletDir) {
		this.bulletDir = bulletDir;
		return this;
	}

	public BulletCtrlMotionData setFireNum(int fireNum) {
		this.fireNum = fireNum;
		return this;
	}

	public BulletCtrlMotionData setInterval(int interval) {
		this.interval = interval;
		return this;
	}
}
