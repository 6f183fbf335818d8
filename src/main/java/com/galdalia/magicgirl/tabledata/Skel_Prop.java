/*
 * Holds the size, offsets and hit polygon that Op_Boss_T and User_monster_T rows inherit.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * The hit polygon, size and offset of a skeleton row.
 */
public class Skel_Prop
{
	float width;
	float height;
	float x_ofs;
	float y_ofs;
	/**
	 * The array is stored as given, with no check on its length, and is null until set.
	 */
	float[] bounds;
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getX_ofs() {
		return x_ofs;
	}
	public void setX_ofs(float x_ofs) {
		this.x_ofs = x_ofs;
	}
	public float getY_ofs() {
		return y_ofs;
	}
	public void setY_ofs(float y_ofs) {
		this.y_ofs = y_ofs;
	}
	public float[] getBounds() {
		return bounds;
	}
	public void setBounds(float[] bounds) {
		this.bounds = bounds;
	}
}
