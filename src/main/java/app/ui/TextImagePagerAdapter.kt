/*
 * Pages a ViewPager2 over paired image URLs and texts, building an ExitAdsFragment for each index.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.image.ExitAdsFragment

class TextImagePagerAdapter(
    activity: FragmentActivity, 
    private val texts: List<String>, 
    private val imageUrls: List<String>
) : FragmentStateAdapter(activity) {
    /**
     * The count follows imageUrls, so texts needs at least as many entries or createFragment
     * throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int = imageUrls.size
    override fun createFragment(position: Int): Fragment {
        return ExitAdsFragment.newInstance(imageUrls[position], texts[position], position)
    }
}
