/*
 * Holds one task's id, name, description and type. It also holds the task's activation conditions,
 * completion conditions and reward list, plus two counters that callers advance as conditions are
 * met. addActiveTime and addCompleteTime each add one and report whether the count has reached the
 * size of the matching list. setComplete sets the completion count to that size directly.
 */
package com.galdalia.magicgirl.model.task.task_dialog;

import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.model.task.Active_Cond;
import com.galdalia.magicgirl.model.task.Comp_Cond;
import com.galdalia.magicgirl.model.task.Task.TaskType;

import java.util.ArrayList;
import java.util.List;

public class Task_Info {
    private int id;
    private String name;
    private String desc;
    public List<Active_Cond> activeList = new ArrayList<Active_Cond>(); //满足此列表代表该条目可以显示
    public List<Comp_Cond> completeList = new ArrayList<Comp_Cond>(); //满足此列表代表该条目可以领取
    public List<ResourceData> resList = new ArrayList<ResourceData>(); //领取后的奖励列表
    private int activeTime;//记录已经满足了多少条激活条件
    private int completeTime;//记录已经满足了多少条完成条件
    private TaskType taskType;

    public Task_Info(int id, String name, String desc, TaskType type) {
        this();
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.taskType = type;
    }

    public Task_Info() {
    }

    /**
     * Counts up without a cap. With an empty activeList the first call returns true, and calls
     * past the list size keep returning true.
     */
    public boolean addActiveTime() {
        activeTime++;
        return activeTime >= activeList.size();
    }

    public boolean addCompleteTime() {
        completeTime++;
        return isComplete();
    }

    /**
     * Compares the counter, not the conditions themselves, so an empty completeList reads as
     * complete from construction on.
     */
    public boolean isComplete() {
        return completeTime >= completeList.size();
    }

    public void setComplete() {
        completeTime = completeList.size();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public TaskType getTaskType() {
        return taskType;
    }
}
