/*
 * Builds a monster row on top of Equip_Mons_Same_Prop_T. Its main work is turning a JSON skill
 * object into a MonsSkill_T plus a matching description string. The other fields are fire offsets
 * and a bullet name kept through plain accessors.
 */
package com.galdalia.magicgirl.tabledata;

import com.badlogic.gdx.utils.JsonValue;
import com.galdalia.magicgirl.tabledata.MonsSkill_T.SkillType;
import com.galdalia.magicgirl.utils.MyUtil;

public class Monster_T extends Equip_Mons_Same_Prop_T
{

	int mons_info;
	MonsSkill_T monsSkill;
	/**
	 * Tests keys in a fixed order, and the first match wins. An object holding both mag_atk_add
	 * and atk_add therefore only produces mag_atk_add. For {"coin_add":15} the result is a
	 * coin_add skill with amount 15 and a description ending in "15%". If no key matches,
	 * monsSkill and skillDesc keep their previous values, which are null on a fresh object. A null
	 * skill_ex throws NullPointerException.
	 */
	public void setSkill_ex(JsonValue skill_ex){
		if(skill_ex.has("blood_limit"))
        {
           monsSkill = new MonsSkill_T(SkillType.blood_limit, skill_ex .getInt("blood_limit"));
           skillDesc = MyUtil.concat("HP上限+", monsSkill.getAdd()+"%");
        }else if (skill_ex.has("blood_recover"))
        {
        	monsSkill = new MonsSkill_T(SkillType.blood_recover,skill_ex .getInt("blood_recover"));
        	skillDesc = MyUtil.concat("HP回复", monsSkill.getAdd()+"/ 10s");
        }
        else if (skill_ex.has("energy_recover"))
        {
        	monsSkill = new MonsSkill_T(SkillType.energy_recover, skill_ex .getInt("energy_recover"));
        	skillDesc = MyUtil.concat("MP回复", monsSkill.getAdd()+"/ 10s");
        }
        else if (skill_ex.has("coin_add"))
        {
        	monsSkill  = new MonsSkill_T(SkillType.coin_add,skill_ex .getInt("coin_add"));
        	skillDesc = MyUtil.concat("金币数+", monsSkill.getAdd()+"%");
        }
        else if (skill_ex.has("revive"))
        {
        	monsSkill  = new MonsSkill_T(SkillType.revive,skill_ex.getInt("revive"));
        	// Unlike the other branches, no unit suffix is added, only the number.
        	skillDesc  = MyUtil.concat("免费复活数+", monsSkill.getAdd());
        }
        else if (skill_ex.has("mag_atk_add"))
        {
        	monsSkill  = new MonsSkill_T(SkillType.mag_atk_add,skill_ex .getInt("mag_atk_add"));
        	skillDesc  = MyUtil.concat("技能伤害+", monsSkill.getAdd()+"%");
        }
        else if (skill_ex.has("atk_add"))
        {
        	monsSkill  = new MonsSkill_T(SkillType.atk_add,skill_ex.getInt("atk_add"));
        	skillDesc = MyUtil.concat("普攻伤害+", monsSkill.getAdd()+"%");
        }else if (skill_ex.has("mjs_add"))
        {
        	monsSkill  = new MonsSkill_T(SkillType.mjs_add,skill_ex .getInt("mjs_add"));
        	skillDesc = MyUtil.concat("魔晶石数+", monsSkill.getAdd()+"%");
        }

	}
	float fireX;
	float fireY;
	String bullet;
	/**
	 * Has no setter; only setSkill_ex writes it.
	 */
	String skillDesc;
	
	
	public int getMons_info() {
		return mons_info;
	}

	public void setMons_info(int mons_info) {
		this.mons_info = mons_info;
	}
	
	
	public String getSkillDesc() {
		return skillDesc;
	}


	public MonsSkill_T getMonsSkill() {
		return monsSkill;
	}

	/**
	 * Replaces the skill without rebuilding skillDesc, so the two can disagree after this call.
	 */
	public void setMonsSkill(MonsSkill_T monsSkill) {
		this.monsSkill = monsSkill;
	}

	public float getFireX() {
		return fireX;
	}

	public void setFireX(float fireX) {
		this.fireX = fireX;
	}

	public float getFireY() {
		return fireY;
	}

	public void setFireY(float fireY) {
		this.fireY = fireY;
	}

	public String getBullet() {
		return bullet;
	}

	public void setBullet(String bullet) {
		this.bullet = bullet;
	}



	
	

}
