/*
 * Describes a single bullet: lifetime, image model, scale, speed and acceleration with their
 * directions, animation name, spawn offsets, id, and follow and bind settings. The offsets are
 * kept as RandType objects built from strings, and there is a getter for their text form and one
 * for their float value. toString writes a ';'-separated record followed by the inherited events
 * joined by "&A&". Unlike the firing-sequence record, it adds no trailing terminator.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

public class BulletMotionData extends MotionData {
	/**生命 -1为永生*/
	private int life;
	/** 子弹类型 */
	private String model;
	
	/**缩放X*/
	private float scaleX;
	/**缩放Y*/
	private float scaleY;
	/**速度*/
	private float speed;
	/**速度方向*/
	private float speedDir;
	/**加速度*/
	private float acc;
	/**加速度方向*/
	private float accDir;
	/**动画*/
	private String anim;
	/**偏移X*/
	private RandType offsetX;
	/**偏移Y*/
	private RandType offsetY;
	/**id*/
	private int id;
	
	/**
	 * Package-private, and created in the constructor. If setFollowData or setBindData is given
	 * null, toString throws a NullPointerException when it reaches that field.
	 */
	FollowData followData;
	BindData bindData;
	
	public BulletMotionData(){
		// Per the field comment, -1 means the bullet never dies. The default speed is 5 at
		// direction 0, with no acceleration.
		life = -1;
		model = "bullet.png";
		scaleX = 1;
		scaleY = 1;
		speed = 5;
		speedDir = 0;
		acc = 0;
		accDir = 0;
		// Both offsets start as the text "0", so getOffsetXValue and getOffsetYValue have
		// something to return before any setter runs.
		offsetX = new RandType("0");
		offsetY = new RandType("0");
		id = 1;
		anim = "";
		followData = new FollowData();
		bindData = new BindData();
	}
	
	
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(life + ";");
		result.append(model + ";");
		result.append(ParseMFSV.format(scaleX) + ";");
		result.append(ParseMFSV.format(scaleY) + ";");
		result.append(ParseMFSV.format(speed) + ";");
		result.append(ParseMFSV.format(speedDir) + ";");
		result.append(ParseMFSV.format(acc) + ";");
		result.append(ParseMFSV.format(accDir) + ";");
		// A null animation is written as an empty field, so the positions of the fields after it
		// do not shift.
		if (anim == null) result.append(";");
		else result.append(anim + ";");
		// The offsets are written as RandType text, not as a float, so that form survives the
		// round trip.
		result.append(offsetX.toString() + ";");
		result.append(offsetY.toString() + ";");
		result.append(id + ";");
		result.append(followData.toString() + ";");
		result.append(bindData.toString() + ";");
		
		// Events are joined by "&A&" with no separator after the last one. An empty list ends the
		// record at the bind data's ';'.
		for (int i = 0; i < eventList.size(); i++) {
			result.append(eventList.get(i).toString());
			//每个事件之间加分隔符
			if (i != eventList.size()-1) {
				result.append("&A&");
			}
		}
		return result.toString();
	}

	public BindData getBindData() {
		return bindData;
	}

	public void setBindData(BindData bindData) {
		this.bindData = bindData;
	}

	/**
	 * Returns the RandType's text form. getOffsetX gives its float value instead.
	 */
	public String getOffsetXValue() {
		return offsetX.toString();
	}
	
	public String getOffsetYValue() {
		return offsetY.toString();
	}
	
	public float getOffsetX() {
		return offsetX.getFloatValue();
	}

	/**
	 * Replaces the RandType with a new one built from the given text, then returns this for
	 * chaining.
	 */
	public BulletMotionData setOffsetX(String offsetX) {
		this.offsetX = new RandType(offsetX);
		return this;
	}
	
	public FollowData getFollowData() {
		return followData;
	}

	public void setFollowData(FollowData followData) {
		this.followData = followData;
	}

	public float getOffsetY() {
		return offsetY.getFloatValue();
	}

	public BulletMotionData setOffsetY(String offsetY) {
		this.offsetY = new RandType(offsetY);
		return this;
	}

	public int getId() {
		return id;
	}

	public BulletMotionData setId(int id) {
		this.id = id;
		return this;
	}

	public String getAnim() {
		return anim;
	}

	public BulletMotionData setAnim(String anim) {
		this.anim = anim;
		return this;
	}

	public int getLife() {
		return life;
	}

	public String getModel() {
		return model;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public BulletMotionData setLife(int life) {
		this.life = life;
		return this;
	}

	public BulletMotionData setModel(String model) {
		this.model = model;
		return this;
	}

	public BulletMotionData setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}

	public BulletMotionData setScaleY(float scaleY) {
		this.scaleY = scaleY;
		return this;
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
	
	
	public BulletMotionData setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	public BulletMotionData setSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		return this;
	}

	public BulletMotionData setAcc(float acc) {
		this.acc = acc;
		return this;
	}

	public BulletMotionData setAccDir(float accDir) {
		this.accDir = accDir;
		return this;
	}
}
