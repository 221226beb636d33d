/*
 * Wraps one private SharedPreferences file, named in the constructor, with typed getters and
 * setters. Getters return the given default when the key is absent. Each setter opens its own
 * editor and commits a single key before returning.
 */
package com.elbefen.qdd.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("WorldReadableFiles")
public class SharedPrefHelper {

	public SharedPreferences preferences = null;

	Context context = null;

	public SharedPrefHelper(Context Mcontext, String filename) {
		context = Mcontext;
		// Android returns the same preferences object for the same file name, so helpers built on
		// one name see each other's writes.
		preferences = context.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取String类型的键值
	 */
	public String getString(String key, String default_value) {
		// If the value stored under key has another type, the getter throws ClassCastException.
		return preferences.getString(key, default_value);
	}

	/**
	 * 获取int类型的键值
	 */
	public int getInt(String key, int default_value) {
		return preferences.getInt(key, default_value);
	}

	/**
	 * 获取boolean类型的键值
	 */
	public boolean getBoolean(String key, boolean default_value) {
		return preferences.getBoolean(key, default_value);
	}

	/**
	 * 获取long类型的键值
	 */
	public long getLong(String key, long default_value) {
		return preferences.getLong(key, default_value);
	}

	/**
	 * 获取float类型的键值
	 */
	public float getFloat(String key, float default_value) {
		return preferences.getFloat(key, default_value);
	}

	/**
	 * 保存String类型的键值
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit blocks until the write to storage finishes; its boolean success result is dropped
		// here.
		editor.commit();
	}

	/**
	 * 保存int类型的键值
	 */
	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 保存boolean类型的键值
	 */
	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 保存float类型的键值
	 */
	public void putFloat(String key, float value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * 保存long类型的键值
	 */
	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

}
