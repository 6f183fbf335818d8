/*
 * Keeps typed values backed by the libGDX Preferences store named "data": each key gets one Data
 * entry that loads its value once when registered and writes through to the preferences on every
 * set. Keys are registered in bulk by init, or on first use by the three-argument getData and
 * commit; the one-argument getData and commit need the key to be registered already. Puts stay
 * pending until commitAll flushes them. Types ending in _EN pass values through
 * DecipherRes.dataDeal before storing and after loading.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * SharedPreferences操作工具
 */
public class SPUtil {

	private static final SPUtil INSTANCE = new SPUtil();

	private Preferences sp; // libgdx的SP

	/** 存放全部数据的Map */
	private final ObjectMap<String, Data> dataMap = new ObjectMap<String, Data>();

	private boolean dirty;

	// 单例模式
	private SPUtil() {

	}

	public static SPUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化方法
	 * 
	 * @param datas
	 *            值数组，按 key,类型值，默认值 去传
	 */
	public void init(Object[] datas) {
		// init must run before any other call, because every Data constructor and setValue reads
		// or writes sp.
		sp = Gdx.app.getPreferences("data"); // 取data文件，没有就创建
		// datas is read as consecutive triples, e.g. {"coin", INT, 0, "name", STRING, ""} makes
		// two entries; a duplicate key replaces the earlier entry, and a length not divisible by 3
		// throws ArrayIndexOutOfBoundsException on the last partial triple.
		for (int i = 0; i < datas.length; i += 3) {
			String name = (String) datas[i];
			dataMap.put(name, new Data(name, (SPValueType) datas[i + 1], datas[i + 2]));
		}
	}

	/**
	 * 添取一个值，若不存在则设置为默认值
	 * 
	 * @param key
	 * @param type
	 *            值类型
	 * @param defValue
	 *            该key没有时的默认值
	 * @param <T>
	 *            结果值类型
	 * @return 返回T类型
	 */
	public <T> T getData(String key, SPValueType type, Object defValue) {
		Data resultData = dataMap.get(key);
		Object value;
		// The first lookup registers the key; later calls ignore type and defValue and return the
		// cached value.
		if (resultData == null) {
			Data data = new Data(key, type, defValue);
			dataMap.put(key, data);
			value = data.getValue();
		} else {
			value = resultData.getValue();
		}

		return (T) value;
	}

	/**
	 * 添取一个值
	 * 
	 * @param key
	 * @param <T>
	 *            结果值类型
	 * @return 返回T类型
	 */
	public <T> T getData(String key) {
		// A key that init or the three-argument overloads never registered makes get return null,
		// so this throws NullPointerException.
		return dataMap.get(key).getValue();
	}

	/**
	 * 向sp提交数据
	 * 
	 * @param key
	 * @param value
	 *            需要更新的字段
	 */
	public void commit(String key, Object value) {
		// The flag is set before the lookup, and an unregistered key throws NullPointerException
		// on the next line.
		dirty = true;
		dataMap.get(key).setValue(value);
	}

	/**
	 * 向sp提交数据
	 * 
	 * @param key
	 * @param type
	 * @param value
	 *            需要更新的字段
	 */
	public void commit(String key, SPValueType type, Object value) {
		dirty = true;
		Data resultData = dataMap.get(key);
		if (resultData == null) {
			// The constructor first loads any stored value, using value as the default, then
			// setValue overwrites it and writes it through to sp.
			Data data = new Data(key, type, value);
			dataMap.put(key, data);
			data.setValue(value);
		} else {
			resultData.setValue(value);
		}
	}

	/**
	 * Returns true at the first entry whose isChange reports a difference; the plain types always
	 * report false, so only _EN entries can make this true.
	 */
	public boolean isModify() {
		boolean flag = false;
		ObjectMap.Values<Data> values = dataMap.values();
		for (Data data : values) {
			flag = data.isChange();
			if (flag) {
				break;
			}
		}
		return flag;
	}

	/**
	 * 向sp提交所有改动过的数据，进行存档
	 */
	public void commitAll() {
		// flush persists every pending put at once; if commit was never called since startup,
		// nothing is written.
		if (dirty) {
			sp.flush();
		}
	}

	/**
	 * 每条数据
	 */
	private class Data {
		String key;
		SPValueType type;

		/** 取出的数据给外部用的 */
		Object value;
		/** 取出加密后的数据，留着后边的值比较用 */
		Object valueEn;

		/** 用来存储当前使用的值的，用来和Value比较，如果不相同则加密的值过期了 */
		Object oldV;

		/** 用来存储取出来的加密的值的，用来和valueEn比较，如果不相同则明文的值过期了 */
		Object oldVEN;

		/** 外部Put的话，同时更改sp的值 */
		public void setValue(Object value) {
			this.value = value;
			// The casts unbox to the type's exact wrapper, so a value of the wrong box type, such
			// as a Long for INT, throws ClassCastException; sp is updated but not flushed.
			switch (type) {
			case INT:
				sp.putInteger(key, (int) value);
				break;
			case INT_EN:
				valueEn = DecipherRes.getInstance().dataDeal((int) value);
				sp.putInteger(key, (int) valueEn);
				break;
			case LONG:
				sp.putLong(key, (long) value);
				break;
			case LONG_EN:
				valueEn = DecipherRes.getInstance().dataDeal((long) value);
				sp.putLong(key, (long) valueEn);
				break;
			case FLOAT:
				sp.putFloat(key, (Float) value);
				break;
			case FLOAT_EN:
				valueEn = DecipherRes.getInstance().dataDeal((float) value, false);
				sp.putFloat(key, (float) valueEn);
				break;
			case BOOL:
				sp.putBoolean(key, (boolean) value);
				break;
			case STRING:
				sp.putString(key, (String) value);
				break;
			case STRING_EN:
				valueEn = DecipherRes.getInstance().dataDeal((String) value, false);
				sp.putString(key, (String) valueEn);
				break;
			}
		}

		/** 按类型从sp取出数值，加密类型会解密 */
		@SuppressWarnings("unchecked")
		private Data(String key, SPValueType type, Object defValue) {
			this.key = key;
			this.type = type;
			// For _EN types the default goes through dataDeal exactly as setValue would store it,
			// so a missing key and a saved one are handled alike; the loaded form then goes back
			// through dataDeal (with true for float and string) to give value.
			switch (type) {
			case INT:
				value = sp.getInteger(key, (int) defValue);
				break;
			case INT_EN:
				valueEn = sp.getInteger(key, DecipherRes.getInstance().dataDeal((int) defValue));
				value = DecipherRes.getInstance().dataDeal((int) valueEn);
				break;
			case LONG:
				value = sp.getLong(key, (long) defValue);
				break;
			case LONG_EN:
				valueEn = sp.getLong(key, DecipherRes.getInstance().dataDeal((long) defValue));
				value = DecipherRes.getInstance().dataDeal((long) valueEn);
				break;
			case FLOAT:
				value = sp.getFloat(key, (Float) defValue);
				break;
			case FLOAT_EN:
				valueEn = sp.getFloat(key, DecipherRes.getInstance().dataDeal((float) defValue, false));
				value = DecipherRes.getInstance().dataDeal((float) valueEn, true);
				break;
			case BOOL:
				value = sp.getBoolean(key, (boolean) defValue);
				break;
			case STRING:
				value = sp.getString(key, (String) defValue);
				break;
			case STRING_EN:
				valueEn = sp.getString(key, DecipherRes.getInstance().dataDeal((String) defValue, false));
				value = DecipherRes.getInstance().dataDeal((String) valueEn, true);
				break;
			}
		}

		/** 取出数值 */
		@SuppressWarnings("unchecked")
		public <T> T getValue() {
			return (T) value;
		}

		/**
		 * 判断是否更改过，当前是否需要保存数据
		 * 
		 * @return
		 */
		public boolean isChange() {
			// oldV is recomputed from valueEn only when oldVEN is null or does not match valueEn,
			// and the result reports whether value differs from it; the plain types hit no case
			// and return false.
			boolean flag = false;
			switch (type) {
			case INT_EN:
				if (oldVEN == null || oldVEN != valueEn) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((int) valueEn);
				}
				flag = value.equals(oldV) ? false : true;
				break;
			case LONG_EN:
				if (oldVEN == null || oldVEN != valueEn) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((long) valueEn);
				}
				flag = value.equals(oldV) ? false : true;
				break;
			case FLOAT_EN:
				if (oldVEN == null || oldVEN != valueEn) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((float) valueEn, true);
				}
				flag = value.equals(oldV) ? false : true;
				break;
			case STRING_EN:
				if (oldVEN == null || !oldVEN.equals(valueEn)) {
					oldVEN = valueEn;
					oldV = DecipherRes.getInstance().dataDeal((String) valueEn, true);
				}
				flag = value.equals(oldV) ? false : true;
				break;
			}
			return flag;
		}

	}

	/** 值的类型 */
	public enum SPValueType {
		INT, INT_EN, LONG, LONG_EN, FLOAT, FLOAT_EN, BOOL, STRING, STRING_EN,
	}

}
