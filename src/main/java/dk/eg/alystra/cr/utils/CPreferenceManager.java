/*
 * Wraps Android SharedPreferences with typed getters and setters keyed by string. Most of them use
 * the given context's default preferences; one int getter and setter pair uses a separate named
 * file opened in multi-process mode. Each setter commits at once, and each getter returns a fixed
 * or given default when the key is absent.
 */
package dk.eg.alystra.cr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CPreferenceManager {
	
	/**
	 * Name of the separate preference file. Values stored through the ForService methods live
	 * there, so the plain getters do not see them.
	 */
	public static String PREF_FOR_SERVICE = "serviceValues";
	
	private Context baseContext;
	
	String key;
	String value;
	
	public CPreferenceManager(Context baseContext){
		this.baseContext = baseContext;
	}
	
	public void setStringValue(String key, String value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit();
		editor.putString(key, value);
		// commit() writes synchronously, so a read straight after this call sees the new value.
		editor.commit();
	}
	
	/**
	 * Returns null both when the key is absent and when the manager was built with a null context.
	 */
	public String getStringValue(String key){
		if(baseContext!=null)
			return PreferenceManager.getDefaultSharedPreferences(baseContext).getString(key, null);
		else
			return null;
	}
	
	public void setIntValue(String key, int value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public int getIntValue(String key){
		return PreferenceManager.getDefaultSharedPreferences(baseContext).getInt(key, 0);
	}

	public void setLongValue(String key, long value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public long getLongValue(String key){
		return PreferenceManager.getDefaultSharedPreferences(baseContext).getLong(key, 0);
	}
	
	public void setBooleanValue(String key, boolean value){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(baseContext).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean getBooleanValue(String key){
		return PreferenceManager.getDefaultSharedPreferences(baseContext).getBoolean(key, false);
	}

	public boolean getBooleanValue(String key, boolean def){
		return PreferenceManager.getDefaultSharedPreferences(baseContext).getBoolean(key, def);
	}

	public int getIntValueForService(String key){
		return baseContext.getSharedPreferences(PREF_FOR_SERVICE,
				Context.MODE_MULTI_PROCESS).getInt(key, 0);
	}

	public void setIntValueForService(String key, int value){
		SharedPreferences.Editor editor = baseContext.getSharedPreferences(PREF_FOR_SERVICE,
				Context.MODE_MULTI_PROCESS).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getIntValue(String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(baseContext).getInt(key, defaultValue);
	}

}
