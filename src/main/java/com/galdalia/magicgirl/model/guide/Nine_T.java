/*
 * Holds one guide nine-patch overlay row in plain fields, with no checks.
 */
package com.galdalia.magicgirl.model.guide;

/**
 * A guide overlay nine-patch: coors and size, origin as fractions of the size.
 */
public class Nine_T
{
	private int id;
	private String fileName;
	private float[] coors;
	/**
	 * Like coors and origin, the stored array itself is returned, so a caller's edits reach the
	 * row.
	 */
	private float[] size;
	private float[] origin;
	/**
	 * Reads 0 when never set.
	 */
	private float rotate;
	/**
	 * Colour kept as text, not a Color object; null when unset.
	 */
	private String color;
	public void setId(int id) {
		this.id = id;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public float[] getCoors() {
		return coors;
	}
	public void setCoors(float[] coors) {
		this.coors = coors;
	}
	public float[] getSize() {
		return size;
	}
	public void setSize(float[] size) {
		this.size = size;
	}
	public float[] getOrigin() {
		return origin;
	}
	public void setOrigin(float[] origin) {
		this.origin = origin;
	}
	public float getRotate() {
		return rotate;
	}
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
}
