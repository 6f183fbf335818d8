/*
 * Spine animation that loops the decide_0 clip and follows the hero, offset 10 units right and up;
 * init must be called to load it.
 */
package com.galdalia.magicgirl.model.game.ui;

import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.spine.SpineSkel;

public class DecidePoint_G extends SpineSkel
{
	private Game_Screen screen;

	public DecidePoint_G(Game_Screen screen)
	{
		this.screen = screen;
	}

	public void init()
	{
		setFile(MyAsset.getInstance().getSkeletonData("gameRes/hero/decide_0.atlas"));
		setAnim("decide_0", true);

		setPosition(screen.hero.getSkelX() + 10, screen.hero.getSkelY() + 10);
	}

	@Override
	public void act(float delta)
	{
		// Nothing moves or animates until the inherited isInit flag is set.
		if (isInit)
		{
			setPosition(screen.hero.getSkelX() + 10, screen.hero.getSkelY() + 10);
			super.act(delta);
		}
	}

}
