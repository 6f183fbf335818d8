/*
 * Holds one set of game setup values, including the role, main and support monster ids and levels,
 * equipment, monster groups, leader, boss and background path, as plain getters and setters with
 * no checks.
 */
package com.galdalia.magicgirl.model.guide;

public class GameData_T 
{
	/**
	 * The setter stores the caller's array itself without copying it, and the getter hands back
	 * that same array. Changes made through either reference are therefore shared.
	 */
	private int[] mons_group;
	/**
	 * Every int defaults to 0 and bgPath to null until it is set.
	 */
	private int id, roleId, mainMonsId, mainMonsLv, suppMonsId, suppMonsLv, leader, boss, equipId, equipLv;
	private String bgPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setRoleId(int roleId)
	{
		this.roleId = roleId;
	}
	public int getRoleId()
	{
		return roleId;
	}

	public void setMainMonsId(int mainMonsId) {
		this.mainMonsId = mainMonsId;
	}
	public int getMainMonsId() {
		return mainMonsId;
	}

	public int getEquipId() {
		return equipId;
	}
	public void setEquipId(int equipId) {
		this.equipId = equipId;
	}

	public int getEquipLv() {
		return equipLv;
	}
	public void setEquipLv(int equipLv) {
		this.equipLv = equipLv;
	}

	public void setMainMonsLv(int mainMonsLv) {
		this.mainMonsLv = mainMonsLv;
	}
	public int getMainMonsLv() {
		return mainMonsLv;
	}

	public void setSuppMonsId(int suppMonsId) {
		this.suppMonsId = suppMonsId;
	}
	public int getSuppMonsId() {
		return suppMonsId;
	}

	public void setSuppMonsLv(int suppMonsLv) {
		this.suppMonsLv = suppMonsLv;
	}
	public int getSuppMonsLv() {
		return suppMonsLv;
	}

	public void setMons_group(int[] mons_group) {
		this.mons_group = mons_group;
	}
	public int[] getMons_group() {
		return mons_group;
	}

	public void setLeader(int leader) {
		this.leader = leader;
	}
	public int getLeader() {
		return leader;
	}

	public void setBoss(int boss) {
		this.boss = boss;
	}
	public int getBoss() {
		return boss;
	}

	public void setBgPath(String bgPath) {
		this.bgPath = bgPath;
	}
	public String getBgPath() {
		return bgPath;
	}
}
