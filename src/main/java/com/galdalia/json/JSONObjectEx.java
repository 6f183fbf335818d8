package com.galdalia.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * An org.json object whose calls throw no checked exception. A failed parse or a missing key
 * throws an unchecked JSONRuntimeException. Empty text reads as an empty object.
 */
public class JSONObjectEx extends JSONObject
{
	public JSONObjectEx() {
	}

	public JSONObjectEx(String json) {
		this(parse(json));
	}

	/** Copies the entries of src; nested values are shared, not copied. */
	JSONObjectEx(JSONObject src) {
		Iterator<String> keys = src.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			put(key, src.opt(key));
		}
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json.isEmpty() ? "{}" : json);
		} catch (JSONException e) {
			throw new JSONRuntimeException(e);
		}
	}

	@Override
	public int getInt(String name) {
		try {
			return super.getInt(name);
		} catch (JSONException e) {
			throw new JSONRuntimeException(e);
		}
	}

	public int getInt(String name, int def) {
		return optInt(name, def);
	}

	public long getLong(String name, long def) {
		return optLong(name, def);
	}

	public String getString(String name, String def) {
		return optString(name, def);
	}

	@Override
	public JSONObjectEx put(String name, int value) {
		return put(name, (Object) value);
	}

	@Override
	public JSONObjectEx put(String name, long value) {
		return put(name, (Object) value);
	}

	@Override
	public JSONObjectEx put(String name, Object value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			throw new JSONRuntimeException(e);
		}
		return this;
	}

	/** The unchecked form of JSONException. */
	public static class JSONRuntimeException extends RuntimeException {
		public JSONRuntimeException(JSONException cause) {
			super(cause.getMessage(), cause);
		}
	}
}
