package com.galralor.shortdaram.lib_native

object NativeLib {

    // Loads the 'nativelib' library when the object is first used.
    init {
        // Runs on first access to NativeLib; throws UnsatisfiedLinkError if the library is
        // missing.
        System.loadLibrary("nativelib")
    }

    external fun encrypt(origin: String): String

    external fun sign(
        randomString: String,
        timeStamp: String,
        serialNumber: String
    ): String
}
