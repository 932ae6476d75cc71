package mobi.ixvolio.superarrow.core.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectWrapper {
	private JSONObject jsonObject;
	
	public JSONObjectWrapper(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
	
	// Get JSON boolean value if available. Otherwise, return default value
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (jsonObject != null) {
			try {
				value = jsonObject.getBoolean(key);
			} catch (JSONException e) {
				Log.i("JSONWrapper", "JSON object does not exist. Return default value");
			}
		}
		
		return value;
	}
		
	
	// Get JSON string value if available. Otherwise, return default value
	public String getString(String key, String defaultValue) {
		String value = defaultValue;
		if (jsonObject != null) {
			try {
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				Log.i("JSONWrapper", "JSON object does not exist. Return default value");
			}
		}
		
		return value;
	}
}
