/*
 * Analytics calls pass along a singly linked chain. Each public method first calls its abstract
 * log counterpart on this instance, then hands the same arguments to nextLogger. One call on the
 * head therefore reaches every logger linked through setNextLogger, in link order. Subclasses
 * supply only the abstract hooks.
 */
package mobi.ixvolio.superarrow.core.util;

import android.os.Bundle;

/**
 * Chain of analytic loggers: each call is logged here, then passed on to the next logger.
 */
public abstract class AnalyticLogger {
	/**
	 * Failure event names, with the same strings as FacebookLogger's constants, so both loggers
	 * can record one failure under one name.
	 */
	public final static String LOGIN_FAILURE = "login_failure";
	public final static String SOCIAL_LOGIN_FAILURE = "social_login_failure";
	public final static String AUTO_LOGIN_FAILURE = "auto_login_failure";
	public final static String QUICKPLAY_FAILURE = "quickplay_failure";
	public final static String SIGNUP_FAILURE = "signup_failure";
	
	/**
	 * Null until set, and a null link ends the chain; setNextLogger replaces any current link,
	 * which detaches the loggers after it. If a logger is linked back to an earlier one, every
	 * call recurses until the stack overflows.
	 */
	protected AnalyticLogger nextLogger;
	public void setNextLogger(AnalyticLogger nextLogger){
		this.nextLogger = nextLogger;
	}
	/**
	 * The local hook runs before forwarding, so an exception from logEvent stops the call from
	 * reaching later loggers; every forwarding method below follows the same order.
	 */
	public void event(String event, Bundle data){
		logEvent(event, data);
		if(nextLogger != null){
			this.nextLogger.event(event, data);
		}
	}
	
	public void analyticSetUserProperty(String name, String value){
		setUserProperty(name, value);
		if(nextLogger != null){
			this.nextLogger.analyticSetUserProperty(name, value);
		}
	}
	
	public void createdCharacter(){
		logCreatedCharacter();
		if(nextLogger != null){
			this.nextLogger.createdCharacter();
		}
	}
	public void levelUp(long level){
		logLevelUp(level);
		if(nextLogger != null){
			this.nextLogger.levelUp(level);
		}
	}
	public void unlockAchievement(int achievementId){
		logUnlockAchievement(achievementId);
		if(nextLogger != null){
			this.nextLogger.unlockAchievement(achievementId);
		}
	}
	public void userHadPurchase(){
		logUserHadPurchase();
		if(nextLogger != null){
			this.nextLogger.userHadPurchase();
		}
	}
	public void completeMobileTutorial(){
		logCompleteMobileTutorial();
		if(nextLogger != null){
			this.nextLogger.completeMobileTutorial();
		}
	}
	public void purchase(int price){
		logPurchase(price);
		if(nextLogger != null){
			this.nextLogger.purchase(price);
		}
	}
	public void signUpSuccess(String provider){
		logSignUpSuccess(provider);
		if(nextLogger != null){
			this.nextLogger.signUpSuccess(provider);
		}
	}
	
	/**
	 * Hooks each subclass implements for its own backend; the public methods above call them, and
	 * the chain is built around them.
	 */
	public abstract void logEvent(String event, Bundle data);
	public abstract void setUserProperty(String name, String value);
	
	public abstract void logCreatedCharacter();
	public abstract void logLevelUp(long level);
	
	public abstract void logUnlockAchievement(int achievementId);
	
	public abstract void logUserHadPurchase();
	public abstract void logCompleteMobileTutorial();
	public abstract void logPurchase(int price);
	public abstract void logSignUpSuccess(String provider);
}
