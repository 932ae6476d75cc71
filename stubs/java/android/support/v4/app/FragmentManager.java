package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentManager: hands on to the framework's
 * android.app.FragmentManager, with each support Fragment carried by its Host.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment found = manager.findFragmentById(id);
        return found instanceof Fragment.Host ? ((Fragment.Host) found).fragment : null;
    }
}
