/*
 * Plays a full-screen warning or stage-clear Spine animation with its sound, removes itself when
 * done, and then calls the given Next_Opt callback. The warning loops and ends once more than two
 * seconds have passed. The clear animation plays once and ends when its clip completes.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.spine.SpineSkel;

public class HintAnim_G extends SpineSkel
{
	private String file;
	private Game_Screen screen;
	private float timer;
	HintKind kind;
	private Next_Opt operate;

	public enum HintKind
	{
		warning, clear
	};

	public HintAnim_G(Game_Screen screen, HintKind kind, Next_Opt operate)
	{
		this.screen = screen;
		this.kind = kind;
		switch (kind)
		{
		case warning:
			Sound_Util.playSound("bossWarning");
			file = "gameRes/ui/warn/effect_200.atlas";
			setFile(MyAsset.getInstance().getSkeletonData(file));
			setAnim("effect_200", true);
			setOrigin(480, 270);
			break;
		case clear:
			Sound_Util.playSound("heroVictory");
			file = "gameRes/ui/clearUI/ui_0.atlas";
			setFile(MyAsset.getInstance().getSkeletonData(file));
			setAnim("ui_0", false);
			setOrigin(480, 270);
			break;
		}
		this.operate = operate;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		switch (kind)
		{
		case warning:
			timer += delta;
			if (timer > 2)
			{
				timer = 0;
				// remove runs before nextDone, so the skeleton data has already been released when
				// the callback starts.
				remove();
				operate.nextDone();
			}
			break;
		case clear:
			if (skelIsComplete("ui_0"))
			{
				remove();
				operate.nextDone();
			}
			break;

		}

	}

	@Override
	public boolean remove()
	{
		boolean flag = super.remove();
		if (flag)
		{
			// Disposal happens only when super.remove actually detached the actor, so a later
			// remove call on the detached actor doesn't dispose again.
			MyAsset.getInstance().disposeSkel(file);
		}
		return flag;
	}

}
