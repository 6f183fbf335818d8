/*
 * Builds an item icon as a Group: a grade frame, the item image centred beneath it and a row of
 * stars. The one-argument constructor uses the unknown-item image, with the frame number equal to
 * the star count. Resizing is done by scaling the group against the frame's original size, and
 * rotation is ignored.
 */
package com.galdalia.magicgirl.model.icon;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.utils.MyAsset;

public class UnKnow_Icon extends Group
{
	private int id, index;
	private boolean dirty;
	/**
	 * The frame's natural size, the baseline that setSize divides by to get the scale.
	 */
	private float initWidth,initHeight;
	public UnKnow_Icon(int star)
	{
		this("common/unknowIcon.png", star, star);
	}

	/**
	 * The known items' icons: iconPath centred in the common/grade<gradeNum>.png frame, with star
	 * stars.
	 */
	protected UnKnow_Icon(String iconPath, int gradeNum, int star)
	{
		Image grade = new Image(MyAsset.getInstance().getTexture("common/grade"+gradeNum+".png"));
		initWidth = grade.getWidth();
		initHeight = grade.getHeight();
		setSize(grade.getWidth(), grade.getHeight());
		
		// The icon is added before the frame so the frame draws over it.
		Image icon = new Image(MyAsset.getInstance().getTexture(iconPath));
		icon.setPosition(getWidth()*0.5f, getHeight()*0.5f, Align.center);
		addActor(icon);
		
		addActor(grade);
		
		// The stars start 14 pixels in at height 7, each one placed a pixel past the previous
		// star.
		float x = 14;
		for(int i=0; i<star; i++)
		{
			Image img = new Image(MyAsset.getInstance().getTexture("common/star.png"));
			img.setPosition(x, 7);
			addActor(img);
			x+=img.getWidth()+1;
		}
	}
	@Override
	public void act(float delta) 
	{
		super.act(delta);
		if(dirty)
		{
			positionReset();
			dirty = false;
		}
	}
	
	@Override
	public void setSize(float width, float height) 
	{
		super.setSize(width, height);
		// Resizing becomes scaling; for example, setSize(2*initWidth, 2*initHeight) gives scale 2
		// on both axes.
		setScale(width/initWidth,height/initHeight);
		// Marks the position for correction on the next act, not immediately.
		dirty = true;
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height) 
	{
		setPosition(x, y);
		// Routed through setSize so bounds changes also rescale the group.
		setSize(width, height);
	}

	@Override
	public void setScale(float scaleX, float scaleY) 
	{
		super.setScale(scaleX, scaleY);
	}

	@Override
	public void setOrigin(float originX, float originY) 
	{
		super.setOrigin(originX, originY);
		dirty=true;
	}

	@Override
	public void setOrigin(int alignment) 
	{
		super.setOrigin(alignment);
		dirty=true;
	}

	@Override
	public void setRotation(float degrees) 
	{
	}
	private void positionReset()
	{
		// Scaling about the origin moves the bottom-left corner by -(scale-1)*origin, and this
		// shift cancels that; for example, scale 2 with originX 30 moves x by +30.
		setPosition(getX()+(getScaleX()-1)*getOriginX(), getY()+(getScaleY()-1)*getOriginY());
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
