/*
 * Describes a count of a resource, monster or equipment item by type, id, level, star and number.
 * -1 marks a field left unset. The four-argument constructors pass star as -1.
 */
package com.galdalia.magicgirl.data;

/**
 * 资源数据
 */
public class ResourceData {

	/** 资源类型 */
	public static enum ResourceType {
		RESOURCE, MONSTER, EQUIP;
	}

	private ResourceType type;
	private int id = -1;
	private int lv = -1;
	private int star = -1;
	private int num = -1;

	public ResourceData() {

	}

	public ResourceData(ResourceType type, int id, int lv, int star, int num) {
		this.type = type;
		this.id = id;
		this.lv = lv;
		this.num = num;
		this.star = star;
	}

	/**
	 * Only the exact lowercase strings "resource", "equip" and "monster" are matched. Any other
	 * string leaves type null, and a null string throws NullPointerException from equals.
	 */
	public ResourceData(String type, int id, int lv, int star, int num) {
		if (type.equals("resource")) {
			this.type = ResourceType.RESOURCE;
		} else if (type.equals("equip")) {
			this.type = ResourceType.EQUIP;
		} else if (type.equals("monster")) {
			this.type = ResourceType.MONSTER;
		}
		this.id = id;
		this.lv = lv;
		this.num = num;
		this.star = star;
	}

	public ResourceData(String type, int id, int lv, int num) {
		this(type, id, lv, -1, num);
	}

	public ResourceData(ResourceType type, int id, int lv, int num) {
		this(type, id, lv, -1, num);
	}
	
	/**
	 * Adds without a floor or check. On a default instance num starts at -1, so addNum(5) gives 4.
	 */
	public void addNum(int num){
		this.num += num;
	}

	public ResourceType getType() {
		return type;
	}

	public void setType(ResourceType type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
	
}
