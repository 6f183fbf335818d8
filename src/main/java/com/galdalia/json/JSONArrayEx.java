package com.galdalia.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array whose calls throw no checked exception. Objects in it are JSONObjectEx, so changes
 * made to what getJSONObject returns show in toString. remove(int) removes the VALUE, not the
 * index: the callers keep task ids in the array. Empty text reads as an empty array.
 */
public class JSONArrayEx
{
	private final List<Object> values = new ArrayList<Object>();

	public JSONArrayEx(String json) {
		try {
			JSONArray array = new JSONArray(json.isEmpty() ? "[]" : json);
			for (int i = 0; i < array.length(); i++) {
				Object value = array.get(i);
				values.add(value instanceof JSONObject ? new JSONObjectEx((JSONObject) value) : value);
			}
		} catch (JSONException e) {
			throw new JSONObjectEx.JSONRuntimeException(e);
		}
	}

	public int length() {
		return values.size();
	}

	public int getInt(int index) {
		return ((Number) values.get(index)).intValue();
	}

	public JSONObjectEx getJSONObject(int index) {
		return (JSONObjectEx) values.get(index);
	}

	public boolean contains(int value) {
		return values.contains(value);
	}

	public void put(int value) {
		values.add(value);
	}

	public void put(JSONObjectEx value) {
		values.add(value);
	}

	/** Removes the first element equal to value. */
	public void remove(int value) {
		values.remove((Integer) value);
	}

	/** Removes this very object. */
	public void remove(JSONObjectEx value) {
		values.remove(value);
	}

	/** The live list: sorting it reorders the array. */
	public List<Object> getValues() {
		return values;
	}

	@Override
	public String toString() {
		return new JSONArray(values).toString();
	}
}
