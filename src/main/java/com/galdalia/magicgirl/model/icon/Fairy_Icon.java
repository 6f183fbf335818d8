package com.galdalia.magicgirl.model.icon;

import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

/**
 * A monster's card: its mons_info small_png in the frame of its star, with that many stars.
 */
public class Fairy_Icon extends UnKnow_Icon
{
	/**
	 * A monster not yet owned shows the table's init_star.
	 */
	public Fairy_Icon(int id)
	{
		this(id, -1, monster(id).getInit_star());
	}

	/**
	 * An owned monster, found by id and flag, shows its saved star.
	 */
	public Fairy_Icon(int id, int index)
	{
		this(id, index, Monster_Manager.getInstance().getMonsterWithId(id, index).getInt("star"));
	}

	public Fairy_Icon(int id, int index, int star)
	{
		super(((Mons_info_T) Table_Manager.getInstance().getData("mons_info", monster(id).getMons_info())).getSmall_png(), star, star);
		setId(id);
		setIndex(index);
	}

	private static Monster_T monster(int id)
	{
		return Table_Manager.getInstance().getData("monster", id);
	}
}
