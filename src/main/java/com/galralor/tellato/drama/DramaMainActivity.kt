/*
 * Activity typed on ActivityDramaMainBinding whose initView, loadContent and initData hooks are
 * all empty; it only holds a video address string.
 */
package com.galralor.tellato.drama

import app.binding4.ActivityDramaMainBinding
import com.galralor.tellato.common.activity.BaseActivity

class DramaMainActivity: BaseActivity<ActivityDramaMainBinding>() {

    var videoUrl: String = "https://cdn.example/wz_mp40131shuangmian6.mp4"

    override fun initView() {
    }

    override fun loadContent() {
    }

    override fun initData() {
        binding?.apply {
        }
    }
}
