/*
 * Shared string store over one private SharedPreferences file named "zendanix_sdk", created once
 * from the application context.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {

	private static LocalStorage instance;

	private SharedPreferences preferences;

	private LocalStorage(Context context) {
		preferences = context.getSharedPreferences("zendanix_sdk", Context.MODE_PRIVATE);
	}

	public static synchronized LocalStorage getInstance(Context context) {
		if (instance == null) {
			instance = new LocalStorage(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// commit writes to disk before it returns; its success flag is not passed on.
		preferences.edit().putString(key, value).commit();
	}
}
