/*
 * Pages a ViewPager2 over image URLs, one page per URL.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.image.ImageFragment

class ImagePagerAdapter(activity: FragmentActivity, private val imageUrls: List<String>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = imageUrls.size
    override fun createFragment(position: Int): Fragment {
        // A new ImageFragment is built on each request from the URL and its page index, e.g.
        // position 2 gets imageUrls[2] and 2.
        return ImageFragment.newInstance(imageUrls[position], position)
    }
}
