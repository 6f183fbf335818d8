/*
 * Builds a full-screen dialog over the team-formation screen that lists every monster the player
 * owns. It shows the selected monster's level, attack, skill and upgrade cost, and lets the player
 * either level it up or put it into the team slot that was clicked on that screen. The list is
 * built once in the constructor, and each selection (the default one or a click) runs updateLeft,
 * which fills the comparison, upgrade and cost tables and stores the current level row in lv_star.
 * The button handler then reads selectItem and lv_star to charge coins and crystals, raise the
 * level through the monster manager and redraw. The clicked slot comes from static fields of
 * Biandui_Screen, and both closing paths refresh that screen's main and support displays from team
 * 1.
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
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.bullet_preview.PreviewDanmuGroup;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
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
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

/**
 * Receives button touches through Button.InputListenerEx: touchDown only plays the click sound,
 * and touchUp does the work for the back, replace and upgrade buttons.
 */
public class MonsChangeD extends Group implements Button.InputListenerEx{
	/**
	 * color is the normal text colour; upGradeColor marks next-level values and attack
	 * differences, both up and down.
	 */
	private Color	color,upGradeColor;
	private Button		btnBack;
	private Button		upGradeBtn;
	private Button		changeBtn;
	private Biandui_Screen	screen;
	private TTFLabel bdjL;
	private Table upGradeTL;
	private Table changeTL;
	private Table costTable;
	/**
	 * Item whose selection frame is showing. It is set by JinglingItem.setSelect(true) and read by
	 * every button action.
	 */
	private JinglingItem selectItem;
	private VerticalGroup jinglingGroup;
	/**
	 * Level row of the selected item, set in updateLeft before anything else runs; upgrade costs
	 * and the capped attack are read from it.
	 */
	private Monster_Lv_Star_T lv_star;
	/**
	 * Bullet preview of the selected monster. It is replaced on each new selection and kept across
	 * level-ups.
	 */
	private Group showDanmu;
	public MonsChangeD(Biandui_Screen screen) {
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
		
		NineImg leftBg = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		leftBg.setSize(195, 346);
		leftBg.setPosition(83, 77);
		addActor(leftBg);
		
		Image jinglingBg = new Image(MyAsset.getInstance().getTexture("common/bg_s_2.png"));
		jinglingBg.setPosition(283,72);
		addActor(jinglingBg);
		
		//精灵列表
		jinglingGroup = new VerticalGroup();
		jinglingGroup.space(5);
		jinglingGroup.left();
		ScrollPane pane = new ScrollPane(jinglingGroup);
		pane.setBounds(101, 101, 158, 300);
		// In guide mode both axes are locked; otherwise only horizontal scrolling is disabled, so
		// the list scrolls vertically.
		if (Guide.getInstance().isGuide()) {
			pane.setScrollingDisabled(true, true);
		} else {
			pane.setScrollingDisabled(true, false);
		}
		addActor(pane);
		
		Image yulan = new Image(MyAsset.getInstance().getTexture("text_img/jlyl.png"));
		yulan.setPosition(693, 381);
		addActor(yulan);
		
		Image cutLine = new Image(MyAsset.getInstance().getTexture("common/cutLine.png"));
		cutLine.setSize(3, 124);
		cutLine.setPosition(648, 87);
		addActor(cutLine);
		
		Image bdjImg = new Image(MyAsset.getInstance().getTexture("text_img/bdj.png"));
		bdjImg.setPosition(320, 101);
		addActor(bdjImg);
		
		Image img = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		img.setSize(99, 37);
		upGradeBtn = new ColorChangeBtn(img , MyAsset.getInstance().getTexture("text_img/qiangh.png"));
		upGradeBtn.setPosition(525, 102);
		addActor(upGradeBtn);
		upGradeBtn.addListener(this);
		
		img = new Image(MyAsset.getInstance().getTexture("common/btnBg2.png"));
		img.setSize(99, 37);
		changeBtn = new ColorChangeBtn(img , MyAsset.getInstance().getTexture("text_img/tihuan.png"));
		changeBtn.setPosition(734, 102);
		addActor(changeBtn);
		changeBtn.addListener(this);
		
		//左：被动技
		bdjL = new TTFLabel("", new TTFLabelStyle(18, color,0.3f,color));
		bdjL.setPosition(397,101);
		addActor(bdjL);
		
		//左：更新lv及攻击力 table
		upGradeTL = new Table();
		// Leaves 8 below and 18 to the right of each cell, with all four columns left-aligned, so
		// each row reads icon, value, arrow, next value.
		upGradeTL.defaults().space(0, 0, 8, 18);
		upGradeTL.columnDefaults(0).left();
		upGradeTL.columnDefaults(1).left();
		upGradeTL.columnDefaults(2).left();
		upGradeTL.columnDefaults(3).left();
		addActor(upGradeTL);
		upGradeTL.setPosition(308,135);
		
		//右：替换后攻击力变化 table
		changeTL = new Table();
		changeTL.defaults().space(0, 0, 0, 18);
		changeTL.columnDefaults(0).left();
		changeTL.columnDefaults(1).left();
		changeTL.columnDefaults(2).left();
		changeTL.columnDefaults(3).left();
		addActor(changeTL);
		changeTL.setPosition(666,169);
		
		//强化消耗table
		costTable = new Table();
		costTable.columnDefaults(1).left();
		// It has no position yet; updateLeft places it each time it is filled, after its size is
		// known.
		addActor(costTable);
		
		// Must come last, because it selects a default item and calls updateLeft, which uses every
		// table and label created above.
		getJinglingList();
	}

	/**
	 * Redraws the stats for item. upLv is true after a level-up of the same item, so the bullet
	 * preview is kept; false means a new selection, which rebuilds it.
	 */
	private void updateLeft(JinglingItem item, boolean upLv){
		if(!upLv){
			if(showDanmu!=null){
				showDanmu.remove();
			}
			showDanmu =  new PreviewDanmuGroup(2,item.id);
			addActor(showDanmu);
		}
		upGradeTL.clear();
		// Rows are keyed by level and give per-star values, so a missing row for lv + 1 marks the
		// level cap.
		lv_star = Table_Manager.getInstance().getData("monster_lv_star", item.lv);
		int atk = lv_star.getStar_atk(item.star); 
		Monster_Lv_Star_T next_lv_star = Table_Manager.getInstance().getData("monster_lv_star",item.lv + 1);
		// The skill text and the comparison with the slot's monster hold at the level cap too.
		//设置被动技
		bdjL.setText(item.monster.getSkillDesc());
		
		// right
		changeTL.clear();
		//获取编队中被点击位置精灵的攻击力
		int oldAtk = 0;
		// A clickId of -1 means the clicked slot is empty, so oldAtk stays 0 and a non-team item
		// shows its whole attack as a gain, e.g. atk 120 shows the up icon and 120.
		if(Biandui_Screen.clickId != -1){
			JSONObjectEx clickMons = Monster_Manager.getInstance().getMonsterWithId(Biandui_Screen.clickId, Biandui_Screen.clickIndex);
			int oldLv = clickMons.getInt("lv");
			Monster_Lv_Star_T click_lv_star = Table_Manager.getInstance().getData("monster_lv_star", oldLv);
			oldAtk = click_lv_star.getStar_atk(clickMons.getInt("star"));
		}
		
		Image changeAtkIcon = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		changeTL.add(changeAtkIcon);
		TTFLabel changeAtkLabel = new TTFLabel(atk + "", new TTFLabelStyle(20, color,true));
		changeTL.add(changeAtkLabel);
		// Differences appear only for items not already in the team, and equal attack shows no
		// arrow; e.g. atk 120 against oldAtk 150 shows the down icon and 30.
		if(!item.inTeam){
			if(atk>oldAtk){
				Image upIcon = new Image(MyAsset.getInstance().getTexture("common/up.png"));
				changeTL.add(upIcon);
				TTFLabel upLabel = new TTFLabel((atk - oldAtk) + "", new TTFLabelStyle(20, upGradeColor,true));
				changeTL.add(upLabel);
			}else if(atk < oldAtk){
				Image downIcon = new Image(MyAsset.getInstance().getTexture("common/down.png"));
				changeTL.add(downIcon);
				TTFLabel downLabel = new TTFLabel((oldAtk - atk) + "", new TTFLabelStyle(20, upGradeColor,true));
				changeTL.add(downLabel);
			}
		}
		// A plain Group does not size its children, so each table is given its preferred size here
		// to lay out its cells.
		changeTL.setSize(changeTL.getPrefWidth(), changeTL.getPrefHeight());
		
		// At the cap, showMax fills the upgrade side and hides the upgrade button, and the cost
		// table and button placement below are skipped.
		if(next_lv_star==null) {
			showMax(item);
			return ;
		}
		int next_atk = next_lv_star.getStar_atk(item.star);
		
		//lv
		Image lvIcon = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		upGradeTL.add(lvIcon);
		TTFLabel lvLabel = new TTFLabel(item.lv+"", new TTFLabelStyle(20, color,true));
		upGradeTL.add(lvLabel);
		
		Image lvArrow = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
		upGradeTL.add(lvArrow);
		
		TTFLabel nextLvLabel = new TTFLabel((item.lv+1)+"", new TTFLabelStyle(20, upGradeColor,true));
		upGradeTL.add(nextLvLabel);
		
		upGradeTL.row();
		
		Image atkIcon = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		upGradeTL.add(atkIcon);
		TTFLabel atkLabel = new TTFLabel(atk+"", new TTFLabelStyle(20, color,true));
		upGradeTL.add(atkLabel);
		
		Image atkArrow = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
		upGradeTL.add(atkArrow);
		
		TTFLabel nextAtkLabel = new TTFLabel(next_atk+"", new TTFLabelStyle(20, upGradeColor,true));
		upGradeTL.add(nextAtkLabel);
		
		upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
		
			
		costTable.clear();
		Image icon1 = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
		costTable.add(icon1).prefSize(22, 22);
		// The coin cost is always listed, even at zero; the crystal row is added only when that
		// cost is above zero.
		TTFLabel numL = new TTFLabel(" x "+lv_star.getUse_c(item.star), new TTFLabelStyle(16, color));
		costTable.add(numL);
		if(lv_star.getUse_d(item.star)>0){
			costTable.row();
			Image icon = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
			costTable.add(icon).prefSize(22, 22);
			numL = new TTFLabel(" x "+lv_star.getUse_d(item.star), new TTFLabelStyle(16, color));
			costTable.add(numL);
		}
		costTable.setSize(costTable.getPrefWidth(), costTable.getPrefHeight());
		// Anchored by its bottom centre, so adding the crystal row makes the table grow upward
		// from the same point.
		costTable.setPosition(572, 141, Align.bottom);
		upGradeBtn.setPosition(525, 102);
		// Undoes the hiding done by showMax when an item below the cap is selected after a capped
		// one.
		upGradeBtn.setVisible(true);
		changeBtn.setPosition(734, 102);
	}
	
	/**
	 * Needs lv_star already set for item, as updateLeft does before calling. Shows the current
	 * level and attack with MAX in place of the next values, empties the cost table and hides the
	 * upgrade button.
	 */
	private void showMax(JinglingItem item){
		Image lvIcon = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		upGradeTL.add(lvIcon);
		TTFLabel lvLabel = new TTFLabel(item.lv+"", new TTFLabelStyle(20, color,true));
		upGradeTL.add(lvLabel);
		
		TTFLabel maxLabel = new TTFLabel("MAX", new TTFLabelStyle(20, upGradeColor,true));
		upGradeTL.add(maxLabel);
		
		upGradeTL.row();
		
		Image atkIcon = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		upGradeTL.add(atkIcon);
		TTFLabel atkLabel = new TTFLabel(lv_star.getStar_atk(item.star)+"", new TTFLabelStyle(20, color,true));
		upGradeTL.add(atkLabel);
		
		TTFLabel maxAtkLabel = new TTFLabel("MAX", new TTFLabelStyle(20, upGradeColor,true));
		upGradeTL.add(maxAtkLabel);
		
		upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
		
		costTable.clear();
		upGradeBtn.setVisible(false);
		changeBtn.setPosition(734, 102);
	}
	
	/**加载精灵列表 以及设定默认选中*/
	private int getJinglingList() {
		jinglingGroup.clear();
		JSONArrayEx monsterJsonArray = Monster_Manager.getInstance().getMonsterArray();
		int n = monsterJsonArray.length();
		for (int i = 0; i < n; i++) {
			JSONObjectEx monsterJsonObject = monsterJsonArray.getJSONObject(i);
			int id = monsterJsonObject.getInt("id");
			int star = monsterJsonObject.getInt("star");
			int lv = monsterJsonObject.getInt("lv");
			int index = monsterJsonObject.getInt("flag");
			JinglingItem jinglingItem = new JinglingItem(id, lv, star, index);
			jinglingGroup.addActor(jinglingItem);
			//默认选第三个精灵，不足三个时选第一个
			int selectId = 0;
			// Index 2 is chosen when there are more than two monsters, otherwise index 0; e.g. 5
			// monsters select the third and 2 select the first. An empty array selects nothing.
			if(n>2){
				selectId = 2;
			}
			if(i==selectId){
				// On the first build from the constructor, selectItem is still null.
				if(selectItem!=null) selectItem.setSelect(false);
				jinglingItem.setSelect(true);
				updateLeft(jinglingItem, false);
			}
		}
		jinglingGroup.invalidate();

		return n;
	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		// Closing without a swap still refreshes the screen's slot displays from team 1 as it now
		// stands.
		if (actor == btnBack) {
			updateMonsInTeam();
			MyDialog.getInst().dismiss();
		} else if (actor == changeBtn){
			// inTeam was fixed when the item was built; a swap closes the dialog, so it never goes
			// stale here.
			if(selectItem.inTeam){
				ToastUtil.show("已在编队中，无法替换！");
			} else {
				//精灵有变动则保存精灵
				if(Biandui_Screen.clickId != selectItem.id || Biandui_Screen.clickIndex != selectItem.index){
					//主精灵
					if(Biandui_Screen.currClickItemType == Biandui_Screen.ItemType.mainJingling){
						// Writes the chosen monster into team 1, the same team updateMonsInTeam
						// reads back.
						Team_Manager.getInstance().updateMain(1, selectItem.id, selectItem.index);
						Monster_Manager.getInstance().sort();
						//辅精灵
					} else if(Biandui_Screen.currClickItemType == Biandui_Screen.ItemType.supportJingling){
						Team_Manager.getInstance().updateSupp(1, selectItem.id, selectItem.index);
						Monster_Manager.getInstance().sort();
					}
				}
				// Runs whether or not the team changed; the formation guide step is shown only
				// once the dialog has been dismissed.
				updateMonsInTeam();
				MyDialog.getInst().dismiss(new Next_Opt() {
					public void nextDone() {
						Guide.getInstance().show(screen, Guide.TeachKind.teach_biandui);
					}
				});
			}
		} else if (actor == upGradeBtn) {
			//优先金币
			int use_c = lv_star.getUse_c(selectItem.star);
			// Coins are checked first. When a step costs both coins and crystals, both balances
			// must suffice before either is spent, so a shortage never leaves a half-paid upgrade.
			if(use_c >0){
				if (UserDataInfo.getInst().getCoin() >= use_c) {
					int use_d = lv_star.getUse_d(selectItem.star);
					if(use_d>0){
						if (UserDataInfo.getInst().getMojingshi() >= use_d) {
							//金币/魔晶石 足够升级
							use_c_d_up(use_c, use_d);
						}else{
							lack_deal(use_d, TabCard.mjs, "魔晶石不足，请补充！！！");
						}
					}else{
						//只用金币升级
						useCoinUp(use_c);
					}
				} else {
					// With showHide, a gift dialog opens and the shortage toast is one of its
					// callbacks; otherwise the toast shows and the coin offer follows at once.
					if(GameMain.showHide){
						MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, null, new Next_Opt() {
							public void nextDone() {
								ToastUtil.show("金币不足，请补充！！！");
							}
						}));
					}else{
						ToastUtil.show("金币不足，请补充！！！");
						Gift_D_Control.showCanNian(screen, TabCard.coin);
					}
				}
			}else{
				//直接消耗魔晶石
				int use_d = lv_star.getUse_d(selectItem.star);
				// Reached only when the step costs no coins.
				if (UserDataInfo.getInst().getMojingshi() >= use_d) {
					useMjsUp(use_d);
				} else {
					lack_deal(use_d, TabCard.mjs, "魔晶石不足，请补充！！！");
				}
			}
		}
	}

	/**
	 * Handles a shortage of card, the needed currency, where use is its amount. With showHide, a
	 * gift dialog gets two callbacks: the first re-checks the balance and finishes the upgrade if
	 * it now covers use, and the second only shows hintText. Otherwise the hint and the matching
	 * offer are shown at once.
	 */
	private void lack_deal(final int use, final TabCard card, final String hintText) {
		if(GameMain.showHide){//显示活动
			MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian, new Next_Opt() {
				public void nextDone() {
					switch (card) {
					case coin:
						if (UserDataInfo.getInst().getCoin() >= use) {
							useCoinUp(use);
						} else {
							ToastUtil.show(hintText);
						}
						break;
					case mjs:
						// selectItem and lv_star are read when this callback runs, not when the
						// gift dialog opened.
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
			},new Next_Opt() {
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
	 * Each charge method subtracts its cost, refreshes only the changed counters in the screen's
	 * top bar, then applies the level-up.
	 */
	private void use_c_d_up(int use_c,int use_d){
		UserDataInfo.getInst().addCoin(-use_c);
		UserDataInfo.getInst().addMJS(-use_d);
		screen.topShow.updateUIData(TokenType.coin,TokenType.mjs);
		upGradeDeal();
	}
	private void useCoinUp(int use_c){
		UserDataInfo.getInst().addCoin(-use_c);
		screen.topShow.updateUIData(TokenType.coin);
		upGradeDeal();
	}
	private void useMjsUp(int use_d){
		UserDataInfo.getInst().addMJS(-use_d);
		screen.topShow.updateUIData(TokenType.mjs);
		upGradeDeal();
	}

	/**
	 * Counts a monster-upgrade task step, then raises the level by one in both the item and the
	 * manager so the list and stored data agree. It redraws with upLv true and adds an effect over
	 * the preview.
	 */
	private void upGradeDeal(){
		//任务进度
		Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.monsterUpgrade, 0));
		
		selectItem.lv+=1;
		Monster_Manager.getInstance().updateLv(selectItem.id, selectItem.index, selectItem.lv);
		updateLeft(selectItem, true);
		SpineSkel effect = new SpineSkel(MyAsset.getInstance().getSkeletonData("effect/effect_1.atlas"), "effect_1", false, 371, 317);
		addActor(effect);
	}
	
	/**
	 * Reads team 1's main and support id and index pairs and pushes them to the screen's two slot
	 * displays.
	 */
	private void updateMonsInTeam(){
		JSONObjectEx jsonObject = Team_Manager.getInstance().getTeamWithTeamId(1);
		screen.mainMons.update(jsonObject.getInt("monsterMainId"),jsonObject.getInt("mainIndex"));
		screen.suppMons.update(jsonObject.getInt("monsterSupportId"),jsonObject.getInt("supportIndex"));
	}
	
	/**精灵列表item*/
	private class JinglingItem extends Group{
		/**
		 * Selection frame; its visibility is the item's selected state.
		 */
		private Image imgChoosenFrame;
		/**
		 * index comes from the monster's flag field, and together with id it picks the monster
		 * used for icons, team checks and level updates.
		 */
		private int lv,id,index,star;
		private boolean inTeam;
		private Monster_T monster;
		
		public JinglingItem(int id ,int lv,int star,int index) {
			this.lv = lv;
			this.id = id;
			this.index = index;
			this.star = star;
			monster = Table_Manager.getInstance().getData("monster", id);
			Image bg = new Image(MyAsset.getInstance().getTexture("common/jinglingItemBg.png"));
			addActor(bg);
			setSize(bg.getWidth(), bg.getHeight());
			
			Fairy_Icon fairy_icon = new Fairy_Icon(id,index, star);
			fairy_icon.setBounds(11,8,58,56);
			addActor(fairy_icon);
			
			Image nameBg = new Image(MyAsset.getInstance().getTexture("common/nameBg.png"));
			nameBg.setPosition(111,51, Align.center);
			addActor(nameBg);
			
			Mons_info_T mons_info = Table_Manager.getInstance().getData("mons_info",monster.getMons_info());
			TTFLabel name = new TTFLabel(mons_info.getCn_name(), new TTFLabelStyle(13, color, 0.3f, color));
			name.setPosition(111,51,Align.center);
			addActor(name);
			
			// Computed once here; the dialog closes after any swap, so it is not refreshed.
			inTeam = Team_Manager.getInstance().monsInTeam(id,index);
			if(inTeam){
				Image inTeamImg = new Image(MyAsset.getInstance().getTexture("text_img/inGroup.png"));
				inTeamImg.setSize(56, 20);
				inTeamImg.setPosition(111,21,Align.center);
				addActor(inTeamImg);
			}else{
				Image inTeamImg = new Image(MyAsset.getInstance().getTexture("text_img/rest.png"));
				inTeamImg.setPosition(111,21,Align.center);
				addActor(inTeamImg);
			}
			imgChoosenFrame = new Image(MyAsset.getInstance().getTexture("common/choosen.png"));
			imgChoosenFrame.setVisible(false);
			imgChoosenFrame.setPosition(79, 36, Align.center);
			addActor(imgChoosenFrame);
			
			addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Clicking the already selected item does nothing, so its preview is not
					// rebuilt.
					if(!imgChoosenFrame.isVisible()){
						if(selectItem!=null) selectItem.setSelect(false);
						setSelect(true);
						updateLeft(JinglingItem.this, false);
					}
				}
			});
		}
		
		/**
		 * Deselecting only hides the frame; selectItem changes only when another item calls
		 * setSelect(true), which callers do right after deselecting the old one.
		 */
		private void setSelect(boolean b){
			imgChoosenFrame.setVisible(b);
			if(b){
				selectItem = this;
			}
		}
	}
}
