/*
 * Describes one level, filled either field by field through setters or partly from a GameData_T.
 * Values are only stored and returned; nothing derives one field from another.
 */
package com.galdalia.magicgirl.tabledata;

import com.galdalia.magicgirl.model.guide.GameData_T;

public class LevelData_T
{
	int id;
	String first_res;
	public String getFirst_res() {
		return first_res;
	}
	public void setFirst_res(String first_res) {
		this.first_res = first_res;
	}
	String reses;
	public String getReses() {
		return reses;
	}
	public void setReses(String reses) {
		this.reses = reses;
	}
	int init_stamina;
	int leader;
	int boss;
	public int getLeader() {
		return leader;
	}
	public void setLeader(int leader) {
		this.leader = leader;
	}
	public int getBoss() {
		return boss;
	}
	public void setBoss(int boss) {
		this.boss = boss;
	}
	/**
	 * Leaves every field at its default so setters can fill the row.
	 */
	public LevelData_T() {
		
	}
	/**
	 * Copies only mons_group, bgPath, leader and boss from info. id, first_res, reses and the
	 * stamina and time fields stay at 0 or null. A null info throws NullPointerException.
	 */
	public LevelData_T(GameData_T info){
		this.mons_group = info.getMons_group();
		this.bgPath = info.getBgPath();
		this.leader = info.getLeader();
		this.boss = info.getBoss();
		
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getInit_stamina() {
		return init_stamina;
	}
	public void setInit_stamina(int init_stamina) {
		this.init_stamina = init_stamina;
	}
	public int getWin_stamina() {
		return win_stamina;
	}
	public void setWin_stamina(int win_stamina) {
		this.win_stamina = win_stamina;
	}
	public float getMax_time() {
		return max_time;
	}
	public void setMax_time(float max_time) {
		this.max_time = max_time;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this row.
	 */
	public int[] getMons_group() {
		return mons_group;
	}
	public void setMons_group(int[] mons_group) {
		this.mons_group = mons_group;
	}
	public String getBgPath() {
		return bgPath;
	}
	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}
	int win_stamina;
	float max_time;
	int[] mons_group;
	String bgPath;
	
	
}
