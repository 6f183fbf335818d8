/*
 * Draws two particle effects from MyAsset as one scene2d actor, both placed at (480, 270) and
 * tinted by the actor's color and the parent alpha.
 */
package com.galdalia.magicgirl.model.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyAsset;

public class ZhaohuanLizi extends Actor {

	private ParticleEffect effect1 = null;
	private ParticleEffect effect2 = null;

	public ZhaohuanLizi(FatherScreen screen) {
		effect1 = MyAsset.getInstance().getParticle("particle/lottery_shizijia.p", "particle/", 1, 2);
		effect2 = MyAsset.getInstance().getParticle("particle/lottery_xingxing.p", "particle/", 1, 2);

		effect1.setPosition(480, 270);
		effect2.setPosition(480, 270);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		if (effect1 != null && effect2 != null) {
			// The effects advance by the frame's delta inside draw, since act is not overridden,
			// so they only progress while the actor is drawn.
			effect1.draw(batch, Gdx.graphics.getDeltaTime());
			effect2.draw(batch, Gdx.graphics.getDeltaTime());
		}
	}

}
