/*
 * Routes game analytics calls to FirebaseAnalytics, whose instance is fetched in the constructor
 * and used by every method. Sign-up, level-up and achievement use Firebase's standard event and
 * parameter names. Level-up and achievement also send an event ending in the number. User
 * properties pass straight through, and a purchase becomes an event named after its price.
 */
package mobi.ixvolio.superarrow;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import mobi.ixvolio.superarrow.core.util.AnalyticLogger;

public class FirebaseLoggerImpl extends AnalyticLogger {
	private FirebaseAnalytics mFirebaseAnalytics;
	
	public FirebaseLoggerImpl(Context context) {
		if (mFirebaseAnalytics == null) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		}
	}

	@Override
	public void logEvent(String event, Bundle bundle) {
		mFirebaseAnalytics.logEvent(event, bundle);
	}

	@Override
	public void setUserProperty(String property, String value) {
		mFirebaseAnalytics.setUserProperty(property, value);
	}

	@Override
	public void logCreatedCharacter() {
		mFirebaseAnalytics.logEvent("character_created", null);
	}

	@Override
	public void logSignUpSuccess(String method) {
		Bundle firebaseBundle = new Bundle();
		firebaseBundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, method);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, firebaseBundle);
	}

	@Override
	public void logLevelUp(long level) {
	    Bundle firebaseBundle = new Bundle();
        firebaseBundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, firebaseBundle);
        // For level 4 this logs LEVEL_UP followed by "_4", with no parameters.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP + "_" + level, null);
	}

	@Override
	public void logUnlockAchievement(int level) {
        Bundle params = new Bundle();
        // The achievement id is the text "Vip " plus the number, so 3 gives "Vip 3".
        params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, "Vip " + level);
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT + "_" + level, null);
	}

    @Override
    public void logUserHadPurchase() {
        // The purchase flag is kept as user property PU with the value "Android".
        mFirebaseAnalytics.setUserProperty("PU", "Android");
    }

	@Override
	public void logCompleteMobileTutorial() {
		mFirebaseAnalytics.logEvent("tutorial_complete", null);
	}
	
	@Override
	public void logPurchase(int price){
		// The price goes into the event name, so 50000 gives "vgpevent_50000" with no parameters,
		// and each distinct price is a distinct event.
		mFirebaseAnalytics.logEvent("vgpevent_" + price, null);
	}
}
