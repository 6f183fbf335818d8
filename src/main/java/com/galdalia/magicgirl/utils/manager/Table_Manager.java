/*
 * Loads game configuration tables from JSON files in the internal data/ folder and caches each row
 * as a typed object in memory. Each row is keyed by table name, an underscore and the row's id (or
 * its name, code or level). Callers use the singleton's getData methods, which look in two shared
 * maps first and, on a miss, pick a per-table loader by table name. Each loader parses its whole
 * file and stores every row. A "load all" index (-100 for some loaders, any negative value for
 * others, null for the string-keyed ones) fills jsonMap and returns null; any other index fills
 * tmpJsonMap and returns the matching row. disposeAll empties both maps, so later lookups parse
 * the files again.
 */
package com.galdalia.magicgirl.utils.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.magicgirl.data.ResourceData;
import com.galdalia.magicgirl.model.guide.GameData_T;
import com.galdalia.magicgirl.model.guide.Guide_T;
import com.galdalia.magicgirl.model.guide.Img_T;
import com.galdalia.magicgirl.model.guide.Nine_T;
import com.galdalia.magicgirl.model.guide.Skel_T;
import com.galdalia.magicgirl.model.guide.Txt_T;
import com.galdalia.magicgirl.tabledata.Arise_T;
import com.galdalia.magicgirl.tabledata.Boss_bullet_T;
import com.galdalia.magicgirl.tabledata.Bullet_T;
import com.galdalia.magicgirl.tabledata.Equip_T;
import com.galdalia.magicgirl.tabledata.Equip_lv_star_T;
import com.galdalia.magicgirl.tabledata.Initiative_skill_T;
import com.galdalia.magicgirl.tabledata.Instance_op_T;
import com.galdalia.magicgirl.tabledata.LevelData_T;
import com.galdalia.magicgirl.tabledata.Mons_info_T;
import com.galdalia.magicgirl.tabledata.Monster_Lv_Star_T;
import com.galdalia.magicgirl.tabledata.Monster_T;
import com.galdalia.magicgirl.tabledata.O_Reward_T;
import com.galdalia.magicgirl.tabledata.Op_Boss_T;
import com.galdalia.magicgirl.tabledata.Op_mons_T;
import com.galdalia.magicgirl.tabledata.RoleTease_T;
import com.galdalia.magicgirl.tabledata.Setting_T;
import com.galdalia.magicgirl.tabledata.Summon_T;
import com.galdalia.magicgirl.tabledata.Token_T;
import com.galdalia.magicgirl.tabledata.UserCode_T;
import com.galdalia.magicgirl.tabledata.User_monster_T;
import com.galdalia.magicgirl.utils.MyUtil;

public class Table_Manager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same two caches.
     */
    private static final Table_Manager INSTANCE = new Table_Manager();
    /**
     * Holds rows from bulk loads, made when a loader is called with its "load all" index. getData
     * checks this map before tmpJsonMap, so a bulk-loaded row wins over one stored under the same
     * key by a single lookup.
     */
    private final ObjectMap<String, Object> jsonMap = new ObjectMap<String, Object>();
    /**
     * Holds rows stored as a side effect of single-row lookups. Asking for one id puts every row
     * of that file here, so later lookups of other ids in the same table hit the cache instead of
     * reparsing.
     */
    private final ObjectMap<String, Object> tmpJsonMap = new ObjectMap<String, Object>();

    /**
     * Private, so INSTANCE stays the only object and both maps are shared by all callers.
     */
    private Table_Manager() {
    }

    /**
     * Returns the shared instance; there is no lazy setup, so this is cheap to call repeatedly.
     */
    public static Table_Manager getInstance() {
        return INSTANCE;
    }

    //教程数据动态读取方法
    private Guide_T teachData(String tableName, int index) {
        // Shared by the teach_*, game, strengthen and experience tables, so tableName picks both
        // the file and the key prefix. Only exactly -100 selects the bulk path into jsonMap. Any
        // other value, other negatives included, caches every row in tmpJsonMap and returns the
        // row whose id equals it, or null. Keys come from passing the table name and "_" plus the
        // id to MyUtil.concat, which getData must match with its own tableName + "_" + id.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal(MyUtil.concat("data/", tableName, ".json")));
        Guide_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Guide_T teachData = new Guide_T();
            int id = obj.getInt("id");
            teachData.setId(id);
            teachData.setTypeId(obj.getInt("type"));
            JsonValue tmp = obj.get("rect");
            if (tmp != null) {
                // The rect is printed in minimal form with a column width of 0, so each element
                // sits on its own line. An array holding only a single null prints exactly as the
                // literal below and is stored as a null rect, the same as a missing field.
                String json = tmp.prettyPrint(JsonWriter.OutputType.minimal, 0);
                if (json.equals("[\nnull\n]")) {
                    teachData.setRect(null);
                } else {
                    // Any other rect must be a numeric array; for example [10, 20, 100, 50]
                    // becomes a four-element float array.
                    float[] floats = tmp.asFloatArray();
                    teachData.setRect(floats);
                }
            } else {
                teachData.setRect(null);
            }
            // order is stored as its JSON text and not parsed here, so whatever reads Guide_T must
            // parse it. A row without an order field makes get return null, and this line then
            // throws.
            teachData.setOrder(obj.get("order").prettyPrint(JsonWriter.OutputType.json, 0));
            // Both branches run inside the same loop, so a single-id call still caches the whole
            // file. If an id repeats, the later row overwrites the earlier key and also becomes
            // the result.
            if (index == -100) {
                jsonMap.put(MyUtil.concat(tableName, "_" + id), teachData);
            } else {
                tmpJsonMap.put(MyUtil.concat(tableName, "_" + id), teachData);
                if (id == index) {
                    result = teachData;
                }
            }
        }
        return result;
    }

    //在线奖励
    private O_Reward_T onlineRewardData(int index) {
        // Reads onlineReward.json and turns each row's award object into a ResourceData that
        // describes either a resource or a monster. Index -100 loads every row into jsonMap and
        // returns null. Any other index caches the rows in tmpJsonMap and returns the row with
        // that id.
        JsonReader jsonReader = new JsonReader();
        String fileName = "onlineReward";
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        O_Reward_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            O_Reward_T data = new O_Reward_T();
            int id = obj.getInt("id");
            data.setId(id);
            // The stored time is the file value times 1000; for example, 300 becomes 300000.
            // getLong makes the product a long, so large values do not overflow int.
            data.setTime(obj.getLong("time") * 1000);
            ResourceData resData = new ResourceData();
            JsonValue tmp = obj.get("award");
            // Every row needs an award object, because has is called on it with no null check. An
            // award with neither a resource nor a monster key leaves resData with whatever
            // defaults ResourceData has.
            if (tmp.has("resource")) {
                resData.setType(ResourceData.ResourceType.RESOURCE);
                resData.setId(tmp.getInt("resource"));
                resData.setNum(tmp.getInt("num"));
            } else if (tmp.has("monster")) {
                resData.setType(ResourceData.ResourceType.MONSTER);
                resData.setId(tmp.getInt("monster"));
                // A monster award counts 1 unless the branch below replaces it.
                resData.setNum(1);
                // Only the first present key of star, lv and num is applied, so num overrides the
                // default 1 only when neither star nor lv exists. For example,
                // {"monster":5,"lv":3,"num":2} sets lv 3 and keeps num 1.
                if (tmp.has("star")) {
                    resData.setStar(tmp.getInt("star"));
                } else if (tmp.has("lv")) {
                    resData.setLv(tmp.getInt("lv"));
                } else if (tmp.has("num")) {
                    resData.setNum(tmp.getInt("num"));
                }
            }
            data.setRes(resData);
            if (index == -100) {
                jsonMap.put(MyUtil.concat(fileName, "_", id), data);
            } else {
                tmpJsonMap.put(MyUtil.concat(fileName, "_", id), data);
                if (id == index) {
                    result = data;
                }
            }
        }
        return result;
    }

    /**
     * Reads nine.json; each row needs coors, size and origin arrays, since get returns null for a
     * missing field and asFloatArray is called on the result. Only -100 takes the bulk path into
     * jsonMap.
     */
    private Nine_T nine(int index) {
        JsonReader jsonReader = new JsonReader();
        String fileName = "nine";
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Nine_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Nine_T nine = new Nine_T();
            int id = obj.getInt("id");
            nine.setId(id);
            nine.setFileName(obj.getString("fileName"));
            nine.setCoors(obj.get("coors").asFloatArray());
            nine.setSize(obj.get("size").asFloatArray());
            nine.setOrigin(obj.get("origin").asFloatArray());
            nine.setRotate(obj.getFloat("rotate"));
            nine.setColor(obj.getString("color"));
            if (index == -100) {
                jsonMap.put("nine" + "_" + id, nine);
            } else {
                tmpJsonMap.put("nine" + "_" + id, nine);
                if (id == index) {
                    result = nine;
                }
            }
        }
        return result;
    }

    /**
     * Reads img.json into rows with position, origin, scale, rotation, both flips and a color
     * string. It splits on the index the same way as nine: only -100 bulk-loads.
     */
    private Img_T img(int index) {
        String fileName = "img";
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Img_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Img_T img = new Img_T();
            int id = obj.getInt("id");
            img.setId(id);
            img.setFileName(obj.getString("fileName"));
            img.setCoors(obj.get("coors").asFloatArray());
            img.setOrigin(obj.get("origin").asFloatArray());
            img.setScale(obj.getFloat("scale"));
            img.setRotate(obj.getFloat("rotate"));
            img.setFlipX(obj.getBoolean("flipX"));
            img.setFlipY(obj.getBoolean("flipY"));
            img.setColor(obj.getString("color"));
            if (index == -100) {
                jsonMap.put(fileName + "_" + id, img);
            } else {
                tmpJsonMap.put(fileName + "_" + id, img);
                if (id == index) {
                    result = img;
                }
            }
        }
        return result;
    }

    /**
     * Reads skel.json. The anim name falls back to the row's file name when the field is missing,
     * JSON null or the text "null", so every Skel_T ends up with a non-null anim as long as
     * fileName is set.
     */
    private Skel_T skel(int index) {
        String fileName = "skel";
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Skel_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Skel_T skel = new Skel_T();
            int id = obj.getInt("id");
            skel.setId(id);
            skel.setFileName(obj.getString("fileName"));
            if (!obj.has("anim")) {//anim不存在的时候
                skel.setAnim(skel.getFileName());
            } else {
                String anim = obj.getString("anim");
                // A JSON null and the literal text "null" are treated alike, so either spelling in
                // the data triggers the file-name fallback.
                if (anim == null || anim.equals("null")) {
                    skel.setAnim(skel.getFileName());
                } else {
                    skel.setAnim(anim);
                }
            }
            skel.setCoors(obj.get("coors").asFloatArray());
            skel.setOfst(obj.get("ofst").asFloatArray());
            skel.setSize(obj.get("size").asFloatArray());
            skel.setScale(obj.getFloat("scale"));
            skel.setRotate(obj.getFloat("rotate"));
            skel.setFlipX(obj.getBoolean("flipX"));
            skel.setFlipY(obj.getBoolean("flipY"));
            skel.setColor(obj.getString("color"));
            if (index == -100) {
                jsonMap.put(fileName + "_" + id, skel);
            } else {
                tmpJsonMap.put(fileName + "_" + id, skel);
                if (id == index) {
                    result = skel;
                }
            }
        }
        return result;
    }

    /**
     * Reads txt.json; size is read as an int while width is a float, so fractional sizes in the
     * file are not kept as fractions.
     */
    private Txt_T txt(int index) {
        String fileName = "txt";
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Txt_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Txt_T txt = new Txt_T();
            int id = obj.getInt("id");
            txt.setId(id);
            txt.setText(obj.getString("text"));
            txt.setCoors(obj.get("coors").asFloatArray());
            txt.setWidth(obj.getFloat("width"));
            txt.setSize(obj.getInt("size"));
            txt.setColor(obj.getString("color"));
            if (index == -100) {
                jsonMap.put(fileName + "_" + id, txt);
            } else {
                tmpJsonMap.put(fileName + "_" + id, txt);
                if (id == index) {
                    result = txt;
                }
            }
        }
        return result;
    }

    /**
     * Loader for every table whose name ends in _instance; the name is both the file name and the
     * key prefix. Only exactly -100 takes the bulk path.
     */
    private LevelData_T levelData(String fileName, int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        LevelData_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            LevelData_T levelData = new LevelData_T();
            int id = obj.getInt("id");
            levelData.setId(id);
            levelData.setBoss(obj.getInt("boss"));
            levelData.setLeader(obj.getInt("leader"));
            levelData.setInit_stamina(obj.getInt("init_stamina"));
            levelData.setWin_stamina(obj.getInt("win_stamina"));
            levelData.setMax_time(obj.getFloat("max_time"));
            JsonValue monsGroup = obj.get("mons_group");
            // mons_group is judged by its first element. When that element is JSON null, the group
            // becomes an empty array, so [null] gives int[0] and [3, 5] gives {3, 5}.
            levelData.setMons_group(monsGroup.child.type() != JsonValue.ValueType.nullValue ? monsGroup
                    .asIntArray() : new int[0]);
            // A missing bgPath becomes the empty string rather than null, so readers can skip a
            // null check.
            levelData.setBgPath(obj.getString("bgPath", ""));
            // Both award fields are kept as their JSON text for later parsing, in the same way as
            // the guide order field.
            levelData.setFirst_res(obj.get("first_award").prettyPrint(JsonWriter.OutputType.json, 0));
            levelData.setReses(obj.get("award").prettyPrint(JsonWriter.OutputType.json, 0));
            if (index == -100) {
                jsonMap.put(fileName + "_" + id, levelData);
            } else {
                tmpJsonMap.put(fileName + "_" + id, levelData);
                if (id == index) {
                    result = levelData;
                }
            }
        }
        return result;
    }

    /**
     * Loader for tables whose names start with nickname; each row maps an id to a plain name
     * string, stored directly in the maps without a wrapper type.
     */
    private String nickname(String fileName, int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        String result = null;
        // The bound is the row count, not the largest id. With 50 rows, index 50 passes and 51
        // throws IllegalArgumentException before anything is cached. -100 always passes.
        if (index > array.size) {
            throw new IllegalArgumentException("范围超过最大数");
        }
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            int id = obj.getInt("id");
            String nickname = obj.getString("name");
            if (index == -100) {
                jsonMap.put(fileName + "_" + id, nickname);
            } else {
                tmpJsonMap.put(fileName + "_" + id, nickname);
                if (id == index) {
                    result = nickname;
                }
            }
        }
        return result;
    }

    /**
     * Loader for tables whose names start with normal_instance_op. From here on most loaders treat
     * any negative index as the bulk path, not just -100.
     */
    private Instance_op_T instance_op(String fileName, int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Instance_op_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Instance_op_T instance_op = new Instance_op_T();
            int id = obj.getInt("id");
            instance_op.setId(id);
            instance_op.setOp_mons(obj.getInt("op_mons"));
            // bullet becomes null when the field is missing, JSON null or the text "null"; any
            // other string is kept unchanged.
            if (obj.has("bullet")) {
                String bullet = obj.getString("bullet");
                if (bullet == null || bullet.equals("null")) {
                    instance_op.setBullet(null);
                } else {
                    instance_op.setBullet(bullet);
                }
            } else {
                instance_op.setBullet(null);
            }
            instance_op.setGj(obj.getString("gj"));
            instance_op.setLife_m(obj.getInt("life_m"));
            instance_op.setAtk(obj.getInt("atk"));
            instance_op.setCollision(obj.getInt("collision"));
            instance_op.setGiftPerc(obj.getFloat("giftPerc"));
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, instance_op);
            } else {
                tmpJsonMap.put(fileName + "_" + id, instance_op);
                if (index == id) {
                    result = instance_op;
                }
            }

        }
        return result;
    }

    /**
     * Reads the bullet table, including size, offsets, a skeleton id and a collision polygon in
     * bounds.
     */
    private Bullet_T bullet(String fileName, int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Bullet_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Bullet_T bullet = new Bullet_T();
            int id = obj.getInt("id");
            bullet.setId(id);
            bullet.setHit_effect(obj.getString("hit_effect"));
            bullet.setImage(obj.getString("image"));
            bullet.setLaser(obj.getBoolean("laser"));
            bullet.setBlast(obj.getFloat("blast"));
            bullet.setPenetrate(obj.getInt("penetrate"));
            bullet.setX_ofs(obj.getFloat("x_ofs"));
            bullet.setY_ofs(obj.getFloat("y_ofs"));
            bullet.setSkel(obj.getInt("skel"));
            float tempW = obj.getFloat("width");
            bullet.setWidth(tempW);
            float tempH = obj.getFloat("height");
            bullet.setHeight(tempH);
            float[] tmpBou = obj.get("bounds").asFloatArray();
            // A single number in bounds means no polygon was given. For a row with skel 0, width
            // 20 and height 10, it becomes {0,0,20,0,20,10,0,10}, the four corners of the box. For
            // a row with a nonzero skel, bounds is left unset.
            if (tmpBou.length == 1) {//只填了一个数字
                if (bullet.getSkel() == 0) {
                    bullet.setBounds(new float[]{0, 0, tempW, 0, tempW, tempH, 0, tempH});
                }
            } else {
                bullet.setBounds(tmpBou);
            }
            // A negative index loads the whole table into jsonMap and returns null; otherwise the
            // matching row is returned after caching.
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, bullet);
            } else {
                tmpJsonMap.put(fileName + "_" + id, bullet);
                if (index == id) {
                    result = bullet;
                }
            }
        }
        return result;
    }

    /**
     * Reads equip.json, always keyed with the equip_ prefix, which matches the only getData name
     * that reaches it. bullet is read as a string array, so the field must be an array.
     */
    private Equip_T equip(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/equip.json"));
        Equip_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Equip_T equip = new Equip_T();
            int id = obj.getInt("id");
            equip.setId(id);
            equip.setType_name(obj.getString("type_name"));
            equip.setCn_name(obj.getString("cn_name"));
            equip.setType(obj.getInt("type"));
            equip.setUser_monster(obj.getInt("user_monster"));
            equip.setGrade(obj.getInt("grade"));
            equip.setInit_star(obj.getInt("init_star"));
            equip.setBullet(obj.get("bullet").asStringArray());
            equip.setIcon(obj.getString("icon"));
            if (index < 0) {
                jsonMap.put("equip_" + id, equip);
            } else {
                tmpJsonMap.put("equip_" + id, equip);
                if (index == id) {
                    result = equip;
                }
            }
        }
        return result;
    }

    /**
     * Reads the op_mons table: model, offsets, fire point, coin and diamond drop counts, a magic
     * value and a collision polygon.
     */
    private Op_mons_T op_mons(String fileName, int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Op_mons_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Op_mons_T op_mons = new Op_mons_T();
            int id = obj.getInt("id");
            op_mons.setId(id);
            op_mons.setHasGj(obj.getBoolean("has_gongji"));
            op_mons.setModel(obj.getString("model"));
            op_mons.setX_ofs(obj.getFloat("x_ofs"));
            op_mons.setY_ofs(obj.getFloat("y_ofs"));
            op_mons.setFireX(obj.getFloat("fireX"));
            op_mons.setFireY(obj.getFloat("fireY"));
            op_mons.setCoin_1(obj.getInt("coin_1"));
            op_mons.setCoin_10(obj.getInt("coin_10"));
            op_mons.setCoin_50(obj.getInt("coin_50"));
            op_mons.setDiamond_1(obj.getInt("diamond_1"));
            op_mons.setDiamond_5(obj.getInt("diamond_5"));
            op_mons.setMagic(obj.getFloat("magic"));
            float tempW = obj.getFloat("width");
            op_mons.setWidth(tempW);
            float tempH = obj.getFloat("height");
            op_mons.setHeight(tempH);
            float[] tmpBou = obj.get("bounds").asFloatArray();
            // Unlike bullet, a single-number bounds is always replaced here. For example, width 40
            // and height 30 give {0,0,40,0,40,30,0,30}.
            if (tmpBou.length == 1) {//只填了一个数字
                op_mons.setBounds(new float[]{0, 0, tempW, 0, tempW, tempH, 0, tempH});
            } else {
                op_mons.setBounds(tmpBou);
            }
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, op_mons);
            } else {
                tmpJsonMap.put(fileName + "_" + id, op_mons);
                if (index == id) {
                    result = op_mons;
                }
            }
        }
        return result;
    }

    /**
     * Reads boss_bullet.json: an animation name, a float time and a bullet string per id.
     */
    private Boss_bullet_T boss_bullet(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/boss_bullet.json"));
        Boss_bullet_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Boss_bullet_T boss_bullet = new Boss_bullet_T();
            int id = obj.getInt("id");
            boss_bullet.setId(id);
            boss_bullet.setAnim(obj.getString("anim"));
            boss_bullet.setTime(obj.getFloat("time"));
            boss_bullet.setBullet(obj.getString("bullet"));
            if (index < 0) {
                jsonMap.put("boss_bullet_" + id, boss_bullet);
            } else {
                tmpJsonMap.put("boss_bullet_" + id, boss_bullet);
                if (index == id) {
                    result = boss_bullet;
                }
            }
        }
        return result;
    }

    /**
     * Reads the boss table named by fileName; getData calls it only with op_boss, so the key
     * prefix matches the lookup.
     */
    private Op_Boss_T op_Boss(String fileName, int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Op_Boss_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Op_Boss_T op_boss = new Op_Boss_T();
            int id = obj.getInt("id");
            op_boss.setId(id);
            op_boss.setCn_name(obj.getString("cn_name"));
            op_boss.setHp(obj.getInt("hp"));
            op_boss.setAtk(obj.getInt("atk"));
            op_boss.setCollision(obj.getInt("collision"));
            op_boss.setModel(obj.getString("model"));
            op_boss.setBossIcon(obj.getString("boosIcon"));
            op_boss.setX_ofs(obj.getFloat("x_ofs"));
            op_boss.setY_ofs(obj.getFloat("y_ofs"));
            op_boss.setX(obj.getFloat("x"));
            op_boss.setY(obj.getFloat("y"));
            float tempW = obj.getFloat("width");
            op_boss.setWidth(tempW);
            float tempH = obj.getFloat("height");
            op_boss.setHeight(tempH);
            float[] tmpBou = obj.get("bounds").asFloatArray();
            // As with op_mons, a single number in bounds is replaced by the width-by-height box
            // starting at the origin.
            if (tmpBou.length == 1) {//只填了一个数字
                op_boss.setBounds(new float[]{0, 0, tempW, 0, tempW, tempH, 0, tempH});
            } else {
                op_boss.setBounds(tmpBou);
            }
            // All three stage fields must be present arrays; each becomes an int array.
            op_boss.setStage1(obj.get("stage1").asIntArray());
            op_boss.setStage2(obj.get("stage2").asIntArray());
            op_boss.setStage3(obj.get("stage3").asIntArray());
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, op_boss);
            } else {
                tmpJsonMap.put(fileName + "_" + id, op_boss);
                if (index == id) {
                    result = op_boss;
                }
            }
        }
        return result;
    }

    /**
     * Reads monster.json, keyed with the monster_ prefix that getData looks up.
     */
    private Monster_T monster(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/monster.json"));
        Monster_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Monster_T monster = new Monster_T();
            int id = obj.getInt("id");
            monster.setId(id);
            monster.setGrade(obj.getInt("grade"));
            monster.setInit_star(obj.getInt("init_star"));
            monster.setOpen(obj.getBoolean("open"));
            monster.setFireX(obj.getFloat("fireX"));
            monster.setFireY(obj.getFloat("fireY"));
            monster.setIcon(obj.getString("icon"));
            monster.setBullet(obj.getString("bullet"));
            // skill_ex is stored as the parsed JsonValue itself, so each Monster_T keeps a
            // reference into the tree parsed by this call.
            monster.setSkill_ex(obj.get("skill_ex"));
            monster.setMons_info(obj.getInt("mons_info"));
            if (index < 0) {
                jsonMap.put("monster_" + id, monster);
            } else {
                tmpJsonMap.put("monster_" + id, monster);
                if (index == id) {
                    result = monster;
                }
            }
        }
        return result;
    }

    /**
     * Reads user_monster.json. The name comes from cn_name and the skill from skill1. bounds is
     * always taken as given, with no single-number fallback.
     */
    private User_monster_T user_monster(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/user_monster.json"));
        User_monster_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            User_monster_T user_monster = new User_monster_T();
            int id = obj.getInt("id");
            user_monster.setId(id);
            user_monster.setName(obj.getString("cn_name"));
            user_monster.setEquipId(obj.getInt("equip"));
            user_monster.setDecs(obj.getString("decs"));
            user_monster.setOpen(obj.getBoolean("open"));
            user_monster.setUnlock(obj.getString("unlock"));
            user_monster.setNum(obj.getInt("num"));
            user_monster.setSkill(obj.getInt("skill1"));
            user_monster.setAnim(obj.getString("anim"));
            user_monster.setWidth(obj.getFloat("width"));
            user_monster.setHeight(obj.getFloat("height"));
            user_monster.setFireX(obj.getFloat("fireX"));
            user_monster.setFireY(obj.getFloat("fireY"));
            user_monster.setX_ofs(obj.getFloat("x_ofs"));
            user_monster.setY_ofs(obj.getFloat("y_ofs"));
            user_monster.setBounds(obj.get("bounds").asFloatArray());
            if (index < 0) {
                jsonMap.put("user_monster_" + id, user_monster);
            } else {
                tmpJsonMap.put("user_monster_" + id, user_monster);
                if (index == id) {
                    result = user_monster;
                }
            }
        }
        return result;
    }

    /**
     * Reads initiative_skill.json; the row's bullet field is stored as the skill bullet.
     */
    private Initiative_skill_T initiative_skill(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/initiative_skill.json"));
        Initiative_skill_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Initiative_skill_T initiative_skill = new Initiative_skill_T();
            int id = obj.getInt("id");
            initiative_skill.setId(id);
            initiative_skill.setDecs(obj.getString("decs"));
            initiative_skill.setSkill_bullet(obj.getString("bullet"));
            initiative_skill.setContinue_time(obj.getFloat("continue_time"));
            initiative_skill.setEnergy(obj.getFloat("energy"));
            initiative_skill.setSkill_img(obj.getString("skill_img"));
            if (index < 0) {
                jsonMap.put("initiative_skill_" + id, initiative_skill);
            } else {
                tmpJsonMap.put("initiative_skill_" + id, initiative_skill);
                if (index == id) {
                    result = initiative_skill;
                }
            }
        }
        return result;
    }

    /**
     * Reads arise.json into a star int array and a Probability float array per id. Rows are keyed
     * with the ordinary_arise_ prefix.
     */
    private Arise_T arise(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/arise.json"));
        Arise_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Arise_T ordinary_arise = new Arise_T();
            int id = obj.getInt("id");
            ordinary_arise.setId(obj.getInt("id"));
            ordinary_arise.setStar(obj.get("star").asIntArray());
            ordinary_arise.setProbability(obj.get("Probability").asFloatArray());
            if (index < 0) {
                jsonMap.put("ordinary_arise_" + id, ordinary_arise);
            } else {
                tmpJsonMap.put("ordinary_arise_" + id, ordinary_arise);
                if (index == id) {
                    result = ordinary_arise;
                }
            }
        }
        return result;
    }

    // 获取设置相关的字段
    private Setting_T setting(String ids) {
        // String-keyed loader. A null name bulk-loads every setting into jsonMap and returns null.
        // Otherwise all rows go to tmpJsonMap and the row whose name equals ids exactly is
        // returned. value is read as an int.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/setting.json"));
        Setting_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Setting_T setting = new Setting_T();
            String name = obj.getString("name");
            setting.setName(name);
            setting.setCnname(obj.getString("cnname"));
            setting.setValue(obj.getInt("value"));
            if (ids == null) {
                jsonMap.put("setting" + "_" + name, setting);
            } else {
                tmpJsonMap.put("setting" + "_" + name, setting);
                if (ids.equals(name)) {
                    result = setting;
                }
            }
        }
        return result;
    }

    // 获取兑换码相关的字段
    private UserCode_T userCode(String ids) {
        // Keyed by the code string. Matching uses String.equals, so it is exact and
        // case-sensitive. The award is kept as the raw JsonValue, and a null code bulk-loads into
        // jsonMap.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/userCode.json"));
        UserCode_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            UserCode_T userCode = new UserCode_T();
            String code = obj.getString("code");
            userCode.setCode(code);
            userCode.setAward(obj.get("award"));
            if (ids == null) {
                jsonMap.put("userCode" + "_" + code, userCode);
            } else {
                tmpJsonMap.put("userCode" + "_" + code, userCode);
                if (ids.equals(code)) {
                    result = userCode;
                }
            }
        }
        return result;
    }

    // 获取扭蛋机相关的id
    private Summon_T summon(int index) {
        // Reads summon.json: a monster id and five arise_star values per id.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/summon.json"));
        Summon_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Summon_T summon = new Summon_T();
            int id = obj.getInt("id");
            summon.setId(id);
            summon.setMons_id(obj.getInt("mons_id"));
            summon.setArise_star1(obj.getInt("arise_star1"));
            summon.setArise_star2(obj.getInt("arise_star2"));
            summon.setArise_star3(obj.getInt("arise_star3"));
            summon.setArise_star4(obj.getInt("arise_star4"));
            summon.setArise_star5(obj.getInt("arise_star5"));
            if (index < 0) {
                jsonMap.put("summon" + "_" + id, summon);
            } else {
                tmpJsonMap.put("summon" + "_" + id, summon);
                if (index == id) {
                    result = summon;
                }
            }
        }
        return result;
    }

    // 获取装备升级相关的信息
    private Equip_lv_star_T equip_lv_star(String fileName, int index) {
        // Rows are keyed by lvl, not id, so the index passed in is a level. getData sends every
        // table whose name starts with equip_lv_star here, with the name as the file.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Equip_lv_star_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Equip_lv_star_T lv_Star = new Equip_lv_star_T();
            int lv = obj.getInt("lvl");
            lv_Star.setLv(lv);
            lv_Star.setStar_atk(obj.getInt("star_atk"));
            lv_Star.setStar_hp(obj.getInt("star_hp"));
            lv_Star.setStar_mag_atk(obj.getInt("star_mag_atk"));
            lv_Star.setUseC(obj.getInt("use_c"));
            lv_Star.setUseD(obj.getInt("use_d"));
            if (index < 0) {
                jsonMap.put(fileName + "_" + lv, lv_Star);
            } else {
                tmpJsonMap.put(fileName + "_" + lv, lv_Star);
                if (index == lv) {
                    result = lv_Star;
                }
            }
        }
        return result;
    }

    // 获取A_lv_star相关的信息
    private Monster_Lv_Star_T lv_star(String fileName, int index) {
        // Keyed by lvl like equip_lv_star, with five numbered values each for star_atk, use_c and
        // use_d. getData reaches it through the monster_lv_star name.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Monster_Lv_Star_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Monster_Lv_Star_T lv_Star = new Monster_Lv_Star_T();
            int lv = obj.getInt("lvl");
            lv_Star.setLv(lv);
            lv_Star.setStar_atk1(obj.getInt("star_atk1"));
            lv_Star.setStar_atk2(obj.getInt("star_atk2"));
            lv_Star.setStar_atk3(obj.getInt("star_atk3"));
            lv_Star.setStar_atk4(obj.getInt("star_atk4"));
            lv_Star.setStar_atk5(obj.getInt("star_atk5"));
            lv_Star.setUse_c1(obj.getInt("use_c1"));
            lv_Star.setUse_c2(obj.getInt("use_c2"));
            lv_Star.setUse_c3(obj.getInt("use_c3"));
            lv_Star.setUse_c4(obj.getInt("use_c4"));
            lv_Star.setUse_c5(obj.getInt("use_c5"));
            lv_Star.setUse_d1(obj.getInt("use_d1"));
            lv_Star.setUse_d2(obj.getInt("use_d2"));
            lv_Star.setUse_d3(obj.getInt("use_d3"));
            lv_Star.setUse_d4(obj.getInt("use_d4"));
            lv_Star.setUse_d5(obj.getInt("use_d5"));
            if (index < 0) {
                jsonMap.put(fileName + "_" + lv, lv_Star);
            } else {
                tmpJsonMap.put(fileName + "_" + lv, lv_Star);
                if (index == lv) {
                    result = lv_Star;
                }
            }
        }
        return result;
    }


    // 获取语言
    private String language(String fileName, int index) {
        // Text comes from the chinese field. Unlike the other loaders, the result starts as the
        // empty string, so an unmatched id or a bulk load returns "" instead of null.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        String result = "";
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            int id = obj.getInt("id");
            String chinese = obj.getString("chinese");
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, chinese);
            } else {
                tmpJsonMap.put(fileName + "_" + id, chinese);
                if (index == id) {
                    result = chinese;
                }
            }
        }
        return result;
    }

    // 商城数据
    private Token_T tokenInfo(String fileName, int index) {
        // Shared by the mojingshi, coin and stamina_shop tables; each row holds a count, an icon
        // and an int price.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        Token_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Token_T tokenInfo = new Token_T();
            int id = obj.getInt("id");
            tokenInfo.setId(id);
            tokenInfo.setNum(obj.getInt("num"));
            tokenInfo.setIcon(obj.getString("icon"));
            tokenInfo.setPrice(obj.getInt("price"));
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, tokenInfo);
            } else {
                tmpJsonMap.put(fileName + "_" + id, tokenInfo);
                if (index == id) {
                    result = tokenInfo;
                }
            }
        }
        return result;
    }

    // 妹子调教
    private RoleTease_T getRoleTeaseInfo(String fileName, int index) {
        // Reached through the roleSay table; each row holds a priority, show and active strings,
        // and text.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/" + fileName + ".json"));
        RoleTease_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            RoleTease_T roleTease = new RoleTease_T();
            int id = obj.getInt("id");
            roleTease.setId(obj.getInt("id"));
            roleTease.setPriority(obj.getInt("priority"));
            roleTease.setShowType(obj.getString("show"));
            roleTease.setActived(obj.getString("active"));
            roleTease.setText(obj.getString("text"));
            if (index < 0) {
                jsonMap.put(fileName + "_" + id, roleTease);
            } else {
                tmpJsonMap.put(fileName + "_" + id, roleTease);
                if (index == id) {
                    result = roleTease;
                }
            }
        }
        return result;
    }

    /**
     * String-keyed lookup: both caches first, then only setting and userCode can be loaded from
     * file. Any other table returns null unless the exact key is already cached. The cast is
     * unchecked, so asking for the wrong type fails with a ClassCastException at the caller. For
     * example, getData("setting", null) bulk-loads settings and returns null.
     */
    public <T> T getData(String tableName, String id) {
        if (jsonMap.containsKey(tableName + "_" + id)) {
            return (T) jsonMap.get(tableName + "_" + id);
        } else if (tmpJsonMap.containsKey(tableName + "_" + id)) {
            return (T) tmpJsonMap.get(tableName + "_" + id);
        } else if (tableName.equals("setting")) {
            return (T) (setting(id));
        } else if (tableName.equals("userCode")) {
            return (T) (userCode(id));
        }
        return null;
    }

    /**
     * Int-keyed lookup. For example, the first getData("img", 7) misses both maps, so img(7)
     * parses img.json, caches every row as img_<id> in tmpJsonMap and returns row 7. A later
     * getData("img", 3) is served from the cache. An id absent from the file returns null, and
     * because nothing is stored under that key, each retry reparses.
     */
    public <T> T getData(String tableName, int id) {
        if (jsonMap.containsKey(tableName + "_" + id)) {
            return (T) jsonMap.get(tableName + "_" + id);
        } else if (tmpJsonMap.containsKey(tableName + "_" + id)) {
            return (T) tmpJsonMap.get(tableName + "_" + id);
        } else if (tableName.equals("bullet")) {
            return (T) (bullet(tableName, id));
        } else if (tableName.equals("op_boss")) {
            return (T) (op_Boss(tableName, id));
        } else if (tableName.equals("boss_bullet")) {
            return (T) (boss_bullet(id));
        } else if (tableName.equals("img")) {
            return (T) (img(id));
        } else if (tableName.equals("nine")) {
            return (T) (nine(id));
        } else if (tableName.equals("txt")) {
            return (T) (txt(id));
        } else if (tableName.equals("skel")) {
            return (T) (skel(id));
        } else if (tableName.equals("teach_quming") || tableName.equals("teach_zhaohuan")
                || tableName.equals("teach_biandui") || tableName.equals("teach_zhandou") || tableName.equals("game")
                || tableName.equals("strengthen") || tableName.equals("experience")) {
            return (T) teachData(tableName, id);
        } else if (tableName.equals("op_mons")) {
            return (T) (op_mons(tableName, id));
        } else if (tableName.equals("equip")) {
            return (T) (equip(id));
        } else if (tableName.equals("initiative_skill")) {
            return (T) (initiative_skill(id));
        } else if (tableName.equals("monster")) {
            return (T) (monster(id));
        } else if (tableName.equals("user_monster")) {
            return (T) (user_monster(id));
        } else if (tableName.equals("arise")) {
            return (T) (arise(id));
        } else if (tableName.equals("language")) {
            return (T) (language(tableName, id));
        } else if (tableName.equals("mojingshi") || tableName.equals("coin") || tableName.equals("stamina_shop")) {
            return (T) (tokenInfo(tableName, id));
        } else if (tableName.equals("monster_lv_star")) {
            return (T) (lv_star(tableName, id));
        } else if (tableName.equals("summon")) {
            return (T) (summon(id));
        } else if (tableName.equals("gameData")) {
            return (T) (gameData(id));
        } else if (tableName.equals("onlineReward")) {
            return (T) (onlineRewardData(id));
        } else if (tableName.equals("mons_info")) {
            return (T) (mons_info(id));
        } else if (tableName.startsWith("normal_instance_op")) {
            return (T) (instance_op(tableName, id));
        } else if (tableName.startsWith("nickname")) {
            return (T) (nickname(tableName, id));
        } else if (tableName.startsWith("equip_lv_star")) {
            return (T) (equip_lv_star(tableName, id));
        } else if (tableName.endsWith("_instance")) {
            return (T) (levelData(tableName, id));
        } else if (tableName.equals("roleSay")) {
            return (T) (getRoleTeaseInfo(tableName, id));
        }

        // An unknown table name returns null rather than throwing.
        return null;
    }

    /**
     * Reads mons_info.json: names, a description and image paths. The roleImg field is stored
     * through setRoleImgBg.
     */
    private Mons_info_T mons_info(int index) {
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/mons_info.json"));
        Mons_info_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            Mons_info_T mons_info = new Mons_info_T();
            int id = obj.getInt("id");
            mons_info.setId(id);
            mons_info.setCn_name(obj.getString("cn_name"));
            mons_info.setDecs(obj.getString("decs"));
            mons_info.setSmall_png(obj.getString("small_png"));
            mons_info.setBig_png(obj.getString("big_png"));
            mons_info.setNameImg(obj.getString("nameImg"));
            mons_info.setNameBgImg(obj.getString("nameBgImg"));
            mons_info.setNogetImg(obj.getString("nogetImg"));
            mons_info.setRoleImgBg(obj.getString("roleImg"));
            if (index < 0) {
                jsonMap.put("mons_info_" + id, mons_info);
            } else {
                tmpJsonMap.put("mons_info_" + id, mons_info);
                if (index == id) {
                    result = mons_info;
                }
            }
        }
        return result;
    }

    // 获取关卡设置的相关数据
    private GameData_T gameData(int index) {
        // mons_group, leader, boss and bgPath are optional. When a field is absent, its setter is
        // not called and GameData_T keeps its own default. A bgPath that is JSON null or the text
        // "null" is also skipped.
        JsonReader jsonReader = new JsonReader();
        JsonValue array = jsonReader.parse(Gdx.files.internal("data/gameData.json"));
        GameData_T result = null;
        for (JsonValue obj = array.child; obj != null; obj = obj.next) {
            GameData_T gameData = new GameData_T();
            int id = obj.getInt("id");
            gameData.setId(id);
            gameData.setRoleId(obj.getInt("roleId"));
            gameData.setEquipId(obj.getInt("equipId"));
            gameData.setEquipLv(obj.getInt("equipLv"));
            gameData.setMainMonsId(obj.getInt("mainMonsId"));
            gameData.setMainMonsLv(obj.getInt("mainMonsLv"));
            gameData.setSuppMonsId(obj.getInt("suppMonsId"));
            gameData.setSuppMonsLv(obj.getInt("suppMonsLv"));
            if (obj.has("mons_group")) {
                gameData.setMons_group(obj.get("mons_group").asIntArray());
            }

            if (obj.has("leader")) {
                gameData.setLeader(obj.getInt("leader"));
            }

            if (obj.has("boss")) {
                gameData.setBoss(obj.getInt("boss"));
            }

            if (obj.has("bgPath")) {
                String bgPath = obj.getString("bgPath");
                if (bgPath != null && !bgPath.equals("null")) {
                    gameData.setBgPath(bgPath);
                }
            }

            // Unlike the guide loaders in this package, any negative index bulk-loads here, not
            // just -100.
            if (index < 0) {
                jsonMap.put("gameData" + "_" + id, gameData);
            } else {
                tmpJsonMap.put("gameData" + "_" + id, gameData);
                if (index == id) {
                    result = gameData;
                }
            }
        }
        return result;
    }


    /**
     * Empties both caches. Objects already returned stay usable, but the next getData for any
     * table parses its file again.
     */
    public void disposeAll() {
        jsonMap.clear();
        tmpJsonMap.clear();
    }

}
