/*
 * Feeds a ViewPager2 from the fragments list: the page count is the list size, and each position
 * returns the fragment stored at that index. The list has to be assigned before the pager asks for
 * items.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class FragmentListAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    public FragmentListAdapter(FragmentActivity fa) {
        super(fa);
    }
}
