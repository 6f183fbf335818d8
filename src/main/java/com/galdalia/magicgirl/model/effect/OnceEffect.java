/*
 * Plays one Spine animation a single time, with looping off, at a given position using skeleton
 * data loaded by path. It removes itself once that animation completes and then runs the optional
 * callback.
 */
package com.galdalia.magicgirl.model.effect;

import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.spine.SpineSkel;

public class OnceEffect extends SpineSkel {

	private Next_Opt nextOperate;

	public OnceEffect(String path, String currName, float x, float y) {
		this(path, currName, x, y, null);
	}

	public OnceEffect(String path, String currName, float x, float y, Next_Opt nextOperate) {
		super(MyAsset.getInstance().getSkeletonData(path), currName, false, x, y);
		this.nextOperate = nextOperate;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (skelIsComplete(currName)) {
			// The effect is detached before the callback runs.
			remove();
			if (nextOperate != null) {
				nextOperate.nextDone();
			}
		}
	}

}
