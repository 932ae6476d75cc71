/*
 * Declares what a Facebook-side logger must handle. There are four logEvent overloads: one taking
 * a bundle, one taking a value to sum with a parameter name, one taking the name alone, and one
 * taking two name/value pairs. It also declares the same seven milestone hooks that AnalyticLogger
 * leaves abstract, with matching signatures. Event-name constants cover signup and login failures
 * and phone-number dialog tracking.
 */
package mobi.ixvolio.superarrow.core.util;

import android.os.Bundle;

public interface FacebookLogger {
	/**
	 * The same strings as AnalyticLogger's failure constants.
	 */
	public final static String SIGNUP_FAILURE = "signup_failure";
	
	public final static String LOGIN_FAILURE = "login_failure";
	public final static String SOCIAL_LOGIN_FAILURE = "social_login_failure";
	public final static String AUTO_LOGIN_FAILURE = "auto_login_failure";
	public final static String QUICKPLAY_FAILURE = "quickplay_failure";
	
	
	public void logEvent(String eventName, Bundle params);
	
	/**
	 * The value to sum is passed as a String here, not a number.
	 */
	public void logEvent(String eventName, String valueToSum, final String parameterName);
	
	public void logEvent(String eventName);
	
	public void logEvent(String eventName, String parameterName, String parameterValue, String parameterName2, String parameterValue2);

	public void logCreatedCharacter();
	public void logLevelUp(long level);
	
	public void logUnlockAchievement(int achievementId);
	
	public void logUserHadPurchase();
	public void logCompleteMobileTutorial();
	public void logPurchase(int price);
	public void logSignUpSuccess(String provider);
	
	
	
	
	public final static String OPEN_DIALOG_TEL = "open_dialog_tel";
	public final static String DISMISS_DIALOG_TEL = "dismiss_dialog_tel";
	public final static String ERROR_DIALOG_TEL_VERIFICATION = "error_dialog_tel_verification";

	
	/**
	 * The e_ prefix keeps the edit flow's dialog events apart from the plain dialog events.
	 */
	public final static String OPEN_DIALOG_TEL_EDIT = "e_open_dialog_tel";
	public final static String DISMISS_DIALOG_TEL_EDIT = "e_dismiss_dialog_tel";
	public final static String ERROR_DIALOG_TEL_VERIFICATION_EDIT = "e_error_dialog_tel_verification";
	
	public final static String CASH_TYPE = "cashtype";
}
