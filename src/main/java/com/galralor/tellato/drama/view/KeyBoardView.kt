/*
 * Hosts a keyboard panel with letter, number and system radio buttons, and shows the letter and
 * number pads as KeyboardFragment instances in one container. selectKeyType restyles the radios
 * and, for types 1 and 2, swaps pads through switchFragment, while type 3 only notifies the
 * listener. attachActivity must come first, because the transactions use that activity's fragment
 * manager.
 */
package com.galralor.tellato.drama.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.binding4.LayoutKeyboardBinding
import app.res.ids.DrawableRes
import app.util.TouchScaleUtils
import com.galralor.tellato.drama.fragment.KeyboardFragment
import skin.support.widget.SkinCompatLinearLayout
import app.res.IdRes as Id
import app.res.LayoutRes

class KeyBoardView : SkinCompatLinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val binding: LayoutKeyboardBinding
    var activity: FragmentActivity? = null
    /**
     * Each pad fragment is created on first selection and then reused, and both stay null until
     * then.
     */
    var numberFragment: KeyboardFragment? = null
    var letterFragment: KeyboardFragment? = null

    // 键盘事件监听器
    private var keyBoardEvent: KeyboardFragment.KeyboardListener? = null

    // 当前键盘类型标识，-1 表示尚未选择
    private var keyType: Int = -1

    init {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.layout_keyboard, this, true)
        binding = LayoutKeyboardBinding.bind(view)

        // 设置 Radio 按钮点击事件
        setupRadioListeners()
    }

    private fun setupRadioListeners() {
        // 为Radio按钮添加缩放特效
        TouchScaleUtils.addScaleEffect(binding.letterRadio)
        TouchScaleUtils.addScaleEffect(binding.numberRadio)
        TouchScaleUtils.addScaleEffect(binding.systemRadio)

        // 直接使用Lambda绑定事件
        binding.letterRadio.setOnClickListener { onLetterClick(it) }
        binding.numberRadio.setOnClickListener { onNumberClick(it) }
        binding.systemRadio.setOnClickListener { onSystemClick(it) }
    }

    // 字母按钮点击事件
    private fun onLetterClick(view: View) {
        selectKeyType(1)
    }

    // 数字按钮点击事件
    private fun onNumberClick(view: View) {
        selectKeyType(2)
    }

    // 系统键盘按钮点击事件
    private fun onSystemClick(view: View) {
        selectKeyType(3)
    }

    fun attachActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    /**
     * 切换 Fragment
     */
    fun switchFragment() {
        // With no attached activity, the manager and transaction are null, so fragment objects are
        // still created but nothing is shown.
        val fragmentManager = activity?.supportFragmentManager
        val transaction = fragmentManager?.beginTransaction()
        // Any type other than 1 falls through to the number pad, though selectKeyType only calls
        // this for types 1 and 2.
        if (keyType == 1) {
            if (letterFragment == null) {
                val bundle = Bundle()
                bundle.putInt("fragment_keyboard_type", 1)
                letterFragment = KeyboardFragment()
                letterFragment?.arguments = bundle
                // The fragment gets whatever listener setKeyBoardEvent has stored so far, and
                // later changes reach it through setKeyBoardEvent.
                letterFragment?.setKeyBoardListener(keyBoardEvent)
            }
            letterFragment?.setKeyboardFocusable(true)
            numberFragment?.setKeyboardFocusable(false)
            transaction?.replace(Id.keyboardFragment, letterFragment!!)
        } else {
            if (numberFragment == null) {
                val bundle = Bundle()
                bundle.putInt("fragment_keyboard_type", 2)
                numberFragment = KeyboardFragment()
                numberFragment?.arguments = bundle
                numberFragment?.setKeyBoardListener(keyBoardEvent)
            }
            letterFragment?.setKeyboardFocusable(false)
            numberFragment?.setKeyboardFocusable(true)
            transaction?.replace(Id.keyboardFragment, numberFragment!!)
        }
        transaction?.commit()
    }

    /**
     * 选择键盘类型（1=字母, 2=数字, 3=系统键盘）
     */
    fun selectKeyType(keyType: Int) {
        // Selecting the current type again returns early, so pressing the active radio neither
        // restyles the radios nor fires onFocusChange again.
        if (this.keyType == keyType) return
        this.keyType = keyType
        // Values other than 1, 2 or 3 still update keyType but change nothing visible.
        when (keyType) {
            1 -> { // 字母
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_focus_selector)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                switchFragment()
                keyBoardEvent?.onFocusChange(false)
            }
            2 -> { // 数字
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_focus_selector)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                switchFragment()
                keyBoardEvent?.onFocusChange(false)
            }
            3 -> { // 系统键盘
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_focus_selector)
                // No fragment is replaced here, so the previous pad stays in the container while
                // the listener is told the system keyboard is active.
                keyBoardEvent?.onFocusChange(true)
            }
        }
    }

    /**
     * 设置键盘显示/隐藏状态
     */
    fun setKeyboardShown(isShow: Boolean) {
        // The fragment container itself never takes focus, and only the three radios follow
        // isShow.
        binding.keyboardFragment.isFocusable = false
        binding.systemRadio.isFocusable = isShow
        binding.letterRadio.isFocusable = isShow
        binding.numberRadio.isFocusable = isShow
        if (isShow) {
            // If type 1 is already selected, selectKeyType returns early, so the next line is what
            // restores the letter pad's focus.
            selectKeyType(1)
            letterFragment?.setKeyboardFocusable(true)
        } else {
            // Hiding does not reset keyType, so showing again after the number pad was active
            // switches back to letters.
            letterFragment?.setKeyboardFocusable(false)
            numberFragment?.setKeyboardFocusable(false)
        }
    }

    fun setKeyBoardEvent(event: KeyboardFragment.KeyboardListener?) {
        keyBoardEvent = event
        // Existing fragments get the new listener at once, and fragments made later pick it up in
        // switchFragment.
        numberFragment?.setKeyBoardListener(keyBoardEvent)
        letterFragment?.setKeyBoardListener(keyBoardEvent)
    }
}
