/*
 * Holds one guide text overlay row in plain fields.
 */
package com.galdalia.magicgirl.model.guide;

/**
 * A guide overlay text: top-left at coors, wrapped at width, in TTF size.
 */
public class Txt_T
{
	private int id;
	/**
	 * Null until setText runs.
	 */
	private String text;
	private float[] coors;
	/**
	 * A float, while size is an int; both read 0 when never set.
	 */
	private float width;
	private int size;
	/**
	 * Colour as text, null if never set.
	 */
	private String color;
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public float[] getCoors() {
		return coors;
	}
	public void setCoors(float[] coors) {
		this.coors = coors;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
}
