/*
 * Holds one bullet row as package-private fields with a getter and setter each, on top of whatever
 * Skel_Prop adds. It has no logic of its own, so any field not set keeps its type default (null,
 * 0, 0f or false).
 */
package com.galdalia.magicgirl.tabledata;

public class Bullet_T extends Skel_Prop
{

	String image;
	

	String hit_effect;
	int penetrate;
	float blast;
	
	/**
	 * Stays false unless setLaser(true) is called.
	 */
	boolean laser;
	public int getSkel() {
		return skel;
	}
	public void setSkel(int skel) {
		this.skel = skel;
	}
	/**
	 * Declared after its accessors; field order has no effect on the class.
	 */
	int skel;
	public float getBlast() {
		return blast;
	}
	public int getPenetrate() {
		return penetrate;
	}
	public void setBlast(float blast) {
		this.blast = blast;
	}
	public void setPenetrate(int penetrate) {
		this.penetrate = penetrate;
	}
	int id;
	public int getId() {
		return id;
	}
	
	
	public boolean isLaser() {
		return laser;
	}
	public void setLaser(boolean laser) {
		this.laser = laser;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHit_effect() {
		return hit_effect;
	}
	public void setHit_effect(String hit_effect) {
		this.hit_effect = hit_effect;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

	
	
}
