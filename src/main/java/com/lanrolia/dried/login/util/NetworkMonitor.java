/*
 * Tracks device connectivity through Android's ConnectivityManager. The last active NetworkInfo is
 * cached in a static field that is first filled when the class loads. Forced queries refresh that
 * cache, while unforced ones reuse it unless it is null. A single lazily created monitor keeps a
 * registry of observers, which are added and removed under the monitor's lock, and a sticky
 * registration reports the current state at once.
 */
package com.lanrolia.dried.login.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrolia.dried.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkMonitor {
    public static final String TAG = "NetworkMonitor";
    /**
     * Filled during class loading, so App.getContext() must be usable before this class is first
     * touched.
     */
    public static NetworkInfo curNetworkInfo = getCurNetInfo(true);

    public boolean mIsNetWorkConnect = false;
    public int mNetType = -2;

    /**
     * Used as a set of observers; the TAG value stored with each key is only a placeholder.
     */
    public final Map<NetworkMonitor.NetworkMonitorObserver, String> mObservers =
            new ConcurrentHashMap<>();

    public static NetworkInfo getCurNetInfo(boolean bForce) {
        return getNetworkInfo(bForce);
    }

    public static NetworkMonitor getGlobalNetworkMonitor() {
        return InstanceHolder.instance;
    }

    /**
     * Holder class, so the monitor is built on the first getGlobalNetworkMonitor call and JVM
     * class initialization makes that happen once.
     */
    public static class InstanceHolder {
        public static final NetworkMonitor instance = new NetworkMonitor();
    }


    /**
     * With bForce false, the cached value is returned unless it is null, in which case the system
     * is queried again. A null from getActiveNetworkInfo (no active network) is cached too, so the
     * next unforced call queries again. If the lookup throws NullPointerException, the old cached
     * value is returned.
     */
    public static NetworkInfo getNetworkInfo(boolean bForce) {
        NetworkInfo info = null;
        if (curNetworkInfo == null || bForce) {
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) App.getContext().getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                info = cm.getActiveNetworkInfo();
                curNetworkInfo = info;
            } catch (NullPointerException e) {
            }
        }

        return curNetworkInfo;
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    public static boolean isNetworkConnected(boolean bForce) {
        NetworkInfo info = getCurNetInfo(bForce);
        return info != null && info.isConnected();
    }

    private NetworkMonitor() {

    }

    public synchronized void addNetworkMonitorObserver(NetworkMonitor.NetworkMonitorObserver observer) {
        // Adding an observer that is already registered leaves the registry unchanged.
        if (!mObservers.containsKey(observer)) {
            mObservers.put(observer, TAG);
        }
    }

    /**
     * Registers like addNetworkMonitorObserver, then immediately calls back with a forced
     * connectivity check. The callback runs on the caller's thread while the monitor's lock is
     * still held.
     */
    public synchronized void addStickyNetworkMonitorObserver(NetworkMonitor.NetworkMonitorObserver observer) {
        if (!mObservers.containsKey(observer)) {
            mObservers.put(observer, TAG);
        }

        observer.onNetworkStatusChanged(isNetworkConnected(true));
    }

    public synchronized void removeAllNetworkMonitorObserver() {
        if (mObservers != null) {
            mObservers.clear();
        }
   }

    public synchronized void removeNetworkMonitorObserver(NetworkMonitor.NetworkMonitorObserver observer) {
        mObservers.remove(observer);
    }

    public interface NetworkMonitorObserver {
        void onNetworkStatusChanged(boolean status);
    }
}
