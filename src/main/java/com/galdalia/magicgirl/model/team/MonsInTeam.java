/*
 * A scene2d group that draws one team slot on the team-formation screen. The constructor's kind
 * picks the main or the support slot. It shows the monster's animated portrait, its name colored
 * by star count with star icons, the passive-skill text, level and attack now and after the next
 * level, and the coin and crystal cost of that step. The constructor builds the fixed backgrounds
 * and containers, then fills them by calling update with the slot read from team 1. touchUp either
 * pays for an upgrade, which ends in upGradeDeal calling update again, or records the slot in
 * Biandui_Screen statics and opens the swap dialog. update sets id, index, lv, star and lv_star,
 * and the touch handlers read them.
 */
package com.galdalia.magicgirl.model.team;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.MonsChangeD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.tabledata.Monster_Lv_Star_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;

public class MonsInTeam extends Group implements Button.InputListenerEx {

	/**
	 * Holds the portrait and the name group; update clears it each time so repeated updates don't
	 * stack actors.
	 */
	private Group infoGroup;
	/**
	 * Up to four columns: label image, current value, arrow, next value; one row for level, one
	 * for attack.
	 */
	private Table upGradeTL;
	/**
	 * -1 marks an empty slot, which update renders with showAdd.
	 */
	private int id;
	private int lv;
	private int star;
	/**
	 * Passed with id to Monster_Manager and copied into Biandui_Screen.clickIndex.
	 */
	private int index;
	/**
	 * Level table row for the current level, set by update; touchUp reads the upgrade costs for
	 * the current star from it.
	 */
	private Monster_Lv_Star_T lv_star;
	private Table costTable;
	private Button upGradeBtn;
	private Button changeBtn;
	private TTFLabel bdjL;
	private HorizontalGroup bdGroup;
	private Biandui_Screen screen;
	private Biandui_Screen.ItemType kind;
	
	/**
	 * Neutral text color; upColor marks next-level values and MAX.
	 */
	private Color color;
	private Color upColor;
	/**
	 * color1 to color5 are the name colors for one to five stars; color5 also colors the "未知"
	 * placeholder name.
	 */
	private Color color1;
	private Color color2;
	private Color color3;
	private Color color4;
	private Color color5;

	public MonsInTeam(Biandui_Screen screen, Biandui_Screen.ItemType kind) {
		this.screen = screen;
		this.kind = kind;
		color = Color.valueOf("e6e4b9ff");
		upColor = Color.valueOf("681010ff");
		color1 = Color.valueOf("eff0d7ff");
		color2 = Color.valueOf("6dce2bff");
		color5 = Color.valueOf("f7cb40ff");
		color4 = Color.valueOf("9978ebff");
		color3 = Color.valueOf("41bed2ff");
		// 底
		Image bg = new Image(MyAsset.getInstance().getTexture("zuduiRes/mons_bd_bg.png"));
		bg.setPosition(26, -16);
		addActor(bg);
		// 名称底图
		Image nameBg = new Image(MyAsset.getInstance().getTexture("common/userNameBg.png"));
		nameBg.setPosition(341, 171, Align.center);
		addActor(nameBg);
		// 小精灵信息
		infoGroup = new Group();
		addActor(infoGroup);

		// lv及加成
		upGradeTL = new Table();
		upGradeTL.defaults().space(0, 0, 0, 10);
		upGradeTL.columnDefaults(0).left();
		upGradeTL.columnDefaults(1).left();
		upGradeTL.columnDefaults(2).left();
		upGradeTL.columnDefaults(3).left();
		addActor(upGradeTL);

		// 被动技
		bdGroup = new HorizontalGroup();
		bdGroup.space(2);
		addActor(bdGroup);
		Image bdjImg = new Image(MyAsset.getInstance().getTexture("text_img/bdj.png"));
		bdGroup.addActor(bdjImg);
		TTFLabelStyle bdjLS = new TTFLabelStyle(18, color, 0.15f, color);
		bdjL = new TTFLabel("", bdjLS);
		bdjL.setPosition(397, 101);
		bdGroup.addActor(bdjL);

		// 升级花费
		costTable = new Table();
		costTable.columnDefaults(1).left();
		addActor(costTable);

		// 升级按钮
		upGradeBtn = new ColorChangeBtn(
				MyAsset.getInstance().getTexture("common/btnBg.png"),
				MyAsset.getInstance().getTexture("text_img/qiangh.png"));
		upGradeBtn.setSize(121, 46);
		upGradeBtn.setPosition(391, 42, Align.center);
		addActor(upGradeBtn);
		upGradeBtn.addListener(this);
		// The team id is fixed at 1; if kind is neither slot type, no update runs and the dynamic
		// parts stay empty.
		JSONObjectEx jsonObject = Team_Manager.getInstance().getTeamWithTeamId(1);
		if(kind==Biandui_Screen.ItemType.mainJingling){
			// 当前的数据
			update(jsonObject.getInt("monsterMainId"), jsonObject.getInt("mainIndex"));
		}else if(kind==Biandui_Screen.ItemType.supportJingling){
			update(jsonObject.getInt("monsterSupportId"), jsonObject.getInt("supportIndex"));
		}
		// 整个组件的触摸按钮
		// 切换按钮
		Image clickImg = new Image();
		clickImg.setSize(165, 174);
		changeBtn = new NormalBtn(clickImg);
		changeBtn.setPosition(42, 7);
		addActor(changeBtn);
		changeBtn.addListener(this);

	}

	/**
	 * Rebuilds every dynamic part from tables and the player's monster record; lv and star come
	 * from Monster_Manager, so after updateLv this shows the new level.
	 */
	public void update( int id,int index) {
		this.id = id;
		this.index = index;
		infoGroup.clear();
		if(id!=-1){
			// 头像
			Monster_T monster = Table_Manager.getInstance().getData("monster", id);
			String icon = monster.getIcon();
			SpineSkel monsterSkel = new SpineSkel(MyAsset.getInstance().getSkeletonData(MyUtil.concat("elfRes/showAnim/", icon, ".atlas")), icon, true,
					128, 91);
			infoGroup.addActor(monsterSkel);
			// 技能
			bdjL.setText(monster.getSkillDesc());
			// Sizing to the preferred size first is needed because setPosition with Align.center
			// uses the width and height to find the center.
			bdGroup.setSize(bdGroup.getPrefWidth(), bdGroup.getPrefHeight());
			bdGroup.setPosition(340, 86, Align.center);
			
			//星級
			JSONObjectEx monsInfo = Monster_Manager.getInstance().getMonsterWithId(id, index);
			lv = monsInfo.getInt("lv");
			star = monsInfo.getInt("star");
			Group nameGroup=new Group();
			
			TTFLabelStyle nameLs;
			TTFLabel name=null;
			// Name color follows the star count: one star uses color1, up to five stars using
			// color5.
			Mons_info_T mons_info= Table_Manager.getInstance().getData("mons_info", monster.getMons_info());
			
				if (star==1) {
					nameLs = new TTFLabelStyle(18,color1, 0.15f,color1);
					name = new TTFLabel(mons_info.getCn_name(), nameLs);
				}else if (star==2) {
					nameLs = new TTFLabelStyle(18,color2, 0.15f,color2);
					name = new TTFLabel(mons_info.getCn_name(), nameLs);
				}else if (star==3) {
					nameLs = new TTFLabelStyle(18,color3, 0.15f,color3);
					name = new TTFLabel(mons_info.getCn_name(), nameLs);
				}else if (star==4) {
					nameLs = new TTFLabelStyle(18,color4, 0.15f,color4);
					name = new TTFLabel(mons_info.getCn_name(), nameLs);
				}else if (star==5) {
					nameLs = new TTFLabelStyle(18,color5, 0.15f,color5);
					name = new TTFLabel(mons_info.getCn_name(), nameLs);
				}
			
			nameGroup.addActor(name);
			// Stars go to the right of the name: w starts 6 past the name, and each 14-wide star
			// adds 15, or 14 for the last. Example: a name 60 wide with 3 stars places stars at
			// 66, 81 and 96, and ends with w = 110.
			float h=name.getHeight();
			float w=name.getWidth()+6;
			for (int i= 0;i<star;i++) {
				Image starImg = new Image(MyAsset.getInstance().getTexture("common/xingNormal.png"));
				starImg.setBounds(w, 3, 14, 14);
				nameGroup.addActor(starImg);
				if (i==star-1) {
					w+=starImg.getWidth();
				}else{
					w+=starImg.getWidth()+1;
				}
				
			}
			// Sizing the group to name plus stars lets Align.center center the whole line at x
			// 340.
			nameGroup.setSize(w, h);
			nameGroup.setPosition(340, 171, Align.center);
			
			infoGroup.addActor(nameGroup);

			// 升级加成信息
			upGradeTL.clear();
			lv_star = Table_Manager.getInstance().getData("monster_lv_star", lv);
			int atk = lv_star.getStar_atk(star);

			// No row for lv + 1 means the current level is the last one; showMax replaces the
			// next-level columns and the cost row, and the return skips the upgrade button.
			Monster_Lv_Star_T next_lv_star = Table_Manager.getInstance().getData("monster_lv_star", lv + 1);
			if (next_lv_star == null) {
				showMax();
				return;
			}
			int atk_next = next_lv_star.getStar_atk(star);

			Image img = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
			upGradeTL.add(img);
			TTFLabelStyle ls = new TTFLabelStyle(20, color, true);
			TTFLabel label = new TTFLabel(lv + "", ls);
			upGradeTL.add(label);

			Image img1 = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
			upGradeTL.add(img1);
			TTFLabelStyle ls1 = new TTFLabelStyle(20, upColor, true);
			TTFLabel label1 = new TTFLabel(lv + 1 + "", ls1);
			upGradeTL.add(label1);

			upGradeTL.row();

			Image img2 = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
			upGradeTL.add(img2);
			TTFLabelStyle ls2 = new TTFLabelStyle(20, color, true);
			TTFLabel label2 = new TTFLabel(atk + "", ls2);
			upGradeTL.add(label2);

			Image img3 = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
			upGradeTL.add(img3);
			TTFLabelStyle ls3 = new TTFLabelStyle(20, upColor, true);
			TTFLabel label3 = new TTFLabel(atk_next + "", ls3);
			upGradeTL.add(label3);

			upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
			upGradeTL.setPosition(340, 128, Align.center);

			// 升级花费
			costTable.clear();
			// Each cost row appears only when that cost is positive; a zero coin cost leaves just
			// the crystal row.
			if (lv_star.getUse_c(star) > 0) {
				Image icon1 = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
				costTable.add(icon1).prefSize(22, 22);
				TTFLabelStyle numLS = new TTFLabelStyle(16, color);
				TTFLabel numL = new TTFLabel(" x " + lv_star.getUse_c(star), numLS);
				costTable.add(numL);
			}
			if (lv_star.getUse_d(star) > 0) {
				costTable.row();
				Image icon1 = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
				costTable.add(icon1).prefSize(22, 22);
				TTFLabelStyle numLS = new TTFLabelStyle(16, color);
				TTFLabel numL = new TTFLabel(" x " + lv_star.getUse_d(star), numLS);
				costTable.add(numL);
			}
			costTable.setSize(costTable.getPrefWidth(), costTable.getPrefHeight());
			costTable.setPosition(289, 40, Align.center);

			// Shown again here because showAdd or showMax may have hidden it on an earlier update.
			upGradeBtn.setVisible(true);
		}else{
			showAdd();
		}
		
	}

	/**
	 * Empty-slot display: placeholders in the same places update uses, and the upgrade button
	 * hidden so touchUp cannot read a stale lv_star.
	 */
	private void showAdd() {
		Image add = new Image(MyAsset.getInstance().getTexture("common/addBtn.png"));
		add.setPosition(128, 91, Align.center);
		// The origin is centered so the endless scale +0.3 then -0.3 (0.5 s each) pulses the add
		// icon in place.
		add.setOrigin(Align.center);
		add.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.5f), Actions.scaleBy(-0.3f, -0.3f, 0.5f))));
		infoGroup.addActor(add);
		TTFLabelStyle nameLs = new TTFLabelStyle(18,color5, 0.15f,color5);
		TTFLabel name = new TTFLabel("未知", nameLs);
		name.setPosition(340, 171, Align.center);
		
		infoGroup.addActor(name);
		
		// Only two columns here (image, "未知"), since there is no next level to show.
		upGradeTL.clear();
		Image img = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		upGradeTL.add(img);
		TTFLabelStyle ls = new TTFLabelStyle(20, color, true);
		TTFLabel label = new TTFLabel("未知", ls);
		upGradeTL.add(label);

		upGradeTL.row();
		Image img1 = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		upGradeTL.add(img1);
		TTFLabelStyle ls1 = new TTFLabelStyle(20, color, true);
		TTFLabel label1 = new TTFLabel("未知", ls1);
		upGradeTL.add(label1);
		upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
		upGradeTL.setPosition(340, 128, Align.center);
		costTable.clear();
		
		bdjL.setText("未知");
		bdGroup.setSize(bdGroup.getPrefWidth(), bdGroup.getPrefHeight());
		bdGroup.setPosition(340, 86, Align.center);
		
		upGradeBtn.setVisible(false);
	}

	/**
	 * Needs update to have just cleared upGradeTL and set lv_star; each row shows the current
	 * value and then MAX, with no arrow column.
	 */
	private void showMax() {
		Image img = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		upGradeTL.add(img);
		TTFLabelStyle ls = new TTFLabelStyle(20, color, true);
		TTFLabel label = new TTFLabel(lv + "", ls);
		upGradeTL.add(label);
		TTFLabelStyle ls1 = new TTFLabelStyle(20, upColor, true);
		TTFLabel label1 = new TTFLabel("MAX", ls1);
		upGradeTL.add(label1);

		upGradeTL.row();
		Image img1 = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		upGradeTL.add(img1);
		TTFLabelStyle ls2 = new TTFLabelStyle(20, color, true);
		TTFLabel label2 = new TTFLabel(lv_star.getStar_atk(star) + "", ls2);
		upGradeTL.add(label2);
		TTFLabelStyle ls3 = new TTFLabelStyle(20, upColor, true);
		TTFLabel label3 = new TTFLabel("MAX", ls3);
		upGradeTL.add(label3);
		upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
		upGradeTL.setPosition(340, 128, Align.center);
		costTable.clear();
		upGradeBtn.setVisible(false);
	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	/**
	 * Only release events act: upGradeBtn tries to pay for one level, changeBtn opens the swap
	 * dialog.
	 */
	@Override
	public void touchUp(Actor actor) {
		if (actor == upGradeBtn) {
			// 扣除花费，升级
			int use_c = lv_star.getUse_c(star);
			if (use_c > 0) {
				if (UserDataInfo.getInst().getCoin() >= use_c) {
					int use_d = lv_star.getUse_d(star);
					if (use_d > 0) {
						if (UserDataInfo.getInst().getMojingshi() >= use_d) {
							use_c_d_up(use_c, use_d);
						} else {
							lack_deal(use_d, TabCard.mjs, "魔晶石不足，请补充！！！");
						}
					} else {
						useCoinUp(use_c);
					}
				} else {
					// When coins run short, showHide decides between the hidden gift dialog, whose
					// callback only shows the toast, and the toast plus the coin tab of the gift
					// dialog.
					if(GameMain.showHide){
						MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, null, new Next_Opt() {

							@Override
							public void nextDone() {
								ToastUtil.show("金币不足，请补充！！！");
							}
						}));
					}else{
						ToastUtil.show("金币不足，请补充！！！");
						Gift_D_Control.showCanNian(screen, TabCard.coin);
					}
				}
			} else {
				// With no coin cost, only the crystal balance is checked; a crystal cost of 0 also
				// passes, and the level still rises.
				int use_d = lv_star.getUse_d(star);
				if (UserDataInfo.getInst().getMojingshi() >= use_d) {
					useMjsUp(use_d);
				} else {
					lack_deal(use_d, TabCard.mjs, "魔晶石不足，请补充！！！");
				}
			}
		} else if (actor == changeBtn) {
			// The swap dialog is given no slot data, so the slot clicked is left in Biandui_Screen
			// statics; once the dialog finishes, the formation guide is shown.
			Biandui_Screen.clickId = id;
			Biandui_Screen.clickIndex = index;
			Biandui_Screen.currClickItemType=kind;
			MyDialog.getInst().show(screen, new MonsChangeD(screen), new Next_Opt() {
				@Override
				public void nextDone() {
					Guide.getInstance().show(screen, Guide.TeachKind.teach_biandui);
				}
			});
		}
	}

	/**
	 * Handles a shortage of one currency. With showHide, the gift dialog gets two callbacks: the
	 * first rechecks the balance against use and upgrades if it is now enough; the second only
	 * shows the hint.
	 */
	private void lack_deal(final int use, final TabCard card, final String hintText) {
		if(GameMain.showHide){
			// 显示礼包
			MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, new Next_Opt() {

				@Override
				public void nextDone() {
					switch (card) {
					case coin:
						// In the coin case, use is treated as the coin cost.
						if (UserDataInfo.getInst().getCoin() >= use) {
							useCoinUp(use);
						} else {
							ToastUtil.show(hintText);
						}
						break;
					case mjs:
						if (UserDataInfo.getInst().getMojingshi() >= use) {
							// The step's coin cost, if it has one, is charged with the crystals.
							use_c_d_up(lv_star.getUse_c(star), use);
						} else {
							ToastUtil.show(hintText);
						}
						break;
					default:
						break;
					}
				}
			}, new Next_Opt() {
				
				@Override
				public void nextDone() {
					ToastUtil.show(hintText);
				}
			}));
		}else{
			ToastUtil.show(hintText);
			Gift_D_Control.showCanNian(screen, card);
		}
	}

	/**
	 * The three pay methods all follow the same path: subtract the cost, refresh the top bar for
	 * each token spent, then upGradeDeal.
	 */
	private void use_c_d_up(int use_c, int use_d) {
		UserDataInfo.getInst().addCoin(-use_c);
		UserDataInfo.getInst().addMJS(-use_d);
		screen.topShow.updateUIData(TokenType.coin, TokenType.mjs);
		upGradeDeal();
	}

	private void useCoinUp(int use_c) {
		UserDataInfo.getInst().addCoin(-use_c);
		screen.topShow.updateUIData(TokenType.coin);
		upGradeDeal();

	}

	private void useMjsUp(int use_d) {
		UserDataInfo.getInst().addMJS(-use_d);
		screen.topShow.updateUIData(TokenType.mjs);
		upGradeDeal();
	}

	/**
	 * Reports the upgrade to the task system, stores the incremented level (pre-increment, so the
	 * new value is saved), and redraws the slot through update.
	 */
	private void upGradeDeal() {
		Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.monsterUpgrade, 0));
		Monster_Manager.getInstance().updateLv(id, index, ++lv);
		update(id, index);
		// 升级动画
		SpineSkel effect = new SpineSkel(MyAsset.getInstance().getSkeletonData("effect/effect_1.atlas"), "effect_1", false, 128, 91);
		addActor(effect);
	}

}
