/*
 * Supplies four tabbed pages to a ViewPager: profile, events, games and wallet, with each tab's
 * title looked up by index in TITLES, whose length also sets the page count. Pages 0 to 2 are
 * built fresh on every getItem call. The wallet page instead reuses the single WalletFragment made
 * in the constructor.
 */
package mobi.ixvolio.superarrow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import mobi.ixvolio.superarrow.BaseGeneralFragment;
import mobi.ixvolio.superarrow.EventFragment;
import mobi.ixvolio.superarrow.GamesFragment;
import mobi.ixvolio.superarrow.MainProfileFragment;
import mobi.ixvolio.superarrow.WalletFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Order must match the switch in getItem: a title added here without a matching case gives a
     * page whose getItem returns null.
     */
    private final static String[] TITLES = {"HỒ SƠ", "SỰ KIỆN", "GAMES", "VÍ CỦA TÔI"};
    WalletFragment walletFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        walletFragment = new WalletFragment();
    }

    @Override
    public Fragment getItem(int position) {
        BaseGeneralFragment fragment = null;
        switch (position) {
            case 0:
                fragment =  new MainProfileFragment();
                break;
            case 1:
                fragment = new EventFragment();
                break;
            case 2:
                fragment = new GamesFragment();
                break;
            case 3:
                // Same instance every time, so anything the wallet fragment holds lives as long as
                // the adapter.
                fragment = walletFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
