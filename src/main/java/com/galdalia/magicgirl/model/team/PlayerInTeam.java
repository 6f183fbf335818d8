/*
 * Builds and drives a team-screen panel for one role: its animation, name, equipment and skill
 * icons, an equipment-level stat table, a cost line and an unlock or upgrade button. The
 * constructor reads team 1 from Team_Manager and the role's lock flag from SPUtil, then calls
 * updateRole. updateRole caches user_monster, lv_star and equipLv, and touchUp and the spending
 * helpers read those values, so updateRole must run before any of them. The arrows cycle roleId,
 * while the upgrade button either unlocks the role or raises its equipment level. Every branch
 * that changes the role, its lock or its level ends by calling updateRole again.
 */
package com.galdalia.magicgirl.model.team;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.model.Gift_D_Control;
import com.galdalia.magicgirl.model.dialog.GiftD;
import com.galdalia.magicgirl.model.dialog.TabCard;
import com.galdalia.magicgirl.model.dialog.hide.HideGiftD;
import com.galdalia.magicgirl.model.icon.Equip_Icon;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.tabledata.Equip_lv_star_T;
import com.galdalia.magicgirl.tabledata.User_monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.debug.ToastUtil;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

/**
 * A Group that listens to its own buttons: touchDown plays the click sound, and touchUp picks the
 * action by comparing the actor with the button fields.
 */
public class PlayerInTeam extends Group implements Button.InputListenerEx {
	private Biandui_Screen screen;
	/**
	 * Highest contiguous user_monster id counted from 1; the arrows wrap around at this value.
	 */
	private int maxRoleID; 
	private int roleId;
	/**
	 * color is for current values and names; upColor is for next-level values and the MAX markers.
	 */
	private Color color;
	private Color upColor;
	/**
	 * Both arrows stay null unless saved progress is past 1005.
	 */
	private Button leftArrowBtn;
	private Button rightArrowBtn;
	
	private Group roleInfo;
	private Table upGradeTL;
	private Table costTable;
	private Button upGradeBtn;
	private Button infoBtn;
	
	/**
	 * True while upGradeBtn shows the unlock caption. It starts false to match the upgrade caption
	 * built in the constructor, so updateRole rebuilds the button only when the lock state flips.
	 */
	private boolean lastTxtEqualLock;
	/**
	 * Read from the SPUtil key "role_<roleId>_isLock", which defaults to true when nothing is
	 * stored, so a role counts as locked until its unlock is committed.
	 */
	private boolean isLock;
	/**
	 * Current equipment level, set by updateRole; upGradeDeal stores equipLv + 1.
	 */
	private int equipLv;
	/**
	 * user_monster is the role row and lv_star is the level row for equipLv; both are cached by
	 * updateRole and read later for costs and the info dialog.
	 */
	private User_monster_T user_monster;
	private Equip_lv_star_T lv_star;
	

	/**
	 * Builds the fixed parts once. Only roleInfo, upGradeTL, costTable and upGradeBtn change
	 * afterwards.
	 */
	public PlayerInTeam(Biandui_Screen screen) {
		this.screen = screen;
		 
		maxRoleID = getMaxRoleId();// 获得最大的RoleId
		
		// This panel reads and writes only team 1; touchUp and unLock also write to team 1.
		JSONObjectEx jsObj = Team_Manager.getInstance().getTeamWithTeamId(1);
		roleId 		= jsObj.getInt("roleId");
		int equipId = jsObj.getInt("equipId");

		// The team's equipId and equipIndex pick the equipment that updateRole shows.
		// The arrow buttons later pass roleId for all three.
		int equipIndex = jsObj.getInt("equipIndex");

		color = Color.valueOf("e6e4b9ff");
		upColor = Color.valueOf("681010ff");

		Image bg = new Image(MyAsset.getInstance().getTexture("zuduiRes/hero_bd_bg.png"));
		 bg.setPosition(11, 2);
		addActor(bg);
		
		// 关卡进度超过1005后才显示切换箭头
		int currInsId = SPUtil.getInstance().getData("currInsId", SPUtil.SPValueType.INT, 1001);
		if(currInsId > 1005){
			// The left arrow reuses the right-arrow texture mirrored horizontally.
			TextureRegion leftArrow = new TextureRegion(MyAsset.getInstance().getTexture("common/right.png"));
			leftArrow.flip(true, false);
			leftArrowBtn = new ColorChangeBtn(leftArrow);
			leftArrowBtn.setPosition(42, 307);
			leftArrowBtn.addListener(this);
			addActor(leftArrowBtn);
			
			rightArrowBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/right.png"));
			rightArrowBtn.setPosition(412, 307);
			rightArrowBtn.addListener(this);
			addActor(rightArrowBtn);
		}
		
		Image line = new Image(MyAsset.getInstance().getTexture("common/cutLine.png"));
		line.setSize(3, 157);
		line.setPosition(151, 94, Align.center);
		addActor(line);

		Image nameBg = new Image(MyAsset.getInstance().getTexture("common/userNameBg.png"));
		nameBg.setPosition(266, 149, Align.center);
		addActor(nameBg);

		// Holds everything that belongs to the current role, so updateRole can clear it in one
		// call.
		roleInfo = new Group();
		addActor(roleInfo);
		

		upGradeTL = new Table();// 升级属性表
		// The gap of 10 is on the right of each cell. Four columns are used: icon, current value,
		// arrow and next value (or MAX).
		upGradeTL.defaults().space(0, 0, 0, 10);
		upGradeTL.columnDefaults(0).left();
		upGradeTL.columnDefaults(1).left();
		upGradeTL.columnDefaults(2).left();
		upGradeTL.columnDefaults(3).left();
		upGradeTL.setPosition(167, 22);
		addActor(upGradeTL);

		costTable = new Table();// 消耗表
		// Column 0 holds the currency icon and column 1 holds the " x n" amount.
		costTable.columnDefaults(1).left();
		addActor(costTable);

		// Starts with the upgrade caption; updateRole swaps it for the unlock caption if the first
		// role is locked.
		upGradeBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"),
				MyAsset.getInstance().getTexture("text_img/qiangh.png"));
		upGradeBtn.setPosition(349, 26);
		upGradeBtn.setSize(132, 51);
		addActor(upGradeBtn);
		upGradeBtn.addListener(this);

		infoBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/i.png"));
		infoBtn.setPosition(360, 132);
		addActor(infoBtn);
		infoBtn.addListener(this);
		
		isLock = SPUtil.getInstance().getData(MyUtil.concat("role_", roleId + "_isLock"), SPUtil.SPValueType.BOOL, true);

		updateRole(roleId, equipId, equipIndex, isLock);
	}

	/**
	 * Builds a hint background with one skill image centred on it, chosen by roleId 1 to 3. The
	 * group is scaled to 0.8 around its origin, so callers place it by its unscaled corner.
	 */
	public Group skillIcon(int roleId) {
		Group group = new Group();
		Image hintImg = new Image(MyAsset.getInstance().getTexture("common/nineImg/hintBg.png"));
		group.addActor(hintImg);
		group.setSize(hintImg.getWidth(), hintImg.getHeight());
		
		String path = "";
		switch (roleId) {
		case 1:
			path = "skillIcon/roleSkill.png";
			break;
		case 2:
			path = "skillIcon/mainSkill.png";
			break;
		case 3:
			path = "skillIcon/suppSkill.png";
			break;
		default:
			break;
		}
		Image skillImg = new Image(MyAsset.getInstance().getTexture(path));
		skillImg.setPosition(group.getWidth()/2,group.getHeight()/2, Align.center);
		group.addActor(skillImg);
		group.setScale(0.8f);
		return group;
	}

	/**
	 * Rebuilds the role card for one role and one equipment entry. equipId and equipIndex are passed
	 * together to Equip_Manager and Equip_Icon. Everything in roleInfo, upGradeTL and costTable is
	 * cleared and rebuilt, so calling this again with the same arguments redraws the same card.
	 */
	private void updateRole(int roleId, int equipId, int equipIndex, boolean isLock) {
		roleInfo.clear();
		// This row also supplies the unlock price and kind for touchUp and the name and
		// description for the info dialog.
		user_monster = Table_Manager.getInstance().getData("user_monster", roleId);
		
		SpineSkel role = new SpineSkel(MyAsset.getInstance().getSkeletonData(MyUtil.concat("teamRole/",user_monster.getAnim(),".atlas")),
				user_monster.getAnim(), true, 241, 353);
		roleInfo.addActor(role);

		TTFLabel name = new TTFLabel(user_monster.getName(), new TTFLabel.TTFLabelStyle(20, color, 0.15f, color));
		name.setPosition(266, 150, Align.center);
		roleInfo.addActor(name);

		// A locked role is drawn gray with a lock image on top; the stat table below drops its
		// next-level columns.
		if (isLock) {
			role.setColor(Color.GRAY);

			Image imgLock = new Image(MyAsset.getInstance().getTexture("common/lock.png"));
			imgLock.setPosition(221, 304);
			roleInfo.addActor(imgLock);
		}

		Equip_Icon equipIcon = new Equip_Icon(equipId, equipIndex);
		equipIcon.setBounds(58, 87, 77, 74);
		roleInfo.addActor(equipIcon);

		Actor skillIcon = skillIcon(roleId);
		skillIcon.setPosition(64, 19);
		roleInfo.addActor(skillIcon);

		// The level comes from the saved equipment record, not from the team record.
		equipLv = Equip_Manager.getInstance().getEquipWithId(equipId, equipIndex).getInt("lv");

		upGradeTL.clear();// 升级属性

		// Each role has its own level table, named "equip_lv_star" plus roleId and keyed by level,
		// so role 2 at level 4 reads row 4 of "equip_lv_star2".
		lv_star = Table_Manager.getInstance().getData("equip_lv_star" + roleId, equipLv);

		int atk = lv_star.getStar_atk();
		int mag_atk = lv_star.getStar_mag_atk();
		int hp = lv_star.getStar_hp();
		// A missing next row marks the top level. For example, with rows 1 to 10 and equipLv 10,
		// the lookup of 11 is null and maxShow draws MAX and hides the button.
		Equip_lv_star_T next_lv_star = Table_Manager.getInstance().getData("equip_lv_star" + roleId, equipLv + 1);
		if (next_lv_star == null) {
			maxShow();
		}else{
		
			int atk_next = next_lv_star.getStar_atk();
			int mag_atk_next = next_lv_star.getStar_mag_atk();
			int hp_next = next_lv_star.getStar_hp();
			
			Image lvIcon = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
			upGradeTL.add(lvIcon);
			
			TTFLabel lvLabel = new TTFLabel(equipLv + "", new TTFLabel.TTFLabelStyle(20, color, true));
			upGradeTL.add(lvLabel);
			
			// Arrow and next-value cells are added only for unlocked roles, so a locked row has
			// two cells.
			if (!isLock) {
				Image lvArrow = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
				upGradeTL.add(lvArrow);
			
				TTFLabel lvNextLabel = new TTFLabel((equipLv + 1) + "", new TTFLabel.TTFLabelStyle(20, upColor, true));
				upGradeTL.add(lvNextLabel);
			}
			
			upGradeTL.row();
			
			Image hpIcon = new Image(MyAsset.getInstance().getTexture("text_img/xueliang.png"));
			upGradeTL.add(hpIcon);
			
			TTFLabel hpLabel = new TTFLabel(hp+"", new TTFLabel.TTFLabelStyle(20, color, true));
			upGradeTL.add(hpLabel);
			
			if (!isLock) {
				Image hpArrow = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
				upGradeTL.add(hpArrow);
		
				TTFLabel hpNextLabel = new TTFLabel(hp_next+"", new TTFLabel.TTFLabelStyle(20, upColor, true));
			
				upGradeTL.add(hpNextLabel);
			}
			
			upGradeTL.row();
			
			Image atkIcon = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
			upGradeTL.add(atkIcon);
			TTFLabel atkLabel = new TTFLabel(atk+"", new TTFLabel.TTFLabelStyle(20, color, true));
			upGradeTL.add(atkLabel);
			if (!isLock) {
				Image atkArrow = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
				upGradeTL.add(atkArrow);
			
				TTFLabel atkNextLabel = new TTFLabel(atk_next+"", new TTFLabel.TTFLabelStyle(20, upColor, true));
				upGradeTL.add(atkNextLabel);
			}
			upGradeTL.row();
			
			Image magIcon = new Image(MyAsset.getInstance().getTexture("text_img/jineng.png"));
			upGradeTL.add(magIcon);
			
			TTFLabel magLabel = new TTFLabel(mag_atk+"", new TTFLabel.TTFLabelStyle(20, color, true));
			upGradeTL.add(magLabel);
			if (!isLock) {
				Image magArrow = new Image(MyAsset.getInstance().getTexture("common/jiantou.png"));
				upGradeTL.add(magArrow);
				
				TTFLabel magNextLabel = new TTFLabel(mag_atk_next+"", new TTFLabel.TTFLabelStyle(20, upColor, true));
				upGradeTL.add(magNextLabel);
			}
			
			// The table is sized to its preferred size so its content starts at the bottom-left
			// corner (167, 22).
			upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
			
			// 升级消耗
			costTable.clear();
			// A locked role shows its unlock price from user_monster (kind and amount), not the
			// cost of the level step.
			if (isLock) {
				Image coin = null;
				TTFLabel costL = null;
				
				if (user_monster.getUnlock().equals("coin")) {
					coin = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
			
					costL = new TTFLabel(" x " + user_monster.getNum(), new TTFLabel.TTFLabelStyle(18, color));
				
				} else if (user_monster.getUnlock().equals("diamond")) {
					coin = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
			
					costL = new TTFLabel(" x " + user_monster.getNum(), new TTFLabel.TTFLabelStyle(18, color));
				
				}
				costTable.add(coin).prefSize(22, 22);
				costTable.add(costL);
				costTable.setSize(costTable.getPrefWidth(), costTable.getPrefHeight());
				costTable.setPosition(368, 85, Align.bottom);

				// The button is removed and rebuilt with the unlock caption at a new spot. The
				// listener is added again because the new button is a fresh actor.
				if (!lastTxtEqualLock) {
					lastTxtEqualLock = true;
					upGradeBtn.remove();
					upGradeBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"),
							MyAsset.getInstance().getTexture("text_img/jiesuo.png"));
					upGradeBtn.setPosition(295, 28);
					addActor(upGradeBtn);
					upGradeBtn.addListener(this);
				}

			} else {

				// Each nonzero step cost adds an icon and amount. A diamond cost goes on its own
				// row, and with both costs at zero the table stays empty.
				if (lv_star.getUseC() > 0) {
					Image icon = new Image(MyAsset.getInstance().getTexture("common/coinIcon.png"));
					costTable.add(icon).prefSize(22, 22);
					TTFLabel numL = new TTFLabel(" x " + lv_star.getUseC(), new TTFLabel.TTFLabelStyle(16, color));
					costTable.add(numL);
				}

				if (lv_star.getUseD() > 0) {
					costTable.row();
					Image icon = new Image(MyAsset.getInstance().getTexture("common/diamondIcon.png"));
					costTable.add(icon).prefSize(22, 22);
					TTFLabel numL = new TTFLabel(" x " + lv_star.getUseD(), new TTFLabel.TTFLabelStyle(16, color));
					costTable.add(numL);
				}

				costTable.setSize(costTable.getPrefWidth(), costTable.getPrefHeight());
				costTable.setPosition(415, 80, Align.bottom);

				// Going back to unlocked restores the upgrade caption, position and size set in
				// the constructor.
				if (lastTxtEqualLock) {
					lastTxtEqualLock = false;
					upGradeBtn.remove();
					upGradeBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("common/btnBg.png"),
							MyAsset.getInstance().getTexture("text_img/qiangh.png"));
					upGradeBtn.setPosition(349, 26);
					upGradeBtn.setSize(132, 51);
					addActor(upGradeBtn);
					upGradeBtn.addListener(this);
				}
			}
			// The button is shown again here because maxShow hides it for a role at the top level.
			upGradeBtn.setVisible(true);
		}
	}
	
	/**
	 * Fills the same four rows as updateRole using the lv_star row already loaded for equipLv,
	 * with MAX in place of the arrow and next value. It then empties the cost table and hides the
	 * button.
	 */
	private void maxShow(){
		Image lvIcon = new Image(MyAsset.getInstance().getTexture("text_img/Lv.png"));
		upGradeTL.add(lvIcon);
		
		TTFLabel lvLabel = new TTFLabel(equipLv + "", new TTFLabel.TTFLabelStyle(20, color, true));
		upGradeTL.add(lvLabel);
		
		TTFLabel lvMaxLabel = new TTFLabel("MAX", new TTFLabel.TTFLabelStyle(20, upColor, true));
		upGradeTL.add(lvMaxLabel);
		
		upGradeTL.row();
		
		Image hpIcon = new Image(MyAsset.getInstance().getTexture("text_img/xueliang.png"));
		upGradeTL.add(hpIcon);
		
		TTFLabel hpLabel = new TTFLabel( lv_star.getStar_hp()+"", new TTFLabel.TTFLabelStyle(20, color, true));
		upGradeTL.add(hpLabel);
		
		TTFLabel hpMaxLabel = new TTFLabel("MAX", new TTFLabel.TTFLabelStyle(20, upColor, true));
		upGradeTL.add(hpMaxLabel);
		
		upGradeTL.row();
		
		Image atkIcon = new Image(MyAsset.getInstance().getTexture("text_img/gongji.png"));
		upGradeTL.add(atkIcon);
		
		TTFLabel atkLabel = new TTFLabel(lv_star.getStar_atk()+"", new TTFLabel.TTFLabelStyle(20, color, true));
		upGradeTL.add(atkLabel);
		
		TTFLabel atkMaxLabel = new TTFLabel("MAX", new TTFLabel.TTFLabelStyle(20, upColor, true));
		upGradeTL.add(atkMaxLabel);
		
		upGradeTL.row();
		
		Image magIcon = new Image(MyAsset.getInstance().getTexture("text_img/jineng.png"));
		upGradeTL.add(magIcon);
		
		TTFLabel magLabel = new TTFLabel(lv_star.getStar_mag_atk()+"", new TTFLabel.TTFLabelStyle(20, color, true));
		upGradeTL.add(magLabel);
		
		TTFLabel magMaxLabel = new TTFLabel("MAX", new TTFLabel.TTFLabelStyle(20, upColor, true));
		upGradeTL.add(magMaxLabel);
		
		upGradeTL.setSize(upGradeTL.getPrefWidth(), upGradeTL.getPrefHeight());
		
		costTable.clear();
		upGradeBtn.setVisible(false);
	}

	public boolean touchDown(Actor actor) {
		Sound_Util.playSound("click");
		return true;
	}

	/**
	 * Arrow example with maxRoleID 3: left goes 1→3 and 3→2; right goes 3→1 and 1→2. A roleId
	 * above maxRoleID is left unchanged by the right arrow.
	 */
	public void touchUp(Actor actor) {
		if (actor == leftArrowBtn) {
			if (roleId == 1) {
				roleId = maxRoleID;
			} else {
				roleId--;
			}

			isLock = SPUtil.getInstance().getData(MyUtil.concat("role_", roleId + "_isLock"), SPUtil.SPValueType.BOOL, true);
			// After the first draw, the team's saved equipId and equipIndex are no longer used;
			// the role id selects the equipment.
			updateRole(roleId, roleId, roleId, isLock);
			// Only unlocked roles are written to team 1, so browsing a locked role leaves the team
			// as it was.
			if (!isLock) {
				Team_Manager.getInstance().updateRole(1, roleId, roleId, roleId);
			}

		} else if (actor == rightArrowBtn) {
			if (roleId == maxRoleID) {
				roleId = 1;
			} else if (roleId < maxRoleID) {
				roleId++;
			}

			isLock = SPUtil.getInstance().getData(MyUtil.concat("role_", roleId + "_isLock"), SPUtil.SPValueType.BOOL, true);
			updateRole(roleId, roleId, roleId, isLock);
			if (!isLock) {
				Team_Manager.getInstance().updateRole(1, roleId, roleId, roleId);
			}
		} else if (actor == upGradeBtn) {
			// Unlock: addCoin or addMJS takes the negative price, and its boolean result decides
			// between completing the unlock and the shortfall handling.
			if (isLock) {
				if (user_monster.getUnlock().equals("coin")) {
					if (UserDataInfo.getInst().addCoin(-user_monster.getNum())) {
						use_c_unlock();
					} else {
						unlock_lack_deal(TabCard.coin, "金币不足，请补充！！！");
					}

				} else if (user_monster.getUnlock().equals("diamond")) {
					if (UserDataInfo.getInst().addMJS(-user_monster.getNum())) {
						use_d_unlock();
					} else {
						unlock_lack_deal(TabCard.mjs, "魔晶石不足，请补充！！！");
					}

				}
			} else {
				// Upgrade: the balance is checked first, and the helpers then subtract. The cases
				// are coin and crystals (both must be covered), coin only, or crystals only; with
				// both costs at zero nothing happens.
				if (lv_star.getUseC() > 0) {
					if (UserDataInfo.getInst().getCoin() >= lv_star.getUseC()) {
						if (lv_star.getUseD() > 0) {
							if (UserDataInfo.getInst().getMojingshi() >= lv_star.getUseD()) {
								use_c_d_up();
							} else {
								up_lack_deal(TabCard.mjs, "魔晶石不足，请补充！！！");
							}
						} else {
							useCoinUp();
						}
					} else {
						// A coin shortfall is handled here rather than in up_lack_deal. The dialog
						// gets null where up_lack_deal passes a retry callback, so only the toast
						// callback is supplied.
						if (GameMain.showHide) {
							MyDialog.getInst().show(screen, new HideGiftD(screen,GiftD.GiftKind.yuannian, null,new Next_Opt() {
								public void nextDone() {
									ToastUtil.show("金币不足，请补充！！！");
								}
							}));
						}else{
							ToastUtil.show("金币不足，请补充！！！");
							Gift_D_Control.showCanNian(screen, TabCard.coin);
						}
						
					}

				} else if (lv_star.getUseD() > 0) {
					if (UserDataInfo.getInst().getMojingshi() >= lv_star.getUseD()) {
						useMjsUp();
					} else {
						up_lack_deal(TabCard.mjs, "魔晶石不足，请补充！！！");
					}
				}
			}
		}else if(actor == infoBtn){
			// The info dialog is built fresh from the current user_monster each time it opens.
			MyDialog.getInst().show(screen, roleInfo());
		}
	}

	/**
	 * Called after addCoin has already charged the price. The lock is cleared, the coin display
	 * refreshed, the false flag saved under the same key that touchUp reads, and the role redrawn
	 * as unlocked before unLock runs.
	 */
	private void use_c_unlock() {
		isLock = false;
		screen.topShow.updateUIData(TokenType.coin);
		SPUtil.getInstance().commit(MyUtil.concat("role_", roleId + "_isLock"), isLock);
		updateRole(roleId, roleId, roleId, false);
		unLock();
	}

	/**
	 * Same steps as use_c_unlock after addMJS has charged the price, refreshing the crystal
	 * counter instead.
	 */
	private void use_d_unlock() {
		isLock = false;
		screen.topShow.updateUIData(TokenType.mjs);
		SPUtil.getInstance().commit(MyUtil.concat("role_", roleId + "_isLock"), isLock);
		updateRole(roleId, roleId, roleId, false);
		unLock();
	}

	/**
	 * Reports the unlock task, puts the newly unlocked role into team 1 and adds effect_4 at 1.3
	 * scale over the card.
	 */
	private void unLock() {
		Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.unLock, 0));

		Team_Manager.getInstance().updateRole(1, roleId, roleId, roleId);

		SpineSkel effect = new SpineSkel(MyAsset.getInstance().getSkeletonData("effect/effect_4.atlas"), "effect_4",
				false, 241, 315);
		effect.setScale(1.3f);
		addActor(effect);
	}

	/**
	 * With GameMain.showHide, opens a gift dialog with two callbacks. The first re-checks the
	 * balance and retries the matching upgrade; the second only shows the hint. Otherwise it shows
	 * the hint and opens Gift_D_Control.showCanNian on the given tab.
	 */
	private void up_lack_deal(TabCard card, final String hintText) {
		if (GameMain.showHide) {
			MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.yuannian,new Next_Opt() {
				public void nextDone() {
					switch (card) {
					case coin:
						if (UserDataInfo.getInst().getCoin() >= lv_star.getUseC()) {
							useCoinUp();
						}else {
							ToastUtil.show(hintText);
						}
						break;
					case mjs:
						if (UserDataInfo.getInst().getMojingshi() >= lv_star.getUseD()) {
							// The step's coin cost, if it has one, is charged with the crystals.
							use_c_d_up();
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
		}else {
			ToastUtil.show(hintText);
			Gift_D_Control.showCanNian(screen, card);
		}
	}
	
	

	/**
	 * Works like up_lack_deal but uses the cannianGift kind. Its retry calls addCoin or addMJS,
	 * which check and charge in one step, instead of comparing balances first.
	 */
	private void unlock_lack_deal(TabCard card, final String hintText) {
		if (GameMain.showHide) {
			MyDialog.getInst().show(screen, new HideGiftD(screen, GiftD.GiftKind.cannianGift,new Next_Opt() {
				public void nextDone() {
					switch (card) {
					case coin:
						if (UserDataInfo.getInst().addCoin(-user_monster.getNum())) {
							use_c_unlock();
						}else {
							ToastUtil.show(hintText);
						}
						break;
					case mjs:
						if (UserDataInfo.getInst().addMJS(-user_monster.getNum())) {
							use_d_unlock();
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
	 * Charges both costs of the current lv_star step and refreshes both counters in one call
	 * before applying the level.
	 */
	private void use_c_d_up() {
		UserDataInfo.getInst().addCoin(-lv_star.getUseC());
		UserDataInfo.getInst().addMJS(-lv_star.getUseD());
		screen.topShow.updateUIData(TokenType.coin, TokenType.mjs);
		upGradeDeal();
	}

	/**
	 * Coin-only step; the caller has already checked the balance against getUseC.
	 */
	private void useCoinUp() {
		UserDataInfo.getInst().addCoin(-lv_star.getUseC());
		screen.topShow.updateUIData(TokenType.coin);
		upGradeDeal();
	}

	/**
	 * Crystal-only step; the caller has already checked the balance against getUseD.
	 */
	private void useMjsUp() {
		UserDataInfo.getInst().addMJS(-lv_star.getUseD());
		screen.topShow.updateUIData(TokenType.mjs);
		upGradeDeal();
	}
	
	/**
	 * Reports the upgrade task, plays effect_1 and saves level equipLv + 1 for equipment (roleId,
	 * roleId). updateRole then reads the level back, so level 4 becomes 5 and the table shows 5→6,
	 * or MAX if there is no row 6.
	 */
	private void upGradeDeal(){
		Task.getInstance().completeCheck(new Task.CheckObj(Comp_Cond.CompType.equipUpgrade, 0));

		SpineSkel effect = new SpineSkel(MyAsset.getInstance().getSkeletonData("effect/effect_1.atlas"), "effect_1",
				false, 241, 315);
		addActor(effect);
		Equip_Manager.getInstance().updateLv(roleId, roleId, equipLv + 1);
		updateRole(roleId, roleId, roleId, false);
	}
	

	/**
	 * Probes user_monster ids 2, 3, … until a lookup is null and returns the last id found. With
	 * rows 1 to 3 it probes up to 4 and returns 3; a gap ends the scan early, and a missing row 1
	 * still returns 1.
	 */
	private int getMaxRoleId() {
		 int roleId =1; 
		 User_monster_T lastRole = Table_Manager.getInstance().getData("user_monster", roleId);
		 while(lastRole != null){
			 lastRole = Table_Manager.getInstance().getData("user_monster", roleId+1);
			 if(lastRole != null){
				 roleId++;
			 }
		 }
		 
		 return roleId;
	}

	/**
	 * Builds a screen-sized group for MyDialog with a dark panel, the role name, a wrapped
	 * description indented by four spaces and a close button that dismisses the dialog.
	 */
	private Group roleInfo() {
		Group group = new Group();
		group.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		NineImg bg = new NineImg(NineImg.ResName.BG_FLOWER_DARK);
		bg.setSize(501, 339);
		bg.setPosition(229, 86);
		group.addActor(bg);
		
		TTFLabel labName = new TTFLabel(user_monster.getName(), new TTFLabel.TTFLabelStyle(22, color , true));
		labName.setPosition(262, 370);
		group.addActor(labName);
		
		TTFLabel labDecs = new TTFLabel(MyUtil.concat("    ",user_monster.getDecs()), new TTFLabel.TTFLabelStyle(18,color));
		labDecs.setWidth(450);
		labDecs.setWrap(true);
		// The height is taken after wrapping is on, so subtracting it from 345 keeps the text's
		// top edge at y = 345 however many lines it wraps to.
		labDecs.setHeight(labDecs.getPrefHeight());
		labDecs.setPosition(258, 345-labDecs.getHeight());
		group.addActor(labDecs);
		
		Button xBtn = new ColorChangeBtn(MyAsset.getInstance().getTexture("XBtn.png"));
		xBtn.setBounds(699, 391, 31, 31);
		xBtn.addListener(new Button.InputListenerEx() {

			@Override
			public boolean touchDown(Actor actor) {
				Sound_Util.playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor) {
				MyDialog.getInst().dismiss();
			}
		});
		group.addActor(xBtn);
		return group;
	}
	
}
