/*
 * Builds the victory dialog over a Game_Screen: backgrounds, kill count, remaining hero HP,
 * elapsed time, collected drops, and buttons whose layout depends on isShowHide. touchUp routes
 * each button to one of two flows. One settles level progress and drops (successDeal, or the same
 * steps inline), optionally after gift dialogs. The other offers a tenfold claim through
 * screen.pay. Progress handling sets isNextChapter and showProc, and changeScreenByContinue reads
 * them to pick the next screen, so they must be set before that call.
 */
package com.galdalia.magicgirl.model.dialog.in_game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.DCTimer;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideTaskD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.icon.Equip_Icon;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.model.icon.Token_Icon;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.model.task.task_dialog.Task_Info;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ResLoad_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.tabledata.LevelData_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.dravora.PayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SuccessD extends Group implements Button.InputListenerEx {

	/**
	 * Prefix for textures under the common folder; only some lookups use it, others spell the
	 * folder out.
	 */
	private String path = "common/";
	private Button btnExit;
	private Button btnContinue;
	private Game_Screen screen;
	private int chapter;
	/**
	 * Compared with pass % 2 in touchUp to choose between the hidden-task path and the plain
	 * continue path.
	 */
	private int pass;
	/**
	 * Set only by successDeal or the inline block in touchUp; true sends changeScreenByContinue to
	 * the world map's next-chapter entry.
	 */
	private boolean isNextChapter;
	/**
	 * Passed to WorldMap_Screen when staying in the same chapter; false whenever progress was not
	 * advanced.
	 */
	private boolean showProc;

	/**
	 * Values of the screen's collect map, read once in the constructor; the same ResourceData
	 * objects are later passed to screen.addItem.
	 */
	private Collection<ResourceData> drops;


	/**
	 * Null when isShowHide is false, like xBtn, duiBtn and hintL, so in_recieve_10 and the
	 * branches that test them only apply to the hide layout.
	 */
	private Button recieve_10_btn;
	private Button xBtn;
	private Button duiBtn;
	private Label hintL;

	public SuccessD(Game_Screen screen, int chapter, int pass,
			boolean isShowHide) {
		this.screen = screen;
		this.chapter = chapter;
		this.pass = pass;
		// Reports a normal-instance clear to the task system as soon as the dialog is built,
		// before any button is pressed.
		Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.passNormalInstance,
				0));
		Sound_Util.playSound("victory");
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		Image imgBg = new Image(MyAsset.getInstance().getTexture(
				path + "dialogBg1.png"));
		imgBg.setPosition(41, 61);
		addActor(imgBg);

		NineImg bgs = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bgs.setBounds(84, 91, 804, 350);
		addActor(bgs);

		Image imgMofazhen = new Image(MyAsset.getInstance().getTexture(
				path + "mfz_sl.png"));
		imgMofazhen.setPosition(271, 264, Align.center);
		addActor(imgMofazhen);
		imgMofazhen.setOrigin(Align.center);
		// Spins the circle one full turn every 3 time units for as long as the actor lives.
		imgMofazhen.addAction(forever(Actions.rotateBy(-360, 3)));

		Image title = new Image(MyAsset.getInstance().getTexture(
				"text_img/sl.png"));
		title.setPosition(368, 456);
		addActor(title);
		Image imgRole = new Image(MyAsset.getInstance().getTexture(
				path + "role2.png"));
		imgRole.setPosition(75, 5);
		addActor(imgRole);

		NineImg nineImg = new NineImg(NineImg.ResName.SL_BG);
		nineImg.setBounds(470, 165, 376, 255);
		addActor(nineImg);

		Color color = Color.valueOf("fffccdff");
		Image image = new Image(MyAsset.getInstance().getTexture("text_img/tgjl.png"));
		image.setPosition(583, 383);
		addActor(image);
		Image jsdr = new Image(MyAsset.getInstance().getTexture(
				"text_img/jsdr.png"));
		jsdr.setPosition(545, 352);
		addActor(jsdr);
		TTFLabel killL = new TTFLabel(
				screen.gameControl.getKillNum() + "",
				new TTFLabel.TTFLabelStyle(20, color, true));
		killL.setPosition(663, 351);
		addActor(killL);
		Image sysm = new Image(MyAsset.getInstance().getTexture(
				"text_img/sysm.png"));
		sysm.setPosition(545, 324);
		addActor(sysm);
		TTFLabel lifeNumL = new TTFLabel(
				screen.hero.getHp() + "", new TTFLabel.TTFLabelStyle(20, color, true));
		lifeNumL.setPosition(663, 322);
		addActor(lifeNumL);
		Image tgsj = new Image(MyAsset.getInstance()
				.getTexture("text_img/tgsj.png"));
		tgsj.setPosition(545, 294);
		addActor(tgsj);
		float gameTime = screen.gameControl.getGameTime();
		DCTimer dcDate ;
		// Anything above 3600 is shown with an hour field; 3600 or less uses minutes and seconds
		// only.
		if(gameTime>3600){
			dcDate = new DCTimer(DCTimer.DateType.HHMMSS, gameTime); 
		}else{
			dcDate = new DCTimer(DCTimer.DateType.MMSS, gameTime); 
		}
		TTFLabel timeL = new TTFLabel(dcDate.getTime(),
				new TTFLabel.TTFLabelStyle(20, color, true));
		timeL.setPosition(663, 292);
		addActor(timeL);
		
		Image cutLine = new Image(MyAsset.getInstance().getTexture("common/succLine.png"));
		cutLine.setPosition(481, 272);
		addActor(cutLine);
		
		
		Image jl = new Image(MyAsset.getInstance()
				.getTexture("text_img/jl.png"));
		jl.setPosition(611, 242);
		addActor(jl);
		// One cell per entry is added below; an empty collect map leaves the HorizontalGroup empty
		// but it is still positioned.
		drops = screen.getCollectMap().values();
		HorizontalGroup dropGroup = new HorizontalGroup();
		dropGroup.space(30);
		for (ResourceData drop : drops) {
			dropGroup.addActor(dropGroup(drop));
		}
		// The group is sized to its preferred size so the centered position works; for three cells
		// that is 3*56 + 2*30 = 228 wide.
		dropGroup.setSize(dropGroup.getPrefWidth(), dropGroup.getPrefHeight());
		dropGroup.setPosition(663, 204, Align.center);
		addActor(dropGroup);
		// Without the hide layout the dialog offers return-home and continue; with it, a claim
		// button plus the hidden tenfold controls.
		if (!isShowHide) {
			Image image1 = new Image(MyAsset.getInstance().getTexture(
					"common/btnBg2.png"));
			image1.setSize(120, 45);
			btnExit = new ColorChangeBtn(image1, MyAsset.getInstance()
					.getTexture("text_img/fhyd.png"));
			btnExit.setPosition(589, 132, Align.center);
			btnExit.addListener(this);
			addActor(btnExit);

			Image image2 = new Image(MyAsset.getInstance().getTexture(
					"common/btnBg.png"));
			image2.setSize(120, 45);
			btnContinue = new ColorChangeBtn(image2, MyAsset.getInstance()
					.getTexture("text_img/cszj.png"));
			btnContinue.setPosition(742, 132, Align.center);
			btnContinue.addListener(this);
			addActor(btnContinue);
		} else {
			// btnContinue and recieve_10_btn share the same center, so the inline path in touchUp
			// removes btnContinue before scaling recieve_10_btn in.
			Image	image1 = new Image(MyAsset.getInstance().getTexture(
					"common/btnBg.png"));
			image1.setSize(120, 45);
			btnContinue = new ColorChangeBtn(image1, MyAsset.getInstance()
					.getTexture("text_img/lq.png"));
			btnContinue.setPosition(663, 125, Align.center);
			btnContinue.addListener(this);
			addActor(btnContinue);

			Image image2 = new Image(MyAsset.getInstance().getTexture(
					"common/btnBg.png"));
			image2.setSize(160, 45);
			recieve_10_btn = new ColorChangeBtn(image2,
					MyAsset.getInstance().getTexture(
							"text_img/recieve_10.png"));

			recieve_10_btn.setOrigin(Align.center);
			recieve_10_btn.setPosition(663, 125, Align.center);
			addActor(recieve_10_btn);
			// recieve_10_btn, xBtn, duiBtn and hintL start invisible (scale 0 or alpha 0) and are
			// revealed by in_recieve_10, which gives each button its listener once it shows.
			recieve_10_btn.setScale(0f);

			xBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
			xBtn.setColor(1, 1, 1, 0);
			addActor(xBtn);

			duiBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("duiBtn.png"));
			duiBtn.setColor(1, 1, 1, 0);
			addActor(duiBtn);
			hintL = new Label("十倍领取，立刻增强魔女实力，快快领取吧！内含十元残念礼包，赶快带走吧~~",new Label.LabelStyle(MyAsset.getInstance().getBitmapFont("font/hide.fnt"),Color.WHITE));
			hintL.setFontScale(0.5f);
			hintL.setColor(1, 1, 1, 0);
			hintL.setPosition(421, 149);
			addActor(hintL);
			// The confirm and close buttons swap corners: isLeft puts duiBtn at x 43 and xBtn at x
			// 885, otherwise the reverse.
			if(HideGiftD.isLeft){
				duiBtn.setPosition(43, 444);
				xBtn.setPosition(885, 444);
			}else{
				xBtn.setPosition(43, 444);
				duiBtn.setPosition(885, 444);
			}
		}
	}

	/**
	 * Each listener is attached in a run action after its 0.3 fade or scale finishes, so taps
	 * during the animation reach no handler; calling this twice would attach listeners twice.
	 */
	public void in_recieve_10() {
		xBtn.addAction(sequence(fadeIn(0.3f), run(new Runnable() {

			@Override
			public void run() {
				xBtn.addListener(SuccessD.this);
			}
		})));
		duiBtn.addAction(sequence(fadeIn(0.3f), run(new Runnable() {

			@Override
			public void run() {
				duiBtn.addListener(SuccessD.this);
			}
		})));
		
		hintL.addAction(fadeIn(0.3f));
		
		recieve_10_btn.addAction(sequence(scaleTo(1f, 1f, 0.3f),
				run(new Runnable() {
						public void run() {
						recieve_10_btn.addListener(SuccessD.this);
					}
				})));
	}

	/**
	 * Builds one 56x75 drop cell: icon in the top 53 pixels starting at y 23, count label centered
	 * at x 28 along the bottom.
	 */
	private Group dropGroup(ResourceData res) {
		Group group = new Group();
		Actor icon = null;
		TTFLabel numL = new TTFLabel(res.getNum() + "", new TTFLabel.TTFLabelStyle(20,
				Color.WHITE, true));
		switch (res.getType()) {
		case RESOURCE:
			icon = new Token_Icon(res.getId());
			break;
		case MONSTER:
			icon = new Fairy_Icon(res.getId());
			break;
		case EQUIP:
			icon = new Equip_Icon(res.getId());
			break;
		default:
			break;
		}
		icon.setSize(56, 53);
		icon.setPosition(0, 23);
		group.addActor(icon);
		numL.setPosition(28, 0, Align.bottom);
		group.addActor(numL);
		group.setSize(56, 75);
		return group;
	}

	/**
	 * Any button press plays the click sound and returns true so the matching touchUp is
	 * delivered.
	 */
	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		// With hide mode on, odd passes other than level 1001 skip the dialog dismiss and continue
		// in the inline block further down.
		if (actor == btnContinue) {
			// Level 1001, even passes and, with the hide mode off, every pass go through the dismiss
			// path. Other odd passes, when the hide mode is on, settle progress and drops inline below.
			if (screen.levelId == 1001 || pass % 2 != 1 || !GameMain.showHide) {
				// dismiss runs nextDone once the dialog is gone; within this branch, hide mode
				// with an even pass goes to hideDeal, while level 1001 with an odd pass goes
				// straight to continueDeal.
				MyDialog.getInst().dismiss(new Next_Opt() {
					// Created fresh in hideDeal before any collect call; collect assumes it is not
					// null.
					public HashMap<String, ResourceData> collectMap;

					@Override
					public void nextDone() {
						if (GameMain.showHide) {
							if (pass % 2 == 0) {
								hideDeal();
							} else {
								continueDeal();
							}
						} else {
							defOpt();
						}
					}

					// HideGiftD gets the same callback for both of its outcomes, so either way the
					// flow ends in continueDeal.
					private void showHideGift() {
						Next_Opt opt = new Next_Opt() {

							@Override
							public void nextDone() {
								continueDeal();
							}
						};
						MyDialog.getInst().show(screen,
								new HideGiftD(screen, GiftD.GiftKind.cannianGift, opt, opt));
					}

					// 按类型、id、等级合并相同的奖励
					public void collect(ResourceData data) {
						// Merge key is type name, id and level joined as text, e.g. EQUIP, 12 and
						// 3 give "EQUIP123".
						String key = data.getType().name() + data.getId()
								+ data.getLv();
						// On a repeat key the stored entry's count grows by the new count and the
						// new object itself is not kept.
						if (collectMap.containsKey(key)) {
							ResourceData tmp = collectMap.get(key);
							tmp.addNum(data.getNum());
							collectMap.put(key, tmp);
						} else {
							collectMap.put(key, data);
						}
					}

					// Turns completed achievements into one merged reward dialog before the gift
					// dialog; with nothing completed it goes directly to the gift dialog.
					private void hideDeal() {
						if (!Task.getInstance().hasComp()) {
							showHideGift();
							return;
						}
						collectMap = new HashMap<String, ResourceData>();
						StringBuilder desc = new StringBuilder();
						final List<Integer> compId = new ArrayList<Integer>();
						desc.append("恭喜获得成就奖励，达成：");
						JSONArrayEx compArray = Task.getInstance().getCompArray();
						// An achievement qualifies only if the labelled loop reaches its end; the
						// first other condition type breaks out with isAdd false.
						for (int i = 0; i < compArray.length(); i++) {
							int taskId = compArray.getInt(i);
							Task_Info taskInfo = Task.getInstance().getTaskById(taskId);
							boolean isAdd = false;
							// 完成条件全为 op_monster 或 passNormalInstance 的成就才在此发放
							conds: for (int j = 0; j < taskInfo.completeList.size(); j++) {
								Comp_Cond cond = taskInfo.completeList.get(j);
								switch (cond.getType()) {
								case op_monster:
								case passNormalInstance:
									isAdd = true;
									break;
								default:
									isAdd = false;
									break conds;
								}
							}
							if (isAdd) {
								desc.append(taskInfo.getName());
								desc.append("、");
								compId.add(taskId);
								for (int j = 0; j < taskInfo.resList.size(); j++) {
									collect(taskInfo.resList.get(j));
								}
							}
						}
						// Drops the last character, which is the trailing separator after the
						// final name when at least one achievement matched.
						desc.deleteCharAt(desc.length() - 1);
						if (compId.size() > 0) {
							// datas is the map's values, captured for the HideTaskD callback,
							// which grants them, removes the granted task ids from Task, then
							// opens the gift dialog.
							final Collection<ResourceData> datas = collectMap.values();
							MyDialog.getInst().show(screen,
									new HideTaskD(screen, datas, desc.toString(),
											new Next_Opt() {

												@Override
												public void nextDone() {
													for (ResourceData resData : datas) {
														screen.addItem(resData);
													}
													for (int i = 0; i < compId.size(); i++) {
														Task.getInstance().remove(compId.get(i));
													}
													showHideGift();
												}
											}), MyDialog.ShowStyle.pop);
						} else {
							showHideGift();
						}
					}
				});
				return;
			}
			if (GameMain.showHide) {	//在显示隐藏关的时候
				// 通关普通关胜利界面，立刻提升成等级
				int currInsId = SPUtil.getInstance().getData(
						"currInsId");

				// Mirrors successDeal: only clearing the level stored as current progress moves it
				// forward.
				if (currInsId == screen.levelId) {
					// 正常获得信息
					LevelData_T data = Table_Manager
							.getInstance().getData("normal_instance",
									screen.levelId + 1);
					if (data == null) {
						// Chapter 7 has no following chapter; the return leaves btnContinue in
						// place and skips the drop grant and the tenfold reveal.
						if (chapter == 7) {
							isNextChapter = false;
							showProc = false;
							ToastUtil.show("后续关卡敬请期待！！");
							return;
						}
						// Progress jumps to the first level of the next chapter, e.g. chapter 2
						// becomes 3*1000 + 1 = 3001.
						SPUtil.getInstance().commit("currInsId",
								(chapter + 1) * 1000 + 1);
						showProc = true;
						isNextChapter = true;
					} else {
						SPUtil.getInstance().commit("currInsId",
								screen.levelId + 1);
						isNextChapter = false;
						showProc = true;
					}
				} else {
					// 非当前进度关卡，不推进进度
					showProc = false;
					isNextChapter = false;
				}
				for (ResourceData resData : drops) {
					screen.addItem(resData);
				}
				

				// The screen change is deferred: the user now chooses between recieve_10_btn or
				// duiBtn (pay) and xBtn (dismiss).
				btnContinue.remove();
				in_recieve_10();
			}
		} else if (actor == btnExit) {
			// Exit still settles progress and drops through successDeal, after the optional boss
			// gift, but always lands on Main_Screen.
			MyDialog.getInst().dismiss(new Next_Opt() {
				
				@Override
				public void nextDone() {
					giftLogic(new Next_Opt() {
						
						@Override
						public void nextDone() {
							successDeal();
							Sound_Util.stopMusic();
							screen.changeScreen(new ResLoad_Screen(
									new Main_Screen()));
						}
					});
				}
			});
		} else if (actor == duiBtn || actor == recieve_10_btn) {
			// Both pay callbacks end in changeScreenByContinue; only the first multiplies the
			// drops.
			screen.pay(PayUtil.PayType.gift10, new Next_Opt() {
				@Override
				public void nextDone() {
					for (ResourceData resData : drops) {
						// Each count becomes ten times itself, e.g. 3 becomes 30, on the same
						// objects the inline block already passed to addItem.
						resData.setNum(resData.getNum() * 10);
						screen.addItem(resData);
					}
					changeScreenByContinue();
				}
			}, new Next_Opt() {

				@Override
				public void nextDone() {
					changeScreenByContinue();
				}
			});
		} else if (actor == xBtn) {
			MyDialog.getInst().dismiss(new Next_Opt() {
				
				@Override
				public void nextDone() {
					// The inline block has already settled progress and drops.
					changeScreenByContinue();
				}
			});
		}
	}

	/**
	 * Non-hide continue: optional boss gift dialog, then the usual settle-and-leave.
	 */
	private void defOpt() {
		giftLogic(new Next_Opt() {
			
			@Override
			public void nextDone() {
				continueDeal();
			}
		});
	}
	/**
	 * Reads the next level's row; a row with a boss value other than -1 shows the GiftD, passing
	 * opt as both callbacks, and otherwise opt runs at once.
	 */
	private void giftLogic(Next_Opt opt){
		LevelData_T data = Table_Manager
				.getInstance().getData("normal_instance",
						screen.levelId + 1);
		if (data != null && data.getBoss() != -1) {
			MyDialog.getInst().show(screen,
					new GiftD(screen, GiftD.GiftKind.yuannian,opt,opt));
		} else {
			opt.nextDone();
		}
	}
	
	/**
	 * successDeal must come first because it sets isNextChapter and showProc, which
	 * changeScreenByContinue reads.
	 */
	private void continueDeal(){
		successDeal();
		changeScreenByContinue();
	}
	
	/**
	 * Stops the music and picks the next screen, always wrapped in ResLoad_Screen.
	 */
	private void changeScreenByContinue() {
		Sound_Util.stopMusic();
		// The strengthen-guide flag defaults to true when unset, which sends the player to
		// Main_Screen instead of the world map.
		boolean isStrength = SPUtil.getInstance().getData(
				Guide.TeachKind.strengthen.name(), SPUtil.SPValueType.BOOL, true);
		if (isStrength) {
			screen.changeScreen(new ResLoad_Screen(new Main_Screen()));
		} else{
			// A new chapter opens the map with the boolean constructor; otherwise the map reopens
			// on the current chapter with showProc.
			if(isNextChapter){
				screen.changeScreen(new ResLoad_Screen(new WorldMap_Screen(true)));
			}else{
				screen.changeScreen(new ResLoad_Screen(new WorldMap_Screen(
						chapter, showProc)));
			}
		}
		
	}
	
	/**
	 * Advances stored progress if this level is the current one, grants the drops and puts the
	 * game state back to run.
	 */
	private void successDeal(){
		int currInsId = SPUtil.getInstance().getData("currInsId");
		if (currInsId == screen.levelId) {
			// 正常获得信息
			LevelData_T data = Table_Manager.getInstance()
					.getData("normal_instance", screen.levelId + 1);
			if (data == null) {
				// The early return also skips the drop loop and the gameState reset below.
				if (chapter == 7) {
					isNextChapter = false;
					showProc = false;
					ToastUtil.show("后续关卡敬请期待！！");
					return;
				}
				SPUtil.getInstance().commit("currInsId",
						(chapter + 1) * 1000 + 1);
				showProc = true;
				isNextChapter = true;
			} else {
				SPUtil.getInstance()
						.commit("currInsId", screen.levelId + 1);
				isNextChapter = false;
				showProc = true;
			}
		} else {
			// 非当前进度关卡，不推进进度
			showProc = false;
			isNextChapter = false;
		}
		// Drops are granted whether or not progress advanced, so replaying an earlier level still
		// pays out.
		for (ResourceData resData : drops) {
			screen.addItem(resData);
		}
		screen.gameState = Game_Screen.GameState.run;
	}
}
