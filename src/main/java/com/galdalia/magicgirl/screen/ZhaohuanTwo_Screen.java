/*
 * Runs one monster summon on this screen and lets the player repeat it. startSummon picks and
 * grants the result before any animation: a fixed monster during the guide, a guaranteed star, or
 * a star drawn by probability followed by a weighted monster pick. It then plays a Spine animation
 * whose events shake the camera and reveal the result. The reveal chains initEffectUI, initNameUI
 * and initBtn through action callbacks. The repeat button charges the currency, restarts
 * startSummon and updates a persisted countdown, while act() reads the shake state the animation
 * events set.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.SPUtil;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.effect.ZhaohuanLizi;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.main.Top_W;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.tabledata.Arise_T;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.tabledata.Setting_T;
import com.galdalia.magicgirl.tabledata.Summon_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyMath;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import java.util.ArrayList;
import java.util.List;

public class ZhaohuanTwo_Screen extends FatherScreen{

	/**
	 * Monster granted by the current summon; assigned before the animation starts and read later
	 * by the showResult event and initNameUI.
	 */
	private Monster_T resultMons;
	public Group summonGroup;
	/**
	 * Resting camera height captured in show(); act() offsets from it, so the shake ends back
	 * here.
	 */
	private float oldCameraY;
	public Top_W topShow;
	/**
	 * Set to -30 when a shake starts and raised by 10 each frame, giving offsets -20, -10, 0; the
	 * start must be a multiple of 10 or act() never reaches 0 and stops.
	 */
	private int shakeY =0;			//震动的幅度
	private boolean isShaking = false;
	/**
	 * Per-type countdown loaded from preferences (default 5) and passed as the summon's time; the
	 * value 1 makes the guaranteed summon, so with 5, 4, 3, 2, 1 every fifth repeat is guaranteed.
	 */
	int zhTime;
	
	private OrthographicCamera camera = null;

	private String path = "zhaohuanTwoRes/";
	private ZhaohuanType type;		//用来判断点击的按钮
	/**
	 * Time value for the first summon; 1 means the guaranteed result, any other value draws by
	 * probability.
	 */
	int time;
	/**
	 * Cost read from the setting table in initBtn and both checked and deducted in the button's
	 * touchUp.
	 */
	int use;
	
	/**
	 * Only stores the arguments; all actors are built in show(), which needs mainStage.
	 */
	public ZhaohuanTwo_Screen(ZhaohuanType type, int time) {
		this.type = type;
		this.time = time;
	}
	@Override
	public void show() {
		super.show();
		
		/* 背景图片 */
		Image bg = new Image(MyAsset.getInstance().getTexture(path + "zhaohuanBg.jpg"));
		mainStage.addActor(bg);
		
		/* 顶部 */
		topShow = new Top_W(this);
		mainStage.addActor(topShow);
		
		/* 底部 */
		SpineSkel diamondEffect = new SpineSkel(MyAsset.getInstance().getSkeletonData("lotteryAniRes/lottery_2.atlas"), "animation", true, 0, 0, 953, 225, 474, 102);
		mainStage.addActor(diamondEffect);
		
		/* 相机 */
		camera = (OrthographicCamera) mainStage.getCamera();
		oldCameraY = camera.position.y;
		
		// Every per-summon actor goes into this group, so startSummon can discard the previous
		// result, name and button with one clear().
		summonGroup = new Group();
		mainStage.addActor(summonGroup);
		
		startSummon(time);
	}
	


	/**
	 * The monster is chosen and added to the player's collection here, before any animation plays,
	 * so leaving the screen early does not undo the reward.
	 */
	private void startSummon(int time) {
		resultMons = null;
		summonGroup.clear();
		
		// During the summon tutorial the result is fixed: step 3 reads fleet_mons1_limit, steps 5
		// and 11 read fleet_mons2_limit, and the setting value is used as the monster id.
		if (Guide.getInstance().isGuide()) {
			int teachId = Guide.getInstance().getCurrId(Guide.TeachKind.teach_zhaohuan);
			Setting_T setting = null;
			if (teachId == 3) {
				setting = Table_Manager.getInstance().getData("setting", "fleet_mons1_limit");
				
			}else if (teachId == 5 || teachId == 11) {
				setting = Table_Manager.getInstance().getData("setting", "fleet_mons2_limit");
			}
			int monsId = setting.getValue();
			resultMons = Table_Manager.getInstance().getData("monster",monsId);
			Monster_Manager.getInstance().addOneMonster(resultMons.getId(), resultMons.getInit_star(), 1);
			Monster_Manager.getInstance().addToSpriteArray(resultMons.getId());
		}else {
			int resultStar = 0;
			  // 确定召唤结果
			if (time == 1) { // 保底召唤
				switch (type) {
				case tongling: // 通灵
					resultStar = 5;
					break;
				case yuangu: // 远古
					resultStar = 4;
					break;
				}
			} else { // 按概率召唤
				// Probability summon uses arise row 2 for tongling and row 1 for yuangu.
				Arise_T arise = null;
				switch (type) {
				case tongling:
					arise = Table_Manager.getInstance().getData("arise", 2);// 通灵表
					break;
				case yuangu:
					arise = Table_Manager.getInstance().getData("arise", 1); // 远古表
					break;
				}
				resultStar = getResultStar(arise);
			}
		   resultMons = sunmonAndSave(resultStar);
		}
		
		// The back button stays disabled until the repeat button finishes popping in, so the
		// player cannot leave mid-animation.
		topShow.getBtnBack().setTouchable(Touchable.disabled);
		// 召唤过程
		SpineSkel qiuEffect = new SpineSkel(MyAsset.getInstance().getSkeletonData("lotteryAniRes/lottery_0.atlas"), "animation", false, 0, 0, 960, 170, 477, 69);
		qiuEffect.setPosition(-5, 20);
		summonGroup.addActor(qiuEffect);
		// Spine events drive the sequence: "shake" starts a camera shake unless one is running,
		// and "showResult" builds the effects and fades the result in, which then chains to
		// initNameUI.
		qiuEffect.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				String name = event.getData().getName();
				if (name.equals("shake")) { // 震动
					if (!isShaking) {
						isShaking = true;
						shakeY = -30;
					}
				} else if (name.equals("showResult")) {
					initEffectUI();
					SpineSkel resultActor = new SpineSkel(
							MyAsset.getInstance()
									.getSkeletonData(
											MyUtil.concat(
													"elfRes/showAnim/",
													resultMons.getIcon(),
													".atlas")),
							resultMons.getIcon(), true, 480, 244);
					resultActor.setScale(1.3f);
					summonGroup.addActor(resultActor);
					// Alpha starts at 0 so the fadeIn below is visible.
					resultActor.setColor(1, 1, 1, 0);
					resultActor.addAction(Actions.sequence(
							Actions.fadeIn(0.15f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									initNameUI();
								}
							})));
					Sound_Util.playSound("lottery");
				}
			}
		});
	}
	
	/** 当前召唤具体按钮高级 */
	private void initBtn() {
		// Builds the cost row and the repeat button; it runs only after the name has faded in and
		// reloads zhTime from preferences each time.
		final Group group = new Group();
		// 钻石按钮
		Image icon = null; 
		Label zhCost = null;
		switch (type) {
		case tongling:
			zhTime = SPUtil.getInstance().getData("diaZHTime", SPUtil.SPValueType.INT_EN, 5);
			icon = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
			icon.setBounds(23, 56, 33, 33);
			Setting_T setting = Table_Manager.getInstance().getData("setting", "tonglingzhaohuan");
			use = setting.getValue();
			zhCost = new Label("X"+use, new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/zhCostZ.fnt"), Color.WHITE));
			zhCost.setPosition(56, 57);
			break;
		case yuangu:
			zhTime = SPUtil.getInstance().getData("coinZHTime", SPUtil.SPValueType.INT_EN, 5);
			icon = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
			icon.setBounds(23, 56,30, 30);
			Setting_T setting2 = Table_Manager.getInstance().getData("setting", "yuanguzhaohuan");
			use = setting2.getValue();
			zhCost = new Label("X"+use, new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/zhCostL.fnt"), Color.WHITE));
			zhCost.setPosition(56, 57);
			break;
		}
		
		group.addActor(icon);
		group.addActor(zhCost);
		
		Button onceAgain = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"),
				MyAsset.getInstance().getTexture("text_img/zlyc.png"));
		group.addActor(onceAgain);
		onceAgain.addListener(new Button.InputListenerEx() {
			
			@Override
			public boolean touchDown(Actor actor) {
				Sound_Util.playSound("click");
				return true;
			}
			
			@Override
			public void touchUp(Actor actor) {
				switch (type) {
				case tongling:
					// Enough currency runs the deal at once; otherwise lack_deal offers a way to
					// get more.
					if (UserDataInfo.getInst().getMojingshi() >= use) {
						tonglingDeal();
					}else {
						lack_deal(TabCard.mjs, "请补充魔晶石！！");
					}

					break;
				case yuangu:
					if (UserDataInfo.getInst().getCoin() >= use) 
					{
						yuanguDeal();
					}else {
						lack_deal(TabCard.coin,"请补充金币！！");
					}
			
					break;
				}
			}

			// With GameMain.showHide set, a HideGiftD dialog is shown whose first callback
			// rechecks the balance and runs the matching deal or shows the hint, and whose second
			// callback only shows the hint. Without it, the hint is shown and Gift_D_Control opens
			// the offer for that currency.
			private void lack_deal(final TabCard card, final String hintText) {
				if (GameMain.showHide) 
				{
					MyDialog.getInst().show(
							ZhaohuanTwo_Screen.this,
							new HideGiftD(
										ZhaohuanTwo_Screen.this,
										GiftD.GiftKind.yuannian,
										new Next_Opt() {
											@Override
											public void nextDone() {
												switch (card) {
												case coin:
													if (UserDataInfo.getInst().getCoin() >= use) 
													{
														yuanguDeal();
													}else {
														ToastUtil.show(hintText);
													}
													break;
												case mjs:
													if (UserDataInfo.getInst().getMojingshi() >= use) {
														tonglingDeal();
													}else {
														ToastUtil.show(hintText);
													}
													break;
												}
											}
										},
										new Next_Opt() {
											@Override
											public void nextDone() {
												ToastUtil.show(hintText);
											}
										}));
								} else 
								{
									ToastUtil.show(hintText);
									Gift_D_Control.showCanNian(
											ZhaohuanTwo_Screen.this,
											card);
								}
			}
				
			// Order matters: the task check, the deduction and the top bar refresh happen first,
			// then the new summon uses the current zhTime, and only then is the count lowered and
			// saved.
			private void tonglingDeal() {
				Task.getInstance().completeCheck(
						new Task.CheckObj(Comp_Cond.CompType.summon, 0),
						new Task.CheckObj(Comp_Cond.CompType.summon, 2));
				UserDataInfo.getInst().addMJS(-use);
				topShow.updateUIData(TokenType.mjs);
				startSummon(zhTime);
				// Counting down from 1 reaches 0, which wraps to 5, so the guaranteed summon is
				// followed by a fresh cycle.
				zhTime --;
				if (zhTime<=0) {
					zhTime=5;
				}
				SPUtil.getInstance().commit("diaZHTime", zhTime);
			}
			
			private void yuanguDeal()
			{
				Task.getInstance().completeCheck(
						new Task.CheckObj(Comp_Cond.CompType.summon, 0),
						new Task.CheckObj(Comp_Cond.CompType.summon, 1));
				UserDataInfo.getInst().addCoin(-use);
				topShow.updateUIData(TokenType.coin);
				startSummon(zhTime);
				zhTime --;
				if (zhTime<=0) {
					zhTime=5;
				}
				SPUtil.getInstance().commit("coinZHTime", zhTime);
			}
		});
		
		// The group's size defines the centre used for both Align.center placement and the
		// scale-in origin.
		group.setSize(onceAgain.getWidth(), onceAgain.getHeight() + 40);
		
		// Integer arithmetic gives 960 / 4 * 2 + 7 = 487 for the centre x.
		group.setPosition(960 / 4 * 2 + 7, 90, Align.center);
		group.setOrigin(Align.center);
		// Starts at scale 0 and untouchable, so the button pops in and cannot be pressed until the
		// scale action completes.
		group.setScale(0);
		group.setTouchable(Touchable.disabled);
		summonGroup.addActor(group);
		
		group.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f),Actions.run(new Runnable() {
			@Override
			public void run() {
				group.setTouchable(Touchable.enabled);
				topShow.getBtnBack().setTouchable(Touchable.enabled);
				// The tutorial step is shown only once the button is visible and touchable.
				if (Guide.getInstance().isGuide()) {
					Guide.getInstance().show(ZhaohuanTwo_Screen.this, Guide.TeachKind.teach_zhaohuan);
				}
			}
		})));
	}
	
	/** 创建名称*/
	private void initNameUI() {
		/* 恭喜获得 */
		Image gxhdImg = new Image(MyAsset.getInstance().getTexture("text_img/reward.png"));
		gxhdImg.setPosition(490, 435,Align.center);
		summonGroup.addActor(gxhdImg);
		
		/* 精灵名字底部 */ 
		Image nameBg = new Image(MyAsset.getInstance().getTexture("common/userNameBg.png"));
		nameBg.setPosition(490, 376, Align.center);
		summonGroup.addActor(nameBg);
		
		/* 精灵名字 */
		Group nameGroup = new Group();
		// Stars 1 to 5 map to fixed name colours; any other star leaves color null.
		int star =  resultMons.getInit_star();
		Color color = null;
		if (star == 1) {
			color = Color.valueOf("eff0d7ff");
		} else if (star == 2) {
			color = Color.valueOf("6dce2bff");
		} else if (star == 3) {
			color = Color.valueOf("41bed2ff");
		} else if (star == 4) {
			color = Color.valueOf("9978ebff");
		} else if (star == 5) {
			color = Color.valueOf("f7cb40ff");
		}
		Mons_info_T mons_info = Table_Manager.getInstance().getData("mons_info", resultMons.getMons_info());
		//名称
		TTFLabel nameL = new TTFLabel(mons_info.getCn_name(), 
				new TTFLabel.TTFLabelStyle(18, color, 0.15f, color));
		nameGroup.addActor(nameL);
		float height = nameL.getHeight();
		// Stars begin 6 px after the name, are 14 px wide and have 1 px gaps except after the
		// last. With a 100 px name and 3 stars they sit at 106, 121 and 136, and width ends at
		// 150.
		float width = nameL.getWidth() + 6;
		for (int i = 0; i < star; i++) {
			Image starImg = new Image(MyAsset.getInstance().getTexture("common/xingNormal.png"));
			starImg.setBounds(width, 3, 14, 14);
			nameGroup.addActor(starImg);
			if (i == star - 1) {
				width += starImg.getWidth();
			} else {
				width += starImg.getWidth() + 1;
			}
		}
		// Sizing to the name plus the stars lets Align.center centre the whole row.
		nameGroup.setSize(width, height);
		nameGroup.setPosition(490, 377,Align.center);
		summonGroup.addActor(nameGroup);
		
		nameGroup.setColor(1, 1, 1, 0);
		nameGroup.addAction(Actions.sequence(
				Actions.fadeIn(0.15f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						initBtn();
					}
				})));
	}
	
	/** 初始化远古通灵召唤效果*/
	private void initEffectUI() {
		// Adds two copies of the same looping effect on top of each other.
		for (int i = 0; i < 2; i++) {
			SpineSkel sanEffect = new SpineSkel(MyAsset.getInstance().getSkeletonData("lotteryAniRes/lottery_1.atlas"), 
					"animation", true, 0, 0, 960, 540, 480, 270);
			sanEffect.setTouchable(Touchable.disabled);
			summonGroup.addActor(sanEffect);
		}
		//粒子效果
		ZhaohuanLizi liziEffect = new ZhaohuanLizi(this);
		summonGroup.addActor(liziEffect);
	}
	
	/** 获取召唤的星级*/
	private int getResultStar(Arise_T arise) {
		// 获取随机概率
		float perc = MyMath.perc();
		int resultStar = 1; // 最终随机的星级
		float lastTop = 0;
		int length = arise.getProbability().length;
		for (int i = 0; i < length; i++) {
			float f = arise.getProbability()[i];
			if (perc < f + lastTop) {
				resultStar = arise.getStar()[i];
				break;
			}else {
				lastTop += f;
			}
		}
		return resultStar;
	}
	
	/**
	 * Scans the summon table from id 1 until the first missing id and keeps entries whose monster
	 * has the target initial star, summing their weights for that star. It then draws one by
	 * cumulative weight and grants it. With weights 10 and 30, allWeight is 40 and a draw of 25
	 * skips the first (25 ≥ 10) and picks the second (25 < 40).
	 */
	public static Monster_T sunmonAndSave(int targetStar) {
		int allWeight = 0;
		List<Summon_T> resultList = new ArrayList<Summon_T>();
		int id = 1;
		Summon_T summon = null;
		// 获取某星级的所有精灵
		do {
			summon = Table_Manager.getInstance().getData("summon", id);
			// A gap in ids ends the scan, so entries after it are never considered.
			if (summon == null)
				break;
			id++;
			Monster_T monster = Table_Manager.getInstance().getData("monster", summon.getMons_id());
			if (monster.getInit_star() == targetStar) {
				allWeight += summon.getArise_star(targetStar);
				resultList.add(summon);
			}
		} while (summon != null);
		// 确定结果精灵
		Monster_T monster = null;
		// MathUtils.random(int, int) includes both ends, so the draw lies in 0 to allWeight - 1.
		int resultPerc = MathUtils.random(0, allWeight - 1);
		int lastTop = 0;
		int length = resultList.size();
		for (int i = 0; i < length; i++) {
			Summon_T summon1 = resultList.get(i);
			int weight = summon1.getArise_star(targetStar);
			if (resultPerc < weight + lastTop) {
				monster = Table_Manager.getInstance().getData("monster", summon1.getMons_id());
				break;
			} else {
				lastTop += weight;
			}
		}
		// 添加精灵
		Monster_Manager.getInstance().addOneMonster(monster.getId(),
				monster.getInit_star(), 1);
		Monster_Manager.getInstance().addToSpriteArray(monster.getId());
		return monster;
	}
	

	@Override
	protected void act() {
		super.act();
		// Moves the camera by shakeY every frame and turns the shake off once the offset is back
		// to 0.
		if(isShaking){
			shakeY+=10;
			camera.position.y = oldCameraY+shakeY;
			camera.update();
			if (shakeY == 0) {
				isShaking = false;
			}
		}
	}
	
	@Override
	protected void initStage() {
		// The stretch viewport scales the fixed SCREEN_WIDTH × SCREEN_HEIGHT area to the window,
		// and the stage is registered with the screen's input so its actors receive touches.
		mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new PolygonSpriteBatch());
		input.addProcessor(mainStage);
	}
	
	/**
	 * tongling is charged in mojingshi with the diamond icon, and yuangu in coins with the coin
	 * icon.
	 */
	public enum ZhaohuanType {
		tongling, yuangu
	}
}
