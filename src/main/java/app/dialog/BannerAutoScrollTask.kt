/*
 * Advances the owner's pager one page per run, wrapping from last to first without animation, then
 * reschedules itself after that page's duration in seconds or the default.
 */
package app.dialog

class BannerAutoScrollTask(private val owner: ExitAdDialog) : Runnable {
    override fun run() {
        val binding = owner.binding
        val currentItem = binding.viewPager.currentItem
        val nextItem = if (currentItem == owner.urls.size - 1) 0 else currentItem + 1
        binding.viewPager.setCurrentItem(nextItem, nextItem != 0)
        val duration = owner.advertisement?.adImageVos?.getOrNull(nextItem)?.duration?.toLong()
        owner.handler.postDelayed(this, (duration ?: owner.defaultDuration) * 1000)
    }
}
