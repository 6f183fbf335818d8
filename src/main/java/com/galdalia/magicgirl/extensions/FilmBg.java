/*
 * Draws one texture twice, each copy filling the screen, and moves the actor by a fixed step on
 * every act call, so the pair scrolls endlessly to the left or the right. The direction flag
 * decides both which way act moves the actor and on which side draw places the second copy. When
 * the offset reaches one full screen width it snaps back to zero, and the copies then overlap
 * their earlier positions.
 */
package com.galdalia.magicgirl.extensions;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.utils.MyAsset;

/**
 * 无限滚动背景
 */
public class FilmBg extends Actor {
	/**
	 * Distance moved on each act call. Delta is not applied, so the scroll rate follows the frame
	 * rate.
	 */
	private float speed;
	private TextureRegion bg1, bg2;
	private boolean left;

	public FilmBg(String txtPath, String fileName, float speed, boolean left) {
		init(speed, left,
				MyAsset.getInstance().getTexture(txtPath, fileName),
				MyAsset.getInstance().getTexture(txtPath, fileName));
	}

	public FilmBg(String fileName, float speed, boolean left) {
		init(speed, left,
				new TextureRegion(MyAsset.getInstance().getTexture(fileName)),
				new TextureRegion(MyAsset.getInstance().getTexture(fileName)));
	}

	private void init(float speed, boolean left, TextureRegion bg1,
			TextureRegion bg2) {
		this.speed = speed;
		this.left = left;
		this.bg1 = bg1;
		this.bg2 = bg2;
		// The background ignores touches, so input reaches the actors drawn above it.
		this.setTouchable(Touchable.disabled);
	}

	public void act(float delta) {
		super.act(delta);
		if (left) {
			moveBy(-speed, 0);
			// With screen width W, bg2 sits at x+W, so at x = -W it covers exactly where bg1 lands
			// after the reset. Any overshoot past -W is dropped.
			if (getX() <= -FatherScreen.SCREEN_WIDTH) {
				setX(0);
			}
		} else {
			moveBy(speed, 0);
			if (getX() >= FatherScreen.SCREEN_WIDTH) {
				setX(0);
			}
		}
	}

	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		if (left) {
			batch.draw(bg1,getX(),getY(),FatherScreen.SCREEN_WIDTH,FatherScreen.SCREEN_HEIGHT);
			// The second copy trails on the right and fills the gap that bg1 leaves as it moves
			// left.
			batch.draw(bg2,getX()+FatherScreen.SCREEN_WIDTH,getY(),FatherScreen.SCREEN_WIDTH,FatherScreen.SCREEN_HEIGHT);
		} else {
			batch.draw(bg1,getX(),getY(),FatherScreen.SCREEN_WIDTH,FatherScreen.SCREEN_HEIGHT);
			// This mirrors the left case: the copy trails on the left while the pair moves right.
			batch.draw(bg2,getX()-FatherScreen.SCREEN_WIDTH,getY(),FatherScreen.SCREEN_WIDTH,FatherScreen.SCREEN_HEIGHT);
		}
	}
}
