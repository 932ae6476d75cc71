package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's FragmentActivity: its fragments live in the
 * framework's own FragmentManager.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on every call, unlike the support library's single manager.
        return new FragmentManager(getFragmentManager());
    }
}
