/*
 * Plain row of six int values with one getter and setter each. Nothing checks ranges, and any
 * field not set stays 0.
 */
package com.galdalia.magicgirl.tabledata;

public class Equip_lv_star_T
{
	int lv;
	int star_hp;
	int star_atk;
	int star_mag_atk;
	/**
	 * useC and useD are stored and returned as given, with no link to the star fields.
	 */
	int useC;
	int useD;
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getStar_hp() {
		return star_hp;
	}
	public void setStar_hp(int star_hp) {
		this.star_hp = star_hp;
	}
	public int getStar_atk() {
		return star_atk;
	}
	public void setStar_atk(int star_atk) {
		this.star_atk = star_atk;
	}
	public int getStar_mag_atk() {
		return star_mag_atk;
	}
	public void setStar_mag_atk(int star_mag_atk) {
		this.star_mag_atk = star_mag_atk;
	}
	public int getUseC() {
		return useC;
	}
	public void setUseC(int useC) {
		this.useC = useC;
	}
	public int getUseD() {
		return useD;
	}
	public void setUseD(int useD) {
		this.useD = useD;
	}
	

}
