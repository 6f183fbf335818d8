/*
 * Keeps the player's monsters and sprites as two JSON arrays loaded from SPUtil under
 * "monsterArray" and "spriteArray". A monster entry carries id, star, lv, currExp and a flag from
 * the "monsIndex" counter, and the pair (id, flag) picks out one monster. A sprite entry holds
 * only an id. Every change is made in memory and then committed as the whole array string. Adding
 * a monster or changing its star sorts the values first, ordered by team membership from
 * Team_Manager, then star, then id.
 */
package com.galdalia.magicgirl.utils.manager;

import com.galdalia.helper.SPUtil;
import com.galdalia.json.JSONArrayEx;
import com.galdalia.json.JSONObjectEx;
import com.galdalia.magicgirl.utils.I_Sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Monster_Manager implements I_Sort {
    private static final Monster_Manager INSTANCE = new Monster_Manager();
    private JSONArrayEx monsterArray;	//本地保存的怪兽列表数据
    private JSONArrayEx spriteArray;	//本地保存的精灵列表数据

    private Monster_Manager() {
        // Unlike equipment, no starter monsters are created when the stored data is empty.
        monsterArray = new JSONArrayEx((String) SPUtil.getInstance().getData("monsterArray"));
        spriteArray = new JSONArrayEx((String) SPUtil.getInstance().getData("spriteArray"));
    }

    public static Monster_Manager getInstance() {
        return INSTANCE;
    }

    //添加一个怪兽
    public void addOneMonster(int id, int star, int lv) {
        JSONObjectEx jsonObject = new JSONObjectEx();
        jsonObject.put("id", id);
        jsonObject.put("star", star);
        jsonObject.put("lv", lv);
        jsonObject.put("currExp", 0);
        // The flag comes from a counter that is stored one higher after each add, so each new
        // monster's (id, flag) pair differs from earlier ones.
        int index = SPUtil.getInstance().getData("monsIndex");
        jsonObject.put("flag", index);
        monsterArray.put(jsonObject);
        SPUtil.getInstance().commit("monsIndex", index + 1);
        // Sorting runs before the commit, because a new monster changes the order.
        sort();
        SPUtil.getInstance().commit("monsterArray", monsterArray.toString());
    }

    //添加到精灵数组中
    public void addToSpriteArray(int id) {
        JSONObjectEx jsonObject = new JSONObjectEx();
        jsonObject.put("id", id);
        // Duplicate ids are not checked, so adding the same sprite twice stores two entries.
        spriteArray.put(jsonObject);
        SPUtil.getInstance().commit("spriteArray", spriteArray.toString());
    }

    /**
     * 根据index为唯一标识，提取出对应的怪兽
     *
     * @param id
     * @param index
     * @return
     */
    public JSONObjectEx getMonsterWithId(int id, int index) {
        // Returns the first monster matching both id and flag, or null; the update methods then
        // throw a NullPointerException on put.
        for (int i = 0; i < monsterArray.length(); i++) {
            JSONObjectEx jsonObject = monsterArray.getJSONObject(i);
            if (jsonObject.getInt("id") == id && jsonObject.getInt("flag") == index)
                return jsonObject;
        }
        return null;
    }

    /**
     * 在可选择列表中不去除原有队伍的同等id与star的个数，，，去除其他队伍孔有的id与star的怪兽
     *
     * @param id
     * @param outIndex
     * @return
     */
    public int getMonsNumNotInTeam(int id, int outIndex, int star) {
        int count = 0;
        for (int i = 0; i < monsterArray.length(); i++) {
            JSONObjectEx jsonObject = monsterArray.getJSONObject(i);
            int idx = jsonObject.getInt("id");
            int index = jsonObject.getInt("flag");
            // The skip is on flag alone, so the monster being edited is left out whatever its id.
            if (index == outIndex)
                continue;
            // Example: monsters with id 2 and star 3 and flags 1, 6 and 7, where flag 6 is a
            // team's main monster and outIndex is 1, give a count of 1.
            if (idx == id && jsonObject.getInt("star") == star
                    && !Team_Manager.getInstance().monsInTeam(idx, index))
                count++;
        }
        return count;
    }

    //怪兽升级
    public void updateLv(int id, int index, int lv) {
        JSONObjectEx obj = getMonsterWithId(id, index);
        // Level is not a sort key, so no sort is needed here, unlike updateStar.
        obj.put("lv", lv);
        SPUtil.getInstance().commit("monsterArray", monsterArray.toString());
    }

    //怪兽升阶,
    public void updateStar(int id, int index, int star) {
        JSONObjectEx obj = getMonsterWithId(id, index);
        obj.put("star", star);
        // Star is a sort key, so the values are sorted again before the commit.
        sort();
        SPUtil.getInstance().commit("monsterArray", monsterArray.toString());
    }

    /**
     * 返回怪兽数组
     *
     * @return
     */
    public JSONArrayEx getMonsterArray() {
        return monsterArray;
    }


    /**
     * 移除怪兽列表数组中id与star相同的num个对象,除了originIndex这个怪兽对象
     *
     * @param id
     * @param star
     * @param originIndex
     * @param num
     */
    public void remove(int id, int star, int originIndex, int num) {
        // Removes up to num monsters with this id and star, keeping the one whose flag is
        // originIndex.
        for (int i = 0; i < monsterArray.length(); i++) {
            JSONObjectEx jsonObject = monsterArray.getJSONObject(i);
            if (jsonObject.getInt("id") == id && jsonObject.getInt("star") == star) {
                if (jsonObject.getInt("flag") != originIndex) {
                    // Each removal commits on its own, and the following entries shift down one
                    // place, which the decrement of i makes up for.
                    this.remove(jsonObject);
                    num--;
                    //移除后后续元素前移，下标回退一位
                    i--;
                }
                if (num <= 0)
                    return;
            }
        }
        // Thrown when not enough matches exist; removals already made stay saved.
        if (num > 0)
            throw new IllegalArgumentException("\u79fb\u9664\u5bf9\u8c61\u9519\u8bef");
    }

    /**
     * 根据id与index唯一标识，移除对应的怪兽
     *
     * @param id
     * @param index
     */
    public void remove(int id, int index) {
        JSONObjectEx obj = getMonsterWithId(id, index);
        remove(obj);
    }

    /**
     * 移除此怪兽
     *
     * @param obj
     */
    public void remove(JSONObjectEx obj) {
        monsterArray.remove(obj);
        SPUtil.getInstance().commit("monsterArray", monsterArray.toString());
    }

    @Override
    public void sort() {
        // The order depends on team membership at the moment this runs; nothing is committed here.
        List<Object> list = monsterArray.getValues();
        Collections.sort(list, new MyCompartor());
    }

    private class MyCompartor implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            JSONObjectEx o1 = (JSONObjectEx) lhs;
            JSONObjectEx o2 = (JSONObjectEx) rhs;
            int id1 = o1.getInt("id");
            int index1 = o1.getInt("flag");
            int id2 = o2.getInt("id");
            int index2 = o2.getInt("flag");
            // Monsters in a team come before the others. Pairs that are both in a team, or both
            // outside, fall back to sortByStar.
            if (Team_Manager.getInstance().monsInTeam(id1, index1)) {
                if (Team_Manager.getInstance().monsInTeam(id2, index2)) {
                    return sortByStar(o1, o2);
                } else {
                    return -1;
                }
            } else {
                if (Team_Manager.getInstance().monsInTeam(id2, index2)) {
                    return 1;
                } else {
                    return sortByStar(o1, o2);
                }
            }
        }

        private int sortByStar(JSONObjectEx o1, JSONObjectEx o2) {
            int star1 = o1.getInt("star");
            int star2 = o2.getInt("star");
            // Descending order: higher star first, then higher id. Example: stars 5 and 3 give -1;
            // equal stars with ids 4 and 7 give 1.
            int i = -1;
            if (star1 > star2)
                i = -1;
            else if (star1 < star2)
                i = 1;
            else {
                int id1 = o1.getInt("id");
                int id2 = o2.getInt("id");
                if (id1 > id2)
                    i = -1;
                else if (id1 < id2)
                    i = 1;
                else
                    i = 0;
            }
            return i;
        }
    }

}
