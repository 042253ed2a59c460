/*
 * Shows a full-screen exit dialog that pages through an ad's images and texts and offers exit,
 * details and cancel buttons. Views, focus handling and window flags are set up once at
 * construction. showWithAd must then be called to fill the three parallel lists, attach the pager
 * adapter and schedule the countdown and the first auto-scroll on the inherited handler. dismiss
 * clears that handler, and the confirm button ends the process.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import app.binding.DialogExitAdBinding
import app.ui.TextImagePagerAdapter
import app.util.TouchScaleUtils
import com.galralor.tellato.common.vo.AdvertisementVo
import kotlin.system.exitProcess

class ExitAdDialog(context: Context, themeResId: Int) :
    CountdownAdDialog(context, themeResId), OnClickListener, OnFocusChangeListener {
    /**
     * Posted to the shared handler from showWithAd and removed together with everything else in
     * dismiss.
     */
    private val autoScrollTask = BannerAutoScrollTask(this)

    /**
     * Fallback in seconds for both the countdown and the first auto-scroll when the ad gives no
     * value.
     */
    val defaultDuration = 5L

    lateinit var binding: DialogExitAdBinding
    var advertisement: AdvertisementVo? = null

    private lateinit var pagerAdapter: TextImagePagerAdapter
    /**
     * urls, texts and actionUris are filled in step, so index i of each belongs to pager page i.
     */
    val urls = ArrayList<String>()
    private val texts = ArrayList<String>()
    private val actionUris = ArrayList<String>()

    init {
        setupViews()
    }

    private fun setupViews() {
        binding = DialogExitAdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        TouchScaleUtils.run {
            addScaleEffect(binding.dialogExitConfirmBtn)
            addScaleEffect(binding.dialogExitDetailsBtn)
            addScaleEffect(binding.dialogExitCancelBtn)
        }

        // One listener, this dialog, serves all three buttons, and onClick tells them apart by
        // reference.
        binding.dialogExitConfirmBtn.setOnClickListener(this)
        binding.dialogExitDetailsBtn.setOnClickListener(this)
        binding.dialogExitCancelBtn.setOnClickListener(this)

        binding.dialogExitConfirmBtn.onFocusChangeListener = this
        binding.dialogExitDetailsBtn.onFocusChangeListener = this
        binding.dialogExitCancelBtn.onFocusChangeListener = this

        // Focus landing on the pager is handed back to the cancel button
        binding.viewPager.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) binding.dialogExitCancelBtn.requestFocus()
        }

        // Cancel gets the focused text colour and the focus up front, so it is the highlighted
        // choice when the dialog opens.
        binding.dialogExitCancelBtn.setTextColor(Color.BLACK)
        binding.dialogExitCancelBtn.isFocusableInTouchMode = true
        binding.dialogExitCancelBtn.requestFocus()

        window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // Full screen, no dimming behind, a transparent background and no layout limits, so
            // the content covers the whole display.
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            setBackgroundDrawable(ColorDrawable(0))
            // 获取当前 Window 的 LayoutParams
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // The pager's first child has its over-scroll effect turned off, and once it gains focus
        // it stops being focusable, so focus stays with the buttons.
        binding.viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
        binding.viewPager.getChildAt(0)?.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.isFocusable = false
            }
        }
    }

    /**
     * A focused view shows black text and the selected state, and losing focus reverts it to white
     * text and unselected.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (view is TextView) {
                view.setTextColor(Color.BLACK)
            }
            view?.isSelected = true
        } else {
            if (view is TextView) {
                view.setTextColor(Color.WHITE)
            }
            view?.isSelected = false
        }
    }

    fun showWithAd(activity: FragmentActivity, adInfo: AdvertisementVo) {
        this.advertisement = adInfo
        // The countdown delay is the ad's effectiveBrowsingThreshold in seconds: for 3 it posts
        // after 3000 ms, and for null after 5 × 1000 = 5000 ms.
        handler.postDelayed(
            countdownEndRunnable,
            (adInfo.effectiveBrowsingThreshold ?: defaultDuration.toInt()) * 1000L
        )

        // Clearing first keeps a repeat call from appending to the old pages, and a null image
        // list leaves all three lists empty.
        urls.clear()
        texts.clear()
        actionUris.clear()
        adInfo.adImageVos?.forEach {
            urls.add(it.url)
            texts.add(it.text)
            actionUris.add(it.actionUri)
        }

        // Swiping is off, so pages change only through the scheduled auto-scroll.
        binding.viewPager.setUserInputEnabled(false)

        pagerAdapter = TextImagePagerAdapter(activity, texts, urls)
        binding.viewPager.adapter = pagerAdapter

        // A page at exactly -1 or 1 sits one full page off centre and is hidden, while any page in
        // between stays fully opaque.
        binding.viewPager.setPageTransformer { page, position ->
            if (position == -1f || position == 1f) {
                page.alpha = 0.0f
            } else {
                page.alpha = 1.0f
            }
        }

        // The first auto-scroll waits for the first image's duration in seconds. With no image or no
        // duration it waits 5 s, which is 5000 ms.
        handler.postDelayed(
            autoScrollTask,
            (advertisement?.adImageVos?.firstOrNull()?.duration?.toLong() ?: defaultDuration) * 1000
        )
    }

    override fun dismiss() {
        // Drops both the countdown tick and the auto-scroll task, so neither runs after the dialog
        // closes.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    override fun onBackPressed() {
        // Back goes through dismiss, so the handler is cleared the same way as for cancel.
        dismiss()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.dialogExitDetailsBtn -> {
                onAdClick?.invoke()
                // The shown page's position picks the action URI; an ad without images has none.
                actionUris.getOrNull(binding.viewPager.currentItem)?.let { AdManager.handleActionUri(it, context) }
            }

            binding.dialogExitConfirmBtn -> {
                // Ends the whole process at once with status 0 rather than closing only the
                // dialog.
                exitProcess(0)
            }

            binding.dialogExitCancelBtn -> {
                dismiss()
            }
        }
    }
}
