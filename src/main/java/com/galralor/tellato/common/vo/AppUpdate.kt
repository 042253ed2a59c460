package com.galralor.tellato.common.vo

/**
 * Update check result from the update server: the new version, the APK url and its MD5.
 * majorUpdate holds the release notes, with line breaks written as "\n".
 */
data class AppUpdate(
    val version: Version?,
    val url: String?,
    val md5: String?
) {
    data class Version(
        val name: String?,
        val majorUpdate: String?
    )
}
