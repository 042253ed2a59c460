/*
 * Moves the owning dialog's ViewPager2 forward one page per run and wraps from the last image back
 * to the first. It then re-posts itself on the dialog's handler, so each run schedules the next
 * one. The delay comes from the image now shown. The loop stops only when the dialog returns no
 * pager, because nothing is posted then.
 */
package com.galralor.tellato.network.dialog;

import androidx.viewpager2.widget.ViewPager2;

import com.galralor.tellato.common.vo.AdImageVos;
import com.galralor.tellato.common.vo.AdvertisementVo;

import java.util.ArrayList;

public final class AutoScrollTask implements Runnable {

    public final AdDialog owner;

    public AutoScrollTask(AdDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        ViewPager2 viewPager = owner.getViewPager();
        if (viewPager != null) {
            int currentIndex = viewPager.getCurrentItem();
            // Wraps on the URL list size: with three images, index 2 goes to 0 and index 1 goes to
            // 2.
            int nextIndex = currentIndex == owner.getImageUrls().size() - 1 ? 0 : currentIndex + 1;
            // Smooth scrolling is turned off only for the wrap to 0, so the jump back from the
            // last page is instant and does not slide across every page.
            viewPager.setCurrentItem(nextIndex, nextIndex != 0);

            Long duration = null;
            AdvertisementVo ad = owner.getAdInfo();
            if (ad != null) {
                ArrayList<AdImageVos> list = ad.getAdImageVos();
                if (list != null) {
                    // The delay comes from the image now shown.
                    AdImageVos item = list.get(nextIndex);
                    if (item != null) {
                        duration = Long.valueOf((long) item.getDuration());
                    }
                }
            }

            // Durations are in seconds; fall back to the dialog's default when the image has none.
            owner.getHandler().postDelayed(
                    this,
                    (duration != null ? duration : owner.getDefaultDuration()) * 1000
            );
        }
    }
}
