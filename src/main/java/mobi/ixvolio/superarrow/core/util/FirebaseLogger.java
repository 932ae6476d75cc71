/*
 * Declares a Firebase-side logger. Its user-property, event and milestone methods have the same
 * signatures as AnalyticLogger's abstract hooks, so one subclass can implement both.
 */
package mobi.ixvolio.superarrow.core.util;

import android.os.Bundle;

public interface FirebaseLogger {
    public void setUserProperty(String name, String value);
    public void logEvent(String event, Bundle data);

    public void logCreatedCharacter();
    public void logLevelUp(long level);

    public void logUnlockAchievement(int achievementId);

    public void logUserHadPurchase();
    public void logCompleteMobileTutorial();
    public void logPurchase(int price);
    public void logSignUpSuccess(String provider);
}
