package com.galdalia.magicgirl.tabledata;

import com.galdalia.magicgirl.data.ResourceData;

/**
 * An online reward: res is given once the player has been online for time milliseconds.
 */
public class O_Reward_T
{
	int id;
	long time;
	ResourceData res;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public ResourceData getRes() {
		return res;
	}
	public void setRes(ResourceData res) {
		this.res = res;
	}
}
