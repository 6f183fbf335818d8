/*
 * Plays a frame animation built from separate textures, given either as a list of paths or as one
 * base path plus frame numbers. act adds up elapsed time, and draw picks the frame for that time,
 * using the actor's position, origin, scale and rotation.
 */
package com.galdalia.magicgirl.extensions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyUtil;

public class JAnim extends Actor{
	private Animation<TextureRegion> anim;
	/**
	 * Seconds accumulated since creation. It is never reset, so the animation cannot be restarted.
	 */
	private float timeLine;
	public JAnim(float frameDuration, PlayMode playMode,String ... path){
		TextureRegion []temp = new TextureRegion[path.length];
		for (int i = 0; i < path.length; i++) {
			temp[i] = new TextureRegion(MyAsset.getInstance().getTexture(path[i]));
		}
		anim = new Animation(frameDuration, temp);
		anim.setPlayMode(playMode);
		// The actor takes the size of the first frame, and every frame is drawn at that size. An
		// empty path list throws here.
		setSize(temp[0].getRegionWidth(), temp[0].getRegionHeight());
	}
	public JAnim(float frameDuration, PlayMode playMode,String path,int ... range){
		TextureRegion []temp = new TextureRegion[range.length];
		for (int i = 0; i < range.length; i++) {
			// Each number n gives a file name made from path, "_" and n + ".png", joined by
			// MyUtil.concat. For example, path "run" with 1, 2 gives the run_1 and run_2 frames.
			temp[i] = new TextureRegion(MyAsset.getInstance().getTexture(MyUtil.concat(path, "_" ,range[i] + ".png")));
		}
		anim = new Animation(frameDuration, temp);
		anim.setPlayMode(playMode);
		setSize(temp[0].getRegionWidth(), temp[0].getRegionHeight());
	}
	public void act(float delta) {
		super.act(delta);
		timeLine+=delta;
	}
	
	public void draw(Batch batch, float parentAlpha){
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// Passing looping = true makes libGDX treat a NORMAL or REVERSED play mode as its looping
		// counterpart.
		batch.draw(anim.getKeyFrame(timeLine, true), getX(), getY(), getOriginX(), getOriginY(),getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
	
}
