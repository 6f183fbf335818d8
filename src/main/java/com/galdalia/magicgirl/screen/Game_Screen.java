/*
 * Builds and runs one battle level. show() takes either a tutorial setup from a gameData table row
 * or the player's chosen team, works out the fairy and hero stats from table rows, pre-collects
 * the level's rewards, and then adds the stage actors in back-to-front order. act() advances by a
 * fixed 1/60 s step. While paused it steps only the dialog's top group and, where active, the
 * guide. Rewards pile up in collectMap through collect(). addItem() writes a reward into the user
 * data, scaling coin and mjs by the hero's bonus props. showClear() plays the clear effect and
 * then opens the success dialog.
 */
package com.galdalia.magicgirl.screen;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.data.ResourceData.ResourceType;
import com.galdalia.magicgirl.data.TokenType;
import com.galdalia.magicgirl.data.UserDataInfo;
import com.galdalia.magicgirl.entry.GameMain;
import com.galdalia.magicgirl.extensions.MyParticle;
import com.galdalia.magicgirl.model.dialog.TeamD;
import com.galdalia.magicgirl.model.dialog.in_game.SuccessD;
import com.galdalia.magicgirl.model.game.BG_G;
import com.galdalia.magicgirl.model.game.EnemyGroup_G;
import com.galdalia.magicgirl.model.game.GameControl_G;
import com.galdalia.magicgirl.model.game.SpriteData_G;
import com.galdalia.magicgirl.model.game.sprite.Boss_G;
import com.galdalia.magicgirl.model.game.sprite.Hero_G;
import com.galdalia.magicgirl.model.game.ui.BossHp_G;
import com.galdalia.magicgirl.model.game.ui.Button_G;
import com.galdalia.magicgirl.model.game.ui.Combo_G;
import com.galdalia.magicgirl.model.game.ui.DecidePoint_G;
import com.galdalia.magicgirl.model.game.ui.HeroHM_G;
import com.galdalia.magicgirl.model.game.ui.HintAnim_G;
import com.galdalia.magicgirl.model.game.ui.HintAnim_G.HintKind;
import com.galdalia.magicgirl.model.game.ui.Top_G;
import com.galdalia.magicgirl.model.guide.GameData_T;
import com.galdalia.magicgirl.model.guide.Guide;
import com.galdalia.magicgirl.model.guide.Guide.TeachKind;
import com.galdalia.magicgirl.tabledata.Equip_T;
import com.galdalia.magicgirl.tabledata.Equip_lv_star_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.tabledata.LevelData_T;
import com.galdalia.magicgirl.tabledata.MonsSkill_T.SkillType;
import com.galdalia.magicgirl.tabledata.Monster_Lv_Star_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.tabledata.User_monster_T;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.Next_Opt;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;

import java.util.HashMap;

public class Game_Screen extends FatherScreen {

	/**
	 * run steps the whole stage and the background, pause steps only the dialog's top group, and
	 * pauseByGuide also steps whichever guide is active.
	 */
	public static enum GameState {
		run, pause, pauseByGuide
	};

	public SpriteData_G main_data;// id,atk
	public SpriteData_G supp_data;// id,atk

	public BG_G bg;
	public EnemyGroup_G enemyGroup;
	public Boss_G boss;
	public GameControl_G gameControl;
	public Hero_G hero;
	public HeroHM_G heroHM;
	public Group heroBulletGroup;
	public Group enemyBulletGroup;
	public Top_G topWidget;
	public Button_G gameButton;
	public DecidePoint_G decidePoint;
	public LevelData_T levelData;
	public BossHp_G bossHp;
	public int propNum;
	public int freeReviveCount;
	public Group topEffectG;
	public Combo_G combo;
	public boolean showGift = false;
	public Group prop_effect_Group;

	public boolean firstHurt = true;
	public int propLimit = 4;

	/**
	 * Keyed by type name, id and lv joined as text. For example, type RESOURCE, id 1 and lv 0 give
	 * "RESOURCE10". Equal keys are merged by collect().
	 */
	public HashMap<String, ResourceData> collectMap = new HashMap<String, ResourceData>();

	public GameState gameState;

	public Group heroGroup;

	private int chapter;
	private int pass;

	public TeamD.TeamInfo teamInfo;

	public int heroLv;

	private GameData_T gameData;

	public int levelId;

	private boolean showTeach;

	/**
	 * Leaves chapter, pass and levelId at 0 and teamInfo null. The non-guide path of show() and
	 * initHeroData() read teamInfo.
	 */
	public Game_Screen() {
		super();
	}

	public Game_Screen(int chapter, int pass, TeamD.TeamInfo teamInfo) {
		this();
		this.chapter = chapter;
		this.pass = pass;
		this.teamInfo = teamInfo;
		// Packs chapter and pass into one id: chapter 1, pass 5 gives 1005, the level that show()
		// treats as the experience tutorial.
		this.levelId = chapter * 1000 + pass;
		collectMap = new HashMap<String, ResourceData>();
	}

	@Override
	protected void initStage() {
		// The StretchViewport scales the fixed SCREEN_WIDTH by SCREEN_HEIGHT layout to the window.
		// The stage is registered as an input processor so its actors receive touches.
		mainStage = new Stage(new StretchViewport(SCREEN_WIDTH, SCREEN_HEIGHT), new PolygonSpriteBatch());
		input.addProcessor(mainStage);
	}

	@Override
	public void show() {
		super.show();

		// Level 1005 uses gameData row 2 with the real level table, but only when registNotShow
		// returns true. Any other level uses gameData row 1 and builds levelData from that row
		// when the game guide is active. In both cases showTeach must be set before initHeroData()
		// runs.
		if (levelId == 1005) {
			showTeach = Guide.getInstance().registNotShow(this, TeachKind.experience);
			if (showTeach) {
				gameData = Table_Manager.getInstance().getData("gameData", 2);
				levelData = Table_Manager.getInstance().getData("normal_instance", levelId);
			}
		} else {
			showTeach = Guide.getInstance().isGuide(TeachKind.game);

			if (showTeach) {
				gameData = Table_Manager.getInstance().getData("gameData", 1);
				levelData = new LevelData_T(gameData);
			}
		}

		// roleId selects the hero's user_monster row and is also passed to HeroHM_G and Top_G.
		int roleId;
		// In guide mode the fairy levels come from gameData and the stars from each monster's
		// initial star. Otherwise both come from the player's owned monster JSON, looked up by id
		// and index.
		if (showTeach) {
			int mainMonsId = gameData.getMainMonsId();
			int suppMonsId = gameData.getSuppMonsId();
			Monster_T mainMons = Table_Manager.getInstance().getData("monster", mainMonsId);
			Monster_T suppMons = Table_Manager.getInstance().getData("monster", suppMonsId);
			this.main_data = initFairyData(mainMonsId, gameData.getMainMonsLv(), mainMons.getInit_star());
			this.supp_data = initFairyData(suppMonsId, gameData.getSuppMonsLv(), suppMons.getInit_star());
			roleId = gameData.getRoleId();
		} else {
			// 初始化数据
			levelData = Table_Manager.getInstance().getData("normal_instance", levelId);
			JSONObjectEx mainJson = Monster_Manager.getInstance().getMonsterWithId(teamInfo.getMainId(), teamInfo.getMainIndex());
			JSONObjectEx suppJson = Monster_Manager.getInstance().getMonsterWithId(teamInfo.getSupportId(), teamInfo.getSupportIndex());
			main_data = initFairyData(mainJson.getInt("id"), mainJson.getInt("lv"), mainJson.getInt("star"));
			supp_data = initFairyData(suppJson.getInt("id"), suppJson.getInt("lv"), suppJson.getInt("star"));
			roleId = teamInfo.getRoleId();
			// When levelId equals the saved currInsId (default 1001), the first-clear rewards are
			// pre-collected. Otherwise the regular reses are used. Only entries carrying a
			// resource key are counted. Other entries create a ResourceData that is dropped.
			int currId = SPUtil.getInstance().getData("currInsId", SPValueType.INT, 1001);
			if (levelId == currId) {
				JSONArrayEx tmpArr = new JSONArrayEx(levelData.getFirst_res());
				for (int i = 0; i < tmpArr.length(); i++) {
					JSONObjectEx jsonObjectEx = tmpArr.getJSONObject(i);
					ResourceData resData = new ResourceData();
					if (jsonObjectEx.has("resource")) {
						resData.setType(ResourceType.RESOURCE);
						resData.setId(jsonObjectEx.getInt("resource"));
						resData.setNum(jsonObjectEx.getInt("num"));
						collect(resData);
					}

				}
			} else {
				JSONArrayEx tmpArr = new JSONArrayEx(levelData.getReses());
				for (int i = 0; i < tmpArr.length(); i++) {
					JSONObjectEx jsonObjectEx = tmpArr.getJSONObject(i);
					ResourceData resData = new ResourceData();
					if (jsonObjectEx.has("resource")) {
						resData.setType(ResourceType.RESOURCE);
						resData.setId(jsonObjectEx.getInt("resource"));
						resData.setNum(jsonObjectEx.getInt("num"));
						collect(resData);
					}
				}
			}
		}

		gameState = GameState.run;
		// 创建添加Actor
		bg = new BG_G(this, levelData.getBgPath());

		// Chapters 1, 2, 3, 6 and 7 get the cover_lengse overlay, chapter 5 gets cover_nuanse, and
		// any other chapter gets none. The overlay is added first, so it lies beneath every other
		// actor.
		if (chapter == 1 || chapter == 2 || chapter == 3 || chapter == 6 || chapter == 7) {
			mainStage.addActor(new Image(MyAsset.getInstance().getTexture("gameRes/cover_lengse.png")));
		} else if (chapter == 5) {
			mainStage.addActor(new Image(MyAsset.getInstance().getTexture("gameRes/cover_nuanse.png")));
		}

		// Actors are drawn in the order added: enemies, then the hero, then both bullet layers,
		// the control layer, the decision point and prop effects, then the HUD. topEffectG comes
		// last so that clear effects cover everything.
		enemyGroup = new EnemyGroup_G(this, levelData.getMons_group(), levelData.getLeader(), levelData.getBoss());
		mainStage.addActor(enemyGroup);
		heroGroup = new Group();
		mainStage.addActor(heroGroup);
		heroBulletGroup = new Group();
		mainStage.addActor(heroBulletGroup);
		enemyBulletGroup = new Group();
		mainStage.addActor(enemyBulletGroup);
		gameControl = new GameControl_G(this);
		mainStage.addActor(gameControl);

		hero = new Hero_G(this, initHeroData(roleId));
		heroGroup.addActor(hero);
		decidePoint = new DecidePoint_G(this);
		mainStage.addActor(decidePoint);
		prop_effect_Group = new Group();
		mainStage.addActor(prop_effect_Group);

		heroHM = new HeroHM_G(this, roleId);
		mainStage.addActor(heroHM);
		bossHp = new BossHp_G(this);
		mainStage.addActor(bossHp);
		// Counts the waves shown at the top: one per monster group plus the leader and the boss,
		// where -1 means absent. For example, 3 groups, a leader and a boss give 5.
		int boNum = levelData.getMons_group().length;
		if (levelData.getLeader() != -1)
			boNum += 1;
		if (levelData.getBoss() != -1)
			boNum += 1;
		topWidget = new Top_G(this, boNum, roleId);
		mainStage.addActor(topWidget);
		gameButton = new Button_G(this);
		mainStage.addActor(gameButton);
		combo = new Combo_G();
		mainStage.addActor(combo);
		topEffectG = new Group();
		mainStage.addActor(topEffectG);
		Sound_Util.playMusic("gameBg");

		// During the experience guide the HUD starts fully transparent. showUI() later fades it
		// in.
		if (Guide.getInstance().isGuide(TeachKind.experience)) {
			heroHM.setColor(1, 1, 1, 0);
			topWidget.setColor(1, 1, 1, 0);
			gameButton.setColor(1, 1, 1, 0);
			Guide.getInstance().show(this, TeachKind.experience);
		}
	}

	/**
	 * Starts the hero animation and fades the HUD in over 0.5 s, undoing the zero alpha set in
	 * show() for the experience guide.
	 */
	public void showUI() {
		hero.initAnim();
		heroHM.addAction(Actions.fadeIn(0.5f));
		topWidget.addAction(Actions.fadeIn(0.5f));
		gameButton.addAction(Actions.fadeIn(0.5f));
	}

	/**
	 * Puts a generated image and a particle centred at 480,270 into topEffectG. When the clear
	 * hint finishes, both are removed, the state becomes pause, and the success dialog opens.
	 * Under a guide, the dialog's callback shows the experience guide and switches to pauseByGuide
	 * so the guide keeps being stepped.
	 */
	public void showClear() {
		final Image grayImg = new Image(MyAsset.getInstance().getTexture(960, 540, 0, 0, 0, 0.7f));
		topEffectG.addActor(grayImg);
		final MyParticle particle = new MyParticle("clearUI.p");
		particle.setPosition(480, 270);
		topEffectG.addActor(particle);
		topEffectG.addActor(new HintAnim_G(this, HintKind.clear, new Next_Opt() {

			@Override
			public void nextDone() {
				grayImg.remove();
				particle.remove();
				gameState = GameState.pause;

				if (!Guide.getInstance().isGuide()) {
					MyDialog.getInst().show(Game_Screen.this, new SuccessD(Game_Screen.this, chapter, pass, GameMain.showHide));
				} else {
					MyDialog.getInst().show(Game_Screen.this, new SuccessD(Game_Screen.this, chapter, pass, false), new Next_Opt() {

						@Override
						public void nextDone() {
							Guide.getInstance().show(Game_Screen.this, TeachKind.experience);
							gameState = GameState.pauseByGuide;
						}
					});
				}

			}
		}));
	}

	// Fixed step of one 60 fps frame
	@Override
	protected void act() {
		// When paused, only the top dialog group moves, so the battle freezes while the dialogs
		// stay animated.
		if (gameState == GameState.pause) {
			Group topGroup = MyDialog.getInst().getTopGroup();
			if (topGroup != null) {
				topGroup.act(1 / 60f);
			}
			return;
		} else if (gameState == GameState.pauseByGuide) {
			Group topGroup = MyDialog.getInst().getTopGroup();
			if (topGroup != null) {
				topGroup.act(1 / 60f);
			}

			if (Guide.getInstance().isGuide(TeachKind.game)) {
				Guide.getInstance().actGuide(TeachKind.game);
			} else if (Guide.getInstance().isGuide(TeachKind.experience)) {
				Guide.getInstance().actGuide(TeachKind.experience);
			}

			return;
		} else if (gameControl.isShowTopEffect()) {
			topEffectG.act(1 / 60f);
			return;
		}

		bg.act(1 / 60f);
		super.act();
	}

	@Override
	protected void draw() {
		// The background is drawn before the stage so that it stays behind every stage actor.
		bg.draw();
		super.draw();
	}

	@Override
	public void hide() {
		super.hide();
		// Clears the background, since it is owned outside mainStage.
		bg.clear();
	}

	/**
	 * The first entry for a key is stored as the passed object itself. Later entries with the same
	 * key add their num into that stored object, so the caller's first instance is changed.
	 */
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

	/**
	 * RESOURCE id 1 adds coins and id 2 adds mjs, both passed through tokenAdd. Other resource ids
	 * are ignored. MONSTER and EQUIP add one item per unit of num at the given lv, and each
	 * monster is also added to the sprite array.
	 */
	public void addItem(ResourceData resData) {
		switch (resData.getType()) {
		case RESOURCE:
			switch (resData.getId()) {
			case 1:
				UserDataInfo.getInst().addCoin(tokenAdd(resData.getNum(), TokenType.coin));
				break;
			case 2:
				UserDataInfo.getInst().addMJS(tokenAdd(resData.getNum(), TokenType.mjs));
				break;
			default:
				break;
			}
			break;
		case MONSTER:
			for (int i = 0; i < resData.getNum(); i++) {
				Monster_Manager.getInstance().addOneMonster(resData.getId(), 1, resData.getLv());
				Monster_Manager.getInstance().addToSpriteArray(resData.getId());
			}
			break;
		case EQUIP:
			for (int i = 0; i < resData.getNum(); i++) {
				Equip_Manager.getInstance().addOneEquip(resData.getId(), 1, resData.getLv());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds the hero's bonus percentage, rounded up, when the prop is present; -1 means the hero
	 * has no such prop. For example, 100 coins at 15 give 100 + ceil(15.0) = 115, and 7 coins at
	 * 10 give 7 + ceil(0.7) = 8. Needs hero to be built.
	 */
	private int tokenAdd(int oldNum, TokenType kind) {
		int value;
		switch (kind) {
		case coin:
			value = hero.getProp(SkillType.coin_add);
			if (value != -1) {
				oldNum += MathUtils.ceil(oldNum * value * 0.01f);
			}
			break;
		case mjs:
			value = hero.getProp(SkillType.mjs_add);
			if (value != -1) {
				oldNum += MathUtils.ceil(oldNum * value * 0.01f);
			}
			break;
		}
		return oldNum;
	}

	public HashMap<String, ResourceData> getCollectMap() {
		return collectMap;
	}

	/**
	 * Attack comes from the monster_lv_star row for lv, read at the given star. Fire offsets and a
	 * single bullet come from the monster row.
	 */
	private SpriteData_G initFairyData(int id, int lv, int star) {
		SpriteData_G fairyData = new SpriteData_G();
		Monster_T monster = Table_Manager.getInstance().getData("monster", id);
		fairyData.setId(id);
		fairyData.setFireX(monster.getFireX());
		fairyData.setFireY(monster.getFireY());
		Monster_Lv_Star_T lv_Star = Table_Manager.getInstance().getData("monster_lv_star", lv);
		fairyData.addAtk(lv_Star.getStar_atk(star));
		fairyData.setBullet(new String[] { monster.getBullet() });
		return fairyData;
	}

	/**
	 * The level comes from gameData in guide mode, or else from the owned equip JSON. Stats come
	 * from the table named equip_lv_star plus heroId, at that level. Level 1005 in guide mode gets
	 * ten times the HP. In guide mode the magic attack also takes star_atk. Needs showTeach, and
	 * either gameData or teamInfo, to be set first.
	 */
	private SpriteData_G initHeroData(int heroId) {
		SpriteData_G heroData = new SpriteData_G();
		User_monster_T user_monster = Table_Manager.getInstance().getData("user_monster", heroId);
		heroData.setId(user_monster.getId());
		heroData.setFireX(user_monster.getFireX());
		heroData.setFireY(user_monster.getFireY());
		Equip_T equip;
		if (showTeach) {
			equip = Table_Manager.getInstance().getData("equip", gameData.getEquipId());
			heroLv = gameData.getEquipLv();
			Equip_lv_star_T lv_Star = Table_Manager.getInstance().getData("equip_lv_star" + heroId, heroLv);
			if (levelId == 1005) {
				heroData.addHp(lv_Star.getStar_hp() * 10);
			} else {
				heroData.addHp(lv_Star.getStar_hp());
			}
			heroData.addAtk(lv_Star.getStar_atk());
			heroData.addMag_atk(lv_Star.getStar_atk());
		} else {
			JSONObjectEx equipJson = Equip_Manager.getInstance().getEquipWithId(teamInfo.getEquipId(), teamInfo.getEquipIndex());
			equip = Table_Manager.getInstance().getData("equip", teamInfo.getEquipId());
			heroLv = equipJson.getInt("lv");
			Equip_lv_star_T lv_Star = Table_Manager.getInstance().getData("equip_lv_star" + heroId, heroLv);
			heroData.addHp(lv_Star.getStar_hp());
			heroData.addAtk(lv_Star.getStar_atk());
			heroData.addMag_atk(lv_Star.getStar_mag_atk());
		}

		heroData.setBullet(equip.getBullet());
		getSkillData(heroData, user_monster.getSkill());
		return heroData;
	}

	/**
	 * Looks up the initiative_skill row for skillId and attaches it to the sprite data.
	 */
	private void getSkillData(SpriteData_G spriteData, int skillId) {
		Initiative_skill_T initiative_skill = Table_Manager.getInstance().getData("initiative_skill", skillId);
		spriteData.setSkill(initiative_skill);
	}

	public int getChapter() {
		return chapter;
	}

	public int getPass() {
		return pass;
	}

}
