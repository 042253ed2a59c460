/*
 * Key presses from the number pad go to onKey, which edits one of two digit buffers depending on
 * the mode; updatePhone and updateCode then redraw the field and code cells. The host switches
 * modes: showInput returns to phone entry, and startCountdown, called once the host has sent a
 * code, switches to code entry. It also starts a main-thread countdown that controls resending.
 * The view only reports through its two listeners.
 */
package com.galralor.tellato.common.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.LayoutLoginInputBinding
import app.ui.CountryCodeAdapter
import app.ui.KeyboardAdapter
import com.galralor.tellato.common.entity.CountryCode

/**
 * Phone-number login input for the TV remote: a country-code spinner, the phone field and a
 * number pad. With a complete number, OK asks for a verification code
 * ([setOnSendVerificationCodeListener]); once the code is sent ([startCountdown]) the pad fills
 * the four code cells and the full code goes to [setOnVerificationCodeListener]. OK sends the code
 * again after the countdown has ended.
 */
class LoginInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutLoginInputBinding.inflate(LayoutInflater.from(context), this, true)
    private val keyboardAdapter = KeyboardAdapter()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Spinner entries; the first entry's code is also the fallback when the spinner has no
     * CountryCode selected.
     */
    private val countryCodes = listOf(
        CountryCode("中国大陆", "+86", "\uD83C\uDDE8\uD83C\uDDF3"),
        CountryCode("中国香港", "+852", "\uD83C\uDDED\uD83C\uDDF0"),
        CountryCode("中国澳门", "+853", "\uD83C\uDDF2\uD83C\uDDF4"),
        CountryCode("中国台湾", "+886", "\uD83C\uDDF9\uD83C\uDDFC")
    )

    private var onSendVerificationCode: ((countryCode: String, phone: String) -> Unit)? = null
    private var onVerificationCode: ((code: String) -> Unit)? = null

    private val phoneDigits = StringBuilder()
    private val codeDigits = StringBuilder()
    /**
     * False while typing the phone number, true from startCountdown until showInput; decides which
     * buffer the pad edits.
     */
    private var inputCode = false
    /**
     * Seconds left before OK may resend; 0 allows it.
     */
    private var countdown = 0

    /**
     * Runs once a second and stops itself at 0: starting at 60 it runs 60 times, so OK can resend
     * about a minute after startCountdown. It changes only the counter, nothing on screen.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            countdown--
            if (countdown > 0) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        binding.countrySpinner.adapter = CountryCodeAdapter(context, countryCodes)
        // Not focusable, so remote focus stays on the pad and digits arrive only through onKey.
        binding.phoneInput.isFocusable = false
        binding.recycler.layoutManager = GridLayoutManager(context, 3)
        binding.recycler.adapter = keyboardAdapter
        // With 3 columns this gives the rows 1-2-3, 4-5-6, 7-8-9 and delete-0-OK.
        keyboardAdapter.setKeyboardList(arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", KEY_DELETE, "0", KEY_OK))
        keyboardAdapter.setOnItemClickListener { onKey(it) }
        showInput()
    }

    fun setOnSendVerificationCodeListener(listener: (countryCode: String, phone: String) -> Unit) {
        onSendVerificationCode = listener
    }

    fun setOnVerificationCodeListener(listener: (code: String) -> Unit) {
        onVerificationCode = listener
    }

    /** Shows the phone-number entry (the code cells are hidden until a code has been sent). */
    fun showInput() {
        // The phone digits are kept, so going back shows the number already typed; only the code
        // is discarded.
        inputCode = false
        codeDigits.clear()
        binding.verificationLayout.visibility = View.GONE
        updatePhone()
        updateCode()
        if (isShown) binding.recycler.requestFocus()
    }

    /** The code has been sent: switches the pad to the code cells and starts the 60 s resend wait. */
    fun startCountdown() {
        inputCode = true
        codeDigits.clear()
        updateCode()
        binding.verificationLayout.visibility = View.VISIBLE
        // Removing first keeps a single countdown chain, so a second call restarts at 60 instead
        // of ticking twice.
        handler.removeCallbacks(countdownRunnable)
        countdown = COUNTDOWN_SECONDS
        handler.postDelayed(countdownRunnable, 1000)
    }

    private fun onKey(key: String) {
        when (key) {
            KEY_DELETE -> {
                if (inputCode) {
                    if (codeDigits.isNotEmpty()) codeDigits.deleteCharAt(codeDigits.length - 1)
                    updateCode()
                } else {
                    if (phoneDigits.isNotEmpty()) phoneDigits.deleteCharAt(phoneDigits.length - 1)
                    updatePhone()
                }
            }
            KEY_OK -> {
                // In either mode, OK does nothing until all 11 digits are in.
                if (!isPhoneComplete()) return
                // In code mode OK resends only once countdown has reached 0; in phone mode it
                // always sends.
                if (!inputCode || countdown <= 0) {
                    sendVerificationCode()
                }
            }
            else -> {
                if (inputCode) {
                    if (codeDigits.length < CODE_LENGTH) {
                        codeDigits.append(key)
                        updateCode()
                        // Fires once, when the fourth digit lands; later digits are ignored until
                        // delete frees a cell, and refilling it fires again.
                        if (codeDigits.length == CODE_LENGTH) {
                            onVerificationCode?.invoke(codeDigits.toString())
                        }
                    }
                } else if (phoneDigits.length < PHONE_LENGTH) {
                    phoneDigits.append(key)
                    updatePhone()
                }
            }
        }
    }

    private fun sendVerificationCode() {
        val countryCode = (binding.countrySpinner.selectedItem as? CountryCode)?.code ?: countryCodes[0].code
        onSendVerificationCode?.invoke(countryCode, formatPhone(phoneDigits.toString()))
    }

    private fun isPhoneComplete(): Boolean = phoneDigits.length == PHONE_LENGTH

    private fun updatePhone() {
        binding.phoneInput.setText(formatPhone(phoneDigits.toString()))
        binding.checkPhoneRight.visibility = if (isPhoneComplete()) View.VISIBLE else View.INVISIBLE
    }

    private fun updateCode() {
        val cells: List<TextView> = listOf(binding.code1, binding.code2, binding.code3, binding.code4)
        cells.forEachIndexed { index, cell ->
            cell.text = if (index < codeDigits.length) codeDigits[index].toString() else ""
            // Marks the cell after the last digit as next to fill: with 2 digits the third cell,
            // with 4 digits none.
            cell.isSelected = index == codeDigits.length
        }
    }

    /** 13812345678 is shown as "138 1234 5678". */
    private fun formatPhone(digits: String): String {
        val sb = StringBuilder()
        digits.forEachIndexed { index, c ->
            if (index == 3 || index == 7) sb.append(' ')
            sb.append(c)
        }
        return sb.toString()
    }

    override fun onDetachedFromWindow() {
        // Stops the countdown when the view leaves the window, so the handler no longer runs it.
        handler.removeCallbacks(countdownRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val KEY_DELETE = "删除"
        private const val KEY_OK = "确定"
        private const val PHONE_LENGTH = 11
        private const val CODE_LENGTH = 4
        private const val COUNTDOWN_SECONDS = 60
    }
}
