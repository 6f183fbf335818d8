/*
 * Holds a shop row: icon, price and count, each readable.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * A shop row: num of the goods for price.
 */
public class Token_T
{
	/**
	 * Id has a setter but no getter.
	 */
	int id;
	String icon;
	int price;
	int num;
	public void setId(int id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
