/*
 * Stores one skill row: an int id, three strings and two floats, each with a getter and setter.
 * There is no validation, so unset strings stay null and unset numbers stay 0.
 */
package com.galdalia.magicgirl.tabledata;

public class Initiative_skill_T
{

	int id;
	String decs;
	String skill_bullet;
	/**
	 * energy and continue_time are kept as given; nothing here enforces a sign or range.
	 */
	float energy;
	float continue_time;
	String skill_img;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDecs() {
		return decs;
	}
	public void setDecs(String decs) {
		this.decs = decs;
	}
	public String getSkill_bullet() {
		return skill_bullet;
	}
	public void setSkill_bullet(String skill_bullet) {
		this.skill_bullet = skill_bullet;
	}
	public float getEnergy() {
		return energy;
	}
	public void setEnergy(float energy) {
		this.energy = energy;
	}
	public float getContinue_time() {
		return continue_time;
	}
	public void setContinue_time(float continue_time) {
		this.continue_time = continue_time;
	}
	public String getSkill_img() {
		return skill_img;
	}
	public void setSkill_img(String skill_img) {
		this.skill_img = skill_img;
	}

	
	
}
