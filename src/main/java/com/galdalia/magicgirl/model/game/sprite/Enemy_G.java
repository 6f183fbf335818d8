/*
 * Builds and runs one enemy sprite whose movement and fire timing come from an EnemyModel. When
 * the model calls its init callback, the sprite data is built from the instance row and the
 * op_mons table row, and the skeleton, bounds and collision polygon are set up. Each frame, act
 * either removes the sprite or advances the model, moves between the jinchang, daiji, gongji and
 * siwang animations and fires a bullet when the model asks. hurt lowers hp and, on death, plays
 * siwang, may drop props and always drops a Token_G and collects the op_mons reward.
 */
package com.galdalia.magicgirl.model.game.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.galdalia.jar.ctrl.EnemyModel;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.E_M_D;
import com.galdalia.jar.data.EnemyMotionData;
import com.galdalia.jar.data.FireKind;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.drop.Prop_G;
import com.galdalia.magicgirl.model.game.drop.Token_G;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.tabledata.Instance_op_T;
import com.galdalia.magicgirl.tabledata.Op_mons_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyMath;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.MyLog;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

public class Enemy_G extends Sprite_G
{
	EnemyModel em;
	private String enemyName;
	private Op_mons_T op_mons;
	private int collisionAtk;
	private float giftPerc;

	public Enemy_G(final Game_Screen screen, EnemyMotionData enemyMotionData,final Instance_op_T instance_op)
	{
		super(screen);
		// giftPerc and data are set only in this callback, and act and hurt read data, so both
		// rely on the model having called init first.
		em = new EnemyModel(this, enemyMotionData, new FollowModify(this,enemyMotionData.getFollowData(),false, screen.hero, false), new EnemyModel.EnemyInit()
		{
			@Override
			public void init(E_M_D emd)
			{
				giftPerc = instance_op.getGiftPerc();
				data = initEnemy(instance_op, emd);
			}
		});
	}

	/** 初始化动画名称 */
	private void initAnimName(String file)
	{
		jinchang = file + "_jinchang";
		daiji = file + "_daiji";
		gongji = file + "_gongji";
		siwang = file + "_siwang";
	}

	@Override
	public void act(float delta)
	{
		// The removal check comes first, so an enemy that the model has removed is never advanced
		// again.
		if (em.isRemove())
		{
			super.remove();
		} else
		{
			em.act();
			if (isInit)
			{
				// When siwang completes, act returns at once, so the polygon update and super.act
				// are skipped for that frame.
				if (skelIsComplete(jinchang))
				{
					setAnim(daiji, true);
					setName(CN.MOVE.getValue());
				} else if(skelIsComplete(siwang)){
					super.remove();
					return;
				}else if (skelIsComplete(gongji))
				{
					setAnim(daiji, true);
				}
				if (!isDeath)
				{
					if (em.getFireKind() == FireKind.fire)
					{
						// Resetting to stop turns each fire request into at most one shot. A
						// request made while off screen or during jinchang is dropped, not saved
						// for later.
						em.setFireKind(FireKind.stop);
						if (!MyUtil.isOut(this))
						{
							if (!currName.equals(jinchang))
							{
								// The gongji check keeps an attack already playing from being
								// restarted on each shot.
								if (op_mons.isHasGj() && !currName.equals(gongji))
								{
									setAnim(gongji, false);
								}
								String[] bullets = data.getBullet();
								if (bullets != null)
								{
									MyLog.e("enemy", bullets[0]);
									addBullet(bullets[0]);
								}
							}
						}
					}
				}
				// The polygon follows position and scale every frame so that collision tests match
				// the drawn sprite.
				polygon.setPosition(getX(), getY());
				polygon.setScale(getScaleX(), getScaleY());
				super.act(delta);
			}
		}

	}

	/** 初始化Esprite数据 */
	private SpriteData_G initEnemy(Instance_op_T instance_op, E_M_D emd)
	{
		SpriteData_G data = new SpriteData_G();
		Table_Manager manager = Table_Manager.getInstance();
		op_mons = manager.getData("op_mons", instance_op.getOp_mons());
		data.setId(op_mons.getId());
		int hp = instance_op.getLife_m();// 血量
		int atk = instance_op.getAtk();// 攻击力
		collisionAtk = instance_op.getCollision();
		if (Guide.getInstance().isGuide(Guide.TeachKind.game))
		{
			// In the game guide, hp and atk are set to a quarter of the table values, so 100 hp
			// becomes 25. Otherwise they are added to the new data's values.
			data.setHp(hp >> 2);
			data.setAtk(atk >> 2);
		} else
		{
			data.addHp(hp);
			data.addAtk(atk);
		}
		String bullet = instance_op.getBullet();
		if (bullet != null)
		{
			data.setBullet(new String[] { bullet });
		}
		data.setFireX(op_mons.getFireX());
		data.setFireY(op_mons.getFireY());
		enemyName = op_mons.getModel();
		initAnimName(enemyName);
		setFile(MyAsset.getInstance().getSkeletonData(MyUtil.concat("gameRes/enemy/", enemyName, ".atlas")));
		setAnim(jinchang, false);
		// With these bounds and this origin, the motion point sits on the sprite's origin. For
		// example, emd x 200 with x_ofs 40 gives sprite x 160 and origin x 40, which puts the
		// origin at 200.
		setBounds(emd.getX() - op_mons.getX_ofs(), emd.getY() - op_mons.getY_ofs(), op_mons.getWidth(), op_mons.getHeight());
		setOrigin(op_mons.getX_ofs(), op_mons.getY_ofs());
		polygon = new Polygon(op_mons.getBounds());
		polygon.setPosition(getX(), getY());
		polygon.setOrigin(getOriginX(), getOriginY());
		return data;
	}

	public int getCollisionAtk()
	{
		return collisionAtk;
	}

	/**
	 * Returns true when this hit leaves hp at or below zero.
	 */
	public boolean hurt(int atk)
	{
		boolean isDeath = false;
		data.addHp(-atk);
		if (data.getHp() <= 0)
		{
			Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.op_monster, 0));
			isDeath = true;
			this.isDeath = true;
			setAnim(siwang, false, 2);
			Sound_Util.playSound("bomb" + MathUtils.random(1, 3));
			if (!Guide.getInstance().isGuide(Guide.TeachKind.game))
			{
				// One roll decides both drops. With giftPerc 0.1, magic 0.3 and perc 0.2, no gift
				// drops and a kind-1 Prop_G drops, as long as propNum is below propLimit.
				if (screen.levelId >= 1003 && !screen.showGift)
				{
					float perc = MyMath.perc();
					if (perc <= giftPerc)
					{
						// showGift allows only one gift per screen.
						screen.showGift = true;
						screen.prop_effect_Group.addActor(new Prop_G(screen, getSkelX(), getSkelY(), 2));
					} else
					{
						if (screen.propNum < screen.propLimit)
						{
							if (perc <= op_mons.getMagic())
							{
								screen.prop_effect_Group.addActor(new Prop_G(screen, getSkelX(), getSkelY(), 1));
							}
						}
					}
				}else if (screen.propNum < screen.propLimit)
				{
					float perc = MyMath.perc();
					if (perc <= op_mons.getMagic())
					{
						screen.prop_effect_Group.addActor(new Prop_G(screen, getSkelX(), getSkelY(), 1));
					}
				}
			}
			// The token and the collect run on every death, in guide mode as well.
			ResourceData hb = op_mons.getHb();
			screen.prop_effect_Group.addActor(new Token_G(getSkelX(), getSkelY(), hb));
			screen.collect(hb);
		}
		return isDeath;
	}
	
	@Override
	public boolean notCheck()
	{
		// The superclass check runs only while the enemy is alive and not playing jinchang.
		// Otherwise the method returns true.
		if (!isDeath&&!currName.equals(jinchang))
		{
			return super.notCheck();
		}else
			return true;
	}
}
