/*
 * Keeps the player's equipment as a JSON array that is mirrored in SPUtil under "equipArray". Each
 * entry holds id, star, lv, currExp and a flag taken from the "equipIndex" counter, so the pair
 * (id, flag) picks out one item. Each method that changes an entry edits the in-memory array and
 * then commits the whole array string again. Team_Manager is asked which items sit in a team, so
 * counts of spare items can skip those. When nothing is stored yet, construction creates starter
 * items from the setting and user_monster tables.
 */
package com.galdalia.magicgirl.utils.manager;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.tabledata.Equip_T;
import com.galdalia.magicgirl.tabledata.Equip_lv_star_T;
import com.galdalia.magicgirl.tabledata.Setting_T;
import com.galdalia.magicgirl.utils.I_Sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Equip_Manager implements I_Sort {
    /**
     * Eager singleton, so the constructor, and with it any starter setup, runs once when the class
     * is first loaded.
     */
    public static final Equip_Manager INSTANCE = new Equip_Manager();
    private JSONArrayEx equipArray;	//本地保存的装备列表数据

    private Equip_Manager() {
        String equipStr = SPUtil.getInstance().getData("equipArray");
        equipArray = new JSONArrayEx(equipStr);
        // A new save starts with each role's own equipment, as Team_Manager starts with team 1.
        if (equipStr.equals("")) {
            initEquip();
        }
    }

    public static Equip_Manager getInstance() {
        return INSTANCE;
    }

    //添加一个装备
    public void addOneEquip(int id,int star,int lv){
        JSONObjectEx jsonObject = new JSONObjectEx();
        jsonObject.put("id", id);
        jsonObject.put("star", star);
        jsonObject.put("lv", lv);
        jsonObject.put("currExp", 0);
        // The counter is read, used as the new flag, then stored as one higher, so items added in
        // a row get flags n, n+1, n+2 and the pair (id, flag) stays distinct from earlier items.
        int index = SPUtil.getInstance().getData("equipIndex");
        jsonObject.put("flag", index);
        equipArray.put(jsonObject);
        SPUtil.getInstance().commit("equipIndex",index+1);
        SPUtil.getInstance().commit("equipArray", equipArray.toString());
    }

    public void updateLv(int id,int index,int lv){
        // Assumes the item exists; getEquipWithId returns null otherwise and the put then throws a
        // NullPointerException.
        JSONObjectEx obj = getEquipWithId(id,index);
        obj.put("lv", lv);
        SPUtil.getInstance().commit("equipArray", equipArray.toString());
    }

    public void updateExp(int id,int index,int addExp){
        JSONObjectEx obj = getEquipWithId(id,index);
        // Example: a stored currExp of 30 with addExp 15 is saved as 45; the stored level is left
        // as it is.
        int currExp = obj.getInt("currExp") + addExp;
        int lv = obj.getInt("lv");
        if(lv>obj.getInt("lv")){
            obj.put("lv", lv);
        }
        obj.put("currExp", currExp);
        SPUtil.getInstance().commit("equipArray", equipArray.toString());
    }

    public void updateStar(int id,int index,int star){
        JSONObjectEx obj = getEquipWithId(id,index);
        obj.put("star", star);
        SPUtil.getInstance().commit("equipArray", equipArray.toString());
    }

    /**
     * 根据index为唯一标识，提取出对应的装备
     * @param id
     * @param index
     * @return
     */
    public JSONObjectEx getEquipWithId(int id,int index){
        // Linear scan that returns the first entry matching both id and flag, or null when there
        // is none.
        for(int i=0;i<equipArray.length();i++){
            JSONObjectEx jsonObject = equipArray.getJSONObject(i);
            if(jsonObject.getInt("id")==id&&jsonObject.getInt("flag")==index)
                return jsonObject;
        }
        return null;
    }

    /**
     * 在可选择列表中不去除原有队伍的同等id与star的个数，，，去除其他队伍孔有的id与star的装备
     * @param id
     * @param outIndex
     * @return
     */
    public int getEquipNumNotInTeam(int id,int outIndex,int star){
        int count = 0;
        for(int i=0;i<equipArray.length();i++){
            JSONObjectEx jsonObject = equipArray.getJSONObject(i);
            int idx = jsonObject.getInt("id");
            int index = jsonObject.getInt("flag");
            // The skip is on flag alone, so the item being edited is left out of the count
            // whatever its id.
            if(index==outIndex)
                continue;
            // Example: three items with id 5 and star 2 and flags 3, 4 and 9, where flag 4 is in a
            // team and outIndex is 9, give a count of 1.
            if(idx==id&&jsonObject.getInt("star")==star&&!Team_Manager.getInstance().equipInTeam(idx, index))
                count++;
        }
        return count;
    }

    /**
     * 返回装备数组
     * @return
     */
    public JSONArrayEx getEquipArray(){
        return equipArray;
    }

    private void initEquip(){
        // The setting value is the first starter id; ids then count upward while the user_monster
        // table has an entry.
        Setting_T setting = Table_Manager.getInstance().getData("setting", "fleet_equip1_limit");
        int initEquipId = setting.getValue();
        //初始化装备: each role's own, whose id and flag are the role's id (PlayerInTeam)
        for (int id = initEquipId; Table_Manager.getInstance().getData("user_monster", id) != null; id++) {
            // Example: with a start id of 1 and user_monster entries for 1, 2 and 3 but not 4,
            // three items are added with star 1 and level 1, each committed on its own.
            addOneEquip(id,1,1);
        }
    }

    @Override
    public void sort() {
        // Sorts the values returned by getValues with MyCompartor; nothing is committed here.
        List<Object> list = equipArray.getValues();
        Collections.sort(list,new MyCompartor());
    }

    /**
     * 从装备列表中提取出id为id，星级为star的装备
     * @param id
     * @param star
     * @return
     */
    public JSONObjectEx getWithIdAndStar(int id,int star){
        for(int i=0;i<equipArray.length();i++){
            JSONObjectEx jsonObject = equipArray.getJSONObject(i);
            if(jsonObject.getInt("id")==id&&jsonObject.getInt("star")==star)
                return jsonObject;
        }
        return null;
    }


    /**
     * 移除装备列表数组中id与star相同的num个对象,,除了originIndex这个装备对象
     * @param id
     * @param star
     * @param originIndex
     */
    public void remove(int id, int star, int originIndex,int num) {
        // Removes up to num items with this id and star, keeping the one whose flag is
        // originIndex.
        for(int i=0;i<equipArray.length();i++){
            JSONObjectEx jsonObject = equipArray.getJSONObject(i);
            if(jsonObject.getInt("id")==id&&jsonObject.getInt("star")==star){
                if(jsonObject.getInt("flag")!=originIndex){
                    // Each removal commits through remove(JSONObjectEx), so removals already made
                    // stay saved even if the method throws later.
                    this.remove(jsonObject);
                    num--;
                    //移除后后续元素前移，下标回退一位
                    i--;
                }
                // The check sits inside the match branch, so it also runs when the match is the
                // kept item, and a call with num already at 0 returns at the first match.
                if(num<=0)
                    return;
            }
        }
        // Reached when fewer than num items could be removed; the exception follows the removals
        // that were already made.
        if(num>0)
            throw new IllegalArgumentException("\u79fb\u9664\u5bf9\u8c61\u9519\u8bef");
    }
    /**
     * 根据id与index唯一标识，移除对应的装备
     * @param id
     * @param index
     */
    public void remove(int id,int index){
        JSONObjectEx obj = getEquipWithId(id,index);
        remove(obj);
    }

    /**
     * 移除此装备
     * @param obj
     */
    public void remove(JSONObjectEx obj){
        equipArray.remove(obj);
        SPUtil.getInstance().commit("equipArray", equipArray.toString());
    }

    /**
     * Orders by ascending grade from the equip table, then ascending id, and returns 0 only when
     * grade and id are both equal.
     */
    private class MyCompartor implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            JSONObjectEx o1 = (JSONObjectEx)lhs;
            int id1 = o1.getInt("id");
            o1.getInt("star");
            int lv1 = o1.getInt("lv");
            Equip_T equip1 = Table_Manager.getInstance().getData("equip",id1);
            Equip_lv_star_T lv_star1 = Table_Manager.getInstance().getData("equip_lv_star"+equip1.getUser_monster(),lv1);
            lv_star1.getStar_hp();
            lv_star1.getStar_atk();
            lv_star1.getStar_mag_atk();
            int grade1 = equip1.getGrade();
            //后者
            JSONObjectEx o2 = (JSONObjectEx)rhs;
            int id2 = o2.getInt("id");
            o2.getInt("star");
            int lv2 = o2.getInt("lv");
            Equip_T equip2 = Table_Manager.getInstance().getData("equip",id2);
            Equip_lv_star_T lv_star2 = Table_Manager.getInstance().getData("equip_lv_star"+equip1.getUser_monster(),lv2);
            lv_star2.getStar_hp();
            lv_star2.getStar_atk();
            lv_star2.getStar_mag_atk();
            int grade2 = equip2.getGrade();
            // Example: grades 2 and 3 give -1; equal grades with ids 8 and 5 give 1.
            int i = 0;
            if(grade1>grade2)
                i = 1;
            else if(grade1<grade2)
                i = -1;
            else {
                if(id1>id2)
                    i = 1;
                else if(id1<id2)
                    i = -1;
            }
            return i;
        }
    }
}
