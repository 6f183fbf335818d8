/*
 * A full-screen dialog lists the player's monsters, shows a preview and level/attack stats for the
 * selected one, and lets the player sell or upgrade it. getJinglingList reads the monster array
 * from Monster_Manager, builds one JinglingItem row per entry and selects a default row. Selecting
 * a row calls updateLeft, which fills the stat and cost tables and stores the current level's
 * table row in lv_star. touchUp later reads that lv_star and selectItem to price an upgrade, so a
 * row must be selected before either button acts. Selling goes through a confirmation dialog and
 * sellDeal, which rebuilds the list.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.bullet_preview.PreviewDanmuGroup;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.tabledata.Monster_Lv_Star_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

import java.util.List;

/**
 * Receives presses from the back, sell and upgrade buttons through its own touchDown/touchUp and
 * tells them apart by identity.
 */
public class AllMonsD extends Group implements Button.InputListenerEx {

	private Group showDanmu;
	private Color color, upGradeColor;
	private Button sellBtn, upGradeBtn, btnBack;
	/**
	 * Table row for the selected monster's current level; it gives both the shown attack and the
	 * cost of the next upgrade.
	 */
	private Monster_Lv_Star_T lv_star;
	private VerticalGroup jinglingGroup;
	private Table labelTable, costTable;
	private TTFLabel bdjL;

	private Main_Screen screen;

	private JinglingItem selectItem;// 选中的精灵

	/**
	 * Builds the fixed layout first and fills the list last, because getJinglingList selects a row
	 * and updateLeft then writes into bdjL, labelTable, costTable and both buttons, all of which
	 * must already exist.
	 */
	public AllMonsD(Main_Screen screen) {
		this.screen = screen;
		upGradeColor = Color.GREEN;
		color = Color.valueOf("fff5c9ff");
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);

		Image bg = new Image(MyAsset.getInstance().getTexture("common/dialogBg.png"));
		bg.setPosition(36, 32);
		addActor(bg);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		btnBack.setPosition(880, 422);
		btnBack.addListener(this);
		addActor(btnBack);

		Image jinglingyilan = new Image(MyAsset.getInstance().getTexture("text_img/jinglingyilan.png"));
		jinglingyilan.setPosition(426, 458);
		addActor(jinglingyilan);

		// 左边的花
		NineImg leftBg = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		leftBg.setSize(195, 346);
		leftBg.setPosition(83, 77);
		addActor(leftBg);

		// 精灵列表的背景
		Image jinglingBg = new Image(MyAsset.getInstance().getTexture("common/bg_s_2.png"));
		jinglingBg.setPosition(283, 72);
		addActor(jinglingBg);

		// 精灵列表
		jinglingGroup = new VerticalGroup();
		jinglingGroup.space(5);
		jinglingGroup.left();
		ScrollPane pane = new ScrollPane(jinglingGroup);
		// setScrollingDisabled(true, false) turns off horizontal scrolling, so the list only
		// scrolls vertically.
		pane.setBounds(101, 101, 158, 300);
		pane.setScrollingDisabled(true, false);
		addActor(pane);

		Image yulan = new Image(MyAsset.getInstance().getTexture("text_img/jlyl.png"));
		yulan.setPosition(693, 381);
		addActor(yulan);

		Image bdjImg = new Image(MyAsset.getInstance().getTexture("text_img/bdj.png"));
		bdjImg.setPosition(320, 101);
		addActor(bdjImg);

		/** 强化按钮 */
		Image img = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		img.setSize(99, 37);
		upGradeBtn = new ColorChangeBtn(img, MyAsset.getInstance().getTexture("text_img/qiangh.png"));
		upGradeBtn.setPosition(716, 94);
		addActor(upGradeBtn);
		upGradeBtn.addListener(this);

		/** 出售按钮 */
		img = new Image(MyAsset.getInstance().getTexture("common/btnBg2.png"));
		img.setSize(99, 37);
		sellBtn = new ColorChangeBtn(img, MyAsset.getInstance().getTexture("text_img/sell.png"));
		sellBtn.setPosition(716, 162);
		addActor(sellBtn);
		sellBtn.addListener(this);

		bdjL = new TTFLabel("", new TTFLabel.TTFLabelStyle(18, color, 0.3f, color));
		bdjL.setPosition(397, 101);
		addActor(bdjL);
		labelTable = new Table();
		// Leaves 8 pixels below each row and 18 to the right of each cell of the stat grid.
		labelTable.defaults().space(0, 0, 8, 18);
		labelTable.columnDefaults(0).left();
		labelTable.columnDefaults(1).left();
		labelTable.columnDefaults(2).left();
		labelTable.columnDefaults(3).left();
		addActor(labelTable);
		labelTable.setPosition(320, 135);
		costTable = new Table();
		addActor(costTable);

		getJinglingList();
	}

	/**
	 * One clickable row of the list; it keeps the identifiers needed to look the monster up again
	 * in the team, sell and level calls.
	 */
	private class JinglingItem extends Group {
		/**
		 * index comes from the entry's "flag" field and, with id, identifies the monster in
		 * Team_Manager, Monster_Manager and the sell dialog.
		 */
		private int id, lv, index, star;// 对应数据库里的id级别,背包下标
		private Image imgChoosenFrame;
		private Monster_T monster;
		private boolean inTeam;

		public JinglingItem(int id, int lv, int star, int index) {
			this.lv = lv;
			this.id = id;
			this.index = index;
			this.star = star;
			monster = Table_Manager.getInstance().getData("monster", id);
			Image bg = new Image(MyAsset.getInstance().getTexture("common/jinglingItemBg.png"));
			addActor(bg);
			setSize(bg.getWidth(), bg.getHeight());

			Fairy_Icon role = new Fairy_Icon(id, index, star);
			role.setBounds(11, 8, 58, 56);
			addActor(role);

			Image nameBg = new Image(MyAsset.getInstance().getTexture("common/nameBg.png"));
			nameBg.setPosition(111, 51, Align.center);
			addActor(nameBg);
			Mons_info_T mons_info = Table_Manager.getInstance().getData("mons_info",
					monster.getMons_info());
			TTFLabel name = new TTFLabel(mons_info.getCn_name(), new TTFLabel.TTFLabelStyle(13, color, 0.3f, color));
			name.setPosition(111, 51, Align.center);
			addActor(name);

			// Team membership is read once when the row is built; it decides both the badge below
			// and whether the sell button is refused.
			inTeam = Team_Manager.getInstance().monsInTeam(this.id, index);

			if (inTeam) {
				Image inTeamImg = new Image(MyAsset.getInstance().getTexture("text_img/inGroup.png"));
				inTeamImg.setSize(56, 20);
				inTeamImg.setPosition(111, 21, Align.center);
				addActor(inTeamImg);
			} else {
				Image inTeamImg = new Image(MyAsset.getInstance().getTexture("text_img/rest.png"));
				inTeamImg.setPosition(111, 21, Align.center);
				addActor(inTeamImg);
			}

			imgChoosenFrame = new Image(MyAsset.getInstance().getTexture("common/choosen.png"));
			imgChoosenFrame.setVisible(false);
			imgChoosenFrame.setPosition(79, 36, Align.center);
			addActor(imgChoosenFrame);

			addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// A click on the row that is already selected does nothing, so its preview is
					// not rebuilt.
					if (!imgChoosenFrame.isVisible()) {
						if (selectItem != null) {
							selectItem.setSelect(false);
						}
						setSelect(true);
						updateLeft(JinglingItem.this, false);
					}
				}
			});
		}

		/**
		 * Only true updates selectItem; clearing a row leaves the field pointing at it until
		 * another row is selected.
		 */
		private void setSelect(boolean b) {
			imgChoosenFrame.setVisible(b);
			if (b) {
				selectItem = this;
			}
		}
	}

	/** 刷新左边的预览、属性和强化花费 */
	private void updateLeft(JinglingItem item, boolean upLv) {
		// After an upgrade the monster is unchanged, so the existing preview is kept; any other
		// call replaces it.
		if (!upLv) {
			if (showDanmu != null) {
				showDanmu.remove();
			}
			showDanmu = new PreviewDanmuGroup(2, item.id);
			addActor(showDanmu);
		}
		labelTable.clear();// 清除(左)label文字
		// The cost shown and charged is taken from the current level's row, i.e. the price of
		// going from lv to lv + 1.
		lv_star = Table_Manager.getInstance().getData("monster_lv_star", item.lv);// 强化花费
		int atk = lv_star.getStar_atk(item.star); // 攻击力
		Monster_Lv_Star_T next_lv_star = Table_Manager.getInstance().getData("monster_lv_star",
				(item.lv + 1));
		if (next_lv_star == null) {
			showMax(item);
		} else {
			int next_atk = next_lv_star.getStar_atk(item.star);// 强化后攻击力
			// 填充数据
			// 1行
			Image img = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
			labelTable.add(img);
			TTFLabel label = new TTFLabel(item.lv + "", new TTFLabel.TTFLabelStyle(20, color, true));
			labelTable.add(label);
			img = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
			labelTable.add(img);
			label = new TTFLabel((item.lv + 1) + "", new TTFLabel.TTFLabelStyle(20, upGradeColor, true));
			labelTable.add(label);
			labelTable.row();
			// 2行
			img = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
			labelTable.add(img);
			label = new TTFLabel(atk + "", new TTFLabel.TTFLabelStyle(20, color, true));
			labelTable.add(label);
			img = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
			labelTable.add(img);
			label = new TTFLabel(next_atk + "", new TTFLabel.TTFLabelStyle(20, upGradeColor, true));
			labelTable.add(label);

			labelTable.setSize(labelTable.getPrefWidth(), labelTable.getPrefHeight());
			bdjL.setText(item.monster.getSkillDesc());// 精灵技能介绍

			costTable.clear();// 强化花费
			// Each currency appears only when its cost is above zero, so a coin-only step shows
			// just the coin icon and count.
			if (lv_star.getUse_c(item.star) > 0) {
				Image icon = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
				costTable.add(icon).prefSize(22, 22);
				TTFLabel numL = new TTFLabel(" x " + lv_star.getUse_c(item.star), new TTFLabel.TTFLabelStyle(16, color));
				costTable.add(numL);
			}
			if (lv_star.getUse_d(item.star) > 0) {
				Image icon = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
				costTable.add(icon).prefSize(22, 22).spaceLeft(10);
				TTFLabel numL = new TTFLabel(" x " + lv_star.getUse_d(item.star), new TTFLabel.TTFLabelStyle(16, color));
				costTable.add(numL);
			}
			costTable.setSize(costTable.getPrefWidth(), costTable.getPrefHeight());
			costTable.setPosition(764, 144, Align.center);

			// Restores the two-button layout, because showMax hides the upgrade button and moves
			// the sell button down.
			upGradeBtn.setPosition(716, 94);
			sellBtn.setPosition(716, 162);
			upGradeBtn.setVisible(true);
		}
	}

	/**
	 * Uses the lv_star row that updateLeft has just loaded, so it must be called after that
	 * assignment.
	 */
	private void showMax(JinglingItem item) {
		// 填充数据
		// 1行
		Image img = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		labelTable.add(img);
		TTFLabel label = new TTFLabel(item.lv + "", new TTFLabel.TTFLabelStyle(20, color, true));
		labelTable.add(label);
		label = new TTFLabel("MAX", new TTFLabel.TTFLabelStyle(20, upGradeColor, true));
		labelTable.add(label);
		labelTable.row();
		// 2行
		img = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		labelTable.add(img);
		label = new TTFLabel(lv_star.getStar_atk(item.star) + "", new TTFLabel.TTFLabelStyle(20, color, true));
		labelTable.add(label);
		label = new TTFLabel("MAX", new TTFLabel.TTFLabelStyle(20, upGradeColor, true));
		labelTable.add(label);

		labelTable.setSize(labelTable.getPrefWidth(), labelTable.getPrefHeight());
		bdjL.setText(item.monster.getSkillDesc());// 精灵技能介绍

		costTable.clear();

		upGradeBtn.setVisible(false);
		// With the upgrade button hidden, the sell button takes the middle slot between the two
		// usual positions.
		sellBtn.setPosition(716, 128);
	}

	/**
	 * Example: with 5 entries the third (i == 2) is selected; with 1 or 2 the first is. The return
	 * value is the number of rows built.
	 */
	private int getJinglingList() {
		// Rows are rebuilt from the manager each time, so after a sale the list reflects the
		// removal.
		jinglingGroup.clear();
		JSONArrayEx monsterJsonArray = Monster_Manager.getInstance().getMonsterArray();// 精灵列表
		int roleCount = monsterJsonArray.length();
		for (int i = 0; i < roleCount; ++i) {
			JSONObjectEx monsterJsonObject = monsterJsonArray.getJSONObject(i);
			int id = monsterJsonObject.getInt("id");
			int star = monsterJsonObject.getInt("star");

			int lv = monsterJsonObject.getInt("lv");
			int index = monsterJsonObject.getInt("flag");
			JinglingItem role = new JinglingItem(id, lv, star, index);
			jinglingGroup.addActor(role);

			// selectId depends only on roleCount, so it is the same on every pass and exactly one
			// row is selected when the list is not empty.
			int selectId = 0;
			if (roleCount > 2)
				selectId = 2;
			if (i == selectId) {// 默认选中第三个
				if (selectItem != null) {
					selectItem.setSelect(false);
				}
				role.setSelect(true);
				updateLeft(role, false);
			}
		}
		jinglingGroup.invalidate();
		// With no monster left nothing is selected, and there is nothing to sell or upgrade.
		if (roleCount == 0) {
			selectItem = null;
			sellBtn.setVisible(false);
			upGradeBtn.setVisible(false);
		}
		return roleCount;
	}

	/** 出售获得的物品 */
	public void sellDeal(List<ResourceData> sellList) {
		// Resource id 1 adds coins and id 2 adds magic crystals, each refreshing its top-bar
		// counter; other ids change no balance here but are still listed in the reward dialog.
		for (int i = 0; i < sellList.size(); i++) {
			ResourceData resData = sellList.get(i);
			int id = resData.getId();
			if (id == 1) {
				UserDataInfo.getInst().addCoin(resData.getNum());
				screen.topShow.updateUIData(TokenType.coin);
			} else if (id == 2) {
				UserDataInfo.getInst().addMJS(resData.getNum());
				screen.topShow.updateUIData(TokenType.mjs);
			}
		}

		// 刷新精灵列表
		Monster_Manager.getInstance().remove(selectItem.id, selectItem.index);
		getJinglingList();

		// 出售获得显示
		MyDialog.getInst().show(screen, new GoodsD(screen, sellList), MyDialog.ShowStyle.pop);
	}

	/**
	 * Plays the click sound for every press of any of the three buttons.
	 */
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	public void touchUp(Actor actor) {
		if (actor == btnBack) {
			MyDialog.getInst().dismiss();
		} else if (actor == sellBtn) {
			// Monsters in a team cannot be sold; the flag is the one read when the row was built.
			if (selectItem.inTeam) {
				ToastUtil.show("已在编队中，无法出售！");
			} else {
				MyDialog.getInst().show(screen, new SellConfirmD(this, selectItem.id, selectItem.index,
						selectItem.star, selectItem.lv));
			}
		} else if (actor == upGradeBtn) {
			// Example: costs 500 coins and 0 crystals with 800 coins charges coins only; 500 and
			// 30 with enough coins but 10 crystals goes to lack_deal. When the coin cost is 0,
			// only crystals are checked and charged.
			int use_c = lv_star.getUse_c(selectItem.star);
			if (use_c > 0) {
				if (UserDataInfo.getInst().getCoin() >= use_c) {// 够这就升级
					int use_d = lv_star.getUse_d(selectItem.star);
					if (use_d > 0) {
						if (UserDataInfo.getInst().getMojingshi() >= use_d) {
							use_c_d_up(use_c, use_d);
						} else {
							lack_deal(use_d, TabCard.mjs, "魔晶石不足，请补充！！！");
						}
					} else {// 只用金币
						useCoinUp(use_c);
					}
				} else {// 弹窗
					// Here the shortage dialog's callback only shows the hint, so no upgrade is
					// retried after it.
					if (GameMain.showHide) {
						MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, null, new Next_Opt() {
							@Override
							public void nextDone() {
								ToastUtil.show("金币不足，请补充！！！");
							}
						}));
					} else {
						ToastUtil.show("金币不足，请补充！！！");
						Gift_D_Control.showCanNian(screen, TabCard.coin);
					}
				}
			} else {// 只用魔晶石升级
				int use_d = lv_star.getUse_d(selectItem.star);
				if (UserDataInfo.getInst().getMojingshi() >= use_d) {
					useMjsUp(use_d);
				} else {
					lack_deal(use_d, TabCard.mjs, "魔晶石不足，请补充！！！");
				}
			}
		}
	}

	/**
	 * With showHide set, HideGiftD receives two callbacks: the first checks the balance against
	 * use again and performs the upgrade when it now suffices, the second only shows the hint.
	 * Otherwise the hint is shown and the purchase screen for card opens.
	 */
	private void lack_deal(int use, TabCard card, String hintText) {
		if (GameMain.showHide) {
			MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, new Next_Opt() {
				public void nextDone() {
					switch (card) {
					case coin:
						// In the coin case only the coin amount is charged, with no crystal cost.
						if (UserDataInfo.getInst().getCoin() >= use) {
							useCoinUp(use);
						} else {
							ToastUtil.show(hintText);
						}
						break;
					case mjs:
						if (UserDataInfo.getInst().getMojingshi() >= use) {
							// The step's coin cost, if it has one, is charged with the crystals.
							use_c_d_up(lv_star.getUse_c(selectItem.star), use);
						} else {
							ToastUtil.show(hintText);
						}
						break;
					default:
						break;
					}
				}
			}, new Next_Opt() {
				public void nextDone() {
					ToastUtil.show(hintText);
				}
			}));
		} else {
			ToastUtil.show(hintText);
			Gift_D_Control.showCanNian(screen, card);
		}
	}

	/** 金币和魔晶石都需要 */
	private void use_c_d_up(int use_c, int use_d) {
		UserDataInfo.getInst().addCoin(-use_c);
		UserDataInfo.getInst().addMJS(-use_d);
		screen.topShow.updateUIData(TokenType.coin, TokenType.mjs);
		upGradeDeal();
	}

	/** 只用金币 */
	private void useCoinUp(int use_c) {
		UserDataInfo.getInst().addCoin(-use_c);
		screen.topShow.updateUIData(TokenType.coin);
		upGradeDeal();
	}

	/** 只用魔晶石 */
	private void useMjsUp(int use_d) {
		UserDataInfo.getInst().addMJS(-use_d);
		screen.topShow.updateUIData(TokenType.mjs);
		upGradeDeal();
	}

	/** 强化逻辑处理 */
	private void upGradeDeal() {

		// Reports the upgrade to the task system before the level changes.
		Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.monsterUpgrade, 0, 1));

		// The row shows no level, so the list is not rebuilt; the new level is written to the
		// item, saved through Monster_Manager by id and index, and shown by refreshing the panel
		// with upLv true.
		selectItem.lv += 1;
		Monster_Manager.getInstance().updateLv(selectItem.id, selectItem.index, selectItem.lv);
		updateLeft(selectItem, true);

		// Plays a one-shot effect over the panel after each upgrade.
		SpineSkel effect = new SpineSkel(MyAsset.getInstance().getSkeletonData("effect/effect_1.atlas"), "effect_1",
				false, 371, 317);
		addActor(effect);
	}

}
