/*
 * Wraps a ParticleEffect that MyAsset loads from a name under "particle/". When the actor moves,
 * positionChanged moves the emitter with it, and draw both advances and renders the effect. start
 * and reset pass straight to the effect.
 */
package com.galdalia.magicgirl.extensions;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;

public class MyParticle extends Actor {
	ParticleEffect effect;

	/**
	 * 特效资源名称，可以理解成小包名，如果外部进行包名更改，该即失效
	 *            
	 * @param effectFile
	 */
	public MyParticle(String effectFile, String imagesDir, int initNum,int maxNum) {
		effect = MyAsset.getInstance().getParticle(
				MyUtil.concat("particle/", effectFile), imagesDir, initNum,
				maxNum);
	}

	public MyParticle(String effectFile, int initNum, int maxNum) {
		this(effectFile, "particle/", initNum, maxNum);
	}

	/**
	 * 特效资源名称，可以理解成小包名，如果外部进行包名更改，该即失效
	 * 
	 * @param effectFile
	 */
	public MyParticle(String effectFile) {
		this(effectFile, "particle/", 1, 1);
	}

	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// The effect advances a fixed 1/60 s on each draw, whatever the real frame time is, so its
		// speed follows the frame rate.
		effect.draw(batch, 1 / 60f);
	}

	protected void positionChanged() {
		super.positionChanged();
		// This keeps the emitter at the actor's bottom-left position whenever setPosition or
		// moveBy is called.
		effect.setPosition(getX(), getY());
	}

	public void start() {
		effect.start();
	}

	public void reset() {
		effect.reset();
	}
}
