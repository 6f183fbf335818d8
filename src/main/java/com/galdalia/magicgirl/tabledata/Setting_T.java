/*
 * Holds a setting row whose integer value alone can be read back.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * A named setting value.
 */
public class Setting_T
{
	/**
	 * Name and cnname are written but never read here.
	 */
	String name;
	String cnname;
	int value;
	public void setName(String name) {
		this.name = name;
	}
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
}
