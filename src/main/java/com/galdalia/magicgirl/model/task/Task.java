/*
 * Loads the daily and achievement task definitions from the JSON files under data/, skipping any
 * task whose "TASK"+id flag in SPUtil is set, and keeps each remaining task in `all` by id.
 * Activation conditions of type lv or taskAwarded are queued; once met, the task goes into
 * showList and its completion conditions into compList. Progress counters per condition type, task
 * type and target live in SPUtil; completeCheck raises them, and add2Comp records finished task
 * ids in compArray, saved under "comArray". remove ends a task, sets its flag, activates dependent
 * tasks and rechecks the rest. init must run first, since it creates compArray.
 */
package com.galdalia.magicgirl.model.task;

import android.text.format.Time;
import android.util.SparseArray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.model.task.Active_Cond.ActiveType;
import com.galdalia.magicgirl.model.task.Comp_Cond.CompType;
import com.galdalia.magicgirl.model.task.task_dialog.Task_Info;
import com.galdalia.magicgirl.utils.MyUtil;
import com.galdalia.magicgirl.utils.SysTime_Utils;

import java.util.ArrayList;
import java.util.List;

public class Task {

	public enum TaskType {
		DAY, ACHIEVEMENT
	}

	/**
	 * One shared instance holds all task state, so every caller sees the same lists.
	 */
	private static final Task INSTANCE = new Task();
	private ArrayList<Active_Cond> lvActives = new ArrayList<Active_Cond>();
	private List<Active_Cond> taskAwardedActives = new ArrayList<Active_Cond>();
	private List<Comp_Cond> compList = new ArrayList<Comp_Cond>();
	private List<Task_Info> showList = new ArrayList<Task_Info>();
	private JSONArrayEx compArray;
	/**
	 * Holds only tasks whose flag was unset when initInfo ran, so lookups for flagged ids return
	 * null.
	 */
	private SparseArray<Task_Info> all = new SparseArray<Task_Info>();
	private final String TAG = "TASK";
	/**
	 * Reused by resetDayData to read the current hour.
	 */
	Time time = new Time();

	private Task() {

	}

	public static Task getInstance() {
		return INSTANCE;
	}

	/**
	 * resetDayData runs before initInfo so cleared daily flags let those tasks load again;
	 * compList is only filled by lvActive and taskAwardedActive, so the compNumInit loop must come
	 * after them.
	 */
	public void init() {
		resetDayData();
		initInfo("daily_task", TaskType.DAY);
		initInfo("achievement", TaskType.ACHIEVEMENT);
		lvActive();
		taskAwardedActive();

		String comArrayJson = SPUtil.getInstance().getData("comArray");
		compArray = new JSONArrayEx(comArrayJson);
		for (int i = 0; i < compList.size(); i++) {
			// 更新满足完成的状态
			compNumInit(compList.get(i));
		}
	}

	/**
	 * 有可完成的任务
	 */
	public boolean hasComp() {
		// True when at least one finished task id is waiting in compArray.
		return compArray.length() > 0;
	}

	public List<Task_Info> getShowList() {
		return showList;
	}

	public JSONArrayEx getCompArray() {
		return compArray;
	}

	/**
	 * 检查天任务是否需要重置
	 */
	public void resetDayData() {
		time.setToNow();
		// 跨日且时间在6点后. The hour is checked first, so that a day's first launch before six
		// leaves the new day to be found again after six.
		if (time.hour >= 6 && SysTime_Utils.getInstance().isNewDay()) {
			// Runs at most once per new day, and only from 6:00 onward.
			resetDaySp("daily_task", TaskType.DAY);

			SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, true);
			SPUtil.getInstance().commit("mjsZhaoHuanFree", SPValueType.BOOL, true);
			SPUtil.getInstance().commit("coinZhaoHuanFree", SPValueType.BOOL, true);
		}
	}

	/**
	 * 重置天任务
	 * 
	 * @param fileName
	 * @param taskType
	 */
	private void resetDaySp(String fileName, TaskType taskType) {
		// Covers every task in the daily file, including ones that initInfo skipped because their
		// flag was set.
		JsonValue array = new JsonReader().parse(Gdx.files.internal("data/" + fileName + ".json"));
		String comArrayJson = SPUtil.getInstance().getData("comArray");
		JSONArrayEx tmpCompArray = new JSONArrayEx(comArrayJson);
		CompType[] types = CompType.values();
		for (JsonValue obj = array.child; obj != null; obj = obj.next) {
			int id = obj.getInt("id");
			String key = TAG + id;
			// Clearing the flag lets initInfo load this task again.
			SPUtil.getInstance().commit(key, SPValueType.BOOL, false);

			JsonValue childeArray = obj.get("completeRequirement");
			for (JsonValue child = childeArray.child; child != null; child = child.next) {
				for (int i = 0; i < types.length; i++) {
					CompType type = types[i];
					String name = type.name();
					if (child.has(name)) {
						// The Comp_Cond is built only so clearProcess can derive the counter key
						// and zero it.
						clearProcess(new Comp_Cond(taskType, id, type, child.getInt(name), child.getInt("count", 1)));
					}
				}
			}
			// The id is dropped from a fresh copy of the stored array, which is saved once after
			// the loop.
			if (tmpCompArray.contains(id)) {
				tmpCompArray.remove(id);
			}
		}
		SPUtil.getInstance().commit("comArray", tmpCompArray.toString());
	}

	/**
	 * 初始化任务信息
	 * 
	 * @param fileName
	 * @param taskType
	 */
	private void initInfo(String fileName, TaskType taskType) {
		JsonValue array = new JsonReader().parse(Gdx.files.internal("data/" + fileName + ".json"));
		ActiveType[] activeTypes = ActiveType.values();
		CompType[] compTypes = CompType.values();
		for (JsonValue obj = array.child; obj != null; obj = obj.next) {
			int id = obj.getInt("id");
			String key = TAG + id;
			// A flagged task is skipped completely: it gets no Task_Info and none of its
			// conditions are queued.
			if ((boolean) SPUtil.getInstance().getData(key, SPValueType.BOOL, false)) {
				continue;
			}
			Task_Info info = new Task_Info(id, obj.getString("name"), obj.getString("desc", "没有描述"), taskType);
			all.put(id, info);

			// 解析激活条件
			JsonValue child = obj.get("activeCondition");
			// Each activeCondition entry becomes one condition for the first ActiveType whose name
			// is a key in it; the break ignores any further matching keys in that entry.
			for (child = child.child; child != null; child = child.next) {
				for (int i = 0; i < activeTypes.length; i++) {
					ActiveType type = activeTypes[i];
					String name = type.name();
					if (child.has(name)) {
						Active_Cond cond = new Active_Cond(id, type, child.getInt(name));
						info.activeList.add(cond);
						// 特殊类型的激活条件，另外存
						if (name.equals("lv")) {
							lvActives.add(cond);
						} else if (name.equals("taskAwarded")) {
							taskAwardedActives.add(cond);
						}
						break;
					}
				}
			}

			// 解析完成条件
			JsonValue childeArray = obj.get("completeRequirement");
			for (child = childeArray.child; child != null; child = child.next) {
				for (int i = 0; i < compTypes.length; i++) {
					CompType type = compTypes[i];
					String name = type.name();
					if (child.has(name)) {
						// The value under the type's name and "count", which defaults to 1, go
						// into the condition.
						Comp_Cond cond = new Comp_Cond(taskType, id, type, child.getInt(name), child.getInt("count", 1));
						info.completeList.add(cond);
						break;
					}
				}
			}

			// 解析奖励
			childeArray = obj.get("award");
			for (child = childeArray.child; child != null; child = child.next) {
				// Only entries with a "resource" key make a reward; "lv" defaults to 0, while
				// "count" must be present.
				if (child.has("resource")) {
					String name = "resource";
					ResourceData resData = new ResourceData(name, child.getInt(name), child.getInt("lv", 0), child.getInt("count"));
					info.resList.add(resData);
				}
			}
		}
	}

	/**
	 * 激活等级类型的任务
	 */
	public void lvActive() {
		// Drains the whole queue without checking any level: the index stays 0 because the
		// decrement and increment cancel out, so three queued conditions are taken from index 0
		// three times.
		for (int i = 0; i < lvActives.size();) {
			Active_Cond condition = lvActives.get(i);
			lvActives.remove(i);
			i--;
			add2Show(condition);
			i++;
		}
	}

	/**
	 * 激活以某任务已领奖为条件的任务
	 */
	public void taskAwardedActive() {
		for (int i = 0; i < taskAwardedActives.size(); i++) {
			Active_Cond condition = taskAwardedActives.get(i);
			// A condition fires once its target task's flag has been set by remove; after a
			// removal the decrement keeps the index on the element that moved into this slot.
			if ((boolean) SPUtil.getInstance().getData(TAG + condition.getTarget())) {
				taskAwardedActives.remove(i);
				i--;
				add2Show(condition);
			}
		}
	}

	/**
	 * 添加到任务显示列表
	 * 
	 * @param condition
	 */
	private void add2Show(Active_Cond condition) {
		int taskId = condition.getTaskId();
		Task_Info info = all.get(taskId);
		// The task enters showList and compList only when addActiveTime returns true.
		if (info.addActiveTime()) {
			showList.add(info);
			compList.addAll(info.completeList);
		}
	}

	/**
	 * 添加到完成的任务中
	 * 
	 * @param condition
	 */
	private void add2Comp(Comp_Cond condition) {
		int taskId = condition.taskId;
		Task_Info info = all.get(taskId);
		// The first time a task completes, its id is appended and saved only if addCompleteTime
		// allows it; if the id is already stored, for example after a restart, the info is marked
		// complete instead.
		if (!compArray.contains(taskId)) {
			if (info.addCompleteTime()) {
				compArray.put(condition.taskId);
				SPUtil.getInstance().commit("comArray", compArray.toString());
			}
		} else {
			info.setComplete();
		}
	}

	/**
	 * 用于登陆时初始化数据，更新满足完成的任务
	 * 
	 * @param condition
	 */
	private void compNumInit(Comp_Cond condition) {
		// Only these eight counting types are checked; any other CompType value is left alone.
		switch (condition.type) {
		// ----达到某个值完成任务[目标(condition.target)和值个达到(condition.targetNum)都相等]
		case op_monster:
		case buy:
		case monsterUpgrade:
		case equipUpgrade:
		case passNormalInstance:
		case summon:
		case unLock:
		case cost:
			// Passing false reads the stored counter without changing it.
			int count = getCompCondNumFromSp(condition, false);
			if (count >= condition.targetNum) {
				add2Comp(condition);
			}
			break;
		}
	}

	/**
	 * 从SP获取完成条件的次数,默认加一
	 * 
	 * @param cond
	 * @param isCommit
	 *            是否要保存
	 */
	public int getCompCondNumFromSp(Comp_Cond cond, boolean isCommit) {
		return getCompCondNumFromSp(cond, 1, isCommit);
	}

	/**
	 * 从SP获取完成条件的次数
	 * 
	 * @param cond
	 * @param add
	 * @param isCommit
	 *            是否要保存
	 */
	public int getCompCondNumFromSp(Comp_Cond cond, int add, boolean isCommit) {
		// For example, type buy, task type DAY and target 5 give the key "buy_DAY_5", which is the
		// same key clearProcess zeroes.
		String key = MyUtil.concat(cond.type.name(), "_", cond.taskType.name(), "_" + cond.target);
		int count = SPUtil.getInstance().getData(key, SPValueType.INT, 0);
		if (isCommit) {
			// The increment is applied and saved only when committing; the shorter overload adds
			// 1.
			count += add;
			SPUtil.getInstance().commit(key, count);
		}
		return count;
	}

	/**
	 * 检查任务完成状态
	 * 
	 * @param checkObjs
	 */
	public void completeCheck(CheckObj... checkObjs) {
		// Every condition is matched against every CheckObj of the same type, so one call can
		// advance several tasks.
		for (int i = 0; i < compList.size(); i++) {
			Comp_Cond condition = compList.get(i);
			for (CheckObj obj : checkObjs) {
				if (condition.type != obj.compType) {
					continue;
				}

				switch (condition.type) {
				// ----达到某个值完成任务[目标(condition.target)和值个达到(condition.targetNum)都相等]
				case op_monster:
				case buy:
				case monsterUpgrade:
				case equipUpgrade:
				case passNormalInstance:
				case summon:
				case unLock:
				case cost:
					// For example, a buy condition with target 5 and targetNum 3, with a stored
					// count of 2, reaches 3 on CheckObj(buy, 5) and completes the task.
					if (condition.target == obj.id) {
						int count = getCompCondNumFromSp(condition, obj.add, true);
						if (count >= condition.targetNum) {
							add2Comp(condition);
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * 根据任务id查找任务
	 * 
	 * @param id
	 */
	public Task_Info getTaskById(int id) {
		return all.get(id);
	}

	public void remove(int taskId) {
		Task_Info info = all.get(taskId);
		List<Comp_Cond> completeList = info.completeList;
		// Its conditions leave compList before the recheck loop runs, so the removed task cannot
		// be marked complete again.
		compList.removeAll(completeList);
		showList.remove(info);
		compArray.remove(taskId);
		SPUtil.getInstance().commit("comArray", compArray.toString());
		SPUtil.getInstance().commit(TAG + taskId, true);

		// Runs after the flag is committed, so tasks that wait on this one activate now.
		taskAwardedActive();
		// 更新满足完成的状态，让其它满足的任务后续添加为完成
		for (int i = 0; i < compList.size(); i++) {
			compNumInit(compList.get(i));
		}

		// Counters are cleared last, after the other tasks have been rechecked against them.
		for (int i = 0, length = completeList.size(); i < length; i++) {
			Comp_Cond condition = completeList.get(i);
			clearProcess(condition);
		}
	}

	/**
	 * 清除进度
	 * 
	 * @param condition
	 */
	private void clearProcess(Comp_Cond condition) {
		switch (condition.type) {
		case op_monster:
		case buy:
		case monsterUpgrade:
		case equipUpgrade:
		case passNormalInstance:
		case summon:
		case unLock:
		case cost:
			// Only daily counters are zeroed; achievement progress persists.
			if (condition.taskType == TaskType.DAY) {
				String key = MyUtil.concat(condition.type.name(), "_", TaskType.DAY.name(), "_" + condition.target);
				SPUtil.getInstance().commit(key, SPValueType.INT, 0);
			}
			break;
		}
	}

	/**
	 * 用于检查任务类型
	 */
	public static class CheckObj {
		CompType compType;
		int id;// 目标id如怪物id，装备ITEM，或钻石的ITEM等
		/**
		 * Amount added to the matching counter for each reported event.
		 */
		int add = 1;

		public CheckObj(CompType compType, int id, int add) {
			this.compType = compType;
			this.id = id;
			this.add = add;
		}

		public CheckObj(CompType compType, int id) {
			this(compType, id, 1);
		}
	}
}
