package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentStatePagerAdapter: the pages of a
 * ViewPager stand-in, each page a fragment shown through the given FragmentManager.
 */
public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Not in the support library's adapter.
     */
    public void showPage(int containerViewId, int position) {
        fragmentManager.beginTransaction().replace(containerViewId, getItem(position)).commit();
    }
}
