/*
 * Holds one guide image overlay row in plain fields; nothing is checked or converted, and each
 * getter returns what its setter stored.
 */
package com.galdalia.magicgirl.model.guide;

/**
 * A guide overlay image: teach/<fileName>.png placed at coors.
 */
public class Img_T
{
	private int id;
	private String fileName;
	/**
	 * The getters return this array itself, not a copy, so a caller that edits it edits the row.
	 */
	private float[] coors;
	private float[] origin;
	/**
	 * Reads 0 until setScale runs, not 1, like every numeric field here.
	 */
	private float scale;
	private float rotate;
	private boolean flipX;
	private boolean flipY;
	/**
	 * Kept as text, not as a Color; null if never set.
	 */
	private String color;
	public void setId(int id) {
		this.id = id;
	}
	public String getFileName() {
		return fileName;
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
	public float[] getOrigin() {
		return origin;
	}
	public void setOrigin(float[] origin) {
		this.origin = origin;
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public float getRotate() {
		return rotate;
	}
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	public boolean isFlipX() {
		return flipX;
	}
	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}
	public boolean isFlipY() {
		return flipY;
	}
	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
}
