package app.dialog

class BannerAutoScrollTask(private val owner: ExitAdDialog) : Runnable {
    override fun run() {
        val bn = owner.mView
        val currentItem = bn.viewPager.currentItem
        val nextItem = if (currentItem == owner.urls.size - 1) 0 else currentItem + 1
        bn.viewPager.setCurrentItem(nextItem, nextItem != 0)
        val duration = owner.advertisement?.adImageVos?.getOrNull(nextItem)?.duration?.toLong()
        owner.handler.postDelayed(this, (duration ?: owner.defaultDuration) * 1000)
    }
}
