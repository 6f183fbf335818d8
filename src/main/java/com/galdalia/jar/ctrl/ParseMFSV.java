/*
 * Turns text records of enemy tracks and bullet patterns into data objects. Enemy records are
 * joined by "&E&", and each one is read by SingleEnemy. A bullet pattern string starts with an
 * origin x, y and bind flag, followed by bullet records joined by "&E&", each read by
 * singleBullet. Both record readers pass their trailing event text to parseEvent, which fills the
 * event-group list owned by the target object. Fields are found by position only, so a non-numeric
 * number field or a record with too few fields throws out of the public entry point. An empty
 * input string yields an empty result instead.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.BulletCtrlMotionData;
import com.galdalia.jar.data.BulletMotionData;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.EnemyMotionData;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.EventGroupData;
import com.galdalia.jar.data.FollowData;
import com.galdalia.jar.data.SingleData;

import java.util.ArrayList;
import java.util.List;

public class ParseMFSV {
	public final static boolean isEditor = false; // 是否编辑器模式
	



	/**
	 * Drops the fraction from the text only when it is exactly zero: 3.0f gives "3" and 2.5f gives
	 * "2.5". The int cast truncates toward zero, so -2.5f leaves a fraction of -0.5 and takes the
	 * full-float branch.
	 */
	public static String format(float num) {
		int intPart = (int) num;
		float fraction = num - intPart;

		if (fraction == 0) {
			return intPart + "";
		} else {
			return num + "";
		}

	}

	/**
	 * Returns the enemies in record order; parseEnemy reads the same records into a map keyed by
	 * position.
	 */
	public static List<EnemyMotionData> parseEnemyData(String result) {
		List<EnemyMotionData> dataList = new ArrayList<EnemyMotionData>();

		if (result.equals(""))
			return dataList;

		String[] singles = result.split("&E&");
		for (int i = 0; i < singles.length; i++) {
			EnemyMotionData trackData = SingleEnemy(singles[i]);
			dataList.add(trackData);
		}
		return dataList;
	}

	/**
	 * Field layout: 0 start, 1 end, 2 model, 3-4 scale, 5-8 speed, speed direction, acceleration
	 * and its direction, 9 anim, 10-11 position, 12 id, 13-18 follow settings, 19 events. The
	 * limit of 20 keeps every ';' after field 18 inside tmp[19], so the event text reaches
	 * parseEvent whole.
	 */
	private static EnemyMotionData SingleEnemy(String single) {
		EnemyMotionData trackData = new EnemyMotionData();
		String[] tmp = single.split(";", 20);
		trackData.setStart(Integer.parseInt(tmp[0])).setEnd(Integer.parseInt(tmp[1])).setScaleX(Float.parseFloat(tmp[3])).setScaleY(Float.parseFloat(tmp[4]));
		trackData.setSpeed(Float.parseFloat(tmp[5])).setSpeedDir(Float.parseFloat(tmp[6])).setAcc(Float.parseFloat(tmp[7])).setAccDir(Float.parseFloat(tmp[8]));
		trackData.setX(Float.parseFloat(tmp[10])).setY(Float.parseFloat(tmp[11])).setId(Integer.parseInt(tmp[12]));
		trackData.setModel(tmp[2]).setAnim(tmp[9]);

		FollowData followData = new FollowData();
		// parseBoolean never throws: any text other than "true", ignoring case, reads as false.
		followData.setFollow(Boolean.parseBoolean(tmp[13]));
		followData.setStartFrame(Integer.parseInt(tmp[14]));
		followData.setStyle(CN.byValue(tmp[15]));
		followData.setSpeed(Float.parseFloat(tmp[16]));
		followData.setAcc(Float.parseFloat(tmp[17]));
		followData.setMaxAngle(Float.parseFloat(tmp[18]));

		trackData.setFollowData(followData);

		parseEvent(tmp[19], trackData.getEventList());

		return trackData;
	}



	/**
	 * Reads one bullet record. Fields 0-13 are the emitter settings, and field 14 holds the
	 * emitter events and the bullet part, separated by "&C&".
	 */
	private static SingleData singleBullet(String single) {
		SingleData singleData = new SingleData();
		String[] tmp = single.split(";", 15);
		BulletCtrlMotionData ctrlData = singleData.getCtrlData();
		ctrlData.setStart(Integer.parseInt(tmp[0])).setEnd(Integer.parseInt(tmp[1])).setSpeed(Float.parseFloat(tmp[2])).setSpeedDir(Float.parseFloat(tmp[3]));
		ctrlData.setAcc(Float.parseFloat(tmp[4])).setAccDir(Float.parseFloat(tmp[5])).setOffsetX(Float.parseFloat(tmp[6])).setOffsetY(Float.parseFloat(tmp[7]));
		ctrlData.setR(Float.parseFloat(tmp[8])).setRotate(Float.parseFloat(tmp[9])).setBulletDir(Float.parseFloat(tmp[10])).setFireNum(Integer.parseInt(tmp[11]));
		ctrlData.setInterval(Integer.parseInt(tmp[12])).setRound(Float.parseFloat(tmp[13]));

		// tmp[0] becomes the emitter events and tmp[1] the bullet fields. When the emitter has no
		// events, tmp[0] is "" and parseEvent returns at once.
		tmp = tmp[14].split("&C&");

		parseEvent(tmp[0],ctrlData.getEventList());


		// Bullet layout: 0 life, 1 model, 2-3 scale, 4-7 motion, 8 anim, 9-10 offsets kept as
		// text, 11 id, 12-17 follow settings, 18 bind section plus events.
		tmp = tmp[1].split(";", 19);

		BulletMotionData bulletData = singleData.getBulletData();
		
		bulletData.setLife(Integer.parseInt(tmp[0])).setScaleX(Float.parseFloat(tmp[2])).setScaleY(Float.parseFloat(tmp[3]));

		bulletData.setSpeed(Float.parseFloat(tmp[4])).setSpeedDir(Float.parseFloat(tmp[5])).setAcc(Float.parseFloat(tmp[6])).setAccDir(Float.parseFloat(tmp[7]));

		bulletData.setOffsetX(tmp[9]).setOffsetY(tmp[10]).setId(Integer.parseInt(tmp[11]));

		bulletData.setModel(tmp[1]).setAnim(tmp[8]);

		FollowData followData = new FollowData();
		followData.setFollow(Boolean.parseBoolean(tmp[12]));
		followData.setStartFrame(Integer.parseInt(tmp[13]));
		followData.setStyle(CN.byValue(tmp[14]));
		followData.setSpeed(Float.parseFloat(tmp[15]));
		followData.setAcc(Float.parseFloat(tmp[16]));
		followData.setMaxAngle(Float.parseFloat(tmp[17]));

		bulletData.setFollowData(followData);

		// The bind section uses the order written by BindData.toString: a flag, then, only when it
		// is true, the interval, file name, conditions and optional second condition. Each split
		// limit leaves the tail, events included, in the last slot; for example, "false;EV" splits
		// into ["false","EV"], so the events are tmp[1].
		tmp = tmp[18].split(";", 2);
		BindData bindData = new BindData();
		bindData.setBind(Boolean.parseBoolean(tmp[0]));
		String eventStr ;
		if (bindData.isBind()) {
			tmp = tmp[1].split(";", 7);
			bindData.setInterval(Integer.parseInt(tmp[0]));
			bindData.setFileName(tmp[1]);
			bindData.setCond(CN.byValue(tmp[2]));
			bindData.setComp(CN.byValue(tmp[3]));
			bindData.setValue(tmp[4]);
			bindData.setOtherCond(Boolean.parseBoolean(tmp[5]));
			if (bindData.isOtherCond()) {
				tmp = tmp[6].split(";", 5);
				bindData.setLink(CN.byValue(tmp[0]));
				bindData.setCond2(CN.byValue(tmp[1]));
				bindData.setComp2(CN.byValue(tmp[2]));
				bindData.setValue2(tmp[3]);
				eventStr = tmp[4];
			} else {
				eventStr = tmp[6];
			}
		} else {
			eventStr = tmp[1];
		}
		bulletData.setBindData(bindData);
		parseEvent(eventStr,bulletData.getEventList());
		return singleData;
	}

	/**
	 * Groups are separated by "&A&", and each group is "interval;intervalAdd" followed by one
	 * ';'-separated entry per event. An event has 9 comma fields, or 13 when field 8 is true. An
	 * empty group between two separators still adds an empty EventGroupData, which keeps later
	 * groups at their positions, while String.split drops trailing empty entries, so a trailing
	 * separator adds nothing.
	 */
	private static void parseEvent(String eventStr,ArrayList<EventGroupData> eventList) {
		if (eventStr.equals(""))
			return;
		String[] events = eventStr.split("&A&");
		for (int j = 0; j < events.length; j++) {
			EventGroupData groupData = new EventGroupData();
			if (!events[j].equals("")) {
				String[] tmp2 = events[j].split(";");
				groupData.setInterval(Integer.parseInt(tmp2[0])).setIntervalAdd(Integer.parseInt(tmp2[1]));

				ArrayList<EventData> eventDatas = groupData.getEventDatas();
				for (int k = 2; k < tmp2.length; k++) {
					String[] tmp3 = tmp2[k].split(",");
					EventData data1 = new EventData();
					data1.setCond(CN.byValue(tmp3[0])).setComp(CN.byValue(tmp3[1])).setValue(tmp3[2]);
					data1.setResultKind(CN.byValue(tmp3[3])).setWay(CN.byValue(tmp3[4])).setRstVal(tmp3[5]).setBy(CN.byValue(tmp3[6])).setFrame(Integer.parseInt(tmp3[7]));
					boolean isOtherCond = Boolean.parseBoolean(tmp3[8]);
					data1.setOtherCond(isOtherCond);
					// Fields 9-12 are read only in this branch, so an event without a second
					// condition may stop after 9 fields.
					if (isOtherCond) {
						data1.setLink(CN.byValue(tmp3[9])).setCond2(CN.byValue(tmp3[10])).setComp2(CN.byValue(tmp3[11])).setValue2(tmp3[12]);
					}
					eventDatas.add(data1);
				}
			}
			eventList.add(groupData);
		}
	}

	/**
	 * Reads the same records as parseEnemyData but keys them from 1: the third record is stored
	 * under 3.
	 */
	public static ObjectMap<Integer, EnemyMotionData> parseEnemy(String result) {
		ObjectMap<Integer, EnemyMotionData> dataMap = new ObjectMap<Integer, EnemyMotionData>();

		if (result.equals(""))
			return dataMap;

		String[] singles = result.split("&E&");
		for (int i = 0; i < singles.length; i++) {
			EnemyMotionData trackData = SingleEnemy(singles[i]);
			dataMap.put(i + 1, trackData);
		}
		return dataMap;
	}

	/**
	 * The limit of 4 keeps all bullet records, with their own ';', together in tmp[3]. Bullets are
	 * keyed from 1 in record order.
	 */
	public static DanmuData parseBulletMap(String result) {
		DanmuData danmuData = new DanmuData();
		if (result.equals(""))
			return danmuData;

		String[] tmp = result.split(";", 4);

		danmuData.getOrigin().setPosX(Float.parseFloat(tmp[0]));
		danmuData.getOrigin().setPosY(Float.parseFloat(tmp[1]));
		danmuData.getOrigin().setBindFire(Boolean.parseBoolean(tmp[2]));
		
		tmp = tmp[3].split("&E&");
		for (int i = 0; i < tmp.length; i++) {
			SingleData singleData = singleBullet(tmp[i]);
			danmuData.getSingleDataMap().put(i + 1, singleData);
		}

		return danmuData;
	}

	/**
	 * Same parse as parseBulletMap, but the bullets go into the list in record order.
	 */
	public static DanmuData parseBulletList(String result) {
		DanmuData danmuData = new DanmuData();
		if (result.equals(""))
			return danmuData;

		String[] tmp = result.split(";", 4);

		danmuData.getOrigin().setPosX(Float.parseFloat(tmp[0]));
		danmuData.getOrigin().setPosY(Float.parseFloat(tmp[1]));
		danmuData.getOrigin().setBindFire(Boolean.parseBoolean(tmp[2]));

		tmp = tmp[3].split("&E&");
		for (int i = 0; i < tmp.length; i++) {
			SingleData singleData = singleBullet(tmp[i]);
			danmuData.getSingleDataList().add(singleData);
		}
		return danmuData;
	}

}
