package com.galdalia.magicgirl.model.task;

import com.galdalia.magicgirl.model.task.Task.TaskType;

/**
 * One completion condition of a task: reach targetNum events of type on target. The constant
 * names are the keys of the task tables' completeRequirement entries.
 */
public class Comp_Cond
{
	public enum CompType {
		op_monster, buy, monsterUpgrade, equipUpgrade, passNormalInstance, summon, unLock, cost
	}

	TaskType taskType;
	int taskId;
	CompType type;
	int target;
	int targetNum;

	public Comp_Cond(TaskType taskType, int taskId, CompType type, int target, int targetNum) {
		this.taskType = taskType;
		this.taskId = taskId;
		this.type = type;
		this.target = target;
		this.targetNum = targetNum;
	}

	public CompType getType() {
		return type;
	}

	public int getTarget() {
		return target;
	}

	public int getTargetNum() {
		return targetNum;
	}
}
