/*
 * Runs scripted tutorial steps as overlays on top of game screens. One Guide instance keeps a
 * SingleTeach per TeachKind in map. regist or registNotShow creates the entry unless a saved flag
 * marks that tutorial as done. show then advances the step id and builds the step's overlay from
 * Table_Manager rows. A tap on the highlight goes to dealByTorwards or dealByRect, which may pass
 * the touch on to the real screen actor through hit, then show the next step, defer it to the next
 * screen, or hide the overlay. When no row exists for the next id, the flag is saved as false and
 * the entry is dropped.
 */
package com.galdalia.magicgirl.model.guide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.extensions.NineImg;
import com.galdalia.magicgirl.screen.Biandui_Screen;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;
import com.galdalia.magicgirl.screen.Game_Screen.GameState;
import com.galdalia.magicgirl.screen.Main_Screen;
import com.galdalia.magicgirl.screen.Start_Screen;
import com.galdalia.magicgirl.screen.WorldMap_Screen;
import com.galdalia.magicgirl.screen.ZhaohuanTwo_Screen;
import com.galdalia.magicgirl.screen.Zhaohuan_Screen;
import com.galdalia.magicgirl.utils.MyAsset;
import com.galdalia.magicgirl.utils.MyDialog;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.Sound_Util;
import com.galdalia.magicgirl.utils.manager.Equip_Manager;
import com.galdalia.magicgirl.utils.manager.Monster_Manager;
import com.galdalia.magicgirl.utils.manager.Table_Manager;
import com.galdalia.magicgirl.utils.manager.Team_Manager;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.NormalBtn;

public class Guide {
	/**
	 * True while at least one tutorial is registered; show and stopGuide clear it once map becomes
	 * empty.
	 */
	private boolean isGuide;
	/**
	 * Keyed by TeachKind.name(); the same string is the saved-flag key and the table name passed
	 * to Table_Manager.getData.
	 */
	private ObjectMap<String, SingleTeach> map;
	private static final Guide INSTANCE = new Guide();
	/**
	 * Scratch vector reused by hit for the stage-to-local conversion, so replaying a touch
	 * allocates no new vector.
	 */
	private final Vector2 tmpCoors = new Vector2();

	private Guide() {
		map = new ObjectMap<String, SingleTeach>();
	}

	public static Guide getInstance() {
		return INSTANCE;
	}

	public boolean isGuide() {
		return isGuide;
	}

	public boolean isGuide(TeachKind kind) {
		// Needs both global guiding and a registered entry for this kind, so a finished or stopped
		// kind reports false even while others run.
		return isGuide && map.containsKey(kind.name());
	}

	/** 返回是否注册成功，注册成功后立即显示 */
	public boolean regist(FatherScreen screen, TeachKind kind) {
		// The saved flag defaults to true, so a tutorial that has never run is offered. The
		// SingleTeach constructor sets initRest false when the current game state makes the
		// tutorial unnecessary. In that case the flag is saved as false and later calls skip it.
		// Registering a kind again replaces its entry, which starts over from the initial currId.
		String key = kind.name();
		boolean showTeach = SPUtil.getInstance().getData(key, SPValueType.BOOL, true);
		if (showTeach) {
			SingleTeach t = new SingleTeach(screen, kind);
			if (t.initRest) {
				isGuide = true;
				map.put(key, t);
				// show increments currId before loading a row, so an entry built with currId 0
				// displays row 1.
				show(screen, kind);
				return true;
			} else {
				SPUtil.getInstance().commit(key, false);
				return false;
			}
		}
		return false;
	}

	/** 返回是否注册成功，注册后不立即显示 */
	public boolean registNotShow(FatherScreen screen, TeachKind kind) {
		// Same checks and persistence as regist, but nothing is drawn until a later show call, for
		// example one made through showTeachOnNextScreen.
		String key = kind.name();
		boolean showTeach = SPUtil.getInstance().getData(key, SPValueType.BOOL, true);
		if (showTeach) {
			SingleTeach t = new SingleTeach(screen, kind);
			if (t.initRest) {
				isGuide = true;
				map.put(key, t);
				return true;
			} else {
				SPUtil.getInstance().commit(key, false);
				return false;
			}
		}
		return false;
	}

	/** 获得当前id，没查到返回-1 */
	public int getCurrId(TeachKind kind) {
		String key = kind.name();
		SingleTeach teach = map.get(key);
		// Returns the id of the row last loaded by show, or the starting value set in initWithKind
		// if show has not run yet.
		return teach == null ? -1 : teach.currId;
	}
	
	public void actGuide(TeachKind kind){
		String key = kind.name();
		SingleTeach teach = map.get(key);
		// Advances the overlay's actions by one fixed 1/60 s frame for callers that tick it
		// themselves; the kind must already be registered.
		teach.showGroup.act(1/60f);
	}

	/** 显示下一步引导 */
	public void show(final FatherScreen screen, final TeachKind kind) {
		if (!isGuide) {
			return;
		}
		final String key = kind.name();
		final SingleTeach teach = map.get(key);
		if (teach == null) {
			return;
		}
		// Rebinds the entry to the screen now active, because the dealBy methods cast teach.screen
		// to the screen type expected for each step.
		teach.screen = screen;
		// Clearing drops the previous step's actors and pending actions before the group is
		// re-added, so two steps never overlap.
		teach.showGroup.clear();
		teach.showGroup.remove();
		// The highlight button's touchUp disables touch on the group; it is turned back on here
		// for the new step.
		if (!teach.showGroup.isTouchable()) {
			teach.showGroup.setTouchable(Touchable.enabled);
		}
		teach.currId++;
		final Guide_T data = Table_Manager.getInstance().getData(key, teach.currId);
		// No row for the next id means the tutorial is finished: the flag is saved as false and
		// the entry is dropped, so regist will not start it again.
		if (data == null) {
			SPUtil.getInstance().commit(key, false);
			map.remove(key);
			if (map.size == 0)
				isGuide = false;
			return;
		}
		// An order of "[]" draws nothing: the step only records its typeId and leaves showGroup
		// off the stage, so a screen change can act on that type.
		if (data.getOrder().equals("[]")) {// 进行即时的切换屏幕引导操作
			teach.typeId = data.getTypeId();
			return;
		}
		teach.typeId = data.getTypeId();
		screen.mainStage.addActor(teach.showGroup);

		// Delay before initActor builds the overlay; it is 0.1 s by default and 0.8 s for game
		// step 5.
		float timeSet = 0.1f;
		Action done = Actions.run(new Runnable() {
			@Override
			public void run() {
				initActor(teach, data);
			}
		});

		if (kind == TeachKind.game) {
			// Game steps need a Game_Screen. Steps 2 to 6 pause the game and block panning just
			// before the overlay appears, and step 4 also reveals the game button at index 0.
			final Game_Screen gameScreen = (Game_Screen) screen;
			if (teach.currId == 5) {
				timeSet = 0.8f;
			}
			done = Actions.run(new Runnable() {

				@Override
				public void run() {
					if (teach.currId == 2 || teach.currId == 4 || teach.currId == 5 || teach.currId == 6 || teach.currId == 3) {
						gameScreen.gameState = Game_Screen.GameState.pauseByGuide;
						gameScreen.gameControl.notPan = true;
						if (teach.currId == 4) {
							gameScreen.gameButton.showBtn(0);
						}
					}
					initActor(teach, data);
				}
			});
		}

		// Running the builder as an action on showGroup means it only fires while the group is on
		// a stage being acted, and clear() in the next show cancels it.
		teach.showGroup.addAction(Actions.delay(timeSet, done));
	}

	/** 结束指定的引导 */
	public void stopGuide(TeachKind... kinds) {
		// Only removes the entries. The saved flags are not written, so a stopped kind can be
		// registered again, and any overlay already on the stage stays where it is.
		for (TeachKind kind : kinds) {
			String key = kind.name();
			map.remove(key);
			if (map.size == 0)
				isGuide = false;
		}
	}

	/**
	 * Hides the overlay without advancing; the next step then needs an explicit show call.
	 */
	private void notShow(SingleTeach teach) {
		teach.showGroup.clear();
		teach.showGroup.remove();
	}

	/**
	 * Handles release of a tappable skeleton. Some step types apply a game-side effect and hide
	 * the overlay, returning early. Every other case reaches the final show and advances.
	 */
	private void dealByRect(SingleTeach teach) {
		switch (teach.kind) {
		case teach_zhaohuan:
			if (teach.currId == 5) {
				if (teach.screen instanceof Zhaohuan_Screen) {
					// On Zhaohuan_Screen, step 5 jumps to 6, so the following show loads row 7 and
					// skips row 6.
					teach.currId += 1;
				}
			}
			break;
		case game:
			if (teach.typeId == 1) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				gameScreen.hero.teachNotify();
				notShow(teach);
				return;
			} else if (teach.typeId == 3) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				gameScreen.gameState = GameState.run;
				gameScreen.gameControl.notPan = false;
				notShow(teach);
				return;
			} else if (teach.typeId == 5) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				gameScreen.gameState = GameState.run;
				gameScreen.boss.move();
				notShow(teach);
				return;
			} else if (teach.typeId == 6) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				gameScreen.gameState = GameState.run;
				// Type 6 resumes play and moves the hero, then breaks out to show the next step,
				// unlike types 1, 3 and 5, which hide the overlay.
				gameScreen.hero.moveToScreenSide();
			}
			break;
		case experience:
			if (teach.typeId == 5) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				gameScreen.showUI();
				gameScreen.enemyGroup.startBo = true;
				gameScreen.gameControl.notPan = false;
				notShow(teach);
				return;
			} else if (teach.typeId == 6) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				gameScreen.showClear();
				notShow(teach);
				return;
			}
		// Experience types other than 5 and 6 fall through to here and then show the next step.
		default:
			break;
		}
		show(teach.screen, teach.kind);
	}

	/**
	 * The highlight button calls this twice per tap, with touchDown and then touchUp, so the actor
	 * under the highlight gets a full press and release. Each case picks that actor as hitActor
	 * and picks nextDone. Step transitions only happen on touchUp.
	 */
	private void dealByTorwards(final SingleTeach teach, Type type, float stageX, float stageY) {
		NextDone nextDone = null;
		Actor hitActor = null;
		switch (teach.kind) {
		case teach_quming:
			if (teach.typeId == 2) {
				Start_Screen currScreen = (Start_Screen) teach.screen;
				hitActor = currScreen.startBtn;
				nextDone = NextDone.Show;
			}
			break;
		case teach_zhaohuan:
			if (teach.typeId == 2) {
				Main_Screen currScreen = (Main_Screen) teach.screen;
				hitActor = currScreen.mainBtn;
				nextDone = NextDone.ShowOnNextScreen;
			} else if (teach.typeId == 3) {
				Zhaohuan_Screen currScreen = (Zhaohuan_Screen) teach.screen;
				hitActor = currScreen.yuanguBtn;
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 7) {
				ZhaohuanTwo_Screen currScreen = (ZhaohuanTwo_Screen) teach.screen;
				hitActor = currScreen.summonGroup;
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 4) {
				if (teach.screen instanceof Zhaohuan_Screen) {
					Zhaohuan_Screen currScreen = (Zhaohuan_Screen) teach.screen;
					hitActor = currScreen.topShow;
				} else if (teach.screen instanceof ZhaohuanTwo_Screen) {
					ZhaohuanTwo_Screen currScreen = (ZhaohuanTwo_Screen) teach.screen;
					hitActor = currScreen.topShow;
				}
				nextDone = NextDone.ShowOnNextScreen;
			}
			break;
		case teach_biandui:
			if (teach.typeId == 2) {
				Main_Screen currScreen = (Main_Screen) teach.screen;
				hitActor = currScreen.mainBtn;
				nextDone = NextDone.ShowOnNextScreen;
				// If role 1 is unlocked, team 1 is checked. A missing main monster sets currId to
				// 4, and a missing support sets it to 8. The next screen's show then loads row 5
				// or row 9. The break leaves the switch with hitActor and nextDone already set.
				boolean islock = SPUtil.getInstance().getData(MyUtil.concat("role_", "1_isLock"), SPValueType.BOOL, true);
				if (!islock) {
					JSONObjectEx obj = Team_Manager.getInstance().getTeamWithTeamId(1);
					if (obj.getInt("monsterMainId") == -1) {
						teach.currId = 4;
						break;
					}
					if (obj.getInt("monsterSupportId") == -1) {
						teach.currId = 8;
						break;
					}
				}
			} else if (teach.typeId == 3 && type == Type.touchUp) {
				// No actor is forwarded for this step; the release just advances the guide.
				nextDone = NextDone.Show;
			} else if (teach.typeId == 4) {
				Biandui_Screen currScreen = (Biandui_Screen) teach.screen;
				hitActor = currScreen.mainStage.getRoot();
				nextDone = NextDone.Show;
			} else if (teach.typeId == 6) {
				Biandui_Screen currScreen = (Biandui_Screen) teach.screen;
				hitActor = currScreen.mainStage.getRoot();
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 10) {
				Biandui_Screen currScreen = (Biandui_Screen) teach.screen;
				hitActor = currScreen.mainStage.getRoot();
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 7) {
				hitActor = MyDialog.getInst().getTopGroup();
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 8) {
				hitActor = MyDialog.getInst().getTopGroup();
				nextDone = NextDone.Show;
			} else if (teach.typeId == 11) {
				Biandui_Screen currScreen = (Biandui_Screen) teach.screen;
				hitActor = currScreen.topShow;
				nextDone = NextDone.ShowOnNextScreen;
			}
			break;
		case teach_zhandou:
			if (teach.typeId == 2) {
				Main_Screen currScreen = (Main_Screen) teach.screen;
				hitActor = currScreen.mainBtn;
				nextDone = NextDone.ShowOnNextScreen;
			} else if (teach.typeId == 4) {
				WorldMap_Screen currScreen = (WorldMap_Screen) teach.screen;
				hitActor = currScreen.chapterBtns[0];
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 5) {
				WorldMap_Screen currScreen = (WorldMap_Screen) teach.screen;
				hitActor = currScreen.chapterInfo;
				nextDone = NextDone.ShowOnNextScreen;
			} else if (teach.typeId == 6) {
				hitActor = MyDialog.getInst().getTopGroup();
				nextDone = NextDone.Show;
			}
			break;
		case game:
			if (teach.typeId == 2 && type == Type.touchUp) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				// No actor is forwarded. Play resumes, the overlay hides, and the next step is
				// shown 1 s later by a libGDX Timer task.
				gameScreen.gameState = GameState.run;
				nextDone = NextDone.NotShow;
				Timer.schedule(new Task() {

					@Override
					public void run() {
						show(teach.screen, teach.kind);
					}
				}, 1f);
			} else if (teach.typeId == 4) {
				Game_Screen gameScreen = (Game_Screen) teach.screen;
				hitActor = gameScreen.gameButton;
				// Both events go to gameButton, but play only resumes and the overlay only hides
				// on release.
				if (type == Type.touchUp) {
					gameScreen.gameState = GameState.run;
					gameScreen.gameControl.notPan = false;
					nextDone = NextDone.NotShow;
				}
			}
			break;
		case strengthen:
			if (teach.typeId == 1) {
				hitActor = ((Main_Screen) teach.screen).mainBtn;
				nextDone = NextDone.ShowOnNextScreen;
				JSONObjectEx jsonObject = Team_Manager.getInstance().getTeamWithTeamId(1);
				int id = jsonObject.getInt("equipId");
				int index = jsonObject.getInt("equipIndex");
				JSONObjectEx info = Equip_Manager.getInstance().getEquipWithId(id, index);
				int lv = info.getInt("lv");
				// When team 1's equipment is already at level 4, currId becomes 5, so the next
				// screen loads row 6 and skips the upgrade rows.
				if (lv == 4) {
					teach.currId = 5;
				}
			} else if (teach.typeId == 4) {
				hitActor = ((Biandui_Screen) teach.screen).mainStage.getRoot();
				nextDone = NextDone.Show;
			} else if (teach.typeId == 5) {
				hitActor = ((Biandui_Screen) teach.screen).topShow;
				nextDone = NextDone.ShowOnNextScreen;
			}
			break;
		case experience:
			if (teach.typeId == 2) {
				hitActor = MyDialog.getInst().getTopGroup();
				nextDone = NextDone.NotShow;
			} else if (teach.typeId == 3) {
				hitActor = ((Main_Screen) teach.screen).mainBtn;
				nextDone = NextDone.ShowOnNextScreen;
			} else if (teach.typeId == 4) {
				hitActor = ((Biandui_Screen) teach.screen).mainStage.getRoot();
				nextDone = NextDone.Show;
			}
			break;
		default:
			break;
		}
		if (hitActor != null) {
			// The touch is forwarded before any step transition, so the real widget reacts while
			// the current screen and overlay still exist.
			hit(type, stageX, stageY, hitActor);
		}
		if (type == Type.touchUp && nextDone != null) {
			switch (nextDone) {
			case ShowOnNextScreen:
				teach.screen.showTeachOnNextScreen(teach.kind);
				break;
			case NotShow:
				notShow(teach);
				break;
			case Show:
				show(teach.screen, teach.kind);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a pooled InputEvent with pointer and button -1. It converts the stage point into
	 * hitActor's local space and fires the event on the deepest touchable descendant there. If
	 * there is none, it fires on hitActor itself, but only when that actor is touchable. The event
	 * goes back to the pool after firing, and the returned target may be null.
	 */
	private Actor hit(Type type, float stageX, float stageY, Actor hitActor) {
		InputEvent event = Pools.obtain(InputEvent.class);
		event.setType(type);
		event.setStageX(stageX);
		event.setStageY(stageY);
		event.setPointer(-1);
		event.setButton(-1);
		hitActor.stageToLocalCoordinates(tmpCoors.set(stageX, stageY));
		Actor target = hitActor.hit(tmpCoors.x, tmpCoors.y, true);
		if (target != null) {
			target.fire(event);
		} else if (hitActor.getTouchable() == Touchable.enabled) {
			hitActor.fire(event);
		}
		Pools.free(event);
		return target;
	}

	/**
	 * Banner version of a step. The group starts one screen height up, slides down in 0.5 s, waits
	 * 3 s, slides back up in 0.5 s, then re-enables touch and shows the next step. The whole
	 * overlay ignores touches for these 4 s.
	 */
	private void autoShowDismiss(final SingleTeach teach, final Guide_T data) {
		final Group bGroup = new Group();
		bGroup.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		bGroup.setPosition(0, FatherScreen.SCREEN_HEIGHT);
		teach.showGroup.addActor(bGroup);
		teach.showGroup.setTouchable(Touchable.disabled);
		JSONArrayEx jOrders = new JSONArrayEx(data.getOrder());
		for (int i = 0; i < jOrders.length(); i++) {
			JSONObjectEx obj = jOrders.getJSONObject(i);
			if (obj.has("nine")) {
				addNine(teach, obj.getInt("nine"), bGroup);
			} else if (obj.has("img")) {
				addImg(teach, obj.getInt("img"), bGroup);
			} else if (obj.has("txt")) {
				addTxt(teach, obj.getInt("txt"), bGroup);
			} else if (obj.has("skel")) {
				addSkel(teach, obj.getInt("skel"), bGroup);
			}
		}
		Action down = Actions.moveTo(0, 0, 0.5f);
		Action up = Actions.moveTo(0, FatherScreen.SCREEN_HEIGHT, 0.5f);
		Action delay = Actions.delay(3, up);
		Action back = Actions.run(new Runnable() {

			@Override
			public void run() {
				teach.showGroup.setTouchable(Touchable.enabled);
				show(teach.screen, teach.kind);
			}
		});
		Action seq = Actions.sequence(down, delay, back);
		bGroup.addAction(seq);
	}

	/** 通过引导表内容初始化引导 */
	private void initActor(final SingleTeach teach, final Guide_T data) {
		// Builds one step. The dimming layer sits in bGroup, and the step's decorations go
		// directly into showGroup once bGroup's zoom finishes.
		Group bGroup = new Group();
		bGroup.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
		bGroup.setOrigin(Align.center);
		teach.showGroup.addActor(bGroup);
		// Without a rect, one full-screen dim covers everything and nothing can be tapped through
		// it, so only skeleton buttons can advance the step.
		if (data.getRect() == null) {
			Image bg = new Image(MyAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
			bg.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
			bGroup.addActor(bg);
		} else {// 四块遮罩围出高亮区域
			// Rect is {x, y, w, h}. Four dim images surround it: left of x, right of x+w, below y
			// within the column, and above y+h. For example, {100, 200, 50, 40} leaves a clear box
			// from x 100 to 150 and y 200 to 240.
			float[] rect = data.getRect();
			Image bg = new Image(MyAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
			bg.setBounds(0, 0, rect[0], FatherScreen.SCREEN_HEIGHT);
			bGroup.addActor(bg);

			Image bgR = new Image(MyAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
			bgR.setBounds(rect[0] + rect[2], 0, FatherScreen.SCREEN_WIDTH - rect[0] - rect[2], FatherScreen.SCREEN_HEIGHT);
			bGroup.addActor(bgR);

			Image bgD = new Image(MyAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
			bgD.setBounds(rect[0], 0, rect[2], rect[1]);
			bGroup.addActor(bgD);

			Image bgU = new Image(MyAsset.getInstance().getTexture("teach/bantoumingzhezhao.png"));
			bgU.setBounds(rect[0], rect[1] + rect[3], rect[2], FatherScreen.SCREEN_HEIGHT - rect[1] - rect[3]);
			bGroup.addActor(bgU);

			final Button button;

			// Game step 2 accepts a tap anywhere on screen through an invisible full-screen
			// button; the frame drawn around the rect is only decoration.
			if (teach.kind == TeachKind.game && teach.currId == 2) {
				NineImg rectImg = new NineImg(NineImg.ResName.GL_KUANG);
				rectImg.setSize(rect[2], rect[3]);
				rectImg.setPosition(rect[0], rect[1]);
				bGroup.addActor(rectImg);

				Image clickImg = new Image();
				clickImg.setBounds(0, 0, FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
				button = new NormalBtn(clickImg);
				bGroup.addActor(button);

			} else {
				NineImg rectImg = new NineImg(NineImg.ResName.GL_KUANG);
				rectImg.setSize(rect[2], rect[3]);
				button = new NormalBtn(rectImg);
				button.setPosition(rect[0], rect[1]);
				bGroup.addActor(button);
			}

			button.addListener(new InputListenerEx() {
				@Override
				public void touchUp(Actor actor) {
					// Blocks further taps until the next show re-enables touch, so a quick second
					// tap cannot replay the step twice.
					teach.showGroup.setTouchable(Touchable.disabled);
					// Touches are replayed at the button's centre. For the full-screen button of
					// game step 2, that is the screen centre.
					float touchAtX = button.getX() + button.getWidth() / 2;
					float touchAtY = button.getY() + button.getHeight() / 2;
					dealByTorwards(teach, Type.touchDown, touchAtX, touchAtY);
					dealByTorwards(teach, Type.touchUp, touchAtX, touchAtY);
				}

				@Override
				public boolean touchDown(Actor actor) {
					return true;
				}
			});

		}

		// bGroup's origin is its centre, so it zooms from 2x down to 1x around the screen centre
		// in 0.1 s before the decorations appear.
		bGroup.setScale(2);
		Action show = Actions.sequence(Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

			@Override
			public void run() {
				JSONArrayEx jOrders = new JSONArrayEx(data.getOrder());
				for (int i = 0; i < jOrders.length(); i++) {
					JSONObjectEx obj = jOrders.getJSONObject(i);
					if (obj.has("nine")) {
						// Decorations go into showGroup rather than the scaled bGroup, so they are
						// drawn at their table coordinates without scaling.
						addNine(teach, obj.getInt("nine"), teach.showGroup);
					} else if (obj.has("img")) {
						addImg(teach, obj.getInt("img"), teach.showGroup);
					} else if (obj.has("txt")) {
						addTxt(teach, obj.getInt("txt"), teach.showGroup);
					} else if (obj.has("skel")) {
						addSkel(teach, obj.getInt("skel"), teach.showGroup);
					}
				}
			}
		}));
		bGroup.addAction(show);

	}

	private void addNine(SingleTeach teach, int id, Group group) {
		Nine_T data = Table_Manager.getInstance().getData("nine", id);
		NineImg ai = new NineImg(NineImg.ResName.JQ_KUANG);
		ai.setPosition(data.getCoors()[0], data.getCoors()[1]);
		ai.setSize(data.getSize()[0], data.getSize()[1]);
		// Origin values are fractions of the size; for example, {0.5, 0.5} rotates the frame about
		// its centre.
		ai.setOrigin(ai.getWidth() * data.getOrigin()[0], ai.getHeight() * data.getOrigin()[1]);
		ai.setRotation(data.getRotate());
		// The string "NULL" in the color column means the actor keeps its default tint.
		if (!data.getColor().equals("NULL")) {
			ai.setColor(Color.valueOf(data.getColor()));
		}
		group.addActor(ai);
		// Decorations ignore touches so they never swallow a tap meant for the highlight button
		// underneath.
		ai.setTouchable(Touchable.disabled);
	}

	private void addImg(SingleTeach teach, int id, Group group) {
		Img_T data = Table_Manager.getInstance().getData("img", id);
		TextureRegion region = new TextureRegion(MyAsset.getInstance().getTexture(MyUtil.concat("teach/", data.getFileName(), ".png")));
		// Flipping is applied to the region before the Image is created, so the Image takes its
		// size from the region.
		if (data.isFlipX() || data.isFlipY()) {
			region.flip(data.isFlipX(), data.isFlipY());
		}
		Image img = new Image(region);
		img.setPosition(data.getCoors()[0], data.getCoors()[1]);
		img.setOrigin(img.getWidth() * data.getOrigin()[0], img.getHeight() * data.getOrigin()[1]);
		img.setScale(data.getScale());
		img.setRotation(data.getRotate());
		if (!data.getColor().equals("NULL")) {
			img.setColor(Color.valueOf(data.getColor()));
		}
		group.addActor(img);
		img.setTouchable(Touchable.disabled);
	}

	private void addTxt(SingleTeach teach, int id, Group group) {
		Txt_T data = Table_Manager.getInstance().getData("txt", id);
		Color color = Color.WHITE;
		if (!data.getColor().equals("NULL")) {
			color = Color.valueOf(data.getColor());
		}
		TTFLabel labelLine = new TTFLabel(data.getText(), new TTFLabel.TTFLabelStyle(data.getSize(), color));
		labelLine.setWidth(data.getWidth());
		labelLine.setWrap(true);
		// The table coordinate is the text's top-left corner. With width and wrapping set first,
		// the preferred height is known; for example, y 500 and height 60 put the label at 440, so
		// wrapped lines grow downward.
		labelLine.setPosition(data.getCoors()[0], data.getCoors()[1] - labelLine.getPrefHeight());
		group.addActor(labelLine);
		labelLine.setTouchable(Touchable.disabled);
	}

	private void addSkel(final SingleTeach teach, int id, Group group) {
		Skel_T data = Table_Manager.getInstance().getData("skel", id);
		SpineSkel skel = new SpineSkel(MyAsset.getInstance().getSkeletonData(MyUtil.concat("teach/", data.getFileName(), ".atlas")), data.getAnim(), true, data.getSize()[0],
				data.getSize()[1], data.getOfst()[0], data.getOfst()[1], data.isFlipX(), data.isFlipY());
		// A skeleton with zero width or height is added as plain decoration. Otherwise it is
		// wrapped in a NormalBtn whose release calls dealByRect to advance the step, and pressing
		// it plays the click sound.
		if (skel.getWidth() == 0 || skel.getHeight() == 0) {
			skel.setPosition(data.getCoors()[0], data.getCoors()[1]);
			skel.setScale(data.getScale());
			skel.setRotation(data.getRotate());
			if (!data.getColor().equals("NULL")) {
				skel.setColor(Color.valueOf(data.getColor()));
			}
			group.addActor(skel);
		} else {
			NormalBtn ai = new NormalBtn(skel);
			ai.setPosition(data.getCoors()[0], data.getCoors()[1]);
			ai.setOrigin(skel.getOriginX(), skel.getOriginY());
			ai.setScale(data.getScale());
			ai.setRotation(data.getRotate());
			if (!data.getColor().equals("NULL")) {
				ai.setColor(Color.valueOf(data.getColor()));
			}
			group.addActor(ai);
			ai.addListener(new InputListenerEx() {
				@Override
				public void touchUp(Actor actor) {
					dealByRect(teach);
				}

				@Override
				public boolean touchDown(Actor actor) {
					Sound_Util.playSound("click");
					return true;
				}
			});
		}
	}

	/** 引导完成后的操作选择 */
	private enum NextDone {
		/** 下一引导显示在下一界面 */
		ShowOnNextScreen,
		/** 下一引导不显示 */
		NotShow,
		/** 立即显示下一引导 */
		Show;
	}

	/**
	 * Per-kind progress. currId is the row id last loaded, typeId is the type of that row, and
	 * showGroup holds the overlay actors for the kind's current step.
	 */
	private class SingleTeach {
		private int currId;
		private int typeId;
		private FatherScreen screen;
		private TeachKind kind;
		private Group showGroup;
		/**
		 * Set false by initWithKind when the tutorial should not run; regist then saves its flag
		 * as false.
		 */
		boolean initRest;

		public SingleTeach(FatherScreen screen, TeachKind kind) {
			this.screen = screen;
			this.kind = kind;
			showGroup = new Group();
			showGroup.setSize(FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
			initRest = true;
			initWithKind(kind);
		}

		private void initWithKind(TeachKind kind) {
			// Summoning starts at 0 with no monsters, or at 8 with exactly one, so it resumes at
			// row 9; with more it is skipped. Team setup is skipped if team 1 is available.
			// Strengthening is skipped if the main monster is level 2. Experience starts at 5 once
			// the saved currInsId, which defaults to 1001, exceeds 1005.
			switch (kind) {
			case teach_zhaohuan:
				if (Monster_Manager.getInstance().getMonsterArray().length() == 0)
					currId = 0;
				else {
					if (Monster_Manager.getInstance().getMonsterArray().length() == 1) {
						currId = 8;
					} else {
						initRest = false;
					}
				}
				break;
			case teach_biandui:
				if (Team_Manager.getInstance().isAvailable(1)) {
					initRest = false;
				}
				break;
			case strengthen:
				JSONObjectEx jsonObject = Team_Manager.getInstance().getTeamWithTeamId(1);
				int id = jsonObject.getInt("monsterMainId");
				int index = jsonObject.getInt("mainIndex");
				JSONObjectEx info = Monster_Manager.getInstance().getMonsterWithId(id, index);
				int lv = info.getInt("lv");
				if (lv == 2) {
					initRest = false;
				}
				break;
			case experience:
				int currInsId = SPUtil.getInstance().getData("currInsId", SPValueType.INT, 1001);
				if (currInsId > 1005) {
					currId = 5;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each constant's name is both the saved-flag key and the guide table name, so renaming one
	 * changes both keys.
	 */
	public enum TeachKind {
		teach_quming, teach_zhaohuan, teach_biandui, teach_zhandou, game, strengthen, experience,
	}
}
