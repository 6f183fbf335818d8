package com.galdalia.jar.data;

import java.io.Serializable;

/**
 * One record of a bullet pattern: the fire point settings and the bullet it fires. Both exist from
 * the start, and the parser fills them in place.
 */
public class SingleData implements Serializable{
	BulletCtrlMotionData ctrlData = new BulletCtrlMotionData();
	BulletMotionData bulletData = new BulletMotionData();

	public BulletCtrlMotionData getCtrlData() {
		return ctrlData;
	}

	public BulletMotionData getBulletData() {
		return bulletData;
	}
}
