/*
 * Runs a login screen with three ways in: one-key login with the account last stored in MMKV,
 * scanning a QR code, and phone number plus verification code. initData wires observers on
 * UserAuthViewModel, initView reads the stored account and picks the starting tab, and loadContent
 * requests the QR code, so view-model results reach the views only through those observers. A
 * main-looper Handler drives QR polling and the expiry notice. Every login path ends in the
 * userInfo observer, which saves the account, publishes it to BaseApplication and closes with
 * RESULT_OK.
 */
package com.galralor.tellato.network.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import app.binding2.LoginBinding
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.tellato.common.activity.BaseActivity
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.vo.UserInfoVo
import com.galralor.tellato.network.viewmodel.UserAuthViewModel
import com.tencent.mmkv.MMKV
import app.resources2.DimenIds
import app.res.LayoutRes
import app.res.ids.StringRes
import util.ToastHelper
import app.util.FormatUtils
import app.util.QrCodeGenerator
import app.util.TouchScaleUtils

@SuppressLint("SetTextI18n")
class LoginActivity : BaseActivity<LoginBinding>(), View.OnClickListener {
    /**
     * Null until initData runs; every use goes through ?. so calls made before then do nothing.
     */
    private var viewModel: UserAuthViewModel? = null
    /**
     * Account read from kv_last_login_info in initView; its token is lent to one-key login and the
     * whole object is fed back as the result when one-key login answers.
     */
    private var userInfo: UserInfoVo? = null
    /**
     * Kept from the last send-code request so the code-submit listener reuses the same number;
     * phone holds the text as entered, spaces included, and is stripped only when sent.
     */
    private var countryCode: String = ""
    private var phone: String = ""
    /**
     * State value from the latest QR response; each poll passes it to loginWithState.
     */
    private var state: String = ""

    /**
     * Bound to the main looper so the runnables can touch views; finish clears everything still
     * queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The notice shown here is also the tap target that reloads the QR code.
     */
    private val showExpireRunnable = Runnable {
        binding?.loginQrcodeExpireTv?.visibility = View.VISIBLE
    }

    // Polls the QR code login state every 3 seconds
    private val pollLoginRunnable = object : Runnable {
        override fun run() {
            queryLoginState()
            // Reposting itself makes an endless chain that stops only through removeCallbacks on a
            // tab change, a QR reload or finish.
            handler.postDelayed(this, 3000)
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this)[UserAuthViewModel::class.java]

        viewModel?.apply {
            pageState.observe(this@LoginActivity) { pageStateInfo ->
                binding?.loginPageSateView?.setState(pageStateInfo.pageState, pageStateInfo.pageMsg)
            }

            verificationCode.observe(this@LoginActivity) {
                // isSuccess is nullable, so only an explicit true shows the sent notice and starts
                // the countdown.
                if (it.isSuccess == true) {
                    binding?.loginSendVerificationCode?.visibility = View.VISIBLE
                    binding?.loginSendVerificationCode?.text = "已发送验证码至：${this@LoginActivity.phone}"
                    binding?.loginInputView?.startCountdown()
                }
            }

            // Shared end point of QR, phone-code and one-key login.
            userInfo.observe(this@LoginActivity) { info ->
                if (info != null && info.user != null) {
                    pageState.value = PageStateInfo(PageStateLayoutView.PageState.CONTENT)
                    // A reply with a token shows the success toast; one without takes the token
                    // from BaseApplication.userInfo, which the one-key button fills from the
                    // stored account before calling oneKeyLogin.
                    if (!info.token.isNullOrEmpty()) {
                        ToastHelper.showToast(this@LoginActivity.resources.getString(StringRes.login_success))
                    } else {
                        info.token = BaseApplication.userInfo?.token
                    }
                    // If no token is found even after the fallback, the screen stays open with
                    // content shown and nothing saved.
                    if (!info.token.isNullOrEmpty()) {
                        // Both keys get the same JSON; kv_last_login_info is what initView reads
                        // on the next visit to offer one-key login.
                        MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(info))
                        MMKV.defaultMMKV().encode("kv_last_login_info", Gson().toJson(info))
                        BaseApplication.userInfo = info
                        this@LoginActivity.setResult(Activity.RESULT_OK)
                        this@LoginActivity.finish()
                    }
                }
            }

            phoneLoginQrCode.observe(this@LoginActivity) {
                // A new code hides any expiry notice left from the previous one.
                binding?.loginQrcodeExpireTv?.visibility = View.INVISIBLE
                it.state?.let { state ->
                    this@LoginActivity.state = state
                }
                if (!it.loginPage.isNullOrEmpty()) {
                    // The first poll comes 5 s after the code is shown. After that, polls repeat
                    // every 3 s. A pending poll of the previous code is removed first, so a
                    // reloaded code does not start a second polling chain.
                    handler.removeCallbacks(pollLoginRunnable)
                    handler.postDelayed(pollLoginRunnable, 5000)
                    val qrCode = QrCodeGenerator.generate(it.loginPage, 600)
                    binding?.loginQrCodeIv?.setImageBitmap(qrCode)
                    // expiresTime is taken as seconds: a value of 120 posts the notice 120 × 1000
                    // = 120000 ms later.
                    it.expiresTime?.let { expiresTime ->
                        handler.postDelayed(showExpireRunnable, expiresTime.toInt() * 1000L)
                    }
                } else {
                    ToastHelper.showToast("获取登录二维码为空")
                }
            }

            // The result value is ignored; pushing the stored account into userInfo routes one-key
            // login through the same save-and-finish observer, where its missing token is filled
            // from BaseApplication.
            oneKeyLoginResult.observe(this@LoginActivity) {
                viewModel?.userInfo?.value = this@LoginActivity.userInfo
                viewModel?.isLoggedIn?.value = true
            }
        }
    }

    override fun initView() {
        registerFocusListener()
        binding?.run {
            TouchScaleUtils.addScaleEffect(loginBackIv)
            TouchScaleUtils.addScaleEffect(loginOneKeyQuickLoginRb)
            TouchScaleUtils.addScaleEffect(loginScanQrCodeLoginRb)
            TouchScaleUtils.addScaleEffect(loginPhoneNumberLoginRb)
            TouchScaleUtils.addScaleEffect(loginOneKeyLoginBtn)
            TouchScaleUtils.addScaleEffect(loginQrcodeExpireTv)

            loginBackIv.setOnClickListener(this@LoginActivity)
            loginOneKeyQuickLoginRb.setOnClickListener(this@LoginActivity)
            loginScanQrCodeLoginRb.setOnClickListener(this@LoginActivity)
            loginPhoneNumberLoginRb.setOnClickListener(this@LoginActivity)
            loginOneKeyLoginBtn.setOnClickListener(this@LoginActivity)
            loginQrcodeExpireTv.setOnClickListener(this@LoginActivity)

            // decodeString gives null when the key was never written, and Gson.fromJson of null
            // returns null, which selects the QR branch below.
            val userInfoStr = MMKV.defaultMMKV().decodeString("kv_last_login_info")
            userInfo = Gson().fromJson(userInfoStr, UserInfoVo::class.java)
            if (userInfo != null) {
                loginOneKeyQuickLoginRb.visibility = View.VISIBLE
                loginOneKeyQuickLoginRb.isChecked = true
                loginLastLoginContainer.visibility = View.VISIBLE
                userInfo?.user?.avatar?.let {
                    Glide.with(this@LoginActivity).load(it).into(loginHeadImg)
                }
                userInfo?.user?.phone?.let {
                    loginUserNumber.text = FormatUtils.maskPhone(it)
                }
            } else {
                // With no stored account the QR tab is preselected, the one-key option is removed
                // and the radio group is resized to the y400 dimension.
                loginScanQrCodeLoginRb.isChecked = true
                loginOneKeyQuickLoginRb.visibility = View.GONE
                loginQrCodeContainer.visibility = View.VISIBLE
                val params = loginSelectRg.layoutParams
                params.height = resources.getDimensionPixelOffset(DimenIds.y400)
                loginSelectRg.layoutParams = params
            }

            // The lambda parameters shadow the fields, hence the explicit this@LoginActivity; the
            // request then reads the field just assigned, with spaces removed.
            loginInputView.setOnSendVerificationCodeListener { countryCode, phoneStr ->
                this@LoginActivity.countryCode = countryCode
                this@LoginActivity.phone = phoneStr
                viewModel?.sendVerificationCode(countryCode, phone.replace(" ", ""))
            }
            // Uses the country code and phone saved by the send listener, so a code is always
            // submitted for the last number that was sent one.
            loginInputView.setOnVerificationCodeListener {
                viewModel?.loginByPhoneCode(countryCode, phone.replace(" ", ""), it)
            }
        }
    }

    override fun loadContent() {
        // Requested at start whichever tab is shown; polling begins from the phoneLoginQrCode
        // observer once the code arrives.
        viewModel?.loadPhoneLoginQrCode()
    }

    override fun finish() {
        super.finish()
        // Drops the poll and expiry runnables so none fire after the screen closes; reached from
        // the back button and after a successful login.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
        binding?.let {
            when (v?.id) {
                it.loginBackIv.id -> {
                    this.finish()
                }
                it.loginOneKeyQuickLoginRb.id -> {
                    it.loginLastLoginContainer.visibility = View.VISIBLE
                    it.loginQrCodeContainer.visibility = View.INVISIBLE
                    it.loginInputView.visibility = View.INVISIBLE
                }
                it.loginScanQrCodeLoginRb.id -> {
                    it.loginLastLoginContainer.visibility = View.INVISIBLE
                    it.loginQrCodeContainer.visibility = View.VISIBLE
                    it.loginInputView.visibility = View.INVISIBLE
                    // Restarts polling after 1 s; removing first keeps a single chain when the tab
                    // is tapped again.
                    handler.removeCallbacks(pollLoginRunnable)
                    handler.postDelayed(pollLoginRunnable, 1000)
                }
                it.loginPhoneNumberLoginRb.id -> {
                    it.loginLastLoginContainer.visibility = View.INVISIBLE
                    it.loginQrCodeContainer.visibility = View.INVISIBLE
                    it.loginInputView.visibility = View.VISIBLE
                    it.loginInputView.showInput()
                    // Leaving the QR tab stops polling, though a queued expiry notice stays
                    // scheduled.
                    handler.removeCallbacks(pollLoginRunnable)
                }
                it.loginQrcodeExpireTv.id -> {
                    // A fresh code makes the phoneLoginQrCode observer restart polling and the
                    // expiry timer.
                    viewModel?.loadPhoneLoginQrCode()
                }
                it.loginOneKeyLoginBtn.id -> {
                    // Puts only the stored token into BaseApplication, so the userInfo observer
                    // can take it when the server reply carries none.
                    BaseApplication.userInfo = UserInfoVo(null, null, userInfo?.token)
                    viewModel?.oneKeyLogin()
                }
            }
        }
    }

    private fun queryLoginState() {
        viewModel?.loginWithState(state)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.run {
            // Clones the constraints of the activity_login layout and applies them to the root, so
            // the new configuration gets those constraints while the views keep their content.
            val set = ConstraintSet()
            set.clone(this@LoginActivity, LayoutRes.activity_login)
            set.applyTo(root)
        }
    }

    private fun registerFocusListener() {
        // Logs each view that gains focus anywhere in the window; a null focus target is skipped.
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            newFocus?.let {
                Log.d("FocusChange", "Focused view: $it")
            }
        }
    }
}
