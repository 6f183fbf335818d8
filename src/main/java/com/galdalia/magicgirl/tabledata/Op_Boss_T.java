/*
 * Holds a boss row: stats, model and icon names, a position and three stage id lists, added to the
 * size, offsets and hit polygon it inherits from Skel_Prop.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * A boss row; stage1..3 list the boss_bullet ids of each stage.
 */
public class Op_Boss_T extends Skel_Prop
{
	/**
	 * Id and cn_name have setters but no getters here.
	 */
	int id;
	String cn_name;
	int hp;
	int atk;
	int collision;
	String model;
	String bossIcon;
	float x;
	float y;
	/**
	 * The stage setters keep the given array and the getters return that same array, so a change
	 * to it shows in the row. An unset stage is null.
	 */
	int[] stage1;
	int[] stage2;
	int[] stage3;
	public void setId(int id) {
		this.id = id;
	}
	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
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
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getBossIcon() {
		return bossIcon;
	}
	public void setBossIcon(String bossIcon) {
		this.bossIcon = bossIcon;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public int[] getStage1() {
		return stage1;
	}
	public void setStage1(int[] stage1) {
		this.stage1 = stage1;
	}
	public int[] getStage2() {
		return stage2;
	}
	public void setStage2(int[] stage2) {
		this.stage2 = stage2;
	}
	public int[] getStage3() {
		return stage3;
	}
	public void setStage3(int[] stage3) {
		this.stage3 = stage3;
	}
}
