/*
 * Supplies a fixed set of six tour pages to a pager, each built as a TourStepFragment.
 */
package app.settings.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.TourStepFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    final int pageCount = 6;

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Pager positions start at 0 while steps start at 1, so position 0 yields step 1 and
        // position 5 yields step 6.
        return TourStepFragment.newInstance(position + 1);
    }
}
