/*
 * Failure dialog that fills the screen and offers ways out of a lost level: retry on the world map
 * of the current chapter, go to the main screen, or use either icon button, both of which open
 * Zhaohuan_Screen. touchUp turns each press into two Next_Opt values and hands them to btnDeal.
 * normalOpt ends the level and changes screen. defOpt first shows a gift dialog and then runs
 * normalOpt. btnDeal closes this dialog before choosing between them. Every screen change is
 * preceded by faildDeal, which sets gameState back to run and stops the music.
 */
package com.galdalia.magicgirl.model.dialog.in_game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.dialog.hide.HideTaskD;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.model.task.task_dialog.Task_Info;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.ResLoad_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 失败弹框
 */
public class FaildD extends Group implements Button.InputListenerEx {

	private Game_Screen screen;
	private int pass;

	/**
	 * Both icon buttons sit in iconGroup and share one branch in touchUp.
	 */
	private Button monsBtn;
	private Button zhBtn;
	private Button btnContinue;
	private Button btnExit;

	public FaildD(Game_Screen screen, int chapter, int pass) {
		this.screen = screen;
		this.pass = pass;

		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		Image imgBg = new Image(MyAsset.getInstance().getTexture("common/dialogBg1.png"));
		imgBg.setPosition(41, 61);
		addActor(imgBg);

		Image title = new Image(MyAsset.getInstance().getTexture("text_img/zdsb.png"));
		title.setPosition(369, 450);
		addActor(title);

		NineImg bgs = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		bgs.setBounds(84, 91, 804, 350);
		addActor(bgs);

		Image imgMofazhen = new Image(MyAsset.getInstance().getTexture("common/mfz_sb.png"));
		imgMofazhen.setPosition(268, 264, Align.center);
		addActor(imgMofazhen);
		// The origin is set to the centre so the endless rotateBy(-360, 3) spins the circle in
		// place, one full clockwise turn every three seconds, instead of swinging it around its
		// lower-left corner.
		imgMofazhen.setOrigin(Align.center);
		imgMofazhen.addAction(Actions.forever(Actions.rotateBy(-360, 3)));

		// 角色
		Image imgRole = new Image(MyAsset.getInstance().getTexture("common/role_faild.png"));
		imgRole.setPosition(142, 75);
		addActor(imgRole);

		Image imgBg1 = new Image(MyAsset.getInstance().getTexture("common/sb_s.png"));
		imgBg1.setPosition(447, 167);
		addActor(imgBg1);

		Image imgWxts = new Image(MyAsset.getInstance().getTexture("text_img/wxts.png"));
		imgWxts.setPosition(648, 387, Align.center);
		addActor(imgWxts);

		Image imgSbts = new Image(MyAsset.getInstance().getTexture("text_img/sbts.png"));
		imgSbts.setPosition(648, 324, Align.center);
		addActor(imgSbts);

		HorizontalGroup iconGroup = new HorizontalGroup();
		iconGroup.space(20);
		Image imgJljx = new Image(MyAsset.getInstance().getTexture("text_img/jljx_sb.png"));
		monsBtn = new NormalBtn(imgJljx);
		monsBtn.addListener(this);
		iconGroup.addActor(monsBtn);

		Image imgJlrh = new Image(MyAsset.getInstance().getTexture("text_img/jlrh_sb.png"));
		zhBtn = new NormalBtn(imgJlrh);
		zhBtn.addListener(this);
		iconGroup.addActor(zhBtn);

		// The group is sized before it is positioned because Align.center offsets by half the
		// size; at zero size its corner, not its centre, would land on (649, 235).
		iconGroup.setSize(iconGroup.getPrefWidth(), iconGroup.getPrefHeight());
		iconGroup.setPosition(649, 235, Align.center);
		addActor(iconGroup);

		// 继续挑战
		Image btnContinueBg = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnContinueBg.setSize(120, 45);
		btnContinue = new ColorChangeBtn(btnContinueBg, MyAsset.getInstance().getTexture("text_img/cxtz.png"));
		btnContinue.setPosition(677, 110);
		btnContinue.addListener(this);
		addActor(btnContinue);

		Image btnExitBg = new Image(MyAsset.getInstance().getTexture("common/btnBg2.png"));
		btnExitBg.setSize(120, 45);
		btnExit = new ColorChangeBtn(btnExitBg, MyAsset.getInstance().getTexture("text_img/fhyd.png"));
		btnExit.setPosition(505, 110);
		btnExit.addListener(this);
		addActor(btnExit);
	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	/**
	 * Each branch differs only in the target screen, which is wrapped in ResLoad_Screen; btnDeal
	 * decides whether the gift step in defOpt runs first.
	 */
	@Override
	public void touchUp(Actor actor) {

		if (actor == btnContinue) {
			Next_Opt normalOpt = new Next_Opt() {

				@Override
				public void nextDone() {
					faildDeal();
					screen.changeScreen(new ResLoad_Screen(new WorldMap_Screen(screen.getChapter(), false)));
				}
			};

			Next_Opt defOpt = new Next_Opt() {

				@Override
				public void nextDone() {
					giftLogic(normalOpt);
				}
			};

			btnDeal(defOpt, normalOpt);
		} else if (actor == btnExit) {
			Next_Opt normalOpt = new Next_Opt() {

				@Override
				public void nextDone() {
					faildDeal();
					screen.changeScreen(new ResLoad_Screen(new Main_Screen()));
				}
			};

			Next_Opt defOpt = new Next_Opt() {

				@Override
				public void nextDone() {
					giftLogic(normalOpt);
				}
			};

			btnDeal(defOpt, normalOpt);
		} else if (actor == zhBtn || actor == monsBtn) {
			Next_Opt normalOpt = new Next_Opt() {

				@Override
				public void nextDone() {
					faildDeal();
					screen.changeScreen(new ResLoad_Screen(new Zhaohuan_Screen()));
				}
			};

			Next_Opt defOpt = new Next_Opt() {

				@Override
				public void nextDone() {
					giftLogic(normalOpt);
				}
			};

			btnDeal(defOpt, normalOpt);
		}

	}
	
	/**
	 * The branching starts only after this dialog's dismissal completes. With GameMain.showHide
	 * off, defOpt runs. With it on, an even pass such as 4 goes through hideDeal, and an odd pass
	 * such as 3 runs normalOpt at once.
	 */
	private void btnDeal(Next_Opt defOpt, Next_Opt normalOpt) {
		MyDialog.getInst().dismiss(new Next_Opt() {
			public HashMap<String, ResourceData> collectMap;
			@Override
			public void nextDone() {

				if (GameMain.showHide) {
					if (screen.getPass() % 2 == 0) {
						hideDeal();
					} else {
						normalOpt.nextDone();
					}
				} else {
					defOpt.nextDone();
				}
			}

			// Names of qualifying completed tasks go into desc and their rewards into collectMap.
			// If Task reports none, or none qualify, showHideGift runs directly. Otherwise
			// HideTaskD is shown first.
			private void hideDeal() {
				if (Task.getInstance().hasComp()) {
					collectMap = new HashMap<>();
					StringBuilder desc = new StringBuilder();
					desc.append("恭喜获得成就奖励，达成：");
					List<Integer> compId = new ArrayList<>();
					JSONArrayEx compArray = Task.getInstance().getCompArray();
					for (int i = 0; i < compArray.length(); i++) {
						int taskId = compArray.getInt(i);
						Task_Info taskInfo = Task.getInstance().getTaskById(taskId);

						// 只有全部条件都是打怪或通关普通关卡的成就才发放
						boolean isAdd = false;
						// isAdd must hold for every condition: the loop stops at the first other
						// type. A task with an empty completeList keeps isAdd false and is
						// skipped.
						int j = 0;
						for (int length = taskInfo.completeList.size(); j < length; j++) {
							Comp_Cond cond = taskInfo.completeList.get(j);
							switch (cond.getType()) {
							case op_monster:
								isAdd = true;
								break;
							case passNormalInstance:
								isAdd = true;
								break;

							default:
								isAdd = false;
								break;
							}

							if (!isAdd) {
								break;
							}
						}
						if (isAdd) {
							desc.append(taskInfo.getName());
							desc.append("、");
							compId.add(taskId);
							for (j = 0; j < taskInfo.resList.size(); j++) {
								collect(taskInfo.resList.get(j));
							}

						}
					}
					// Drops the trailing separator. If nothing was added it trims the prefix
					// instead, but desc is then unused because of the check below.
					desc.deleteCharAt(desc.length() - 1);

					if (compId.size() <= 0) {
						showHideGift();
						return;
					}

					Collection<ResourceData> datas = collectMap.values();
					MyDialog.getInst().show(screen, new HideTaskD(screen, datas, desc.toString(), new Next_Opt() {

						@Override
						public void nextDone() {
							// Rewards are granted and the tasks removed only when HideTaskD calls
							// back, and the gift dialog follows after that.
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

			private void showHideGift() {
				// normalOpt is passed for both callback arguments, so either one leads to the
				// screen change.
				MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.cannianGift, normalOpt, normalOpt));
			}
			
			// The key joins the type name, id and level. A later reward with the same key adds its
			// count to the first stored object in place, instead of adding a second entry.
			public void collect(ResourceData data) {
				String key = data.getType().name() + data.getId() + data.getLv();
				if (collectMap.containsKey(key)) {
					ResourceData tmp = collectMap.get(key);
					tmp.addNum(data.getNum());
					collectMap.put(key, tmp);
				} else {
					collectMap.put(key, data);
				}
			}

		});
	}

	/**
	 * Used as defOpt: the zhiyu gift dialog gets operate for both callbacks, so either one
	 * continues to the screen change.
	 */
	private void giftLogic(Next_Opt operate) {
		MyDialog.getInst().show(screen, new GiftD(screen, GiftD.GiftKind.zhiyu, operate, operate));
	}

	private void faildDeal() {
		screen.gameState = Game_Screen.GameState.run;
		Sound_Util.stopMusic();
	}

}
