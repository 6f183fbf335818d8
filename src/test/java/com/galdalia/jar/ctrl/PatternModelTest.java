package com.galdalia.jar.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.E_M_D;
import com.galdalia.jar.data.EnemyMotionData;
import com.galdalia.jar.data.SingleData;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Drives the models frame by frame, in the order the game's controllers do: fire points, then the model. */
public class PatternModelTest {

	static final String BULLET = ";b;1;1;5;0;0;0;;0;0;1;false;1;初始追踪;3;0;25;";

	static BulletCtrlModel ctrl(String ctrlRecord, String bulletRecord, final List<String> shots, final int[] frame) {
		DanmuData danmu = ParseMFSV.parseBulletList("480;270;false;" + ctrlRecord + "&C&" + bulletRecord);
		return new BulletCtrlModel(false, new Group(), danmu.getOrigin(), danmu.getSingleDataList().get(0), new Actor(), 0, 0,
				new BulletCtrlModel.AddBullet() {
					public void addBullet(float realDir, float x, float y) {
						shots.add(frame[0] + "@" + Math.round(realDir) + "," + Math.round(x) + "," + Math.round(y));
					}
				});
	}

	/** A bullet fired at angle 0 from x 0: its x after each frame goes into xs. */
	static void run(String bulletRecord, int frames, List<Integer> xs, BulletModel.AddNewStorm storm) {
		BulletCtrlModel ctrl = ctrl("1;0;0;0;0;0;0;0;0;0;0;1;10;360;", bulletRecord, null, null);
		SingleData single = ParseMFSV.parseBulletList("0;0;false;1;0;0;0;0;0;0;0;0;0;0;1;10;360;&C&" + bulletRecord).getSingleDataList().get(0);
		Actor actor = new Actor();
		BulletModel model = new BulletModel(ctrl, actor, 0, single.getBulletData(),
				new FollowModify(actor, single.getBulletData().getFollowData(), true, null, false), storm);
		for (int i = 0; i < frames; i++) {
			model.act();
			xs.add(Math.round(actor.getX()));
		}
	}

	/** A bullet at (0, 0) flying at speed 5 along angle 0 that, from its first frame, aims once at the nearest of dst at speed 3. */
	static BulletModel aimOnce(Actor shot, Actor dst, boolean isGroup) {
		SingleData single = ParseMFSV.parseBulletList("0;0;false;1;0;0;0;0;0;0;0;0;0;0;1;10;360;&C&-1;b;1;1;5;0;0;0;;0;0;1;true;1;初始追踪;3;0;25;false;")
				.getSingleDataList().get(0);
		return new BulletModel(ctrl("1;0;0;0;0;0;0;0;0;0;0;1;10;360;", "-1" + BULLET + "false;", null, null), shot, 0, single.getBulletData(),
				new FollowModify(shot, single.getBulletData().getFollowData(), true, dst, isGroup), null);
	}

	@Test
	public void firePointFiresEveryIntervalWithinItsWindowWithTheRecordsSpread() {
		// Frames 5 to 30, 3 points over 90 degrees turned by bulletDir 10, a volley every 10 frames.
		List<String> shots = new ArrayList<String>();
		int[] frame = new int[1];
		BulletCtrlModel model = ctrl("5;30;0;0;0;0;0;0;0;0;10;3;10;90;", "-1" + BULLET + "false;", shots, frame);
		for (frame[0] = 1; frame[0] <= 60 && !model.isRemove(); frame[0]++) {
			model.pointGroup.act(0);
			model.act();
		}
		assertEquals("[6@-20,480,270, 6@10,480,270, 6@40,480,270, 16@-20,480,270, 16@10,480,270, 16@40,480,270, "
				+ "26@-20,480,270, 26@10,480,270, 26@40,480,270]", shots.toString());
		assertEquals(31, frame[0]);
	}

	@Test
	public void eventGroupChangesSpeedOnlyWhenItsFrameConditionHolds() {
		// Group interval 10, intervalAdd 10: "frame = 5" holds on frames 5, 15 and 25, each adding 1 to speed 5.
		List<Integer> xs = new ArrayList<Integer>();
		run("-1" + BULLET + "false;10;10;当前帧,=,5,速度,增加,1,正比,1,false", 25, xs, null);
		assertEquals("[5, 10, 15, 20, 26, 32, 38, 44, 50, 56, 62, 68, 74, 80, 87, 94, 101, 108, 115, 122, 129, 136, 143, 150, 158]",
				xs.toString());
	}

	@Test
	public void boundBulletSpawnsItsPatternOncePerBindInterval() {
		final List<Integer> xs = new ArrayList<Integer>();
		final List<Integer> spawns = new ArrayList<Integer>();
		run("-1" + BULLET + "true;20;child.mfsv;当前帧;=;5;false;", 50, xs, new BulletModel.AddNewStorm() {
			public void addNewStorm() {
				spawns.add(xs.size() + 1);
			}
		});
		assertEquals("[5, 25, 45]", spawns.toString());
	}

	@Test
	public void aimOnceShotTakesATargetThatAppearsLateAndThenFliesOnlyTowardIt() {
		Actor shot = new Actor();
		Actor target = new Actor();
		target.setPosition(0, 100);
		BulletModel model = aimOnce(shot, target, false);
		// No target on the stage yet: the shot keeps its own trajectory.
		model.act();
		model.act();
		assertEquals(10, shot.getX(), 0.01f);
		new Group().addActor(target);
		for (int i = 0; i < 3; i++) {
			float x = shot.getX(), y = shot.getY();
			model.act();
			// 3 a frame toward (0, 100), up and slightly left, and no longer 5 to the right as well.
			assertTrue(shot.getX() + " after " + x, shot.getX() < x);
			assertEquals(3, Math.hypot(shot.getX() - x, shot.getY() - y), 0.01);
		}
	}

	@Test
	public void homingSkipsAnEnemyNotYetOnTheFieldAndTakesTheNextOne() {
		Group enemies = new Group();
		enemies.addActor(new Sprite_G(null)); // not initialised: never a target
		Actor enemy = new Actor();
		enemy.setPosition(0, 100);
		enemies.addActor(enemy);
		Actor shot = new Actor();
		aimOnce(shot, enemies, true).act();
		assertEquals(0, shot.getX(), 0.01f);
		assertEquals(3, shot.getY(), 0.01f);
	}

	@Test
	public void enemyPositionEventsMoveTheEnemy() {
		// From frame 5 the x grows by 100 in 10 steps, and the y goes to 150 at once.
		EnemyMotionData data = ParseMFSV.parseEnemyData("1;0;m;1;1;0;0;0;0;a;100;200;0;false;1;初始追踪;3;0;25;1000;0;"
				+ "当前帧,=,5,X坐标,增加,100,正比,10,false;当前帧,=,5,Y坐标,变化到,150,正比,1,false").get(0);
		Actor enemy = new Actor();
		EnemyModel model = new EnemyModel(enemy, data, new FollowModify(enemy, data.getFollowData(), false, null, false),
				new EnemyModel.EnemyInit() {
					public void init(E_M_D enemyMD) {
					}
				});
		List<Integer> xs = new ArrayList<Integer>();
		for (int i = 0; i < 20; i++) {
			model.act();
			xs.add(Math.round(enemy.getX()));
		}
		assertEquals("[100, 100, 100, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 200, 200, 200, 200, 200, 200]",
				xs.toString());
		assertEquals(150, enemy.getY(), 0.01f);
	}
}
