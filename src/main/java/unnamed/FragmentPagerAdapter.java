/*
 * A ViewPager2 adapter that serves pages from a list of fragments the caller fills. The page count
 * is the list size, and each position returns the stored fragment at that index. Changes to the
 * list after attaching need the usual adapter notify calls.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FragmentPagerAdapter extends FragmentStateAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
