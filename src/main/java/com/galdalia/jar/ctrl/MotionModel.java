/*
 * Base for moving objects that evaluates event conditions every frame and runs the Modifier
 * objects those events create. Each event group gets its own EventCheck at the same index. act
 * advances timeLine, checks each group, creates a Modifier for every event whose conditions hold,
 * then runs or removes the active modifiers. Subclasses supply condRst, which decides one
 * condition.
 */
package com.galdalia.jar.ctrl;

import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.EventCheck;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.EventGroupData;
import com.galdalia.jar.data.MotionData;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 控制类,基类
 * 
 */
public abstract class MotionModel {
	/** 运动时间轴 */
	protected int timeLine;
	/** x方向上当前加速度 */
	protected float accX;
	/** y方向上当前加速度 */
	protected float accY;
	/** 总体的a */
	protected float allAccX;
	/** 总体的a */
	protected float allAccY;
	/** x方向上当前速度 */
	protected float speedX;
	/** y方向上当前速度 */
	protected float speedY;

	/** 修改器集合 */
	protected LinkedList<Modifier> modifierList;
	/** 事件集合 */
	protected ArrayList<EventGroupData> eventList;
	/** 条件检测 */
	protected ArrayList<EventCheck> checkList;

	/** 移除 */
	protected boolean isRemove;
	protected boolean isBirth;

	public MotionModel(MotionData mot) {
		modifierList = new LinkedList<Modifier>();
		eventList = mot.getEventList();

		// checkList is built index-aligned with eventList so act can fetch a group's checker by
		// the same index.
		checkList = new ArrayList<EventCheck>();
		for (int i = 0; i < eventList.size(); i++) {
			checkList.add(new EventCheck(eventList.get(i)));
		}
	}

	public void act() {
		timeLine++;
		// 先在这里检测每个事件 将对应修改器加进去
		for (int i = 0; i < eventList.size(); i++) {
			EventGroupData eventGroup = eventList.get(i);
			EventCheck eventCheck = checkList.get(i);
			// check runs before getAllAdd is read, every frame and for every group.
			eventCheck.check();
			ArrayList<EventData> eventDatas = eventGroup.getEventDatas();
			for (int j = 0; j < eventDatas.size(); j++) {
				EventData ed = eventDatas.get(j);
				boolean condRst1 = condRst(eventCheck.getAllAdd(), ed.getCond(), ed.getComp(), ed.getValue());
				// With a second condition, link QIE requires both and any other link requires
				// either. A condition that holds on several frames adds a new modifier on each of
				// them.
				if (ed.isOtherCond()) {
					if (ed.getLink() == CN.QIE) {
						if (condRst1 && condRst(eventCheck.getAllAdd(), ed.getCond2(), ed.getComp2(), ed.getValue2())) {
							modifierList.add(new Modifier(this, ed.getResultKind(), ed.getWay(), ed.getRstVal(), ed.getBy(), ed.getFrame()));
						}
					} else {
						if (condRst1 || condRst(eventCheck.getAllAdd(), ed.getCond2(), ed.getComp2(), ed.getValue2())) {
							modifierList.add(new Modifier(this, ed.getResultKind(), ed.getWay(), ed.getRstVal(), ed.getBy(), ed.getFrame()));
						}
					}
				} else {
					if (condRst1) {
						modifierList.add(new Modifier(this, ed.getResultKind(), ed.getWay(), ed.getRstVal(), ed.getBy(), ed.getFrame()));
					}
				}
			}
		}
		// 处理modifier
		for (int i = 0; i < modifierList.size(); i++) {
			Modifier modifier = modifierList.get(i);
			if (modifier.isComplete()) {
				modifierList.remove(i);
				i--;
			} else {
				modifier.act();
			}
		}
	}

	/** 检测单个条件结果 */
	protected abstract boolean condRst(int allAdd, CN cond, CN comp, String value);

	/** 获取是否移除 */
	public boolean isRemove() {
		return isRemove;
	}

	/** 是否繁殖 */
	public boolean isBirth() {
		return isBirth;
	}
}
