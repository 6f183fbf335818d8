/*
 * A collectible prop on the game screen that drifts and bounces inside the screen, is pulled
 * toward the hero when close enough, and applies its effect when the hero's box overlaps its own.
 * Kind 1 is counted in screen.propNum from creation until pickup and strengthens the hero's
 * bullets. Kind 2 pauses the game and opens a gift dialog whose close callback opens a pause-time
 * dialog. Drifting and attraction are skipped while the hero is dead or off screen.
 */
package com.galdalia.magicgirl.model.game.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.dialog.in_game.PauseD;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyMath;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.spine.SpineSkel;

/**
 * 道具生成
 */
public class Prop_G extends SpineSkel {
	Game_Screen screen;
	/**
	 * Attraction radius in pixels, measured from the hero's skeleton position to this prop's
	 * bottom-left corner.
	 */
	private int r = 200;
	/**
	 * Per-frame speeds that are not scaled by delta; the int overload of MathUtils.random makes
	 * each start at -3, -2 or -1, so every prop first drifts down-left.
	 */
	private float xSpeed;
	private float ySpeed;

	/**
	 * Only 1 and 2 are handled, both at creation and on pickup.
	 */
	private int kind;

	public Prop_G(Game_Screen screen, float x, float y, int kind) {
		this.screen = screen;
		this.kind = kind;
		xSpeed = MathUtils.random(-3, -1);
		ySpeed = MathUtils.random(-3, -1);
		switch (kind) {
		case 1:
			// Paired with the decrement at pickup, so propNum counts kind-1 props that have not
			// been collected.
			screen.propNum++;
			setFile(MyAsset.getInstance().getSkeletonData("gameRes/prop/prop_1.atlas"));
			// Centres the 64x60 box on (x, y).
			setBounds(x - 32, y - 30, 64, 60);
			setAnim("prop_1", true);
			setOrigin(32, 30);
			break;
		case 2:
			setFile(MyAsset.getInstance().getSkeletonData("gameRes/prop/baoxiang.atlas"));
			setSize(74, 63);
			setPosition(x, y, Align.center);
			setAnim("animation", true);
			setOrigin(Align.center);
			break;
		}
		// Clamps the spawn into the screen; for example, a spawn at x = -10 is placed at x = 0.
		if (getX() <= 0) {
			setX(0);
		} else if (getX() >= FatherScreen.SCREEN_WIDTH - getWidth()) {
			setX(FatherScreen.SCREEN_WIDTH - getWidth());
		}
		if (getY() <= 0) {
			setY(0);
		} else if (getY() >= FatherScreen.SCREEN_HEIGHT - getHeight()) {
			setY(FatherScreen.SCREEN_HEIGHT - getHeight());
		}

	}

	@Override
	public void act(float delta) {
		// Short-circuiting means attractEffect runs only while the hero is alive and on screen;
		// when it returns true it has already moved the prop, so drifting is skipped.
		if (screen.hero.isDeath() || !screen.hero.isOnScreen() || !attractEffect()) {
			if (getX() <= 0) {
				// Clamping before reversing the speed keeps the prop from staying outside the edge
				// and flipping direction every frame.
				setX(0);
				xSpeed = -xSpeed;
			} else if (getX() >= FatherScreen.SCREEN_WIDTH - getWidth()) {
				setX(FatherScreen.SCREEN_WIDTH - getWidth());
				xSpeed = -xSpeed;
			}
			if (getY() <= 0) {
				setY(0);
				ySpeed = -ySpeed;
			} else if (getY() >= FatherScreen.SCREEN_HEIGHT - getHeight()) {
				setY(FatherScreen.SCREEN_HEIGHT - getHeight());
				ySpeed = -ySpeed;
			}

			moveBy(xSpeed, ySpeed);
		}
		super.act(delta);
		float px = screen.hero.getX();
		float py = screen.hero.getY();
		if (!screen.hero.isDeath() && screen.hero.isOnScreen()) {
			// Axis-aligned overlap of the hero's actor box with this prop's box; touching edges
			// count as a hit.
			if (px + screen.hero.getWidth() >= getX() && px <= getX() + getWidth()) {
				if (py + screen.hero.getHeight() >= getY() && py <= getY() + getHeight()) {
					switch (kind) {
					case 1:
						screen.propNum--;
						remove();
						screen.hero.bulletStrength();
						break;
					case 2:
						remove();
						screen.gameState = Game_Screen.GameState.pause;
						// One callback serves both dialog callbacks, so closing the gift dialog
						// either way opens the pause-time dialog.
						Next_Opt operate = new Next_Opt() {

							@Override
							public void nextDone() {
								MyDialog.getInst().show(screen, new PauseD.PauseTime(screen), MyDialog.ShowStyle.pop);
							}
						};
						if (GameMain.showHide) {
							MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, operate, operate));
						} else {
							MyDialog.getInst().show(screen, new GiftD(screen, GiftD.GiftKind.yuannian, operate, operate));
						}
						break;
					}
				}
			}
		}
	}

	private boolean attractEffect() {
		float px = screen.hero.getSkelX();
		float py = screen.hero.getSkelY();
		float fx = getX();
		float fy = getY();
		// A cheap per-axis test rejects far props before the square root; for example, a hero at
		// (100,100) with the prop at (350,100) fails here.
		if (Math.abs(px - fx) > r || Math.abs(py - fy) > r)
			return false;
		// With the hero at (100,100) and the prop at (220,100), the distance is 120 ≤ 200, so the
		// prop moves 15 px toward the hero and returns true.
		if (Math.sqrt(MyMath.getA1toA2Dst2(px, py, fx, fy)) <= r) {
			float speed = 15;
			// The angle points from the prop to the hero in degrees, which is the unit cosDeg and
			// sinDeg expect.
			float ang = MyMath.getAngle(fx, fy, px, py);
			moveBy(MathUtils.cosDeg(ang) * speed, MathUtils.sinDeg(ang) * speed);
			return true;
		}
		return false;
	}
}
