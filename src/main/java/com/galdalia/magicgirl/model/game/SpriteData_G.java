package com.galdalia.magicgirl.model.game;

import com.galdalia.magicgirl.tabledata.Initiative_skill_T;

/**
 * The stats a sprite carries into battle, filled from its table rows. hp, atk and mag_atk start
 * at 0 and the add methods raise them; a negative amount lowers them.
 */
public class SpriteData_G
{
	private int id, hp, atk, mag_atk;
	private float fireX, fireY;
	private Initiative_skill_T skill;
	private String[] bullet;

	public void addHp(int hp) {
		this.hp += hp;
	}
	public void addAtk(int atk) {
		this.atk += atk;
	}
	public void addMag_atk(int mag_atk) {
		this.mag_atk += mag_atk;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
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
	public int getAtk() {
		return atk;
	}
	public void setAtk(int atk) {
		this.atk = atk;
	}
	public int getMag_atk() {
		return mag_atk;
	}
	public void setMag_atk(int mag_atk) {
		this.mag_atk = mag_atk;
	}
	public Initiative_skill_T getSkill() {
		return skill;
	}
	public void setSkill(Initiative_skill_T skill) {
		this.skill = skill;
	}
	public String[] getBullet() {
		return bullet;
	}
	public void setBullet(String[] bullet) {
		this.bullet = bullet;
	}
}
