/*
 * A boss enemy configured from an op_boss table row. Creating it swaps the music, builds its hp
 * and atk, and loads its skeleton and collision polygon. act plays the entry animation and then
 * switches to idle, where it cycles through the current phase's attacks on timers. reduce lowers
 * hp and picks a phase from thresholds at 65% and 30% of starting hp. setAtkPhases loads that
 * phase's animations, bullets and delays from the boss_bullet table. During the game guide, hp
 * stops dropping at 15% and the boss escapes instead.
 */
package com.galdalia.magicgirl.model.game.sprite;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.galdalia.magicgirl.model.effect.OnceEffect;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Boss_bullet_T;
import com.galdalia.magicgirl.tabledata.Op_Boss_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

public class Boss_G extends Sprite_G {
	private String bossName;

	private String gongji1;
	private String gongji2;
	private String gongji3;
	private Op_Boss_T op_Boss;
	private String[] animStr;
	private String[] bulletStr;
	/**
	 * timeLimits[i] holds the idle seconds before attack i; timeLimit is the delay for the attack
	 * at atkNum.
	 */
	private float[] timeLimits;
	private float timeLimit;
	private float time;
	private int initBlood;
	private int atkPhases;
	private int atkNum;

	/**
	 * Computed once from the starting hp; for example, 1000 hp gives 650, 300 and 150.
	 */
	private int blood65;
	private int blood30;
	private int blood15;

	private boolean escape;
	/**
	 * Makes the escape action get queued only once.
	 */
	private boolean isAdd;

	public Boss_G(Game_Screen screen, int bossId) {
		super(screen);
		// -1 matches no phase, so the first setAtkPhases call always loads its arrays.
		atkPhases = -1;
		initBoss(bossId);
	}

	private void initAnimName(String name) {
		jinchang = name + "_jinchang";
		daiji = name + "_daiji";
		gongji1 = name + "_gongji1";
		gongji2 = name + "_gongji2";
		gongji3 = name + "_gongji3";
		siwang = name + "_siwang";
	}

	private void initBoss(int bossId) {
		Sound_Util.stopMusic();
		Sound_Util.playMusic("bossBg");
		op_Boss = Table_Manager.getInstance().getData("op_boss", bossId);
		this.data = new SpriteData_G();
		this.data.setId(bossId);
		int hp = op_Boss.getHp();
		int atk = op_Boss.getAtk();
		if (Guide.getInstance().isGuide(Guide.TeachKind.game)) {
			// During the guide, atk is halved (7 becomes 3) and hp is quadrupled (500 becomes
			// 2000).
			this.data.addAtk(atk >> 1);
			this.data.addHp(hp << 2);
		} else {
			this.data.addHp(hp);
			this.data.addAtk(atk);
		}
		bossName = op_Boss.getModel();
		initAnimName(bossName);
		setFile(MyAsset.getInstance().getSkeletonData("gameRes/boss/" + bossName + ".atlas"));
		setPosition(op_Boss.getX(), op_Boss.getY());
		setSize(op_Boss.getWidth(), op_Boss.getHeight());
		setOrigin(op_Boss.getX_ofs(), op_Boss.getY_ofs());
		polygon = new Polygon(op_Boss.getBounds());
		// The polygon follows the actor's position; act keeps it updated while the boss is not
		// escaping.
		polygon.setPosition(getX(), getY());
		setAnim(jinchang, true);
		initBlood = this.data.getHp();
		blood65 = (int) (initBlood * 0.65f);
		blood30 = (int) (initBlood * 0.3f);
		blood15 = (int) (initBlood * 0.15f);
	}

	@Override
	public void act(float delta) {
		if (isInit) {
			if (currName.equals(jinchang)) {
				if (currTrack.isComplete()) {
					setAnim(daiji, true);
					screen.bossHp.initBossHp(this.data.getHp());
					// The guide is shown 1.5 s after the entry animation finishes.
					Timer.schedule(new Timer.Task() {

						@Override
						public void run() {
							Guide.getInstance().show(screen, Guide.TeachKind.game);
						}
					}, 1.5f);
				}
			} else {
				if (currName.equals(daiji)) {
					// escape is set only by reduce during the guide; from then on, attacks stop
					// and the action below runs once.
					if (escape) {
						if (!isAdd) {
							isAdd = true;
							super.addAction(Actions.run(new Runnable() {

								@Override
								public void run() {
									screen.hero.setSuccess();
									screen.gameControl.notPan = true;
									Guide.getInstance().show(screen, Guide.TeachKind.game);
								}
							}));
						}
						// Returns early, so the polygon update and the second super.act further
						// down are skipped.
						super.act(delta);
						return;
					}
					time += delta;
					// With timeLimits {1, 2}: after 1 s attack 0 plays and the wait becomes 2 s;
					// after 2 s attack 1 plays and the index wraps to 0.
					if (time >= timeLimit) {
						time = 0;
						String name = animStr[atkNum];
						setAnim(bossName + "_" + name, false);
						addBullet(bulletStr[atkNum]);
						atkNum++;
						if (atkNum >= animStr.length) {
							atkNum = 0;
						}
						timeLimit = timeLimits[atkNum];
					}
				} else if (skelIsComplete(siwang)) {
					screen.bossHp.remove();
					remove();
				} else if (currTrack.isComplete()) {
					setAnim(daiji, true);
				}
				polygon.setPosition(getX(), getY());
			}
			super.act(delta);
		}
	}

	public void move() {
		// Moves at 300 px/s toward x = 1060; for example, starting from x = 760 takes 1 s. The
		// guide is shown when the move ends.
		super.addAction(Actions.sequence(Actions.moveTo(1060, getY(), (1060 - getX()) / 300, Interpolation.pow4In),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						Guide.getInstance().show(screen, Guide.TeachKind.game);
					}
				})));
	}

	@Override
	public boolean notCheck() {
		// The boss cannot be targeted during its entry animation or after death.
		if (isDeath || currName.equals(jinchang)) {
			return true;
		}
		return super.notCheck();
	}

	@Override
	public void setAnim(String anim, boolean loop) {
		super.setAnim(anim, loop, 3);
		Group group;
		// Before the boss is added to a parent, effects go to screen.enemyGroup.
		if (!hasParent()) {
			group = screen.enemyGroup;
		} else {
			group = getParent();
		}
		// Only boss_1 spawns effect overlays; every other boss just uses its origin as the fire
		// point.
		if (bossName.equals("boss_1")) {
			if (!anim.equals(daiji)) {
				String res = anim;
				OnceEffect effect = null;
				if (anim.equals(gongji1)) {
					effect = new OnceEffect("gameRes/boss/" + res + ".atlas", res, getSkelX(), getSkelY());
					data.setFireX(getOriginX());
					data.setFireY(getOriginY());
				} else if (anim.equals(gongji2)) {
					effect = new OnceEffect("gameRes/boss/" + res + ".atlas", res, getSkelX(), 270);
				} else if (anim.equals(jinchang) || anim.equals(gongji3)) {
					effect = new OnceEffect("gameRes/boss/" + res + ".atlas", res, getSkelX(), getSkelY());
				} else if (anim.equals(siwang)) {
					isDeath = true;
					// begin/end lets effects be removed while iterating; slots past the live count
					// are null, and instanceof skips them.
					SnapshotArray<Actor> array = group.getChildren();
					Actor[] actors = array.begin();
					for (int i = 0; i < actors.length; i++) {
						Actor actor = actors[i];
						if (actor instanceof OnceEffect && actor.hasParent()) {
							actor.remove();
						}
					}
					array.end();
					// The death effect is created after the old effects are removed, so it is not
					// removed with them.
					effect = new OnceEffect("gameRes/boss/" + res + ".atlas", res, getSkelX(), getSkelY());
				}
				group.addActor(effect);
			}
		} else {
			data.setFireX(getOriginX());
			data.setFireY(getOriginY());
		}
	}

	public void reduce(int hurtCount) {
		// && binds tighter than ||, so damage is ignored after death, or during the guide once hp
		// is at or below 15%.
		if (isDeath || Guide.getInstance().isGuide(Guide.TeachKind.game) && this.data.getHp() <= blood15) {
			return;
		}
		data.addHp(-(hurtCount));
		if (data.getHp() < 0) {
			data.setHp(0);
		}
		if (this.data.getHp() == 0) {
			setAnim(siwang, false);
			isDeath = true;
		} else if (data.getHp() > blood65) {
			setAtkPhases(0);
		} else if (data.getHp() > blood30) {
			setAtkPhases(1);
		} else {
			if (Guide.getInstance().isGuide(Guide.TeachKind.game) && this.data.getHp() <= blood15) {
				escape = true;
			}
			setAtkPhases(2);
		}
		screen.bossHp.updateHp(this.data.getHp());
	}

	public void setAtkPhases(int atkPhases) {
		// Arrays are reloaded only when the phase changes, and the attack index starts again from
		// the first entry.
		if (this.atkPhases != atkPhases) {
			this.atkPhases = atkPhases;
			atkNum = 0;
			int[] stages;
			Boss_bullet_T bullet;
			switch (atkPhases) {
			case 0:
				stages = op_Boss.getStage1();
				animStr = new String[stages.length];
				bulletStr = new String[stages.length];
				timeLimits = new float[stages.length];
				for (int i = 0; i < stages.length; i++) {
					int stage = stages[i];
					bullet = Table_Manager.getInstance().getData("boss_bullet", stage);
					animStr[i] = bullet.getAnim();
					bulletStr[i] = bullet.getBullet();
					timeLimits[i] = bullet.getTime();
				}
				break;
			case 1:
				stages = op_Boss.getStage2();
				animStr = new String[stages.length];
				bulletStr = new String[stages.length];
				timeLimits = new float[stages.length];
				for (int i = 0; i < stages.length; i++) {
					int stage = stages[i];
					bullet = Table_Manager.getInstance().getData("boss_bullet", stage);
					animStr[i] = bullet.getAnim();
					bulletStr[i] = bullet.getBullet();
					timeLimits[i] = bullet.getTime();
				}
				break;
			case 2:
				stages = op_Boss.getStage3();
				animStr = new String[stages.length];
				bulletStr = new String[stages.length];
				timeLimits = new float[stages.length];
				for (int i = 0; i < stages.length; i++) {
					int stage = stages[i];
					bullet = Table_Manager.getInstance().getData("boss_bullet", stage);
					animStr[i] = bullet.getAnim();
					bulletStr[i] = bullet.getBullet();
					timeLimits[i] = bullet.getTime();
				}
				break;
			}
			// time is not reset here, so idle time already spent counts toward the new phase's
			// first attack.
			timeLimit = timeLimits[0];
		}
	}

	public int getCollisionAtk() {
		return op_Boss.getCollision();
	}
}
