/*
 * Builds the team dialog shown before a stage starts. It reads team 1 from Team_Manager, copies
 * its ids into a TeamInfo, and shows the role animation, equipment stats from the equip_lv_star
 * tables, the two fairies, drop icons and the stamina cost from the normal_instance table. Every
 * button routes to touchUp: back closes the dialog, the change button opens Biandui_Screen, and
 * start checks stamina. enterGame deducts stamina only inside the dismiss callback, then switches
 * to a ResLoad_Screen that wraps Game_Screen with the same teamInfo.
 */
package com.galdalia.magicgirl.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.dialog.GiftD.GiftKind;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.icon.Fairy_Icon;
import com.galdalia.magicgirl.model.icon.Token_Icon;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.ResLoad_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.tabledata.Equip_lv_star_T;
import com.galdalia.magicgirl.tabledata.LevelData_T;
import com.galdalia.magicgirl.tabledata.User_monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.Stamina_Sys;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

public class TeamD extends Group implements Button.InputListenerEx {

	/**
	 * Never reassigned, so the constructor always loads team 1.
	 */
	private int teamId = 1;
	/**
	 * Filled once in the constructor and handed unchanged to Game_Screen in enterGame.
	 */
	private TeamInfo teamInfo = new TeamInfo();
	private WorldMap_Screen screen;// 用于更换界面

	private int chapter; // 当前章节id
	private int pass; // 当前关卡id
	private Button btnBack;
	private SpineSkel roleSkel;
	private Fairy_Icon mainFairyIcon, supportFairyIcon;
	private Button changeMonsBtn;
	/**
	 * The stage's win stamina cost. It is checked by the start button and subtracted in enterGame.
	 */
	private int useStamina;

	private Button btnStartGame;

	public TeamD(WorldMap_Screen screen, int chapter, int pass) {
		this.screen = screen;
		this.chapter = chapter;
		this.pass = pass;
		setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		Image bg = new Image(MyAsset.getInstance().getTexture("common/dialogBg.png"));
		bg.setPosition(113, 65);
		bg.setSize(757, 405);
		addActor(bg);
		Image biandui = new Image(MyAsset.getInstance().getTexture("text_img/biandui_title.png"));
		biandui.setPosition(462, 425);
		biandui.setSize(58, 33);
		addActor(biandui);

		btnBack = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		btnBack.setPosition(831, 397);
		btnBack.addListener(this);
		addActor(btnBack);

		Image roleBg = new Image(MyAsset.getInstance().getTexture("common/roleBg.png"));
		roleBg.setPosition(170, 188);
		roleBg.setSize(229, 220);
		addActor(roleBg);

		// Seven keys of the team record are read here and copied into teamInfo. Each index value
		// pairs with its id: equipIndex selects the equipment record, and mainIndex and
		// supportIndex feed the fairy icons.
		JSONObjectEx jsonObject = Team_Manager.getInstance().getTeamWithTeamId(teamId);

		int roleIdTmp = jsonObject.getInt("roleId");
		int equipIdTmp = jsonObject.getInt("equipId");
		int monsterMainIdTmp = jsonObject.getInt("monsterMainId");
		int monsterSupportIdTmp = jsonObject.getInt("monsterSupportId");
		int equipIndex = jsonObject.getInt("equipIndex");
		int mainIndex = jsonObject.getInt("mainIndex");
		int supportIndex = jsonObject.getInt("supportIndex");

		teamInfo.setRoleId(roleIdTmp);
		teamInfo.setEquipId(equipIdTmp);
		teamInfo.setEquipIndex(equipIndex);
		teamInfo.setMainId(monsterMainIdTmp);
		teamInfo.setMainIndex(mainIndex);
		teamInfo.setSupportId(monsterSupportIdTmp);
		teamInfo.setSupportIndex(supportIndex);

		// The user_monster row keyed by roleId gives the animation name, used both for the atlas
		// path "teamRole/<anim>.atlas" and as the animation to play. It is centered on roleBg, at
		// 170+229/2=284.5 and 188+220/2=298.
		User_monster_T user_monster = Table_Manager.getInstance().getData("user_monster", roleIdTmp);
		roleSkel = new SpineSkel(MyAsset.getInstance().getSkeletonData(
				MyUtil.concat("teamRole/", user_monster.getAnim(), ".atlas")), user_monster.getAnim(), true, roleBg
				.getX() + roleBg.getWidth() / 2, roleBg.getY() + roleBg.getHeight() / 2);
		roleSkel.setScale(0.7f);
		addActor(roleSkel);

		NineImg roleInfoBg = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		roleInfoBg.setSize(522, 216);
		// The panel is centered on its group's origin and the group is placed at (286,142) and
		// scaled by 0.43, so the 522x216 panel shows as about 224x93 centered on that point.
		roleInfoBg.setPosition(0, 0, Align.center);
		Group tmp = new Group();
		tmp.addActor(roleInfoBg);
		tmp.setPosition(286, 142);
		tmp.setScale(0.43f);
		addActor(tmp);

		Color color = Color.valueOf("fff5c9ff");
		// 角色属性信息
		Table roleTable = new Table();
		// Cell.space takes top, left, bottom, right, so each cell gets 10 below and 10 to its
		// right, and all four columns are left-aligned.
		roleTable.defaults().space(0, 0, 10, 10);
		roleTable.columnDefaults(0).left();
		roleTable.columnDefaults(1).left();
		roleTable.columnDefaults(2).left();
		roleTable.columnDefaults(3).left();
		addActor(roleTable);
		// The equipment's lv selects a row in a per-equipment table named "equip_lv_star" plus the
		// id; for example, equip 3 at level 5 reads row 5 of "equip_lv_star3".
		JSONObjectEx info = Equip_Manager.getInstance().getEquipWithId(
				equipIdTmp, equipIndex); // 当前角色装备信息
		int lv = info.getInt("lv"); // 装备等级
		Equip_lv_star_T equip_lv_star = Table_Manager.getInstance().getData(
				"equip_lv_star" + equipIdTmp, lv); // 当前等级的属性
		int atk = equip_lv_star.getStar_atk();// 物理攻击力
		int mag_atk = equip_lv_star.getStar_mag_atk();// 魔法攻击力
		int hp = equip_lv_star.getStar_hp();// 血量

		// Two rows of icon and value pairs: level and HP, then physical attack and magic attack.
		Image img = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		roleTable.add(img);
		TTFLabel label = new TTFLabel(lv + "", new TTFLabelStyle(19, color, true));
		roleTable.add(label);

		Image img1 = new Image(MyAsset.getInstance().getTexture("text_img/xueliang.png"));
		roleTable.add(img1);
		TTFLabel label1 = new TTFLabel(hp + "", new TTFLabelStyle(19, color, true));
		roleTable.add(label1);
		roleTable.row();
		Image img2 = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		roleTable.add(img2);
		TTFLabel label2 = new TTFLabel(atk + "", new TTFLabelStyle(19, color, true));
		roleTable.add(label2);
		Image img3 = new Image(MyAsset.getInstance().getTexture("text_img/jineng.png"));
		roleTable.add(img3);
		TTFLabel label3 = new TTFLabel(mag_atk + "", new TTFLabelStyle(19, color, true));
		roleTable.add(label3);

		// Sizing to the preferred size first lets Align.center use the real size. The table is
		// then centered on tmp's position, which is the center of the scaled panel.
		roleTable.setSize(roleTable.getPrefWidth(), roleTable.getPrefHeight());
		roleTable.setPosition(tmp.getX(), tmp.getY(), Align.center);

		NineImg itembg = new NineImg(NineImg.ResName.BG_FLOWER_LIGHT);
		itembg.setBounds(410, 160, 413, 250);
		addActor(itembg);

		String btStr = null;
		// Chapters outside 1 to 7 leave btStr null. For example, chapter 3 with pass 2 gives the
		// third chapter's name followed by "3-2".
		switch (chapter) {
		case 1:
			btStr = MyUtil.concat("德斯珀忒森林1-", pass);
			break;
		case 2:
			btStr = MyUtil.concat("波斯盆地外围2-", pass);
			break;
		case 3:
			btStr = MyUtil.concat("出云神社3-", pass);
			break;
		case 4:
			btStr = MyUtil.concat("德古拉城堡4-", pass);
			break;
		case 5:
			btStr = MyUtil.concat("马斯维斯山地5-", pass);
			break;
		case 6:
			btStr = MyUtil.concat("拉托威尔海港6-", pass);
			break;
		case 7:
			btStr = MyUtil.concat("拉托维尔海底7-", pass);
			break;
		}
		Label gkbtL = new Label(btStr, new LabelStyle(MyAsset.getInstance().getBitmapFont("font/zqzb1.fnt"),Color.WHITE));
		gkbtL.setPosition(622, 379, Align.center);
		addActor(gkbtL);

		Image cutLine = new Image(MyAsset.getInstance().getTexture("common/cutLine.png"));
		// Each 4x379 line is rotated -90 degrees about its center, so it becomes a horizontal
		// divider centered at x 616, at y 347 and at y 259.
		cutLine.setSize(4, 379);
		cutLine.setPosition(616, 347, Align.center);
		cutLine.setOrigin(Align.center);
		cutLine.setRotation(-90);
		addActor(cutLine);
		
		Image cutLine1 = new Image(MyAsset.getInstance().getTexture("common/cutLine.png"));
		cutLine1.setSize(4, 379);
		cutLine1.setPosition(616, 259, Align.center);
		cutLine1.setOrigin(Align.center);
		cutLine1.setRotation(-90);
		addActor(cutLine1);

		Label pdjlL = new Label("佩戴精灵：", new LabelStyle(MyAsset.getInstance().getBitmapFont("font/zqzb2.fnt"),Color.WHITE));
		pdjlL.setPosition(429, 314);
		addActor(pdjlL);
		mainFairyIcon = new Fairy_Icon(monsterMainIdTmp, mainIndex);
		mainFairyIcon.setPosition(539, 271);
		mainFairyIcon.setSize(71, 68);
		addActor(mainFairyIcon);
		supportFairyIcon = new Fairy_Icon(monsterSupportIdTmp, supportIndex);
		supportFairyIcon.setPosition(626, 271);
		supportFairyIcon.setSize(71, 68);
		addActor(supportFairyIcon);

		Image btnBg = new Image(MyAsset.getInstance().getTexture("common/btnBg.png"));
		btnBg.setSize(96, 36);
		changeMonsBtn = new ColorChangeBtn(btnBg,MyAsset.getInstance().getTexture("text_img/bdtz.png"));
		changeMonsBtn.setPosition(710, 286);
		changeMonsBtn.addListener(this);
		addActor(changeMonsBtn);
		
		Label gkdlL = new Label("关卡掉落：", new LabelStyle(MyAsset.getInstance().getBitmapFont("font/zqzb2.fnt"),Color.WHITE));
		gkdlL.setPosition(429, 226);
		addActor(gkdlL);
		// The drop row always shows two fixed token icons, ids 2 and 1, whatever the stage.
		Token_Icon mjsIcon = new Token_Icon(2);
		mjsIcon.setPosition(542, 180);
		mjsIcon.setSize(71, 68);
		addActor(mjsIcon);
		
		Token_Icon coinIcon = new Token_Icon(1);
		coinIcon.setPosition(633, 180);
		coinIcon.setSize(71, 68);
		addActor(coinIcon);
		

		// The level key packs chapter and pass as chapter*1000+pass, so chapter 2 pass 5 reads row
		// 2005. The result is cast to LevelData_T to read getWin_stamina.
		useStamina = ((LevelData_T)Table_Manager.getInstance().getData("normal_instance", chapter * 1000 + pass)).getWin_stamina();
		Label xhtlL = new Label(MyUtil.concat("消耗体力：",useStamina), new LabelStyle(MyAsset.getInstance().getBitmapFont("font/zqzb3.fnt"),Color.WHITE));
		xhtlL.setPosition(749, 151, Align.center);
		addActor(xhtlL);

		btnStartGame = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/gameStartBtn.png"));
		btnStartGame.setPosition(676, 80);
		btnStartGame.setSize(151, 59);
		btnStartGame.addListener(this);
		addActor(btnStartGame);

	}

	@Override
	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor) {
		// Buttons are told apart by identity against the three stored fields; other actors are
		// ignored.
		if (actor == btnBack) {
			MyDialog.getInst().dismiss();
		} else if (actor == changeMonsBtn) {
			// The screen change runs in the dismiss callback, so it happens only after the dialog
			// has closed.
			MyDialog.getInst().dismiss(new Next_Opt() {
				public void nextDone() {
					Sound_Util.stopMusic();
					screen.changeScreen(new Biandui_Screen(chapter, pass));
				}
			});

		} else if (actor == btnStartGame) {
			// 剩余体力
			if (Stamina_Sys.getInst().isEnough(useStamina)) {
				enterGame();
			} else {
				if (GameMain.showHide) {
					MyDialog.getInst().show(screen, new HideGiftD(screen, GiftKind.yuannian,new Next_Opt() {
						@Override
						public void nextDone() {
							enterGame();
						}
					}, new Next_Opt() {
						@Override
						public void nextDone() {
							ToastUtil.show("体力不足，请补充体力！");
						}
					}));
				} else {
					ToastUtil.show("体力不足，请补充体力！");
					MyDialog.getInst().show(screen, new ShopD(screen, TabCard.stamina));
				}
			}
		}
	}

	private void enterGame() {
		// All work waits for the dialog to finish closing. Stamina is deducted by adding the
		// negated cost, and this is the only place it is deducted.
		MyDialog.getInst().dismiss(new Next_Opt() {
			@Override
			public void nextDone() {
				Sound_Util.stopMusic();
				Stamina_Sys.getInst().addStamina(-useStamina);
				// The key is "isFirstEnter_<chapter>_<pass>", for example "isFirstEnter_2_5". A
				// missing key reads as true, and it is committed as false on the first entry so
				// later reads return false.
				String key = MyUtil.concat("isFirstEnter_", chapter, "_", pass);
				boolean isNew = SPUtil.getInstance().getData(key, SPValueType.BOOL, true);
				if (isNew) {
					SPUtil.getInstance().commit(key, false);
				}
				// ResLoad_Screen wraps the Game_Screen, which receives the chapter, the pass and
				// this dialog's teamInfo.
				screen.changeScreen(new ResLoad_Screen(new Game_Screen(chapter, pass, teamInfo)));
			}
		});
	}

	/**
	 * A non-static inner class, so each instance belongs to a TeamD, as the field initializer
	 * creates it. It carries the chosen role, equipment and two fairies into Game_Screen.
	 */
	public class TeamInfo {
		private int roleId;
		private int equipId;
		private int mainId;
		private int supportId;
		private int equipIndex;
		private int mainIndex;
		private int supportIndex;

		public int getEquipIndex() {
			return equipIndex;
		}

		public void setEquipIndex(int equipIndex) {
			this.equipIndex = equipIndex;
		}

		public int getMainIndex() {
			return mainIndex;
		}

		public void setMainIndex(int mainIndex) {
			this.mainIndex = mainIndex;
		}

		public int getSupportIndex() {
			return supportIndex;
		}

		public void setSupportIndex(int supportIndex) {
			this.supportIndex = supportIndex;
		}

		public int getRoleId() {
			return roleId;
		}

		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}

		public int getEquipId() {
			return equipId;
		}

		public void setEquipId(int equipId) {
			this.equipId = equipId;
		}

		public int getMainId() {
			return mainId;
		}

		public void setMainId(int mainId) {
			this.mainId = mainId;
		}

		public int getSupportId() {
			return supportId;
		}

		public void setSupportId(int supportId) {
			this.supportId = supportId;
		}
	}

}
