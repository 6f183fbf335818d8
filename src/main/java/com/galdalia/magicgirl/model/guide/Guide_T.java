package com.galdalia.magicgirl.model.guide;

/**
 * One guide step: typeId picks what the step waits for, rect is the highlight hole (null for a full mask) and order is the JSON text of its overlays.
 */
public class Guide_T
{
	private int id;
	private int typeId;
	private float[] rect;
	private String order;
	public void setId(int id) {
		this.id = id;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public float[] getRect() {
		return rect;
	}
	public void setRect(float[] rect) {
		this.rect = rect;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
}
