/*
 * Runs each frame's collision and damage pass for the game screen and turns drag gestures into
 * hero movement. Every frame, act first lets hero bullets hit enemies, then checks each hero's
 * polygon against enemy bullets and enemies. During a drag, pan moves the hero and, when the
 * scaled step on either axis exceeds 20, sweeps the segment from old to new position through the
 * same hero checks. The scene groups, hero, boss, combo and MP bar all live on the shared screen,
 * and the start, top-effect and notPan flags gate input.
 */
package com.galdalia.magicgirl.model.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.magicgirl.model.effect.OnceEffect;
import com.galdalia.magicgirl.model.game.bullet.BaseB;
import com.galdalia.magicgirl.model.game.sprite.Boss_G;
import com.galdalia.magicgirl.model.game.sprite.Enemy_G;
import com.galdalia.magicgirl.model.game.sprite.Hero_G;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;
import com.galdalia.magicgirl.model.game.ui.HeroHM_G;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.utils.MyUtil;

public class GameControl_G extends Group implements GestureDetector.GestureListener {
	/**
	 * Owner of every group, the hero and the boss this class reads and changes.
	 */
	private Game_Screen screen;

	private int killNum; // 击敌数
	private float gameTime; // 游戏时长

	/**
	 * Pan multipliers: 1.2 divided by the display-to-design size ratio, so with a ratio of 2 a
	 * 100-pixel drag moves the hero 60 units.
	 */
	private float factorX, factorY;

	
	public int getKillNum() {
		return killNum;
	}

	public float getGameTime() {
		return gameTime;
	}

	private boolean isStartGame;
	/**
	 * While true, pan ignores drags.
	 */
	private boolean showTopEffect;

	public GameControl_G(Game_Screen screen) {
		this.screen = screen;
		screen.input.addProcessor(new GestureDetector(this));
		float FACTOR_X = Gdx.graphics.getWidth() / FatherScreen.SCREEN_WIDTH;
		float FACTOR_Y = Gdx.graphics.getHeight() / FatherScreen.SCREEN_HEIGHT;
		factorX = 1.2f / FACTOR_X;
		factorY = 1.2f / FACTOR_Y;
		// When a guide is running, dragging starts disabled.
		if (Guide.getInstance().isGuide())
			notPan = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Time counts only after the game starts and while enemies remain.
		if(isStartGame && !screen.enemyGroup.isClearAll())
			gameTime += delta;
		heroBulletCheck();
		// Null segment points are fine here because polygon mode never reads them.
		heroCheck(true, null, null);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	/**
	 * Rolls the bullet's attack by ±5% and rounds up: attack 20 gives 19 to 21. A null bullet
	 * yields 0.
	 */
	private int caculateHurt(BaseB atkActor, Sprite_G defActor) {
		int atk = 0;
		if (atkActor instanceof BaseB) {
			atk = atkActor.getAtk();// 子弹攻击力
		}
		float floatResult = atk
				* MathUtils.random(0.95f, 1.05f);
		return MathUtils.ceil(floatResult);
	}

	/**
	 * 子弹移除
	 */
	private void bulletRemove(BaseB bullet) {
		// Detaches the bullet first, so a missing effect name still removes it.
		bullet.remove();
		String effectName = bullet.getEffectPath();
		if (effectName == null || effectName.equals(""))
			return;

		// The effect name picks both the atlas file and the region, and the effect plays where the
		// bullet collided.
		String effectPath = "gameRes/hit/" + effectName + ".atlas";
		OnceEffect effect = new OnceEffect(effectPath, effectName, bullet
				.getCollisionP().x, bullet.getCollisionP().y);
		screen.prop_effect_Group.addActor(effect);
	}

	/**
	 * 伤害及移除血量
	 */
	private void hurtAndReduceHp(BaseB bullet, Sprite_G hurtedActor) {
		int hurtResult = caculateHurt(bullet, hurtedActor);// 伤害计算

		hurtAndReduceHp(hurtResult, hurtedActor);
	}
	
	/**
	 * For a hero, damage goes to screen.hero rather than to the actor passed in, and shaking only
	 * starts if it is not already running.
	 */
	private void hurtAndReduceHp(int hurtResult, Sprite_G hurtedActor) {
		if (hurtedActor instanceof Enemy_G) {
			// 减血操作返回
			if (((Enemy_G) hurtedActor).hurt(hurtResult)) {
				killNum++;// 击杀个数增加
			}

		} else if (hurtedActor instanceof Hero_G) {// 怪物打英雄
			screen.hero.reduceHp(hurtResult);
			if (!screen.hero.isShake()) {
				screen.hero.setShake(true);
			}
		} else if (hurtedActor instanceof Boss_G) {
			screen.boss.reduce(hurtResult);

		}
	}
	
	/**
	 * 英雄子弹碰撞
	 */

	private void heroBulletCheck() {
		// begin/end pins a snapshot, so removing bullets mid-loop does not shift the arrays being
		// walked.
		SnapshotArray<Actor> enemyChildren = screen.enemyGroup.getChildren();
		Actor[] enemys = enemyChildren.begin();
		for (int j = 0; j < enemyChildren.size; j++) {
			Actor enemy = enemys[j];
			if (!(enemy instanceof Sprite_G)) {
				continue;
			}
			Sprite_G enemyActor = (Sprite_G) enemy;
			SnapshotArray<Actor> bulletChildren = screen.heroBulletGroup
					.getChildren();
			Actor[] bullets = bulletChildren.begin();
			bulletLoop: for (int i = 0; i < bulletChildren.size; i++) {
				BaseB bulletActor = (BaseB) bullets[i]; // 英雄子弹实体
				CheckResult result = collisionCheck(bulletActor, enemyActor);
				switch (result) {
				// An enemy with no collision polygon (off-screen, not initialised or flagged) is
				// skipped for every remaining bullet.
				case dstNotCheck:
					break bulletLoop;// 继续检测下一个敌方目标
				case collision:// 英雄子弹与敌方碰撞检测可碰撞
					// Each hit adds one combo and, outside a hero skill, one MP.
					screen.combo.updateCombo(1);
					if (!screen.hero.isSkill()) {
						screen.heroHM.modifyMp(1, HeroHM_G.MpModifyKind.ADD);
					}
					hurtAndReduceHp(bulletActor, enemyActor);
					bulletRemove(bulletActor);
					break;
				}
			}
			bulletChildren.end();
		}
		enemyChildren.end();
	}

	/**
	 * 英雄碰撞
	 */
	private void heroCheck(boolean isPolygonCheck, Vector2 p1, Vector2 p2) {
		SnapshotArray<Actor> children = screen.heroGroup.getChildren();
		Actor[] actors = children.begin();
		loop: for (int i = 0; i < children.size; i++) {
			Sprite_G sprite = (Sprite_G) actors[i];// 英雄Actor
			// The first child that is not a Hero_G ends the whole scan.
			if (!(sprite instanceof Hero_G)) {
				break;
			}

			SnapshotArray<Actor> enemyBulletsChildren = screen.enemyBulletGroup
					.getChildren();
			Actor[] enemyBullets = enemyBulletsChildren.begin();
			for (int j = 0; j < enemyBulletsChildren.size; j++) {
				BaseB bullet = (BaseB) enemyBullets[j];// 敌方子弹Actor
				CheckResult checkResult;
				if (isPolygonCheck) {
					checkResult = collisionCheck(bullet, sprite);
				} else {
					if (!sprite.isInit() || sprite.notCheck()
							|| MyUtil.isOut(sprite)) {
						checkResult = CheckResult.dstNotCheck;
					} else {
						checkResult = collisionCheck(bullet, p1, p2);
					}
				}
				switch (checkResult) {
				case dstNotCheck:
					// The snapshot is ended before jumping so begin/end stay paired. Then this
					// hero skips its enemy-body checks too.
					enemyBulletsChildren.end();
					continue loop;
				case collision:// 敌方子弹与英雄碰撞检测可碰撞
					hurtAndReduceHp(bullet, sprite);
					bulletRemove(bullet);
					break;
				case notCollision:
					continue;
				}
			}
			enemyBulletsChildren.end();

			SnapshotArray<Actor> enemysChildren = screen.enemyGroup
					.getChildren();
			Actor[] enemys = enemysChildren.begin();
			for (int j = 0; j < enemysChildren.size; j++) {
				Actor enemy = enemys[j];
				if (!(enemy instanceof Sprite_G)) {
					continue;
				}
				CheckResult checkResult;
				if (isPolygonCheck) {
					checkResult = collisionCheck(enemy, sprite);
				} else {
					if (!sprite.isInit() || sprite.notCheck()
							|| MyUtil.isOut(sprite)) {
						checkResult = CheckResult.dstNotCheck;
					} else {
						checkResult = collisionCheck(enemy, p1, p2);
					}
				}
				switch (checkResult) {
				case dstNotCheck:
					// break leaves both loops, but the heroGroup snapshot is still ended below.
					enemysChildren.end();
					break loop;
				case collision:// 敌方与英雄碰撞检测可碰撞
					
					// The teaching guide turns off body-contact damage. Otherwise hero and enemy
					// damage each other by their collision values.
					if (!Guide.getInstance().isGuide(Guide.TeachKind.game)) {
						if (enemy instanceof Enemy_G) {
							hurtAndReduceHp(((Enemy_G) enemy).getCollisionAtk(), sprite);
							hurtAndReduceHp(screen.hero.getCollisionHurt(), (Enemy_G) enemy);
						} else if (enemy instanceof Boss_G) {
							hurtAndReduceHp(((Boss_G) enemy).getCollisionAtk(), sprite);
							hurtAndReduceHp(screen.hero.getCollisionHurt(), screen.boss);
						}
					}
					break;
				case notCollision:
					continue;
				}
			}
			enemysChildren.end();
		}
		children.end();
	}

	/**
	 * 两个Actor相碰检测
	 * 
	 * @param src
	 * @param dst
	 */
	private CheckResult collisionCheck(Actor src, Actor dst) {
		// The source's polygon is tested first, so when both are missing the result is
		// srcNotCheck.
		Polygon srcPolygon = getCollisionPolygon(src);
		Polygon dstPolygon = getCollisionPolygon(dst);
		if (srcPolygon == null) {
			return CheckResult.srcNotCheck;
		}
		if (dstPolygon == null) {
			return CheckResult.dstNotCheck;
		}
		// Cheap box reject before the polygon test: src x 0 and width 10 against dst x 15 gives 10
		// < 15, so notCollision.
		if (src.getX() + src.getWidth() < dst.getX()
				|| src.getX() > dst.getX() + dst.getWidth()
				|| src.getY() + src.getHeight() < dst.getY()
				|| src.getY() > dst.getY() + dst.getHeight()) {
			return CheckResult.notCollision;
		}
		// The separating-axis test gives a correct answer only for convex polygons.
		boolean result = Intersector.overlapConvexPolygons(srcPolygon, dstPolygon);
		if (result) {
			return CheckResult.collision;
		}
		return CheckResult.notCollision;
	}

	enum CheckResult {
		/**
		 * srcNotCheck and dstNotCheck say which side had no polygon; callers skip on dstNotCheck
		 * and ignore srcNotCheck.
		 */
		srcNotCheck, dstNotCheck, notCollision, collision
	}

	/**
	 * 获得Actor碰撞多边形
	 */
	private Polygon getCollisionPolygon(Actor src) {
		// Stays null for off-screen actors, flagged bullets, uninitialised or flagged sprites, and
		// actors of any other type.
		Polygon srcPolygon = null;
		if (!MyUtil.isOut(src)) {
			if (src instanceof BaseB) {
				BaseB bullet = (BaseB) src;
				if (bullet.notCheck()) {
					return null;
				}
				srcPolygon = bullet.getPolygon();
			} else if (src instanceof Sprite_G) {
				Sprite_G sprite = (Sprite_G) src;
				if (!sprite.isInit() || sprite.notCheck()) {
					return null;
				}
				srcPolygon = sprite.getPolygon();
			}
		}
		return srcPolygon;
	}

	/**
	 * 针对拖动,通过线段检测碰撞区域
	 */

	private CheckResult collisionCheck(Actor actor, Vector2 p1, Vector2 p2) {
		Polygon srcPolygon = getCollisionPolygon(actor);
		if (srcPolygon == null) {
			return CheckResult.srcNotCheck;
		}

		// 先进行大矩形检测，看是否在内
		float minX, maxX, minY, maxY;
		// Orders the endpoints into a box: p1 (100,50) and p2 (40,80) give x 40..100 and y 50..80.
		if (p1.x <= p2.x) {
			minX = p1.x;
			maxX = p2.x;
		} else {
			minX = p2.x;
			maxX = p1.x;
		}
		if (p1.y <= p2.y) {
			minY = p1.y;
			maxY = p2.y;
		} else {
			minY = p2.y;
			maxY = p1.y;
		}
		if (maxX >= actor.getX() && minX <= actor.getX() + actor.getWidth()
				&& maxY >= actor.getY()
				&& minY <= actor.getY() + actor.getHeight()) {
			// Runs only when that box meets the actor's bounds.
			if (Intersector.intersectSegmentPolygon(p1, p2, srcPolygon)) {
				return CheckResult.collision;
			} else {
				return CheckResult.notCollision;
			}
		} else {
			return CheckResult.notCollision;
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {

		// Reports the touch-down as handled.
		return true;
	}
	
	/**
	 * Blocks both pan and panStop while true.
	 */
	public boolean notPan;

	public boolean isStartGame() {
		return isStartGame;
	}

	public void setStartGame(boolean isStartGame) {
		this.isStartGame = isStartGame;
	}

	public boolean isShowTopEffect() {
		return showTopEffect;
	}

	public void setShowTopEffect(boolean showTopEffect) {
		this.showTopEffect = showTopEffect;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {

		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// Once all enemies are cleared, drags no longer move the hero.
		if (screen.enemyGroup.isClearAll())
			return false;
		if (!isStartGame || screen.gameState == Game_Screen.GameState.pause || screen.hero.isSkill() || screen.hero.isDeath() || showTopEffect || notPan) {
			return false;
		}
		// A gesture with no movement changes nothing.
		if(Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) {
			Vector2 p1 = new Vector2(screen.hero.getSkelX(), screen.hero.getSkelY());
			float xSpeed = deltaX * factorX;
			float ySpeed = deltaY * factorY;
			// 英雄位置更新
			screen.hero.positionControl(xSpeed, -ySpeed);
			Vector2 p2 = new Vector2(screen.hero.getSkelX(), screen.hero.getSkelY());
			// The threshold applies to the scaled step: deltaX 40 with factor 0.6 gives 24, which
			// sweeps, while 30 gives 18, which does not.
			if (Math.abs(xSpeed) > 20 || Math.abs(ySpeed) > 20) {
				heroCheck(false, p1, p2);
			}
		}
		// Always false, so the gesture is not marked consumed.
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		if(screen.enemyGroup.isClearAll())
			return false;
		if (notPan) {
			return false;
		}
		if (isStartGame) {
			// On release, every animation except "bisha", "siwang" and names starting with
			// "qianjin" is replaced by "qianjin".
			if (!screen.hero.currName.equals("bisha") && !screen.hero.currName.startsWith("qianjin") && !screen.hero.currName.equals("siwang")) {
				screen.hero.setAnim("qianjin", true);
			}
		}
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {

		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {

		return false;
	}

	@Override
	public void pinchStop() {
	}

}
