/*
 * Loads, caches and frees the game's assets through one shared instance. Scene assets are queued
 * into an AssetManager that loadLobbyRes and loadGameRes empty before refilling, while a second
 * manager keeps the click sound for the whole run. Queued assets are not ready until callers have
 * pumped updateRes or updatePermRes until it returns true. get() looks in those two managers first
 * and, failing that, builds textures, fonts, atlases and skeleton data on the spot and keeps them
 * in maps keyed by path. clearTmpRes disposes and empties those maps. Bullet and enemy scripts,
 * texture regions, solid-colour textures and particle pools are cached the same way.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.DecipherRes;
import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.EnemyMotionData;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.spine.SkeletonDataLoader;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.List;

/**
 * A singleton: the constructor is private and the only instance is the static field below, reached
 * through getInstance().
 */
public class MyAsset {
	/**
	 * Created when the class is initialised, so the SkeletonData loader is registered before any
	 * caller can reach the instance.
	 */
	private static final MyAsset INSTANCE = new MyAsset();
	private BitmapFontLoader.BitmapFontParameter fontPatameter;
	private TextureLoader.TextureParameter textureParameter;
	/** 游戏资源管理器 */
	private final AssetManager manager = new AssetManager();
	/**
	 * Holds assets that outlive scene changes: neither loadLobbyRes nor loadGameRes clears it, and
	 * only disposeAll releases it. No SkeletonData loader is registered on it, so only types
	 * libGDX loads by default can be queued here.
	 */
	private final AssetManager permanentManager = new AssetManager();
	/**
	 * Keyed either by a file path, for textures read in get(), or by a width_height_colourbits key
	 * from the solid-colour getTexture, so clearTmpRes disposes both kinds together.
	 */
	private final ObjectMap<String, Texture> textureMap = new ObjectMap<>();
	/**
	 * Keyed by atlas path, region name and index joined with underscores. The regions point into
	 * atlases held in atlasMap, so this map is emptied whenever those atlases are disposed.
	 */
	private final ObjectMap<String, TextureRegion> regionMap = new ObjectMap<>();
	private final ObjectMap<String, BitmapFont> fontMap = new ObjectMap<>();
	/**
	 * One pool per effect file; the template effect inside each pool is what clearTmpRes reaches
	 * to free the textures.
	 */
	private final ObjectMap<String, ParticleEffectPool> particleMap = new ObjectMap<>();
	private final ObjectMap<String, SkeletonData> skeletonDataMap = new ObjectMap<>();
	/**
	 * Atlases built outside the AssetManager. Each one owns its page textures, and the
	 * SkeletonData cached under the same path in skeletonDataMap draws from them.
	 */
	private final ObjectMap<String, TextureAtlas> atlasMap = new ObjectMap<>();
	/**
	 * Parsed bullet scripts keyed by the file name they were read from, so each file is read and
	 * parsed at most once until clearTmpRes empties the cache.
	 */
	private final ObjectMap<String, DanmuData> bulletMap = new ObjectMap<>();
	/**
	 * Parsed enemy motion lists, cached per file name in the same way as bulletMap.
	 */
	private final ObjectMap<String, List<EnemyMotionData>> enemyMap = new ObjectMap<>();

	/** String builder */
	private final StringBuilder builder = new StringBuilder();

	/**
	 * Registers the SkeletonDataLoader on the scene manager only, which is what lets loadLobbyRes
	 * and loadGameRes queue .atlas paths as SkeletonData. The loader uses the manager's own
	 * resolver, so its paths resolve the same way as the built-in types.
	 */
	private MyAsset() {
		manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
	}

	public static MyAsset getInstance() {
		return INSTANCE;
	}

	/**
	 * Must run before updatePermRes is pumped, because it is what queues the click sound into the
	 * permanent manager.
	 */
	public void init() {
		textureParameter = new TextureLoader.TextureParameter();
		fontPatameter = new BitmapFontLoader.BitmapFontParameter();
		loadPermanentRes();
	}

	/**
	 * Frees the on-demand caches first, then both managers and every asset either of them holds.
	 */
	public void disposeAll() {
		clearTmpRes();
		manager.dispose();
		permanentManager.dispose();
	}

	/**
	 * clear() unloads everything the previous scene loaded or still had queued. It then queues the
	 * lobby skeleton and sound, and nothing is ready until updateRes has returned true.
	 */
	public void loadLobbyRes() {
		manager.clear();
		// Queued through the SkeletonDataLoader registered in the constructor and keyed by the
		// .atlas path, which is also the key get() and disposeSkel expect.
		manager.load("MainAniRes/zhujiemian_meizi.atlas", SkeletonData.class);
		
		manager.load("sound/lottery.mp3", Sound.class);
	}

	/**
	 * Replaces the scene manager's contents with what a battle needs: fixed UI effects and sounds,
	 * the animations of team 1's main and support monsters, and the enemy and boss atlases listed
	 * for levelId. Loading stays asynchronous: callers drive it with updateRes, and proc reports
	 * progress.
	 */
	public void loadGameRes(int levelId) {
		manager.clear();
		manager.load("gameRes/ui/clearUI/ui_0.atlas", SkeletonData.class);
		manager.load("gameRes/ui/warn/effect_200.atlas", SkeletonData.class);
		
		manager.load("sound/victory.mp3", Sound.class);
		manager.load("sound/bossWarning.mp3", Sound.class);
		manager.load("sound/heroVictory.mp3", Sound.class);
		manager.load("sound/bomb1.mp3", Sound.class);
		manager.load("sound/bomb2.mp3", Sound.class);
		manager.load("sound/bomb3.mp3", Sound.class);
		manager.load("sound/roleHurt1.mp3", Sound.class);
		manager.load("sound/roleHurt2.mp3", Sound.class);
		manager.load("sound/roleHurt3.mp3", Sound.class);
		manager.load("sound/heroSuperBullet.mp3", Sound.class);

		// Team 1 is looked up without a check, so the team data must already be available when
		// this runs. Its monsterMainId and monsterSupportId values select rows of the monster
		// table.
		JSONObjectEx teamInfo = Team_Manager.getInstance().getTeamWithTeamId(1);
		Monster_T monster = Table_Manager.getInstance().getData("monster",
				teamInfo.getInt("monsterMainId"));
		// An id with no row in the monster table is skipped rather than queued. For example, an
		// icon value of m1 queues elfRes/gameAnim/m1.atlas.
		if (null != monster) {
			manager.load(MyUtil.concat("elfRes/gameAnim/", monster.getIcon(), ".atlas"), SkeletonData.class);
		}
		Monster_T monster1 = Table_Manager.getInstance().getData("monster",
				teamInfo.getInt("monsterSupportId"));
		if (null != monster1) {
			manager.load(MyUtil.concat("elfRes/gameAnim/", monster1.getIcon(), ".atlas"), SkeletonData.class);
		}
		
		// Each listed level id queues its own mix of enemy atlases, and some also queue a boss.
		// Any id not listed, including 0 or a negative value, falls through to default. Whenever
		// boss_1.atlas is queued, its five companion atlases come with it, while boss_2 and boss_4
		// are single files.
		switch (levelId) {
		case 1001:
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			break;
		case 1002:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			break;
		case 1003:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			break;
		case 1004:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 1005:
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_jinchang.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_siwang.atlas", SkeletonData.class);
			break;
		case 1006:
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 1007:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			break;
		case 1008:
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 1009:
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 1010:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_jinchang.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_siwang.atlas", SkeletonData.class);
			break;

		case 2001:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			break;
		case 2002:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			break;
		case 2003:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			break;
		case 2004:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			break;
		case 2005:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
			break;
		case 2006:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			break;
		case 2007:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			break;
		case 2008:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			break;
		case 2009:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			break;
		case 2010:
			manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
			break;

		case 3001:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_16.atlas", SkeletonData.class);
			break;
		case 3002:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_16.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			break;
		case 3003:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_16.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			break;
		case 3004:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_16.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			break;
		case 3005:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_4.atlas", SkeletonData.class);
			break;
		case 3006:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			break;
		case 3007:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			break;
		case 3008:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			break;
		case 3009:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			break;
		case 3010:
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_16.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_25.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_4.atlas", SkeletonData.class);
			break;

		case 4001:
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4002:
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4003:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4004:
			manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4005:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_jinchang.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_siwang.atlas", SkeletonData.class);
			break;
		case 4006:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4007:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4008:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4009:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 4010:
			manager.load("gameRes/enemy/enemy_18.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_17.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_21.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
			break;

		case 5001:
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5002:
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5003:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5004:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5005:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_4.atlas", SkeletonData.class);
			break;
		case 5006:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5007:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_22.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5008:
			manager.load("gameRes/enemy/enemy_22.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5009:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			break;
		case 5010:
			manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_6.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_jinchang.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_siwang.atlas", SkeletonData.class);
			break;
		case 6001:
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6002:
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6003:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6004:
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6005:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_19.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
			break;
		case 6006:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_19.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6007:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_19.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6008:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_19.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			break;
		case 6009:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_19.atlas", SkeletonData.class);
			break;
		case 6010:
			manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_19.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_24.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_4.atlas", SkeletonData.class);
			break;

		case 7001:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_23.atlas", SkeletonData.class);
			break;
		case 7002:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			break;
		case 7003:
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_jinchang.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_siwang.atlas", SkeletonData.class);
			break;
		case 7004:
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			break;
		case 7005:
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			break;
		case 7006:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
			break;
		case 7007:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			break;
		case 7008:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_20.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			break;
		case 7009:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			break;
		case 7010:
			manager.load("gameRes/enemy/enemy_12.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_13.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_26.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_4.atlas", SkeletonData.class);
			break;

		// An unlisted id gets two enemy atlases and the full boss_1 set.
		default:
			manager.load("gameRes/enemy/enemy_15.atlas", SkeletonData.class);
			manager.load("gameRes/enemy/enemy_27.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji1.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji2.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_gongji3.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_jinchang.atlas", SkeletonData.class);
			manager.load("gameRes/boss/boss_1_siwang.atlas", SkeletonData.class);
			break;
		}
		

	}

	/**
	 * The only place anything is queued into permanentManager; what it loads survives every
	 * manager.clear() call in the scene loaders.
	 */
	private void loadPermanentRes() {

		permanentManager.load("sound/click.mp3", Sound.class);
	}

	// 更新资源加载,返回加载是否完成
	public boolean updateRes() {
		// Each call advances the queue by one step. Keep calling it until it returns true, because
		// get() only sees these assets once they are fully loaded.
		return manager.update();
	}

	/**
	 * The fraction of the scene queue that has finished, from 0 to 1.
	 */
	public float proc() {
		return manager.getProgress();
	}

	/**
	 * Works like updateRes, but for the permanent manager that init filled.
	 */
	public boolean updatePermRes() {
		return permanentManager.update();
	}

	/**
	 * Looks in the permanent manager, then the scene manager. Only if neither has the asset fully
	 * loaded does it build the asset directly and cache it, so an asset still in a queue is built
	 * separately here. Only Texture, BitmapFont, TextureAtlas and SkeletonData have this fallback;
	 * any other type, such as Sound or TiledMap, returns null unless a manager has finished
	 * loading it.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String filePath, Class<T> classType) {
		T element = null;

		// isLoaded is false while an asset is still queued. For a path that both managers have
		// loaded, the permanent copy is returned.
		if (permanentManager.isLoaded(filePath, classType)) {
			element = permanentManager.get(filePath, classType);
		} else if (manager.isLoaded(filePath, classType)) {
			element = manager.get(filePath, classType);
		} else if (classType == Texture.class) {
			element = (T) textureMap.get(filePath);
			if (element == null) {
				// When DecipherRes reports isDecipher(), it builds the texture from the file
				// handle in place of the plain Texture constructor.
				if(DecipherRes.getInstance().isDecipher()){
					element = (T) DecipherRes.getInstance().getTexture(Gdx.files.internal(filePath));
				}else{
					element = (T) new Texture(filePath);
				}
				// Cached so that later calls return the same texture; only clearTmpRes disposes
				// it.
				textureMap.put(filePath, (Texture) element);
			}
		} else if (classType == BitmapFont.class) {
			element = (T) fontMap.get(filePath);
			if (element == null) {
				// The name default maps to libGDX's built-in font rather than a file. In both
				// branches the glyph texture gets linear filtering, so scaled text is smoothed.
				if (filePath.equals("default")) {
					element = (T) (fontMap.get(filePath) == null ? new BitmapFont() : fontMap.get(filePath));
					((BitmapFont) element).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				} else {
					element = (T) (fontMap.get(filePath) == null
							? new BitmapFont(Gdx.files.internal(filePath), false)
							: fontMap.get(filePath));
					((BitmapFont) element).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				}
				fontMap.put(filePath, (BitmapFont) element);
			}
		} else if (classType == TextureAtlas.class) {
			element = (T) atlasMap.get(filePath);
			if (element == null) {
				// The atlas is put together by hand so that each page texture can go through
				// DecipherRes when needed. Regions are not flipped.
				FileHandle packFile = Gdx.files.internal(filePath);
				TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false);
				for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
					if (DecipherRes.getInstance().isDecipher()) {
						page.texture = DecipherRes.getInstance().getTexture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
					} else {
						page.texture = new Texture(Gdx.files.internal(page.textureFile.path().replaceAll("\\\\", "/")));
					}
				}
				// The pages already carry textures, so TextureAtlas adopts them and disposing the
				// atlas disposes them too.
				element = (T) new TextureAtlas(data);
				atlasMap.put(filePath, (TextureAtlas) element);
			}
		} else if (classType == SkeletonData.class) {
			element = (T) skeletonDataMap.get(filePath);
			if (element == null) {
				// The atlas comes from the TextureAtlas branch, which builds it once and keeps it in
				// atlasMap under the same path; that is how clearTmpRes() and disposeSkel() free a
				// skeleton's textures.
				TextureAtlas atlas = get(filePath, TextureAtlas.class);
				SkeletonJson json = new SkeletonJson(atlas);
				// The skeleton file is the atlas path with .atlas replaced by .json, so
				// gameRes/boss/boss_2.atlas reads gameRes/boss/boss_2.json. The two files must
				// share a name and a folder.
				element = (T) json.readSkeletonData(Gdx.files.internal(filePath.replace(".atlas", ".json")));
				skeletonDataMap.put(filePath, (SkeletonData) element);
			}
		}
		return element;

	}

	/**
	 * The file is read and parsed only on first request. Later calls return the same DanmuData
	 * object, so a change one caller makes to it is seen by all others until clearTmpRes.
	 */
	public DanmuData getBullet(String fileName) {
		DanmuData danmuData;

		if (bulletMap.containsKey(fileName)) {
			danmuData = bulletMap.get(fileName);
		} else {
			String result = Gdx.files.internal(fileName).readString();
			danmuData = ParseMFSV.parseBulletList(result);

			bulletMap.put(fileName, danmuData);

		}

		return danmuData;
	}

	/**
	 * Caches in the same way as getBullet: one parse per file name, and every caller shares the
	 * returned list.
	 */
	public List<EnemyMotionData> getEnemy(String fileName) {
		List<EnemyMotionData> list;

		if (enemyMap.containsKey(fileName)) {
			list = enemyMap.get(fileName);
		} else {
			String result = Gdx.files.internal(fileName).readString();
			list = ParseMFSV.parseEnemyData(result);
			enemyMap.put(fileName, list);
		}

		return list;
	}

	/** 获取声音 */
	public Sound getSound(String filePath) {
		// Sound has no fallback in get(), so this returns null unless the sound was queued in one
		// of the managers and has finished loading.
		return get(filePath, Sound.class);
	}

	public TiledMap getTiledMap(String filePath) {
		// Nothing in this class queues a TiledMap, and get() has no fallback for it, so this
		// returns null unless a manager loaded the map.
		return get(filePath, TiledMap.class);
	}

	/** 根据文件名称和关键字获取TextureRegion */
	public TextureRegion getTexture(String filePath, String name, int index) {
		// The shared builder is emptied first so the key holds only this call's parts; for
		// example, (ui.atlas, btn, 2) gives the key ui.atlas_btn_2.
		builder.delete(0, builder.length());
		String regionKey = builder.append(filePath).append("_").append(name).append("_")
				.append(index).toString();
		TextureRegion region;
		if (regionMap.containsKey(regionKey)) {
			region = regionMap.get(regionKey);
		} else {
			TextureAtlas atlas = get(filePath, TextureAtlas.class);
			// Picks the region whose index equals index, where -1 matches a region packed without
			// an index number. A missing name gives null, which is cached under the key as well.
			region = atlas.findRegion(name, index);
			regionMap.put(regionKey, region);
		}
		return region;
	}

	/** 根据文件名称和关键字获取TextureRegion */
	public TextureRegion getTexture(String filePath, String name) {
		// Index -1 selects the region packed without an index suffix.
		return getTexture(filePath, name, -1);
	}

	public TextureRegion[] getTextures(String filePath, String name){
		// Not cached: each call searches the atlas and returns a new array, which is empty for an
		// unknown name.
		TextureAtlas atlas = get(filePath, TextureAtlas.class);
		return atlas.findRegions(name).toArray();
	}
	
	/** 生成一张与width/height相等的Texture,色值范围在0-1之间 */
	public Texture getTexture(int width, int height, float r, float g, float b, float a) {
		// Color clamps each channel into 0..1, so an out-of-range input behaves like the nearest
		// bound and shares that colour's cache entry.
		return getTexture(width, height, new Color(r, g, b, a));
	}

	/** 生成一张与width/height相等,color颜色的Texture */
	public Texture getTexture(int width, int height, Color color) {
		// A 2x3 opaque white texture gets the key 2_3_-1, because white packs to all bits set in
		// toIntBits. Colours whose packed bits match share one texture.
		builder.delete(0, builder.length());
		String key = builder.append(width).append("_").append(height).append("_")
				.append(color.toIntBits()).toString();
		Texture texture;
		if (textureMap.containsKey(key)) {
			texture = textureMap.get(key);
		} else {

			// RGBA4444 keeps 4 bits per channel, so the fill is rounded to 16 levels per channel
			// even though the key uses the full 8-bit colour.
			Pixmap px = new Pixmap(width, height, Pixmap.Format.RGBA4444);
			px.setColor(color);
			px.fill();
			// The texture takes its own copy of the pixels, which is why the pixmap can be
			// disposed straight after.
			texture = new Texture(px);
			textureMap.put(key, texture);
			px.dispose();
		}
		return texture;
	}

	/** 获取Texture */
	public Texture getTexture(String filePath) {
		return get(filePath, Texture.class);
	}


	/** 获取字体 */
	public BitmapFont getBitmapFont(String filePath) {
		return get(filePath, BitmapFont.class);
	}

	/**
	 * Takes the .atlas path, not the .json path; get() derives the json path from it.
	 */
	public SkeletonData getSkeletonData(String atlasPath) {
		return get(atlasPath, SkeletonData.class);
	}
	
	/** 从对应的粒子池中取出一个粒子效果,粒子池不存在时先创建 */
	public ParticleEffect getParticle(String effectFile, String imagesDir, int initNum, int maxNum) {
		// The pool is keyed by effectFile alone, so imagesDir, initNum and maxNum only take effect
		// on the first call for that file, and later calls reuse that pool.
		ParticleEffectPool pool = particleMap.get(effectFile);
		if (pool == null) {
			ParticleEffect effect = new ParticleEffect();
			// Loads the effect definition and its images from imagesDir. This template stays
			// inside the pool, and each obtained effect is a copy of it.
			effect.load(Gdx.files.internal(effectFile), Gdx.files.internal(imagesDir));
			pool = new ParticleEffectPool(effect, initNum, maxNum);
			particleMap.put(effectFile, pool);
		}
		return pool.obtain();
	}

	/** 清除临时资源 */
	public void clearTmpRes() {
		// Everything that getTexture or getBitmapFont returned before this call is disposed here,
		// solid-colour textures included, so callers must not draw with those objects afterwards.
		ObjectMap.Keys<String> keys = textureMap.keys();
		for (String string : keys) {
			textureMap.get(string).dispose();
		}
		textureMap.clear();

		ObjectMap.Keys<String> keys2 = fontMap.keys();
		for (String string : keys2) {
			fontMap.get(string).dispose();
		}
		fontMap.clear();

		// Pooled effects are copies that share the template's sprites, and only the template owns
		// their textures, so disposing a copy frees nothing: the textures are disposed through the
		// sprites of one obtained copy before the pool is cleared.
		ObjectMap.Keys<String> keys3 = particleMap.keys();
		for (String string : keys3) {
			ParticleEffectPool tempPool = particleMap.get(string);
			for (ParticleEmitter emitter : tempPool.obtain().getEmitters()) {
				for (Sprite sprite : emitter.getSprites()) {
					sprite.getTexture().dispose();
				}
			}
			tempPool.clear();
		}
		particleMap.clear();

		// Disposing each atlas frees its page textures as well. That leaves cached SkeletonData
		// and regions pointing at freed textures, which is why those caches are emptied below.
		ObjectMap.Keys<String> keys4 = atlasMap.keys();
		for (String string : keys4) {
			atlasMap.get(string).dispose();
		}
		atlasMap.clear();

		// Assets held by the two AssetManagers are not touched here; only the on-demand caches are
		// emptied.
		skeletonDataMap.clear();
		bulletMap.clear();
		enemyMap.clear();
		regionMap.clear();
	}
	
	/**
	 * Frees one skeleton by whichever route created it: the scene manager unloads its own copy,
	 * and otherwise the hand-built atlas is disposed and the skeleton is removed from the cache.
	 * The path must have been loaded by one route or the other, because the second branch expects
	 * an atlas in atlasMap.
	 */
	public void disposeSkel(String path){
		if(manager.isLoaded(path, SkeletonData.class)){
			// unload lowers the asset's reference count and frees it once nothing else holds it.
			manager.unload(path);
		}else{
			atlasMap.remove(path).dispose();
			skeletonDataMap.remove(path);
		}	
	}


}
