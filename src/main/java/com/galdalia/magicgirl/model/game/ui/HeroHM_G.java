/*
 * Draws the hero's HP bar and label and the skill MP bar, and applies timed HP and MP regeneration
 * from the hero's properties. modifyMp keeps MP within 0..500. When MP reaches full it sets a flag
 * that act checks each frame, so the skill button in Button_G is enabled only after the MP bar's
 * fill animation stops. HP is set from outside through updateHp.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.magicgirl.model.effect.OnceEffect;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.MonsSkill_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.ui.ImgCut;

public class HeroHM_G extends Group
{
	public enum MpModifyKind
	{
		USE, ADD
	}

	private Game_Screen screen;
	private ImgCut mp, hp;
	private Label hpLabel;
	private float initMp, currMp;
	private int initHp;
	private boolean showFillAnim;
	//属性加蓝加血
	private int blood_recover = -1;
	private int energy_recover = -1;//加蓝加血
	private float timeLine;

	public HeroHM_G(Game_Screen screen, int roleId)
	{
		this.screen = screen;
		//初始化Mp
		initMp = 500;
		mp = new ImgCut(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "skillProcess"), initMp, false, 5);
		mp.setPosition(865, 15);
		addActor(mp);

		//新手引导的特殊处理
		if (Guide.getInstance().isGuide(Guide.TeachKind.game))
		{
			// The tutorial starts with MP full but hidden; Button_G.showBtn(0) reveals it.
			currMp = initMp;
			mp.setVisible(false);
		} else
		{
			currMp = 0;
		}
		mp.initRegion(currMp);

		//initHp
		Image hpBg = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "hpBg"));
		hpBg.setPosition(61, 504);
		addActor(hpBg);
		initHp = screen.hero.getHp();
		hp = new ImgCut(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "hp"), initHp, true);
		hp.setPosition(62, 505);

		addActor(hp);
		hpLabel = new Label(initHp + "/" + initHp,
				new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hp.fnt"), Color.WHITE));
		// Centres the text on x 152. updateHp repeats this because the label's width changes with
		// the numbers.
		hpLabel.setPosition(152 - hpLabel.getPrefWidth() / 2, 509);
		addActor(hpLabel);

		//icon
		Image iconBg = new Image(MyAsset.getInstance().getTexture("gameRes/ui/ui.txt", "heroIconBg"));
		iconBg.setPosition(0, 463);
		addActor(iconBg);
		Image icon = new Image(MyAsset.getInstance().getTexture(
				MyUtil.concat("gameRes/ui/player_", roleId, ".png")));
		icon.setPosition(8, 473);
		addActor(icon);

		//初始化自动回血和加蓝
		blood_recover = screen.hero.getProp(MonsSkill_T.SkillType.blood_recover);
		energy_recover = screen.hero.getProp(MonsSkill_T.SkillType.energy_recover);

	}

	public void showMpImg()
	{
		mp.setVisible(true);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Waits for the bar to finish animating before enabling the skill button, then clears the
		// flag so this fires once per fill.
		if (showFillAnim && mp.isStop())
		{
			showFillAnim = false;
			screen.gameButton.setHeroBtnState(true);
		}
		//hp自动恢复和蓝自动增加
		if (blood_recover != -1 || energy_recover != -1)
		{
			timeLine += delta;
			if (timeLine >= 10)
			{
				// Subtracting rather than zeroing carries the excess over; for example, 10.02
				// leaves 0.02 toward the next tick.
				timeLine -= 10;
				if (blood_recover != -1)
				{
					screen.hero.addHp(blood_recover);
					screen.prop_effect_Group.addActor(new HMEffect("gameRes/ui/jiaxue.atlas", "jiaxue"));
				}
				if (energy_recover != -1)
				{
					modifyMp(energy_recover, MpModifyKind.ADD);
					screen.prop_effect_Group.addActor(new HMEffect("gameRes/ui/jialan.atlas", "jialan"));
				}
			}
		}
	}

	/**
	 * A one-shot effect that follows the hero each frame instead of staying at its spawn point.
	 */
	private class HMEffect extends OnceEffect
	{
		public HMEffect(String path, String anim)
		{
			super(path, anim, screen.hero.getSkelX(), screen.hero.getSkelY());
		}

		@Override
		public void act(float delta)
		{
			setPosition(screen.hero.getSkelX(), screen.hero.getSkelY());
			super.act(delta);
		}
	}

	public void updateHp(int num)
	{
		hpLabel.setText(num + "/" + initHp);
		hpLabel.setPosition(152 - hpLabel.getPrefWidth() / 2, 509);
		hp.setRegion(num);
	}

	public void modifyMp(float num, MpModifyKind kind)
	{
		if (!screen.hero.isDeath())
		{
			switch (kind)
			{
			case ADD:
				// ADD on a full bar returns early, so there is no setRegion call and no new fill
				// flag.
				if (!(currMp >= initMp))
				{
					currMp += num;
				} else
				{
					return;
				}
				break;
			case USE:
				currMp = 0;
				break;
			default:
				break;
			}
			// Example: currMp 450 plus 80 gives 530, which is clamped to 500 with showFillAnim
			// set. Negative results are clamped to 0.
			if (currMp >= initMp)
			{
				currMp = initMp;
				showFillAnim = true;
			} else if (currMp < 0)
			{
				currMp = 0;
			}
			mp.setRegion(currMp);
		}
	}

	/**
	 * Unlike modifyMp, this runs even when the hero is dead, and it disables the skill button
	 * directly.
	 */
	public void resetMp()
	{
		currMp = 0;
		mp.setRegion(currMp);
		screen.gameButton.setHeroBtnState(false);
	}

	public float getCurrMp()
	{
		return currMp;
	}
}
