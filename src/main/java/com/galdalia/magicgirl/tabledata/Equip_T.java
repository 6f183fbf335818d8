/*
 * Adds the equipment-only fields to the row shape it inherits.
 */
package com.galdalia.magicgirl.tabledata;

/**
 * An equipment row; bullet[k-1] is the pattern fired at level k.
 */
public class Equip_T extends Equip_Mons_Same_Prop_T
{
	String type_name;
	String cn_name;
	int type;
	/**
	 * The wearer's id: Equip_Icon builds gameRes/ui/player_<user_monster>.png from it, so the icon
	 * shows the wearer's portrait.
	 */
	int user_monster;
	/**
	 * Returned as the stored array itself, not a copy.
	 */
	String[] bullet;
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUser_monster() {
		return user_monster;
	}
	public void setUser_monster(int user_monster) {
		this.user_monster = user_monster;
	}
	public String[] getBullet() {
		return bullet;
	}
	public void setBullet(String[] bullet) {
		this.bullet = bullet;
	}
}
