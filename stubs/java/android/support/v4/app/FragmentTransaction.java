/*
 * Forwards to a framework transaction; replace wraps each fragment in a new Host.
 */
package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentTransaction: hands on to the framework's
 * android.app.FragmentTransaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.newHost());
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment.host());
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
