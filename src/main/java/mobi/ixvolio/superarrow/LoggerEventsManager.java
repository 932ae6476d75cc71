/*
 * Sends analytics events to three loggers linked as a chain: a Firebase logger at the head, whose
 * next logger is a Facebook logger, whose next is an AppsFlyer logger. One shared instance is
 * built lazily by getInstance from the context given to init, so init must run before the first
 * getInstance call. Each log method hands its call to the chain head, and most also write a debug
 * log line.
 */
package mobi.ixvolio.superarrow;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import mobi.ixvolio.superarrow.core.util.AnalyticLogger;

public class LoggerEventsManager {
    private AnalyticLogger facebookLogger = null;
    private AnalyticLogger firebaseLogger = null;
    private AnalyticLogger appsFlyerLogger = null;
    /**
     * Head of the chain; every log method calls through it.
     */
    private AnalyticLogger loggerChain = null;

    private String TAG = "LoggerEventsManager";

    public static final String CHARACTER_CREATED = "character_created";
    public static final String SIGNUP_SUCCESS = "signup_success";
    public static final String LOGIN_SUCCESS = "login_success";


    /**
     * Set by init and read only when getInstance first builds the instance.
     */
    private static Context context = null;


    public static LoggerEventsManager loggerEventsManager = null;

    /**
     * The fields start null, so every construction builds all three loggers and links them from
     * AppsFlyer up to Firebase.
     */
    public LoggerEventsManager(final Context env) {
        // new appsflyerlogger
        if(appsFlyerLogger == null){
            appsFlyerLogger = new AppsFlyerLoggerImpl(env);
        }
        // new facebook logger
        if(facebookLogger == null){
            facebookLogger = new FacebookLoggerImpl(env);
            // set next logger for facebook logger
            facebookLogger.setNextLogger(appsFlyerLogger);
        }
        // new firebase analytic logger
        if(firebaseLogger == null){
            firebaseLogger = new FirebaseLoggerImpl(env);
            // set facebook logger for firebase
            // and next logger for it is facebook logger
            firebaseLogger.setNextLogger(facebookLogger);
            loggerChain = firebaseLogger;
        }
    }

    /**
     * Later calls return the cached instance, so calling init again with a new context has no
     * effect once it is built.
     */
    public static LoggerEventsManager getInstance(){
        if(loggerEventsManager != null){
            return loggerEventsManager;
        }
        loggerEventsManager = new LoggerEventsManager(context);
        return loggerEventsManager;
    }

    public static void init(Context env){
        context = env;
    }

    public void logEvent(String eventName, Bundle key){
        loggerChain.event(eventName, key);
    }

    public void logSingleEvent(String eventName){
        // Sends the event with a null Bundle.
        logEvent(eventName, null);
    }
    public void logPurchase(int money){
        Log.d(TAG, "purchase " + money);
        loggerChain.purchase(money);
        // Each purchase is also reported as a had-purchase event, so one call produces two chain
        // calls.
        logUserHadPurchase();
    }

    public void logUserHadPurchase() {
        Log.d(TAG, "had purchase");
        loggerChain.userHadPurchase();
    }

    public void logCreatedCharacter(){
        Log.d(TAG, "created character");
        loggerChain.createdCharacter();
    }

    public void logSignUpSuccess(String method) {
        loggerChain.signUpSuccess(method);
    }

    public void logLevelUp(long newLevel) {
        Log.d(TAG, "level up " + newLevel);
        loggerChain.levelUp(newLevel);
    }

    public void logUnlockAchievement(int archID) {
        Log.d(TAG, "unlock achievement " + archID);
        loggerChain.unlockAchievement(archID);
    }

    public void logCompleteMobileTutorial(){
        Log.d(TAG, "tutorial completed");
        loggerChain.completeMobileTutorial();
    }
}
