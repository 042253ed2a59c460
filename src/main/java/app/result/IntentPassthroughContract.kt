/*
 * Activity result contract that launches the caller's Intent unchanged and returns the raw result
 * code and data.
 */
package app.result

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

/**
 * 透传 Intent 的 ResultContract，不改变 Intent 内容。
 */
class IntentPassthroughContract : ActivityResultContract<Intent, ActivityResult>() {
    // 将输入 Intent 原样返回
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * No parsing is done: the code and the returned Intent, possibly null, are wrapped as is.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult =
        ActivityResult(resultCode, intent)

    companion object
}
