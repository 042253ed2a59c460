/*
 * A settings screen for choosing the content server and the tracking server (release, test or
 * custom URL), switching file logging on or off, and uploading logs. The radio-group listeners
 * keep the current choices in serverSelect and trackSelect, using 0 for release, 1 for test and 2
 * for custom. restoreSettings reads those choices back from MMKV and checks the matching buttons.
 * saveSettings writes them to MMKV and then restarts the app. Log upload goes through
 * UploadViewModel, whose uploadResult LiveData drives the progress view and applies file logging
 * again.
 */
package com.galralor.tellato.activity

import android.content.Context
import android.content.Intent
import android.os.Process
import androidx.lifecycle.ViewModelProvider
import app.binding3.ActivityBackDoorBinding
import app.logging.AppLogger
import app.util.TouchScaleUtils
import app.res.IdRes
import com.galralor.tellato.common.activity.BaseActivity
import com.galralor.tellato.viewmodel.UploadViewModel
import com.tencent.mmkv.MMKV
import util.ToastHelper

class BackDoorActivity : BaseActivity<ActivityBackDoorBinding>() {
    /**
     * Stays null until initData creates it, so until then uploadLog only changes logging and
     * progress, because the upload call is a safe call.
     */
    private var viewModel: UploadViewModel? = null

    /**
     * Holds 0 for release, 1 for test and 2 for custom. The serverRadioGroup listener and
     * restoreSettings set it, and saveSettings persists it.
     */
    private var serverSelect: Int = 0;
    private var trackSelect:Int = 0

    override fun initData() {
        viewModel = ViewModelProvider(this).get(
            UploadViewModel::class.java
        )
        // File logging is switched back on only when the on button is checked, because uploadLog
        // turned it off. A true result sets progress to 101 and a false result sets it to 0.
        viewModel?.uploadResult?.observe(this) { t ->
            AppLogger.setFileLogEnabled(binding?.logSaveOnRadioButton?.isChecked == true)
            if (t) {
                binding?.logUploadProgressView?.value = 101f
            } else {
                binding?.logUploadProgressView?.value = 0f
            }
        }
    }

    override fun initView() {
        binding?.apply {
            // Focusability is switched on only when the field is tapped, and then focus is
            // requested.
            serverCustomUrlEditText.setOnClickListener {
                serverCustomUrlEditText.isFocusable = true
                serverCustomUrlEditText.isFocusableInTouchMode = true
                serverCustomUrlEditText.requestFocus()
            }

            serverTrackCustomUrlEditText.setOnClickListener {
                serverTrackCustomUrlEditText.isFocusable = true
                serverTrackCustomUrlEditText.isFocusableInTouchMode = true
                serverTrackCustomUrlEditText.requestFocus()
            }

            // 保存
            TouchScaleUtils.addScaleEffect(backdoorSave)
            backdoorSave.setOnClickListener {
                saveSettings()
            }

            // 取消
            TouchScaleUtils.addScaleEffect(backdoorCancel)
            backdoorCancel.setOnClickListener {
                finish()
            }


            // Maps the checked button id to serverSelect. An id that is not listed leaves the
            // previous value in place.
            serverRadioGroup.setOnCheckedChangeListener { _, i ->
                when (i) {
                    IdRes.serverReleaseUrlRb -> {
                        serverSelect = 0;
                    }

                    IdRes.serverTestUrlRb -> {
                        serverSelect = 1;
                    }

                    IdRes.serverCustomRb -> {
                        serverSelect = 2;
                    }
                }
            }

            trackServerRadioGroup.setOnCheckedChangeListener { _, i ->
                when (i) {
                    IdRes.serverTrackReleaseUrlRb -> {
                        trackSelect = 0
                    }

                    IdRes.serverTrackTestUrlRb -> {
                        trackSelect = 1;
                    }

                    IdRes.serverTrackCustomRb -> {
                        trackSelect = 2;
                    }
                }
            }
            // Unlike the two server groups, this listener applies the logging state at once, not
            // on save.
            logSaveRadioGroup.setOnCheckedChangeListener { _, i ->
                when (i) {
                    IdRes.logoSaveOffRb -> {
                        AppLogger.setFileLogEnabled(false)
                    }

                    IdRes.logoSaveOnRb -> {
                        AppLogger.setFileLogEnabled(true)
                    }
                }
            }

            uploadLogButton.setOnClickListener {
                uploadLog()
            }
        }
    }

    /**
     * File logging is turned off before the upload starts; its result sets it from the buttons.
     */
    fun uploadLog() {
        AppLogger.setFileLogEnabled(false)

        viewModel?.uploadFile()

        // 50 marks an upload in progress, and the uploadResult observer later replaces it with 101
        // or 0.
        binding?.logUploadProgressView?.value = 50f
    }

    override fun loadContent() {
        binding?.apply {
            // Restoring runs 500 ms later on the root view. Checking buttons there also fires any
            // radio-group listeners that initView has already attached.
            root.postDelayed({
                restoreSettings(this)
            }, 500)
        }
    }

    private fun restoreSettings( binding: ActivityBackDoorBinding) {
        // A missing key yields 0, the release server. A stored value outside 0–2 checks no button
        // but still stays in serverSelect.
        serverSelect = MMKV.defaultMMKV().decodeInt("kv_drama_service_select_url_config", 0)
        when (serverSelect) {
            0 -> {
                binding.serverReleaseUrlRadioButton.isChecked = true
            }

            1 -> {
                binding.serverTestUrlRadioButton.isChecked = true
            }

            2 -> {
                binding.serverCustomRadioButton.isChecked = true
                // The custom URL is read only when custom is selected. A null or empty value
                // leaves the text field untouched.
                val custom = MMKV.defaultMMKV().decodeString("kv_drama_service_custom_url_config")
                if (!custom.isNullOrEmpty()) {
                    binding.serverCustomUrlEditText.setText(custom)
                }
            }
        }

        // Follows the same rules as the server choice, with the tracking keys and buttons.
        trackSelect = MMKV.defaultMMKV().decodeInt("kv_track_service_select_url_config", 0)
        when (trackSelect) {
            0 -> {
                binding.serverTrackReleaseUrlRadioButton.isChecked = true
            }

            1 -> {
                binding.serverTrackTestUrlRadioButton.isChecked = true
            }

            2 -> {
                binding.serverTrackCustomRadioButton.isChecked = true
                val custom =
                    MMKV.defaultMMKV().decodeString("kv_track_service_custom_url_config")
                if (!custom.isNullOrEmpty()) {
                    binding.serverTrackCustomUrlEditText.setText(custom)
                }
            }
        }


        val saveLog = MMKV.defaultMMKV().decodeBool("kv_backdoor_save_log_config", false)
        // This is applied before a button is checked, so the logSaveRadioGroup listener sets the
        // same state again.
        AppLogger.setFileLogEnabled(saveLog)
        if (AppLogger.isFileLogEnabled()){
            binding.logSaveOnRadioButton.isChecked = true
        }else {
            binding.logSaveOffRadioButton.isChecked = true
        }
    }

    /**
     * Starts the launch activity with FLAG_ACTIVITY_CLEAR_TOP and then kills the current process,
     * so the app starts again in a fresh process.
     */
    fun restartApp(context: Context) {
        val packageManager = context.getPackageManager()
        val intent = packageManager.getLaunchIntentForPackage(context.getPackageName())
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }

    /**
     * Each custom URL is stored before its selection index, then the logging flag is stored, and
     * only then does the restart happen. For example, if serverSelect is 2 and the field holds
     * only spaces, the toast shows and nothing is written.
     */
    fun saveSettings(){
        binding?.apply {
            // An empty custom URL shows a toast and returns without a restart, before the selection
            // index is written.
            if (serverSelect == 2) {
                val custom = serverCustomUrlEditText.text.toString()
                // The emptiness check trims the text, but the untrimmed text is what gets stored.
                if (custom.trim().isNotEmpty()) {
                    MMKV.defaultMMKV().encode("kv_drama_service_custom_url_config", custom)
                }else{
                    ToastHelper.showToast("请输入短剧自定义地址")
                    return
                }
            }
            MMKV.defaultMMKV().encode("kv_drama_service_select_url_config", serverSelect)


            // At this point the server settings are already written, so an empty tracking URL
            // returns with those saved and with no restart.
            if (trackSelect == 2) {
                val custom = serverTrackCustomUrlEditText.text.toString()
                if (custom.trim().isNotEmpty()) {
                    MMKV.defaultMMKV().encode("kv_track_service_custom_url_config", custom)
                }else{
                    ToastHelper.showToast("请输入埋点自定义地址")
                    return
                }
            }
            MMKV.defaultMMKV().encode("kv_track_service_select_url_config", trackSelect)

            // Stores whatever state the logSaveRadioGroup listener last applied.
            MMKV.defaultMMKV().encode("kv_backdoor_save_log_config", AppLogger.isFileLogEnabled())

            restartApp(this@BackDoorActivity)
        }
    }
}
