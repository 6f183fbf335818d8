/*
 * Shows a boss health bar split into equal segments, each an ImgCut drawn at the same spot so a
 * higher-indexed segment covers the lower one, with an "xN" label for the segments left.
 * initBossHp must run before updateHp, because it builds the segment array and the label. updateHp
 * then maps an absolute hp onto the top live segment and drops to the next segment once hp falls
 * to its lower bound.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.ui.ImgCut;

public class BossHp_G extends Group
{
	private Game_Screen screen;
	private ImgCut[] hpImg;
	private Label hpNumL;

	private int singleBlood;
	private int bloodCount;
	private int initBlood;

	public BossHp_G(Game_Screen screen)
	{
		this.screen = screen;
	}

	public void initBossHp(int hp)
	{
		initBlood = hp;
		bloodCount = 2;
		// Integer division: with hp 1000 and two segments, each segment covers 500.
		singleBlood = initBlood / bloodCount;

		Image hpBg = new Image(MyAsset.getInstance().getTexture("gameRes/ui/bossHpBg.png"));
		hpBg.setPosition(285, 8);
		addActor(hpBg);

		hpImg = new ImgCut[bloodCount];
		for (int i = 0; i < bloodCount; i++)
		{
			ImgCut tmp = new ImgCut(MyAsset.getInstance().getTexture("gameRes/ui/bossHp" + i + ".png"), singleBlood,
					true, 1);
			tmp.setPosition(288, 11);
			hpImg[i] = tmp;
			addActor(tmp);
		}

		hpNumL = new Label("x" + bloodCount,
				new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hpFnt.fnt"), Color.WHITE));
		hpNumL.setPosition(623, 1);
		addActor(hpNumL);

		Image iconBg = new Image(MyAsset.getInstance().getTexture("gameRes/ui/iconBg.png"));
		iconBg.setPosition(236, 3);
		addActor(iconBg);

		Image icon = new Image(MyAsset.getInstance().getTexture("gameRes/ui/bossIcon.png"));
		icon.setPosition(233, 9);
		addActor(icon);
		
		screen.boss.setAtkPhases(0);
	}

	public void updateHp(int hp)
	{
		// The top live segment spans (currbottom, currTop]. With bloodCount 2 and singleBlood 500
		// that is 500..1000, so hp 700 fills segment 1 to 200.
		int currTop = bloodCount * singleBlood;
		int currbottom = (bloodCount - 1) * singleBlood;
		if (hp <= currTop && hp > currbottom)
		{
			updateUI(bloodCount - 1, hp - currbottom);
		} else if (hp <= currbottom)
		{
			// Example: hp 400 drops bloodCount to 1 and removes segment 1. The recursive call then
			// fills segment 0 to 400 before the label changes to x1.
			bloodCount--;
			if (bloodCount > 0)
			{
				hpImg[bloodCount].toZeroAndRemove();
				updateHp(hp);
				hpNumL.setText("x" + bloodCount);
			}else if(bloodCount == 0)
			{
				hpImg[0].toZeroAndRemove();
			}

		}
	}

	private void updateUI(int index, float reminder)
	{
		hpImg[index].setRegion(reminder);
	}

}
