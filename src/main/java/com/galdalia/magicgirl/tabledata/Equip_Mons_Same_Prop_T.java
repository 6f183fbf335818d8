/*
 * Base row class: Equip_T extends it and adds its equipment-only fields to these shared ones.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * What monster and equipment rows share.
 */
public class Equip_Mons_Same_Prop_T
{
	int id;
	String icon;
	/**
	 * The icon classes show this star for an item not yet owned; an owned one shows its saved
	 * star.
	 */
	int init_star;
	int grade;
	boolean open;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getInit_star() {
		return init_star;
	}
	public void setInit_star(int init_star) {
		this.init_star = init_star;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}
}
