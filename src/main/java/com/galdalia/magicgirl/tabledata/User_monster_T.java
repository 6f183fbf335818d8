/*
 * Holds a hero row, adding names, unlock terms, fire point, skill and equipment to the size and
 * hit polygon inherited from Skel_Prop.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * A hero row; unlock is "coin" or "diamond" and num its price.
 */
public class User_monster_T extends Skel_Prop
{
	int id;
	String name;
	String anim;
	String unlock;
	/**
	 * Num is read together with unlock: it is the price in the currency that unlock names.
	 */
	int num;
	String decs;
	float fireX;
	float fireY;
	int skill;
	/**
	 * EquipId and open have setters but no getters here.
	 */
	int equipId;
	/**
	 * Open stays false until setOpen is called.
	 */
	boolean open;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAnim() {
		return anim;
	}
	public void setAnim(String anim) {
		this.anim = anim;
	}
	public String getUnlock() {
		return unlock;
	}
	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getDecs() {
		return decs;
	}
	public void setDecs(String decs) {
		this.decs = decs;
	}
	public float getFireX() {
		return fireX;
	}
	public void setFireX(float fireX) {
		this.fireX = fireX;
	}
	public float getFireY() {
		return fireY;
	}
	public void setFireY(float fireY) {
		this.fireY = fireY;
	}
	public int getSkill() {
		return skill;
	}
	public void setSkill(int skill) {
		this.skill = skill;
	}
	public void setEquipId(int equipId) {
		this.equipId = equipId;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}
}
