/*
 * Plain data holder for one row pairing an int id with an animation name, a float time and a
 * bullet name, each read and written through its own getter and setter.
 */
package com.galdalia.magicgirl.tabledata;

public class Boss_bullet_T
{
	String anim;
	float time;
	String bullet;
	int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAnim() {
		return anim;
	}
	public void setAnim(String anim) {
		this.anim = anim;
	}
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public String getBullet() {
		return bullet;
	}
	public void setBullet(String bullet) {
		this.bullet = bullet;
	}	
	
}
