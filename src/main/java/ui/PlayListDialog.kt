/*
 * Shows a content view set by the caller inside a bottom sheet that is half the screen high,
 * within a full-screen immersive window. setContentView must be called before the view is created;
 * onViewCreated then detaches that view from its old LinearLayout parent, sizes it and adds it to
 * the inflated root. onCreateDialog makes the window background transparent and configures the
 * window once it is shown. When the sheet is dismissed, the optional callback runs.
 */
package ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.databinding.DialogPlayListBinding
import app.ads.AppInfoProvider
import app.logging.AppLogger
import app.res.IdRes
import app.res.StyleRes

class PlayListDialog : BottomSheetDialogFragment() {
  private var binding: DialogPlayListBinding? = null
  private var contentView: View? = null
  private var onDismissCallback: (() -> Unit)? = null

  fun isContentEmpty(): Boolean {
    // Counts as empty when no content has been set or when the content has no children; the cast
    // assumes the content is a ViewGroup.
    return contentView == null || (contentView as ViewGroup).childCount <= 0
  }

  fun setContentView(content: View) {
    this.contentView = content
  }

  fun setOnDismissCallback(callback: (() -> Unit)?) {
    this.onDismissCallback = callback
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(0, StyleRes.AppTheme_BottomSheetDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    binding = DialogPlayListBinding.inflate(inflater)
    return binding?.root
  }

  override fun onDestroy() {
    super.onDestroy()
    AppLogger.debug("PlayListDialog  onDestroy")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    AppLogger.debug("PlayListDialog  onDestroyView")
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Runs after the fragment's own dismiss handling, on each dismissal.
    onDismissCallback?.invoke()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding?.root?.let {
      val layoutParams = it.layoutParams
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      // Half the screen height, so on a 2400 px screen the sheet is 1200 px tall.
      layoutParams.height = AppInfoProvider.screenHeight() / 2
      it.layoutParams = layoutParams
    }

    // A View can have only one parent, so it is removed from its old container before being added
    // to this root.
    contentView?.let {
      (it.parent as LinearLayout).removeAllViews()
      val layoutParams = it.layoutParams
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      layoutParams.height = AppInfoProvider.screenHeight() / 2
      it.layoutParams = layoutParams
      binding?.root?.addView(it)

      // The double bang throws if the content has no view with this id.
      val pager = it.findViewById<ViewPager2>(IdRes.tellaToMenuVp)!!
      val pagerLayoutParams = pager.layoutParams
      pagerLayoutParams.height = pagerLayoutParams.height
      pager.layoutParams = pagerLayoutParams
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)

    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    // Window flags and UI visibility are applied when the dialog shows, after its window is set
    // up.
    dialog.setOnShowListener { di ->
      configureDialogWindow(dialog, di)
    }
    return dialog
  }

  companion object {

    private fun configureDialogWindow(dialog: Dialog, di: DialogInterface) {
      val window = dialog.window ?: return

      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      // Lets the window extend past the system bar areas.
      window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

      val decorView = window.decorView
      // Hides the navigation bar with sticky immersive mode, so the bar reappears only briefly
      // after a swipe.
      decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
  }
}
