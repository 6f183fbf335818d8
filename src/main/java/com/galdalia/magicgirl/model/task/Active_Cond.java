package com.galdalia.magicgirl.model.task;

/**
 * One activation condition of a task. The constant names are the keys of the task tables'
 * activeCondition entries: lv (a level) and taskAwarded (the id of a task whose reward was taken).
 */
public class Active_Cond
{
	public enum ActiveType {
		lv, taskAwarded
	}

	private int taskId;
	private int target;

	public Active_Cond(int taskId, ActiveType type, int target) {
		this.taskId = taskId;
		this.target = target;
	}

	public int getTaskId() {
		return taskId;
	}

	public int getTarget() {
		return target;
	}
}
