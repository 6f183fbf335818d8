/*
 * Holds display data for one entry: an id, a name, a description and several image path strings.
 * Every field is private and has its own getter and setter, and none of them checks or transforms
 * its value. Unset fields stay null, or 0 for id.
 */
package com.galdalia.magicgirl.tabledata;

public class Mons_info_T
{
	
	private int id;
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	private String cn_name;
	private String nameImg;
	private String nameBgImg;
	private String nogetImg;
	private String roleImgBg;
	
	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}

	public String getNameImg() {
		return nameImg;
	}

	public void setNameImg(String value) {
		this.nameImg = value;
	}

	public String getNameBgImg() {
		return nameBgImg;
	}

	public void setNameBgImg(String value) {
		this.nameBgImg = value;
	}
	public String getNogetImg() {
		return nogetImg;
	}

	public void setNogetImg(String value) {
		this.nogetImg = value;
	}

	public String getRoleImgBg() {
		return  roleImgBg;
	}

	public void setRoleImgBg(String value) {
		this.roleImgBg = value;
	}

	public String getCn_name() {
		return cn_name;
	}

	/**
	 * Stored exactly as given; this class never reads or changes it itself.
	 */
	private String decs;
	public void setDecs(String decs) {
		this.decs = decs;
	}

	public String getDecs() {
		return decs;
	}

	private String small_png;
	public void setSmall_png(String small_png) {
		this.small_png = small_png;
	}

	public String getSmall_png() {
		return small_png;
	}

	private String big_png;
	public void setBig_png(String big_png) {
		this.big_png = big_png;
	}

	public String getBig_png() {
		return big_png;
	}




}
