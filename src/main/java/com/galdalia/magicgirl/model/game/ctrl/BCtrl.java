package com.galdalia.magicgirl.model.game.ctrl;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.ctrl.BulletCtrlModel;

/**
 * Base of the battle's pattern controllers. A subclass builds bulletCtrlModel with this group as
 * its fire-point group and drives it from act().
 */
public abstract class BCtrl extends Group {
	protected BulletCtrlModel bulletCtrlModel;
}
