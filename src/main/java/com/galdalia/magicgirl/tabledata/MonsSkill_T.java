/*
 * Pairs a skill type with an int amount. Monster_T builds it from JSON keys that match the enum
 * constant names.
 */
package com.galdalia.magicgirl.tabledata;

public class MonsSkill_T
{
	public enum SkillType
	{
		/**
		 * 血量上限
		 */
		blood_limit, 
		/**
		 * 金币数
		 */
		coin_add, 
		/**
		 * 魔晶石数
		 */
		mjs_add, 
		/**
		 * 血量回复
		 */
		blood_recover, 
		/**
		 * 能量回复
		 */
		energy_recover, 
		/**
		 * 普攻
		 */
		atk_add, 
		/**
		 * 魔法攻击
		 */
		mag_atk_add, 
		/**
		 * 复活
		 */
		revive;
	}

	private SkillType skillType;
	/**
	 * Monster_T shows this as a percent for most types, as an amount per 10 s for the two recover
	 * types, and as a bare number for revive.
	 */
	private int add;

	public MonsSkill_T(SkillType skillType, int add)
	{
		this.skillType = skillType;
		this.add = add;
	}

	public SkillType getSkillType()
	{
		return skillType;
	}

	public void setSkillType(SkillType skillType)
	{
		this.skillType = skillType;
	}

	public int getAdd()
	{
		return add;
	}

	public void setAdd(int add)
	{
		this.add = add;
	}
}
