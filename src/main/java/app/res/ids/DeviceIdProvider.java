/*
 * Reads hardware and system device identifiers, and creates and keeps a random one in the default
 * MMKV store. Each getter returns an empty string rather than null when its value is unavailable.
 * getStoredId stays empty until generateId has run once.
 */
package app.res.ids;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.galralor.tellato.common.app.BaseApplication;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * 设备标识：主标识为序列号（SN），备用标识为 ANDROID_ID；
 * 另有一个本地生成并保存的标识，重复注册时沿用同一个值。
 */
public final class DeviceIdProvider {

    private static final String KEY_DEVICE_ID = "kv_device_id";

    private DeviceIdProvider() {
    }

    /**
     * 设备序列号；取不到（无权限或为 unknown）时返回空字符串。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPrimaryId() {
        String sn;
        try {
            // getSerial can throw a SecurityException without the required permission; any
            // exception turns into the empty result.
            sn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            sn = null;
        }
        if (sn == null || Build.UNKNOWN.equalsIgnoreCase(sn)) {
            return "";
        }
        return sn;
    }

    /**
     * ANDROID_ID；取不到时返回空字符串。
     */
    @SuppressLint("HardwareIds")
    public static String getFallbackId() {
        String id = Settings.Secure.getString(
                BaseApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 已保存的生成标识；没有时返回空字符串。
     */
    public static String getStoredId() {
        String id = MMKV.defaultMMKV().decodeString(KEY_DEVICE_ID, "");
        return id == null ? "" : id;
    }

    /**
     * 生成新的标识并保存，之后 getStoredId 返回它。
     */
    public static String generateId() {
        // The result is 32 hex characters: the UUID string with its four dashes removed. Each call
        // makes a new value and overwrites the stored one.
        String id = UUID.randomUUID().toString().replace("-", "");
        MMKV.defaultMMKV().encode(KEY_DEVICE_ID, id);
        return id;
    }
}
