package com.galdalia.magicgirl.model.icon;

/**
 * A resource's icon in the plain grade1 frame, without stars. Ids 1, 2 and 3 are coin, mjs and
 * stamina.
 */
public class Token_Icon extends UnKnow_Icon
{
	private static final String[] ICONS = { null, "common/coinIcon.png", "common/diamondIcon.png", "common/staIcon.png" };

	public Token_Icon(int id)
	{
		super(ICONS[id], 1, 0);
		setId(id);
	}
}
