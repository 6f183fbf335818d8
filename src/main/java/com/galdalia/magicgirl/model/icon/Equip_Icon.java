package com.galdalia.magicgirl.model.icon;

import com.galdalia.magicgirl.tabledata.Equip_T;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

/**
 * An equipment's icon: the portrait of the role that wears it (gameRes/ui/player_<user_monster>.png)
 * in the frame of its star, with that many stars.
 */
public class Equip_Icon extends UnKnow_Icon
{
	/**
	 * Equipment not yet owned shows the table's init_star.
	 */
	public Equip_Icon(int id)
	{
		this(id, -1, equip(id).getInit_star());
	}

	/**
	 * Owned equipment, found by id and flag, shows its saved star.
	 */
	public Equip_Icon(int id, int index)
	{
		this(id, index, Equip_Manager.getInstance().getEquipWithId(id, index).getInt("star"));
	}

	private Equip_Icon(int id, int index, int star)
	{
		super(MyUtil.concat("gameRes/ui/player_", equip(id).getUser_monster(), ".png"), star, star);
		setId(id);
		setIndex(index);
	}

	private static Equip_T equip(int id)
	{
		return Table_Manager.getInstance().getData("equip", id);
	}
}
