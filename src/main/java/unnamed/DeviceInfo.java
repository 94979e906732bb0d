/*
 * Collects device details, each read from the context held by AppHelper. Every getter returns ""
 * rather than null when a value is unreadable. getM2 hashes ANDROID_ID, or a random id kept in
 * SharedPreferences, into MD5 hex. It caches the result in a volatile field, so later calls do no
 * I/O.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers and properties sent with stats and shown on the debug screen.
 */
public final class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();
    /**
     * The preferences file and key that hold the fallback random id across launches.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_ID = "device_id";

    private volatile String m2;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** The IMEI, or "" when the phone-state permission is missing or the system refuses it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public String getImei() {
        Context context = AppHelper.getInstance().getContext();
        // Without the phone-state permission the lookup is skipped entirely.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public String getIp() {
        try {
            // A null or unreadable interface list makes Collections.list or the loop throw, which
            // the catch below turns into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, so the first IPv4 address in
                    // interface order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interfaces readable
        }
        return "";
    }

    /**
     * A stable device id: the MD5 hex of ANDROID_ID, or of a random id kept in preferences when
     * ANDROID_ID is unavailable.
     */
    @SuppressLint("HardwareIds")
    public String getM2() {
        String id = m2;
        if (id != null) {
            return id;
        }
        Context context = AppHelper.getInstance().getContext();
        if (context == null) {
            // "" is not cached, so a later call retries once a context exists.
            return "";
        }
        String source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(source)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            source = sp.getString(KEY_ID, null);
            // The random id is created only when none is stored, and apply writes it in the
            // background.
            if (source == null) {
                source = UUID.randomUUID().toString();
                sp.edit().putString(KEY_ID, source).apply();
            }
        }
        // The same source always gives the same 32-character hex id.
        id = md5(source);
        m2 = id;
        return id;
    }

    /** Display density, e.g. "3.0". */
    public String getDensity() {
        Context context = AppHelper.getInstance().getContext();
        return context == null ? "" : String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    /** Android API level, e.g. "30". */
    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255 (-1 becomes ff), and %02x pads to two
                // digits (10 becomes 0a).
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On any hashing failure the unhashed source is returned instead.
            return text;
        }
    }
}
