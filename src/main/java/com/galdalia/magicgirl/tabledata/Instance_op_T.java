/*
 * Stores one row of int, float and string values with a getter and setter each. No method reads
 * another field, so every value is independent and keeps its default (0, 0f or null) until set.
 */
package com.galdalia.magicgirl.tabledata;

public class Instance_op_T
{

	/**
	 * Held as a plain int, not as an Op_mons_T object; a caller has to resolve it.
	 */
	int op_mons;
	
	int atk;
	int collision;
	int life_m;
	String gj;
	String bullet;
	int id;
	/**
	 * Stored as given; no range is checked here.
	 */
	float giftPerc;
	public float getGiftPerc() {
		return giftPerc;
	}
	public void setGiftPerc(float giftPerc) {
		this.giftPerc = giftPerc;
	}
	
	
	public int getAtk() {
		return atk;
	}
	public void setAtk(int atk) {
		this.atk = atk;
	}
	public int getCollision() {
		return collision;
	}
	public void setCollision(int collision) {
		this.collision = collision;
	}
	public int getLife_m() {
		return life_m;
	}
	public void setLife_m(int life_m) {
		this.life_m = life_m;
	}
	public String getGj() {
		return gj;
	}
	public void setGj(String gj) {
		this.gj = gj;
	}
	public String getBullet() {
		return bullet;
	}
	public void setBullet(String bullet) {
		this.bullet = bullet;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getOp_mons() {
		return op_mons;
	}
	public void setOp_mons(int op_mons) {
		this.op_mons = op_mons;
	}
	
	
	
	
	
	
}
