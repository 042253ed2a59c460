/*
 * Shows an in-app update prompt as a dialog fragment and downloads the new APK when the user
 * accepts. Callers pass the version data through setUpdateInfo, which fills the version texts and
 * picks the download URL. The update button then hides the two choice buttons, shows the progress
 * button and calls startDownload. The download runs on a plain thread and posts progress, success
 * and failure back through a main-looper handler created in onResume. dismiss clears that handler,
 * which also ends the copy loop.
 */
package app.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.binding.AppUpdateBinding
import app.res.ids.StringRes
import app.res.ids.StyleRes
import app.util.TouchScaleUtils
import app.util.ApkUtils
import app.logging.AppLogger
import com.galralor.tellato.common.vo.AppUpdate
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import util.ToastHelper

class AppUpdateDialog : DialogFragment() {

    private var appUpdate: AppUpdate? = null

    private var downloadUrl: String = ""

    private var forceUpdate: Boolean = false

    private var apkPath: String = ""

    private var handler: Handler? = null

    /**
     * Blocks a second concurrent download. It is set in startDownload and cleared when success or
     * failure is posted back on the main thread.
     */
    private var downloading: Boolean = false

    private var binding: AppUpdateBinding? = null

    private var onDownloadComplete: (() -> Unit)? = null

    /**
     * Called from both setUpdateInfo and onViewCreated, so the texts get filled whichever runs
     * first. Before inflation the binding is null and nothing happens.
     */
    private fun updateVersionInfo() {
        binding?.run {
            versionText.text = "版本${appUpdate?.version?.name ?: ""}"

            val majorUpdate = appUpdate?.version?.majorUpdate ?: ""

            majorUpdateText.text = majorUpdate.run {
                // Turns literal backslash-n pairs in the text into real line breaks.
                replace("\\n", "\n")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = AppUpdateBinding.inflate(inflater)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // The worker thread posts all UI updates through this handler. It stays null until the
        // first resume and again after dismiss.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { context ->
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)))
        }

        binding?.run {
            TouchScaleUtils.addScaleEffect(appUpdateUpdateNowBtn)
            appUpdateUpdateNowBtn.setOnClickListener {
                appUpdateUpdateNowBtn.visibility = View.INVISIBLE
                appUpdateUpdateCancelBtn.visibility = View.INVISIBLE
                appUpdateBtn.visibility = View.VISIBLE
                startDownload()
            }
            TouchScaleUtils.addScaleEffect(appUpdateUpdateCancelBtn)
            appUpdateUpdateCancelBtn.setOnClickListener {
                // 判断是否强制更新，如果是强制更新则需要退出app
                if (forceUpdate) {
                    requireActivity().finish()
                }
                this@AppUpdateDialog.dismiss()
            }
            TouchScaleUtils.addScaleEffect(appUpdateBtn)
            appUpdateBtn.setOnClickListener {
                startDownload()
            }
            // Back presses and outside taps cannot close the dialog. The user leaves through the
            // cancel button or a verified download.
            dialog?.setCancelable(false)
        }

        dialog?.setCanceledOnTouchOutside(false)

        updateVersionInfo()
    }

    fun showDownloadFailed() {
        downloading = false
        binding?.appUpdateBtn?.setText(resources.getString(StringRes.update_download_failed))
    }

    fun onDownloadSuccess() {
        downloading = false
        ToastHelper.showToast(resources.getString(StringRes.download_complete))
        val file = File(apkPath)
        // A download only counts once its MD5 matches the expected value. A forced update keeps
        // the dialog open after the listener runs.
        val fileCheckResult = ApkUtils.checkMd5(file, appUpdate?.md5 ?: "")
        if (fileCheckResult) {
            onDownloadComplete?.invoke()
            if (!forceUpdate) {
                dismiss()
            }
        } else {
            val message = resources.getString(StringRes.file_damage_retry_download)
            ToastHelper.showToast(message)
            // Resetting progress to 0 leaves the button ready for another tap, which calls
            // startDownload again.
            binding?.appUpdateBtn?.run {
                progress = 0
                setText(message)
            }
        }
    }

    fun setOnDownloadComplete(listener: (() -> Unit)?) {
        this.onDownloadComplete = listener
    }

    fun setUpdateInfo(appVersionVo: AppUpdate, isForceUpdate: Boolean) {
        this.appUpdate = appVersionVo
        this.forceUpdate = isForceUpdate
        // When the URL is null, the fallback is only a query string. It fails the http prefix
        // check in startDownload, which then shows the URL error toast.
        this.downloadUrl = appVersionVo.url ?: ("?timestamp=${System.currentTimeMillis()}")
        updateVersionInfo()
    }

    fun startDownload() {
        // 如果下载地址不合法，弹出错误提示
        if (downloadUrl.isEmpty() ||
            (!downloadUrl.startsWith("http") && !downloadUrl.startsWith("https"))) {
            ToastHelper.showToast(resources.getString(StringRes.update_url_error))
            return
        }

        // 正在下载中，直接返回
        if (downloading) {
            AppLogger.debug("正在下载中。。。")
            return
        }

        downloading = true

        // Stored in the field because onDownloadSuccess reads it for the MD5 check. Falls back to
        // internal storage when the external cache directory is unavailable.
        apkPath = "${requireContext().externalCacheDir?.absolutePath ?: requireContext().filesDir.absolutePath}/shrotdrama.apk"
        val downFile = File(apkPath)
        // Any earlier APK at this path is removed before the new one is written.
        if (downFile.exists()) {
            downFile.delete()
        }
        val client = OkHttpClient()
        val request = Request.Builder().url(downloadUrl).build()
        // 下载应用
        Thread {
            downloadApk(client, request, downFile)
        }.start()
    }

    // 在后台线程中下载，进度和结果通过 handler 回到主线程
    private fun downloadApk(client: OkHttpClient, request: Request, downFile: File) {
        try {
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                throw IOException("Unexpected code $response")
            }
            val body = response.body ?: return
            val contentLength = body.contentLength()
            body.source().use { source ->
                downFile.sink().buffer().use { sink ->
                    var totalRead = 0L
                    // handler 被置空（对话框关闭）时停止下载
                    while (handler != null) {
                        // Reads up to 8192 bytes into the sink's buffer. emitCompleteSegments
                        // writes full segments to the file and leaves the rest for the final
                        // close.
                        val read = source.read(sink.buffer, 8192L)
                        if (read == -1L) {
                            break
                        }
                        sink.emitCompleteSegments()
                        totalRead += read
                        // Percent done: 500 of 2000 bytes gives 25. An unknown length of -1 keeps
                        // the bar at 0.
                        val progress = if (contentLength > 0) (100 * totalRead / contentLength).toInt() else 0
                        handler?.post { updateProgress(progress) }
                    }
                }
            }
            // Reached after end of stream or after dismiss nulls the handler. In the second case
            // the null handler drops this post.
            handler?.post { onDownloadSuccess() }
        } catch (e: Exception) {
            handler?.post { showDownloadFailed() }
            e.printStackTrace()
        }
    }

    fun updateProgress(progress: Int) {
        binding?.appUpdateBtn?.progress = progress
        binding?.appUpdateBtn?.setText(resources.getString(StringRes.update_progress, progress.toString()))
    }

    override fun dismiss() {
        super.dismiss()
        // Dropping queued posts and nulling the handler stops the worker's read loop at its next
        // chunk.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun getTheme(): Int {
        return StyleRes.CustomDialogTheme
    }
}
