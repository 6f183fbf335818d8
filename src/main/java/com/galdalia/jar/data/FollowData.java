/*
 * Holds follow settings for a moving object: whether it follows, from which frame, a speed style,
 * speed, acceleration and a turning angle parameter. Each field has an inline default. toString
 * joins them with semicolons and passes the three floats through ParseMFSV.format.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

import java.io.Serializable;

public class FollowData implements Serializable{
	
	boolean isFollow = false;//是否跟随
	int startFrame = 1;//开始跟随的帧
	CN style = CN.CSZZ;//速度方式
	float speed = 3f;//移动速度
	float acc = 0;//加速度，a > 0 为加速， a < 0为减速
	float maxAngle = 25;//转向的角度类型参数
	
	
	/**
	 * Six fields in the order isFollow, startFrame, style, speed, acc, maxAngle, with no trailing
	 * semicolon. A default instance starts "false;1;".
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(isFollow+";");
		result.append(startFrame+";");
		result.append(style.getValue()+";");
		result.append(ParseMFSV.format(speed)+";");
		result.append(ParseMFSV.format(acc)+";");
		result.append(ParseMFSV.format(maxAngle));
		return result.toString();
	}

	

	public float getAcc() {
		return acc;
	}

	public void setAcc(float acc) {
		this.acc = acc;
	}


	public boolean isFollow() {
		return isFollow;
	}



	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}



	public CN getStyle() {
		return style;
	}



	public void setStyle(CN style) {
		this.style = style;
	}



	public int getStartFrame() {
		return startFrame;
	}



	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}



	public float getSpeed() {
		return speed;
	}



	public void setSpeed(float speed) {
		this.speed = speed;
	}



	public float getMaxAngle() {
		return maxAngle;
	}



	public void setMaxAngle(float maxAngle) {
		this.maxAngle = maxAngle;
	}
	
	
	
}
