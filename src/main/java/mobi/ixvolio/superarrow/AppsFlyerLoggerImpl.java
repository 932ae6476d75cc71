/*
 * Forwards game analytics calls to the AppsFlyer SDK. Each call becomes a trackEvent with a map of
 * named values built from its arguments, and the context stored by the constructor is passed every
 * time. The level-up and achievement methods also send a second event whose name ends with the
 * number, so each value gets its own event. setUserProperty and logUserHadPurchase do nothing
 * here.
 */
package mobi.ixvolio.superarrow;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import mobi.ixvolio.superarrow.core.util.AnalyticLogger;

public class AppsFlyerLoggerImpl extends AnalyticLogger {
	
	private Context context;

	public AppsFlyerLoggerImpl(Context context) {
		this.context = context;
	}

	@Override
	public void logEvent(String event, Bundle bundle) {
		Map<String, Object> eventValue = new HashMap<String, Object>();
        if(bundle != null) {
            for(String k : bundle.keySet()) {
                // Every bundle value is stored as its string form, so an int 5 is sent as "5".
                eventValue.put(k, bundle.get(k).toString());
            }
        }
		AppsFlyerLib.getInstance().trackEvent(context, event, eventValue);
	}

	@Override
	public void setUserProperty(String name, String value) {
	}

	@Override
	public void logCreatedCharacter() {
		logEvent("character_created", null);
	}

	@Override
	public void logSignUpSuccess(String method) {
	    Map<String, Object> eventValue = new HashMap<String, Object>();
	    eventValue.put("af_registration_method", method);
		AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventValue);
	}

	@Override
	public void logLevelUp(long level) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
		AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", eventValue);
		// For level 3 this sends "af_level_achieved_3" with no values, after the generic event
		// above that carries af_level 3.
		AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved_" + level, null);
	}

	@Override
	public void logUnlockAchievement(int level) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_achievement_id", level);
		AppsFlyerLib.getInstance().trackEvent(context, "af_achievement_unlocked", eventValues);
		// For achievement 2, "af_achievement_unlocked" carries af_achievement_id 2 and
		// "af_achievement_unlocked_2" carries nothing.
		AppsFlyerLib.getInstance().trackEvent(context, "af_achievement_unlocked_" + level, null);
	}

	@Override
	public void logUserHadPurchase() {
	}

	@Override
	public void logCompleteMobileTutorial() {
		logEvent("af_tutorial_completion", null);
	}
	
	@Override
	public void logPurchase(int price){
		Map<String, Object> eventValues = new HashMap<String, Object>();
		eventValues.put("af_revenue", price);
		// The revenue is the raw int price and the currency is always VND, so no conversion is
		// done.
		eventValues.put("af_currency", "VND");
		AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValues);
	}
}
