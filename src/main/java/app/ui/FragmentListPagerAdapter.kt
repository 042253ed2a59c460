/*
 * Feeds a ViewPager2 from a fixed fragment list: the page count is its size, and each position
 * returns the fragment already built at that index.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListPagerAdapter(
    fragmentActivity: FragmentActivity, private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
