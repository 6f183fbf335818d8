/*
 * Holds one guide skeleton overlay row in plain fields, with no checks or conversion.
 */
package com.galdalia.magicgirl.model.guide;

/**
 * A guide overlay skeleton: teach/<fileName>.atlas playing anim; a non-zero size makes it a button.
 */
public class Skel_T
{
	private int id;
	private String fileName;
	private String anim;
	private float[] coors;
	/**
	 * Like coors and size, stored and returned as the same array object, so a caller's edits reach
	 * the row.
	 */
	private float[] ofst;
	/**
	 * Null until setSize runs, as for every array field here.
	 */
	private float[] size;
	/**
	 * Reads 0, not 1, when never set.
	 */
	private float scale;
	private float rotate;
	/**
	 * Both flip flags default to false.
	 */
	private boolean flipX;
	private boolean flipY;
	/**
	 * Kept as text, not a Color.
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
	public String getAnim() {
		return anim;
	}
	public void setAnim(String anim) {
		this.anim = anim;
	}
	public float[] getCoors() {
		return coors;
	}
	public void setCoors(float[] coors) {
		this.coors = coors;
	}
	public float[] getOfst() {
		return ofst;
	}
	public void setOfst(float[] ofst) {
		this.ofst = ofst;
	}
	public float[] getSize() {
		return size;
	}
	public void setSize(float[] size) {
		this.size = size;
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
