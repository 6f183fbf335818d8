package com.galdalia.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Actor that plays a Spine skeleton. The skeleton's root sits on the actor's origin, so the
 * offsets of the sized constructors are the origin, and rotation and scale turn it about that
 * point. Nothing is drawn or stepped until an animation is set (isInit).
 */
public class SpineSkel extends Actor {
	private static final SkeletonRenderer renderer = new SkeletonRenderer();
	private final Matrix4 oldTransform = new Matrix4();
	private final Matrix4 transform = new Matrix4();
	private final Matrix4 local = new Matrix4();
	private final Affine2 affine = new Affine2();
	private Skeleton skeleton;
	private AnimationState state;
	protected boolean isInit;
	public String currName;
	public AnimationState.TrackEntry currTrack;

	public SpineSkel() {
	}

	public SpineSkel(SkeletonData data) {
		setFile(data);
	}

	/** The skeleton's root at (x, y), with no size. */
	public SpineSkel(SkeletonData data, String anim, boolean loop, float x, float y) {
		setFile(data);
		setPosition(x, y);
		setAnim(anim, loop);
	}

	/** A width x height box whose skeleton root is at (ofsX, ofsY) inside it. */
	public SpineSkel(SkeletonData data, String anim, boolean loop, float width, float height, float ofsX, float ofsY) {
		this(data, anim, loop, 0, 0, width, height, ofsX, ofsY);
	}

	public SpineSkel(SkeletonData data, String anim, boolean loop, float x, float y, float width, float height, float xOffset,
			float yOffset) {
		setFile(data);
		setBounds(x, y, width, height);
		setOrigin(xOffset, yOffset);
		setAnim(anim, loop);
	}

	public SpineSkel(SkeletonData data, String anim, boolean loop, float width, float height, float ofsX, float ofsY, boolean flipX,
			boolean flipY) {
		this(data, anim, loop, width, height, ofsX, ofsY);
		skeleton.setFlip(flipX, flipY);
	}

	public void setFile(SkeletonData data) {
		skeleton = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
		mixAnim();
	}

	/** Hook for subclasses to set their mixes with setMix once the file is set. */
	protected void mixAnim() {
	}

	public void setMix(String from, String to, float duration) {
		state.getData().setMix(from, to, duration);
	}

	/** Plays name, mixed from the current animation as setMix says (no mix by default). */
	public void setAnim(String name, boolean loop) {
		currName = name;
		currTrack = state.setAnimation(0, name, loop);
		isInit = true;
	}

	/** Plays name, mixed from the current animation over mixTenths tenths of a second. */
	public void setAnim(String name, boolean loop, int mixTenths) {
		// Not through setAnim(name, loop), which a subclass (Boss_G) overrides to call this one.
		currName = name;
		currTrack = state.setAnimation(0, name, loop);
		isInit = true;
		currTrack.setMixDuration(mixTenths / 10f);
	}

	public boolean skelIsComplete(String name) {
		return isInit && name.equals(currName) && currTrack.isComplete();
	}

	public boolean isInit() {
		return isInit;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!isInit) return;
		state.update(delta);
		state.apply(skeleton);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!isInit) return;
		skeleton.getColor().set(getColor());
		skeleton.getColor().a *= parentAlpha;
		if (getRotation() == 0 && getScaleX() == 1 && getScaleY() == 1) {
			skeleton.setPosition(getSkelX(), getSkelY());
			skeleton.updateWorldTransform();
			renderer.draw(batch, skeleton);
			return;
		}
		skeleton.setPosition(0, 0);
		skeleton.updateWorldTransform();
		oldTransform.set(batch.getTransformMatrix());
		affine.setToTrnRotScl(getSkelX(), getSkelY(), getRotation(), getScaleX(), getScaleY());
		batch.setTransformMatrix(transform.set(oldTransform).mul(local.set(affine)));
		renderer.draw(batch, skeleton);
		batch.setTransformMatrix(oldTransform);
	}

	/** Where the skeleton's root is, in the parent's coordinates. */
	public float getSkelX() {
		return getX() + getOriginX();
	}

	public float getSkelY() {
		return getY() + getOriginY();
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public AnimationState getAnimationState() {
		return state;
	}
}
