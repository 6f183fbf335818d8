/*
 * Stores teams as a JSON array under "teamArray" in SPUtil. Each team holds a teamId, a roleId, an
 * equipment pair (equipId, equipIndex) and main and support monster pairs of id and index, with -1
 * marking an empty slot. The pairs match the id and flag values that Equip_Manager and
 * Monster_Manager assign, and those managers call monsInTeam and equipInTeam to learn which items
 * are taken. Each update finds the team by teamId, edits it and commits the whole array.
 */
package com.galdalia.magicgirl.utils.manager;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;

public class Team_Manager {
    private static final Team_Manager INSTANCE = new Team_Manager();
    private JSONArrayEx teamArray;

    private Team_Manager() {
        String teamStr = SPUtil.getInstance().getData("teamArray");
        teamArray = new JSONArrayEx(teamStr);
        if (teamStr.equals("")) {
            // The default team is only added in memory here. It is written out by the next update,
            // because each update commits the whole array.
            defaultTeamStr(1);
        }
    }
    public static Team_Manager getInstance() {
        return INSTANCE;
    }

    //初始化预设的队伍
    private void defaultTeamStr(int teamId) {
        JSONObjectEx jsonObject = new JSONObjectEx();
        jsonObject.put("teamId", teamId);
        // The first role with its own equipment; the flags are read with the ids (PlayerInTeam).
        jsonObject.put("roleId", 1);
        jsonObject.put("equipId", 1);
        jsonObject.put("equipIndex", 1);
        // Both monster slots start at -1, so isAvailable is false for this team until a main and a
        // support monster are set.
        jsonObject.put("monsterMainId", -1);
        jsonObject.put("mainIndex", -1);
        jsonObject.put("monsterSupportId", -1);
        jsonObject.put("supportIndex", -1);
        teamArray.put(jsonObject);
    }

    /**
     * 根据队伍teamId，提取出对应的jsonObject
     * @param teamId
     * @return
     */
    public JSONObjectEx getTeamWithTeamId(int teamId){
        // Returns null for an unknown teamId, so the update methods need an existing team or their
        // put throws a NullPointerException.
        for(int i=0;i<teamArray.length();i++){
            JSONObjectEx jsonObject = teamArray.getJSONObject(i);
            if(jsonObject.getInt("teamId")==teamId){
                return jsonObject;
            }
        }
        return null;
    }

    //更新队伍的主要大妖怪战员
    public void updateMain(int teamId,int monsterMainId,int mainIndex){
        JSONObjectEx jsonObject = getTeamWithTeamId(teamId);
        jsonObject.put("monsterMainId", monsterMainId);
        jsonObject.put("mainIndex", mainIndex);
        SPUtil.getInstance().commit("teamArray", teamArray.toString());
    }
    //更新队伍的辅助大妖怪战员
    public void updateSupp(int teamId,int monsterSupportId,int supportIndex){
        JSONObjectEx jsonObject = getTeamWithTeamId(teamId);
        jsonObject.put("monsterSupportId", monsterSupportId);
        jsonObject.put("supportIndex", supportIndex);
        SPUtil.getInstance().commit("teamArray", teamArray.toString());
    }
    //更新队伍的装备
    public void updateEquip(int teamId,int equipId,int equipIndex){
        JSONObjectEx jsonObject = getTeamWithTeamId(teamId);
        jsonObject.put("equipId", equipId);
        jsonObject.put("equipIndex", equipIndex);
        SPUtil.getInstance().commit("teamArray", teamArray.toString());
    }
    //更新队伍的成员
    public void updateRole(int teamId,int roleId){
        JSONObjectEx jsonObject = getTeamWithTeamId(teamId);
        jsonObject.put("roleId", roleId);
        SPUtil.getInstance().commit("teamArray", teamArray.toString());
    }

    //更新队伍的成员
    public void updateRole(int teamId,int roleId,int equipId,int equipIndex){
        // Sets the role and its equipment together, with a single commit.
        JSONObjectEx jsonObject = getTeamWithTeamId(teamId);
        jsonObject.put("roleId", roleId);
        jsonObject.put("equipId", equipId);
        jsonObject.put("equipIndex", equipIndex);
        SPUtil.getInstance().commit("teamArray", teamArray.toString());
    }

    //判断队伍是否可用
    public boolean isAvailable(int teamId){
        JSONObjectEx jsonObject = getTeamWithTeamId(teamId);
        // Only the four ids are checked against -1; the index fields are not.
        if(jsonObject.getInt("roleId")!=-1&&jsonObject.getInt("equipId")!=-1&&
                jsonObject.getInt("monsterMainId")!=-1&&jsonObject.getInt("monsterSupportId")!=-1)
            return true;
        else
            return false;
    }
    //怪兽是否在队列当中
    public boolean monsInTeam(int id,int index){
        for(int i=0;i<teamArray.length();i++){
            JSONObjectEx jsonObject = teamArray.getJSONObject(i);
            // && binds tighter than ||, so each slot compares its id and index together. Example:
            // a main pair of (4, 7) makes (4, 7) true and (4, 8) false.
            if((jsonObject.getInt("monsterMainId")==id&&jsonObject.getInt("mainIndex")==index)||
                    jsonObject.getInt("monsterSupportId")==id&&jsonObject.getInt("supportIndex")==index)
                return true;
        }
        return false;
    }
    //装备是否在队列当中
    public boolean equipInTeam(int id,int index){
        for(int i=0;i<teamArray.length();i++){
            JSONObjectEx jsonObject = teamArray.getJSONObject(i);
            // An item counts as taken when any team's equipment pair matches both id and index.
            if(jsonObject.getInt("equipId")==id&&jsonObject.getInt("equipIndex")==index)
                return true;
        }
        return false;
    }

    public JSONArrayEx getTeamArray() {
        // Returns the field itself, so edits made through it change this manager's array but are
        // not committed until an update runs.
        return teamArray;
    }
}
