/*
 * Holds one level's row as three five-slot arrays, one slot per star, for the attack and the two
 * costs. The numbered setters fill a single slot each, and the getters read a slot back by star
 * number.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * One row per level, like Equip_lv_star_T, but with a column per star (1 to 5) for the attack and
 * for the coin (use_c) and mjs (use_d) cost of the next level.
 */
public class Monster_Lv_Star_T
{
	int lv;
	/**
	 * Slot star - 1 holds star's value, so star 5 is slot 4; a slot no setter has filled stays 0.
	 */
	int[] star_atk = new int[5];
	int[] use_c = new int[5];
	int[] use_d = new int[5];
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	/**
	 * Star must be 1 to 5: getStar_atk(3) reads star_atk[2], while 0 or 6 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getStar_atk(int star) {
		return star_atk[star - 1];
	}
	public int getUse_c(int star) {
		return use_c[star - 1];
	}
	public int getUse_d(int star) {
		return use_d[star - 1];
	}
	/**
	 * The digit in each setter's name is the star, so setStar_atk1 fills slot 0.
	 */
	public void setStar_atk1(int star_atk1) {
		this.star_atk[0] = star_atk1;
	}
	public void setStar_atk2(int star_atk2) {
		this.star_atk[1] = star_atk2;
	}
	public void setStar_atk3(int star_atk3) {
		this.star_atk[2] = star_atk3;
	}
	public void setStar_atk4(int star_atk4) {
		this.star_atk[3] = star_atk4;
	}
	public void setStar_atk5(int star_atk5) {
		this.star_atk[4] = star_atk5;
	}
	public void setUse_c1(int use_c1) {
		this.use_c[0] = use_c1;
	}
	public void setUse_c2(int use_c2) {
		this.use_c[1] = use_c2;
	}
	public void setUse_c3(int use_c3) {
		this.use_c[2] = use_c3;
	}
	public void setUse_c4(int use_c4) {
		this.use_c[3] = use_c4;
	}
	public void setUse_c5(int use_c5) {
		this.use_c[4] = use_c5;
	}
	public void setUse_d1(int use_d1) {
		this.use_d[0] = use_d1;
	}
	public void setUse_d2(int use_d2) {
		this.use_d[1] = use_d2;
	}
	public void setUse_d3(int use_d3) {
		this.use_d[2] = use_d3;
	}
	public void setUse_d4(int use_d4) {
		this.use_d[3] = use_d4;
	}
	public void setUse_d5(int use_d5) {
		this.use_d[4] = use_d5;
	}
}
