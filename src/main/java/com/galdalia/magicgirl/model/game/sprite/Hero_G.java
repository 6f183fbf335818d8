/*
 * Runs the player's hero sprite on the game screen. The constructor raises the hero's stats from
 * the two fairies' monster skills, then loads its skeleton, size and collision bounds. act() reads
 * which Spine animation has finished to move between states: the finished jinchang puts the hero
 * on screen, either starting the game the first time or resuming after a revive, and the finished
 * siwang pauses the game and opens a revive dialog. bulletStrength raises bulletLV step by step
 * and enters a five-second crazy state at the top level. setSkill swaps normal fire for skill
 * bullets plus a shield, and positionControl moves the hero and tilts every Fairy_G in the hero
 * group.
 */
package com.galdalia.magicgirl.model.game.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideReviveD;
import com.galdalia.magicgirl.model.dialog.in_game.ReviveD;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.drop.Prop_G;
import com.galdalia.magicgirl.model.game.effect.CrazyE;
import com.galdalia.magicgirl.model.game.effect.ShieldE;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ResLoad_Screen;
import com.galdalia.magicgirl.tabledata.MonsSkill_T;
import com.galdalia.magicgirl.tabledata.User_monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.esotericsoftware.spine.Bone;

public class Hero_G extends Sprite_G
{
	private CrazyE	crazyEffect;
	private boolean isCrazy;
	private boolean isShake;
	private float crazyTime;
	/**
	 * Bullet tier: data.getBullet()[bulletLV - 1] is the pattern fired, so level 1 uses index 0;
	 * it starts at 0 and is reset to 0 on death.
	 */
	private int bulletLV;
	private boolean isSkill;
	private float skillTime;
	/**
	 * True until jinchang first completes; it separates the game start from the entry after a
	 * revive.
	 */
	private boolean	start	= true;
	private boolean	isShield;
	private ShieldE shieldEffect;
	private Fairy_G	mainFairy, suppFairy;
	private String resName;
	/**
	 * False while jinchang plays and after siwang completes; act() picks its branch on it.
	 */
	private boolean	isOnScreen;
	private String	qianjin, houtui, bisha, qianjinbeiji, houtuibeiji;
	/**
	 * Hp after the blood_limit bonus; the cap for addHp and the value that revive restores.
	 */
	private int		initHp;
	private int		collisionHurt;
	private Color	shakeColor;
	private float	addAngle;
	/**
	 * Skeleton position at the last positionControl or revive, used to get the movement delta for
	 * the fairy tilt.
	 */
	float			lastX;
	float			lastY;

	public Hero_G(Game_Screen screen, SpriteData_G data)
	{
		super(screen);
		// The fairies must exist before getProp below, which reads their monster skills.
		mainFairy = new Fairy_G(screen, screen.main_data, 90, 90);
		suppFairy = new Fairy_G(screen, screen.supp_data, -90, 90);

		// Each bonus is a percentage. For example, hp 200 with value 10 gains
		// ceil(200*10*0.01)=20, giving 220, and atk 50 with value 20 becomes ceil(10)+50=60.
		int value = getProp(MonsSkill_T.SkillType.blood_limit);
		if (value != -1) data.addHp(MathUtils.ceil(data.getHp() * value * 0.01f));
		value = getProp(MonsSkill_T.SkillType.atk_add);
		if (value != -1)
		{
			int old_atk = data.getAtk();
			data.setAtk(MathUtils.ceil(old_atk * value * 0.01f) + old_atk);
		}
		value = getProp(MonsSkill_T.SkillType.mag_atk_add);
		if (value != -1)
		{
			int old_mag_atk = data.getMag_atk();
			data.setMag_atk(MathUtils.ceil(old_mag_atk * value * 0.01f) + old_mag_atk);
		}
		value = getProp(MonsSkill_T.SkillType.revive);
		if (value != -1) screen.freeReviveCount = value;
		this.data = data;
		initHp = data.getHp();
		// getAtk()/5 is integer division. For example, atk 62 at heroLv 3 gives 12+4.5=16.5, which
		// ceil turns into 17.
		collisionHurt = MathUtils.ceil(data.getAtk() / 5 + screen.heroLv * 1.5f);
		init();
	}

	/**
	 * Checks the main fairy first, so if both fairies carry the same skill type, only the main
	 * fairy's add is used; -1 means neither carries it.
	 */
	public int getProp(MonsSkill_T.SkillType type)
	{
		if (mainFairy.getMonsSkill().getSkillType() == type) return mainFairy.getMonsSkill().getAdd();
		if (suppFairy.getMonsSkill().getSkillType() == type) return suppFairy.getMonsSkill().getAdd();
		return -1;
	}

	private void init()
	{
		User_monster_T user_monster = Table_Manager.getInstance().getData("user_monster", data.getId());

		resName = user_monster.getAnim();

		initAnimName("");
		setFile(MyAsset.getInstance().getSkeletonData(MyUtil.concat("gameRes/hero/", resName, ".atlas")));

		setPosition(168, 221);
		setSize(user_monster.getWidth(), user_monster.getHeight());
		setOrigin(user_monster.getX_ofs(), user_monster.getY_ofs());

		// In the experience guide jinchang is not started and isInit stays false, so act() does
		// nothing until initAnim() is called.
		if (!Guide.getInstance().isGuide(Guide.TeachKind.experience)) setAnim(jinchang, false);
		else isInit = false;

		polygon = new Polygon(user_monster.getBounds());
		shakeColor = Color.valueOf("FF0000FF");
		// Seeds lastX/lastY so the first positionControl delta is measured from the spawn point.
		lastX = getSkelX();
		lastY = getSkelY();
	}

	public int getCollisionHurt()
	{
		return collisionHurt;
	}

	public void initAnim()
	{
		isInit = true;
		setAnim(jinchang, false);
	}

	private void initAnimName(String prefix)
	{
		jinchang = prefix + "idle2";
		qianjin = prefix + "qianjin";
		houtui = prefix + "houtui";
		bisha = prefix + "bisha";
		qianjinbeiji = prefix + "qianjinbeiji";
		houtuibeiji = prefix + "houtuibeiji";
		daiji = prefix + "daiji";
		siwang = prefix + "siwang";
	}

	@Override
	protected void mixAnim()
	{
		// 0.2-second crossfades for these pairs only; other switches between animations cut
		// directly.
		setMix(qianjin, houtui, 0.2f);
		setMix(houtui, qianjin, 0.2f);
		setMix(bisha, qianjin, 0.2f);
		setMix(daiji, qianjin, 0.2f);
	}

	@Override
	public void act(float delta)
	{
		if (isInit)
		{
			if (isOnScreen)
			{
				polygon.setPosition(getX(), getY());
				// bisha and the two hit reactions play once and then return to the matching
				// movement loop on track 2.
				if (skelIsComplete(bisha))
				{
					setAnim(qianjin, true, 2);
				} else if (currName.equals(qianjinbeiji))
				{
					if (currTrack.isComplete()) setAnim(qianjin, true, 2);
				} else if (currName.equals(houtuibeiji))
				{
					if (currTrack.isComplete()) setAnim(houtui, true, 2);
				} else if (skelIsComplete(siwang))
				{
					isOnScreen = false;
					screen.gameState = Game_Screen.GameState.pause;
					if (Guide.getInstance().isGuide()) Guide.getInstance().stopGuide(Guide.TeachKind.game, Guide.TeachKind.experience);
					if (GameMain.showHide) MyDialog.getInst().show(screen, new HideReviveD(screen, screen.getChapter(), screen.getPass()));
					else MyDialog.getInst().show(screen, new ReviveD(screen, screen.getChapter(), screen.getPass()));
				}
			} else
			{
				// The entry is finished: the first time the game starts, and after that the hero
				// resumes from a revive.
				if (skelIsComplete(jinchang))
				{
					isOnScreen = true;
					if (start) // 第一次才开始发射
					{
						start = false;
						screen.gameControl.setStartGame(true);
						if (Guide.getInstance().isGuide(Guide.TeachKind.game))
						{
							// The tutorial keeps the hero idling at daiji; fairies, the energy bar
							// and the first bullet wait for teachNotify.
							bulletLV = 2;
							Guide.getInstance().show(screen, Guide.TeachKind.game);
							setAnim(daiji, true, 2);
						} else
						{
							// Presetting 1 makes bulletStrength below fire index 1; in a normal
							// start bulletLV goes from 0 to 1 and fires index 0.
							if (Guide.getInstance().isGuide(Guide.TeachKind.experience)) bulletLV = 1;
							screen.decidePoint.init();
							mainFairy.show();
							suppFairy.show();
							screen.heroGroup.addActor(mainFairy);
							screen.heroGroup.addActor(suppFairy);
							setAnim(qianjin, true, 2);
							bulletStrength();
						}
					} else
					{
						setShield(true);
						// An active skill keeps the shield; setSkill(false) removes it instead, also when the
						// skill ends first.
						addAction(Actions.delay(3, Actions.run(new Runnable()
						{

							@Override
							public void run()
							{
								if (!isSkill && shieldEffect != null) setShield(false);// 3秒后开始掉血
							}
						})));
						isStopFire = false;
						mainFairy.show();
						suppFairy.show();
						screen.decidePoint.setVisible(true);// 复活后显示能量槽
						screen.gameControl.notPan = false;
						setAnim(qianjin, true, 2);
						bulletStrength(); // 复活后自动提升一级
					}
				}
			}
			// Timers advance only after the animation state checks, and only while isInit is true.
			super.act(delta);
			if (isSkill)
			{
				skillTime += delta;
				if (skillTime >= data.getSkill().getContinue_time()) setSkill(false);
			}
			// The crazy timer pauses during a skill, so crazy lasts five seconds of non-skill
			// time, and bulletStrength restarts it from 0.
			if (isCrazy&&!isSkill)
			{
				crazyTime += delta;
				if (crazyTime >= 5) setCrazy(false);
			}
		}
	}

	public boolean isSkill()
	{
		return isSkill;
	}

	/**
	 * Changes bulletLV by one and fires the matching pattern at once. For example, with four
	 * patterns, entering crazy at level 3 fires index 3, and leaving it fires index 2. Turning it
	 * off needs crazyEffect, which addCrazyState creates.
	 */
	private void setCrazy(boolean isCrazy)
	{
		this.isCrazy = isCrazy;
		if (isCrazy)
		{
			crazyTime = 0;
			bulletLV++;
		} else
		{
			crazyTime = 0;
			crazyEffect.remove();
			crazyEffect = null;
			bulletLV--;
		}
		addBullet(data.getBullet()[bulletLV - 1]);
	}

	/**
	 * true plays bisha once, stops hero and fairy fire, fires the skill bullets and adds a shield
	 * if none is up. false resumes normal fire unless the hero idles at daiji, and always drops
	 * the shield.
	 */
	public void setSkill(boolean isSkill)
	{
		this.isSkill = isSkill;
		if (isSkill)
		{
			if (currName.endsWith("beiji")) setAnim(bisha, false, 2);
			else setAnim(bisha, false, 2);
			skillTime = 0;
			stopFire();
			if (crazyEffect != null) crazyEffect.setVisible(false);
			addSkillBullet(data.getSkill().getSkill_bullet());
			if (!isShield) setShield(true);
		} else
		{
			if (!currName.equals(daiji))
			{
				currSkillBullet = "";
				startFire();
				if (isCrazy && crazyEffect != null) crazyEffect.setVisible(true);
			}
			if (shieldEffect != null)
			{
				setShield(false);
			}
		}
	}

	private void startFire()
	{
		isStopFire = false;
		mainFairy.isStopFire = false;
		suppFairy.isStopFire = false;
	}

	@Override
	public boolean notCheck()
	{
		// true skips collision checks: while dead, flashing, using a skill, shielded, or during
		// bisha or jinchang.
		return isDeath || isShake || isSkill || isShield || currName.equals(bisha) || currName.equals(jinchang) ? true : super.notCheck();
	}

	public void positionControl(float xSpeed, float ySpeed)
	{
		moveBy(xSpeed, ySpeed);

		// Only horizontal motion chooses the animation, and bisha is never interrupted.
		if (xSpeed > 0 && !currName.equals(qianjin) && !currName.equals(bisha)) setAnim(qianjin, true, 2);
		else if (xSpeed < 0 && !currName.equals(houtui) && !currName.equals(bisha)) setAnim(houtui, true, 2);

		// Clamps using the actor's own size, so the whole box stays inside the screen.
		if (this.getX() + this.getWidth() > FatherScreen.SCREEN_WIDTH) this.setX(FatherScreen.SCREEN_WIDTH - this.getWidth());
		else if (this.getX() < 0) this.setX(0);
		if (this.getY() + this.getHeight() > FatherScreen.SCREEN_HEIGHT) this.setY(FatherScreen.SCREEN_HEIGHT - this.getHeight());
		else if (this.getY() < 0) this.setY(0);

		float changeX = getSkelX() - lastX;
		float changeY = getSkelY() - lastY;
		// For example, a delta of (4,2) gives -(1+0.1)=-1.1. A delta of (-4,2) takes the other
		// formula: -(0.5-4)=3.5.
		float add = -(0.25f * changeX + 0.05f * changeY);
		if (!(changeX > 0)) add = -(0.25f * changeY + changeX);

		SnapshotArray<Actor> children = screen.heroGroup.getChildren();
		Actor[] actors = children.begin(); // 解决在该动画的循环里面移除自身节点的问题
		for (int i = 0, len = children.size; i < len; i++)
		{
			Actor actor = actors[i];
			if (actor instanceof Fairy_G) ((Fairy_G) actor).positionCtrl(add);
		}
		children.end();

		lastX = getSkelX();
		lastY = getSkelY();

	}

	public float getAddAngle()
	{
		return addAngle;
	}

	public void setAddAngle(float addAngle)
	{
		this.addAngle = addAngle;
	}

	public void reduceHp(int reduce)
	{
		if (!screen.enemyGroup.isClearAll())
		{
			// In the tutorial, hits taken while idling at daiji are ignored.
			if (Guide.getInstance().isGuide() && currName.equals(daiji)) return;
			if (!Guide.getInstance().isGuide())
			{
				// The first hit outside a guide pauses the game and offers a gift dialog when
				// showHide is set; both callbacks set the state back to run.
				if (screen.firstHurt)
				{
					screen.firstHurt = false;
					if (GameMain.showHide)
					{
						screen.gameState = Game_Screen.GameState.pause;
						Next_Opt nextOperate = new Next_Opt()
						{
							@Override
							public void nextDone()
							{
								screen.gameState = Game_Screen.GameState.run;
							}
						};
						MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.zhiyu, nextOperate, nextOperate));
					}
				}
			}
			data.addHp(-reduce);
			if (data.getHp() < 0) data.setHp(0);
			// A dead hero still loses hp here but gets no new animation and no hp bar update.
			if (isDeath) return;
			if (data.getHp() == 0)
			{
				setAnim(siwang, false, 2);
				isDeath = true;
				isStopFire = true;
				mainFairy.disMiss();
				suppFairy.disMiss();
				screen.decidePoint.setVisible(false);// 死亡后藏能量槽
				screen.gameControl.notPan = true;
				if (isCrazy)
				{
					isCrazy = false;
					crazyTime = 0;
					crazyEffect.remove();
					crazyEffect = null;
				}
				// Drops half the bullet level in props, capped by the free prop slots. For
				// example, bulletLV 5 with 9 of 10 slots used gives min(2,1)=1 prop; a negative
				// cap drops none.
				int propNum = bulletLV >> 1;
				int numToLimit = screen.propLimit - screen.propNum;
				if (propNum > numToLimit) propNum = numToLimit;
				for (int i = 0; i < propNum; i++)
				{
					float x = getSkelX() + MathUtils.random(-20, 20);
					float y = getSkelY() + MathUtils.random(-20, 20);
					screen.prop_effect_Group.addActor(new Prop_G(screen, x, y, 1));
				}
				bulletLV = 0;
			} else if (!currName.equals(bisha) && !currName.equals(qianjinbeiji) && !currName.equals(houtuibeiji))
			{
				Sound_Util.playHeroAtk();
				// Turns qianjin into qianjinbeiji and houtui into houtuibeiji; act() then returns
				// the hero to the matching loop.
				setAnim(currName + "beiji", false, 2);
			}
			screen.heroHM.updateHp(data.getHp());
		}
	}

	public void addHp(int add)
	{
		// No-op when cleared or dead; healing only applies below initHp and is capped at it.
		if (screen.enemyGroup.isClearAll() || isDeath) return;
		if (data.getHp() < initHp)
		{
			data.addHp(add);
			if (data.getHp() > initHp) data.setHp(initHp);
			screen.heroHM.updateHp(data.getHp());
		}
	}

	public Bone getStBone()
	{
		return getSkeleton().findBone("st");
	}

	/**
	 * Resets to the spawn point and reseeds lastX/lastY; because start is false and isOnScreen is
	 * false, the next finished jinchang takes act()'s revive branch.
	 */
	public void revive()
	{
		setPosition(168, 221);
		lastX = getSkelX();
		lastY = getSkelY();
		setAnim(jinchang, false, 2);
		setDeath(false);
		resetHp();
	}

	private void resetHp()
	{
		data.setHp(initHp);
		screen.heroHM.updateHp(data.getHp());
	}

	public void setDeath(boolean isDeath)
	{
		this.isDeath = isDeath;
	}

	/**
	 * There are three cases: in crazy it only refreshes the timer, at the last array index it
	 * enters crazy, and otherwise it goes up one level. For example, with four patterns levels 1
	 * to 3 are normal and the next call reaches crazy at 4.
	 */
	public void bulletStrength()
	{
		if (isCrazy)
		{
			crazyTime = 0;
		} else if (bulletLV == data.getBullet().length - 1)
		{
			setCrazy(true);
			addCrazyState();
			if (isSkill) crazyEffect.setVisible(false);
		} else
		{
			bulletLV++;
			addBullet(data.getBullet()[bulletLV - 1]);
		}
	}

	private void addCrazyState()
	{
		crazyEffect = new CrazyE(screen, "gameRes/hero/baozouTX.atlas", "baozouTX", true);
		// With a shield up, the crazy effect is inserted before it so the shield draws on top.
		if (isShield) screen.prop_effect_Group.addActorBefore(shieldEffect, crazyEffect);
		else screen.prop_effect_Group.addActor(crazyEffect);
	}

	/**
	 * true creates a new ShieldE each time; false removes the current one, so callers first check
	 * that it exists.
	 */
	public void setShield(boolean isShield)
	{
		this.isShield = isShield;
		if (isShield)
		{
			shieldEffect = new ShieldE(screen, "gameRes/hero/huzhao.atlas", "huzhao", true);
			screen.prop_effect_Group.addActor(shieldEffect);
		} else
		{
			shieldEffect.remove();
			shieldEffect = null;
		}
	}

	public boolean isShake()
	{
		return isShake;
	}

	public void setShake(boolean isShake)
	{
		if (isShake)
		{
			// Five red/white flashes of 0.3 s each give 1.5 s before isShake clears itself;
			// notCheck stays true for that time.
			addAction(Actions.sequence(Actions.repeat(5, Actions.sequence(Actions.color(shakeColor, 0.15f), Actions.color(Color.WHITE, 0.15f))), Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					Hero_G.this.isShake = false;
				}
			})));
		}
		this.isShake = isShake;
	}

	public boolean isOnScreen()
	{
		return isOnScreen;
	}

	public void moveToScreenSide()
	{
		// Moves at 1200 px per second. For example, x=160 gives 0.75 s, and the fairies use the
		// same duration so all three arrive together.
		float duration = (1060 - getX()) / 1200f;
		mainFairy.addAction(Actions.moveTo(1060, mainFairy.getY(), duration, Interpolation.pow4In));
		suppFairy.addAction(Actions.moveTo(1060, suppFairy.getY(), duration, Interpolation.pow4In));
		this.addAction(Actions.sequence(Actions.moveTo(1060, getY(), duration, Interpolation.pow4In), Actions.run(new Runnable()
		{

			@Override
			public void run()
			{
				screen.changeScreen(new ResLoad_Screen(new Main_Screen()));
			}
		})));
	}

	public void setSuccess()
	{
		// Idles on track 3, stops all normal fire and sets the flag that blocks skill fire.
		setAnim(daiji, true, 3);
		stopFire();
		isStopFireSkill = true;
	}

	public void stopFire()
	{
		isStopFire = true;
		mainFairy.isStopFire = true;
		suppFairy.isStopFire = true;
	}

	public String getResName()
	{
		return resName;
	}

	/**
	 * Performs the fairy and energy bar setup that act() deferred for the game tutorial. Its first
	 * bullet is fired and firing is then stopped.
	 */
	public void teachNotify()
	{
		screen.decidePoint.init();
		mainFairy.show();
		suppFairy.show();
		screen.heroGroup.addActor(mainFairy);
		screen.heroGroup.addActor(suppFairy);
		bulletStrength();
		stopFire();
		screen.enemyGroup.startBo = true;// 现在才开始播放布怪
		// The sequence runs the delays in turn: movement and fire resume after 2.5 s, and the next
		// guide step shows 1.5 s later, 4 s in total.
		addAction(Actions.sequence(Actions.delay(2.5f, Actions.run(new Runnable()
		{

			@Override
			public void run()
			{
				setAnim(qianjin, true, 2);
				startFire();
			}
		})), Actions.delay(1.5f, Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				Guide.getInstance().show(screen, Guide.TeachKind.game);
			}
		}))));

	}
}
