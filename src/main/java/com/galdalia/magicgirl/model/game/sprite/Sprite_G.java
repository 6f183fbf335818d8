/*
 * Holds what the game sprites share on top of a Spine skeleton: screen, stats, collision polygon,
 * death flag and fire flags. A bullet pattern is read from an .mfsv file, and one NormalBCtrl per
 * SingleData is added to gameControl, tagged name~index. One counter numbers each volley, and
 * currBullet or currSkillBullet keeps the latest tag. The screen-only constructor leaves skeleton
 * loading to the subclass, and draw skips sprites that MyUtil.isOut reports as outside.
 */
package com.galdalia.magicgirl.model.game.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.ctrl.NormalBCtrl;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.spine.SpineSkel;

import java.util.List;

public class Sprite_G extends SpineSkel
{
	protected Game_Screen screen;
	protected SpriteData_G data;
	protected String currBullet;
	protected Polygon polygon;
	protected boolean isDeath;
	protected String currSkillBullet;
	protected long	bulletIndex;
	protected boolean isStopFire;
	protected boolean isStopFireSkill;
	protected String	jinchang, daiji, gongji, siwang;

	public Sprite_G(Game_Screen screen)
	{
		this.screen = screen;
	}

	public Sprite_G(Game_Screen screen, String atlasPath, String animName, boolean loop, float x, float y, float width, float height, float xOffset,
			float yOffset)
	{
		super(MyAsset.getInstance().getSkeletonData(atlasPath), animName, loop, x, y, width, height, xOffset, yOffset);
		this.screen = screen;
	}

	public void addBullet(String bullet)
	{
		// Increments before tagging so the stored tag matches the one handed to the controls; for
		// example, index 6 with bullet b gives b~7.
		bulletIndex++;
		currBullet = bullet + "~" + bulletIndex;
		addBullet(bullet, false, null);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (MyUtil.isOut(this)) return;
		super.draw(batch, parentAlpha);
	}

	/**
	 * Each control gets the same name, origin and skill, and differs only by its SingleData.
	 */
	private void addBullet(String bulletName, boolean isSkill, Initiative_skill_T skill)
	{
		DanmuData parseBulletData = MyAsset.getInstance().getBullet("data/MFSV/" + bulletName + ".mfsv");
		Origin oringin = parseBulletData.getOrigin();
		List<SingleData> singleDataList = parseBulletData.getSingleDataList();

		for (int i = 0; i < singleDataList.size(); i++)
		{
			SingleData singleData = singleDataList.get(i);
			NormalBCtrl b_Ctrl = new NormalBCtrl(screen, this, singleData, oringin, bulletName + "~" + bulletIndex, isSkill, skill);
			screen.gameControl.addActor(b_Ctrl);
		}
	}

	public void addSkillBullet(String skillBullet)
	{
		// Skill volleys share the normal bullet counter, so normal and skill tags never repeat an
		// index.
		bulletIndex++;
		currSkillBullet = skillBullet + "~" + bulletIndex;
		addBullet(skillBullet, true, data.getSkill());
	}

	public String getCurrBullet()
	{
		return currBullet;
	}

	public String getCurrSkillBullet()
	{
		return currSkillBullet;
	}

	public Polygon getPolygon()
	{
		return polygon;
	}

	public int getHp()
	{
		return data.getHp();
	}

	public SpriteData_G getData()
	{
		return data;
	}

	public boolean isStopFireSkill()
	{
		return isStopFireSkill;
	}

	public boolean isStopFire()
	{
		return isStopFire;
	}

	public boolean isDeath()
	{
		return isDeath;
	}

	/**
	 * The base sprite never skips collision checks; subclasses such as Hero_G override this.
	 */
	public boolean notCheck()
	{
		return false;
	}
}
