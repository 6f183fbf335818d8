/*
 * Describes one enemy track: the frames it is active, model and animation names, scale, speed and
 * acceleration with their directions, start position, id and follow settings. Values are changed
 * through chained setters. toString writes a ';'-separated record followed by the inherited events
 * joined by "&A&". clone makes a deep copy by writing this object out with Java serialization and
 * reading it back.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EnemyMotionData extends MotionData {
	
	/**
	 * A fixed stream version for Java serialization, which clone relies on.
	 */
	private static final long serialVersionUID = 1000000000L;

	/**开始时间*/
	private int start;
	/**结束时间*/
	private int end;
	/** 模型类型 */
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
	/**坐标*/
	private float x;
	private float y;
	
	
	/**
	 * Not set in the constructor, so it stays 0 until setId is called.
	 */
	private int id;
	
	private FollowData followData;
	
	/**
	 * Defaults: active from frame 1 to 600, moving at speed 2 in direction 180, at position 0,0.
	 */
	public EnemyMotionData(){
		start = 1;
		end = 600;
		model = "enemy_6.atlas";
		scaleX = 1;
		scaleY = 1;
		speed = 2;
		speedDir = 180;
		acc = 0;
		accDir = 0;
		x = 0;
		y = 0;
		anim = "enemy_6_daiji";
		followData = new FollowData();
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(start + ";");
		result.append(end + ";");
		result.append(model + ";");
		result.append(ParseMFSV.format(scaleX) + ";");
		result.append(ParseMFSV.format(scaleY) + ";");
		result.append(ParseMFSV.format(speed) + ";");
		result.append(ParseMFSV.format(speedDir) + ";");
		result.append(ParseMFSV.format(acc) + ";");
		result.append(ParseMFSV.format(accDir) + ";");
		// A null animation is written as an empty field, so the x, y and later fields keep their
		// positions.
		if (anim == null) result.append(";");
		else result.append(anim + ";");
		result.append(ParseMFSV.format(x) + ";");
		result.append(ParseMFSV.format(y) + ";");
		result.append(id + ";");
		// Written before the events. A null followData makes this throw a NullPointerException.
		result.append(followData.toString() + ";");
		
		// Events are joined by "&A&" with no separator after the last one.
		for (int i = 0; i < eventList.size(); i++) {
			result.append(eventList.get(i).toString());
			//每个事件之间加分隔符
			if (i != eventList.size()-1) {
				result.append("&A&");
			}
		}
		
		// No "&C&" terminator is added here, unlike the firing-sequence record.
		return result.toString();
	}

	public FollowData getFollowData() {
		return followData;
	}

	public EnemyMotionData setFollowData(FollowData followData) {
		this.followData = followData;
		return this;
	}

	public int getId() {
		return id;
	}

	public EnemyMotionData setId(int id) {
		this.id = id;
		return this;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public EnemyMotionData setX(float x) {
		this.x = x;
		return this;
	}

	public EnemyMotionData setY(float y) {
		this.y = y;
		return this;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public EnemyMotionData setStart(int start) {
		this.start = start;
		return this;
	}

	public EnemyMotionData setEnd(int end) {
		this.end = end;
		return this;
	}

	public String getAnim() {
		return anim;
	}

	public EnemyMotionData setAnim(String anim) {
		this.anim = anim;
		return this;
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

	public EnemyMotionData setModel(String model) {
		this.model = model;
		return this;
	}

	public EnemyMotionData setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}

	public EnemyMotionData setScaleY(float scaleY) {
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

	public EnemyMotionData setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	public EnemyMotionData setSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		return this;
	}

	public EnemyMotionData setAcc(float acc) {
		this.acc = acc;
		return this;
	}

	public EnemyMotionData setAccDir(float accDir) {
		this.accDir = accDir;
		return this;
	}

	/**
	 * Serializing the object writes everything it refers to, including followData and the event
	 * list, so the copy shares no mutable parts with this object. writeObject fails if any of them
	 * is not Serializable.
	 */
	@Override
    public EnemyMotionData clone() {
        EnemyMotionData single = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            single = (EnemyMotionData) ois.readObject();
            // All four streams are in memory. They are closed only on the success path.
            ois.close();
            bais.close();
            oos.close();
            baos.close();
        } catch (Exception e) {
            // Any failure is only printed, and null is returned, so callers must check for null.
            e.printStackTrace();
        }
        return single;
        
    }
	
}
