/*
 * Holds one text row with an id, a priority, a show type, a text and an actived string, all
 * private with plain accessors.
 */
package com.galdalia.magicgirl.tabledata;

public class RoleTease_T
{
	private int id;
	private int priorityId;
	private String type;
	private String text;
	
	private String actived;

	public int getId()
	{
		return id;
	}

	public int getPriorityId() {
		return priorityId;
	}

	/**
	 * Returns the field named type.
	 */
	public String getShowType()
	{
		return type;
	}

	public String getText()
	{
		return text;
	}

	public String getActived()
	{
		return actived;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	
	/**
	 * Writes priorityId, the value getPriorityId returns.
	 */
	public void setPriority(int index){
		priorityId = index;
	}
	public void setShowType(String type)
	{
		this.type = type;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setActived(String actived)
	{
		this.actived = actived;
	}
}
