package com.galdalia.jar.ctrl;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.SingleData;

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
}
