/*
 * Stores configuration values by ConfigKey, keeping the first value set for each key and ignoring
 * later ones. Typed getters fetch the raw object and return it only when it has the expected
 * runtime type; otherwise they return the caller's default or a fixed fallback.
 */
package TorreRio;

import java.util.HashMap;

public class SettingStore {

	private HashMap<ConfigKey,Object> values = new HashMap<ConfigKey,Object>();
	
	/**
	 * Returns this so calls can be chained; setting a key twice keeps the first value.
	 */
	public SettingStore setValue(ConfigKey key, Object value) {
		putIfAbsent(key, value);
		return this;
	}
	
	// return string
	public String getString(ConfigKey key) {
		return getString(key,"");
	}
	public String getString(ConfigKey key, String defaultValue) {
		Object o = lookup(key);
		if (o instanceof String) {
			return (String)o;
		} else if (o instanceof String[]) {
			// A String[] value is joined with commas, so one key can be read both ways.
			return StringUtils.join(",", (String[])o, true);
		} else {
			return defaultValue;
		}
	}
	
	// return string array
	public String[] getStringArray(ConfigKey key) {
		return getStringArray(key, new String[0]);
	}
	public String[] getStringArray(ConfigKey key, String[] defaultValues) {
		Object o = lookup(key);
		if (o instanceof String[]) {
			return (String[])o;
		} else {
			return defaultValues;
		}
	}

	// return boolean
	public boolean getBoolean(ConfigKey key) {
		return getBoolean(key,false);
	}
	public boolean getBoolean(ConfigKey key, boolean defaultValue) {
		Object o = lookup(key);
		if (o instanceof Boolean) {
			return (Boolean)o;
		} else {
			return defaultValue;
		}
	}

	// return int
	public int getInt(ConfigKey key) {
		// A stored -1 cannot be told apart from an absent key.
		return getInt(key,-1);
	}
	public int getInt(ConfigKey key, int defaultValue) {
		Object o = lookup(key);
		if (o instanceof Integer) {
			return (Integer)o;
		} else {
			return defaultValue;
		}
	}

	// return just an object
	public Object getObject(ConfigKey key) {
		return lookup(key);
	}
	public Object getObject(ConfigKey key, Object defaultValue) {
		Object o = lookup(key);
		// A key stored with null also yields the default, and putIfAbsent keeps that null.
		if (o == null) {
			return defaultValue;
		} else {
			return o;		
		}
	}
	
	
	private void putIfAbsent(ConfigKey key, Object value) {
		if (!values.containsKey(key))
			values.put(key, value);
	}

	private Object lookup(ConfigKey key) {
		Object o;
		if (values.containsKey(key))
			o = values.get(key);
		else
			o = null;
		return o;
	}
	
}
