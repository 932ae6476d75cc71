/*
 * Sends the same game analytics calls through a Facebook AppEventsLogger, created once from the
 * context given to the constructor. Parameters go in Bundles with string values. The level and
 * achievement methods also send an event whose name ends with the number. logUserHadPurchase sets
 * the user property PU through the static updateUserProperties call instead of the logger
 * instance, and setUserProperty does nothing.
 */
package mobi.ixvolio.superarrow;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import mobi.ixvolio.superarrow.core.util.AnalyticLogger;

public class FacebookLoggerImpl extends AnalyticLogger {
    private AppEventsLogger logger;
    
	public FacebookLoggerImpl(Context context) {
		logger = AppEventsLogger.newLogger(context);
	}

	@Override
	public void logPurchase(int money) {
		Bundle parameters = new Bundle();
		// The parameter bundle is empty and the int becomes a BigDecimal with a fixed currency, so
		// 20000 is logged as 20000 VND.
		logger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("VND"), parameters);
	}

    @Override
    public void logEvent(String event, Bundle bundle) {
        logger.logEvent(event, bundle);
    }

    @Override
    public void setUserProperty(String name, String value) {
    }

    @Override
    public void logCreatedCharacter() {
        logger.logEvent("character_created", null);
    }

    @Override
    public void logSignUpSuccess(String method) {
        Bundle facebookBundle = new Bundle();
        facebookBundle.putString("fb_registration_method", method);
        logger.logEvent("fb_mobile_complete_registration", facebookBundle);
    }

    @Override
    public void logLevelUp(long level) {
        Bundle params = new Bundle();
        // The level is stored as a string, so 7 becomes "7", and "fb_mobile_level_achieved_7"
        // follows.
        params.putString("fb_level", level + "");
        logger.logEvent("fb_mobile_level_achieved", params);
        logger.logEvent("fb_mobile_level_achieved_" + level, null);
    }

    @Override
    public void logUnlockAchievement(int level) {
        Bundle params = new Bundle();
        // The achievement is described as "Vip " plus its number, so 2 gives "Vip 2" and then
        // "fb_mobile_achievement_unlocked_2".
        params.putString("fb_description", "Vip " + level);
        logger.logEvent("fb_mobile_achievement_unlocked", params);
        logger.logEvent("fb_mobile_achievement_unlocked_" + level, null);
    }

    @Override
    public void logCompleteMobileTutorial() {
        logger.logEvent("fb_mobile_tutorial_completion", null);
    }

    @Override
    public void logUserHadPurchase() {
        Bundle user_props = new Bundle();
        user_props.putString("PU", "Android");

        // The callback only writes a log line under the tag "debug" and never inspects the
        // response.
        AppEventsLogger.updateUserProperties(user_props,
                                             new GraphRequest.Callback() {
                                                     @Override
                                                     public void onCompleted(GraphResponse response) {
                                                         Log.e("debug", "good");
                                                     }
                                                 });

    }
}
