/*
 * Fans out login-state events to registered listeners through one lazily created shared instance.
 * It implements the same listener interface it dispatches, so each of its four event methods logs
 * the call and forwards it to every non-null registered listener. Registration, removal and
 * dispatch all synchronize on the instance, so another thread never changes the listener set while
 * it is being iterated. Sticky registration also replays the current user state to the new
 * listener straight away.
 */
package com.lanrolia.dried.login;

import com.lanrolia.dried.login.user.User;

import java.util.HashSet;
import java.util.Set;

import unnamed.Logger;

public class GlobalLoginStatus implements IloginStatusListener{

    /**
     * Assigned only under the class lock in getInstance; volatile so a thread that passes the
     * first null check without locking still sees a fully constructed object.
     */
    public static volatile GlobalLoginStatus globalLoginStatus;
    public final String TAG = "GlobalLoginStatus";

    public GlobalLoginStatus() {
    }

    public static GlobalLoginStatus getInstance() {
        if (globalLoginStatus == null) {
            synchronized (GlobalLoginStatus.class) {
                if (globalLoginStatus == null) {
                    globalLoginStatus = new GlobalLoginStatus();
                }
            }
        }

        return globalLoginStatus;
    }

    /**
     * Null until the first successful registration; being a HashSet, a listener registered twice
     * is kept once and is notified once per event.
     */
    public Set<IloginStatusListener> listeners;

    @Override
    public synchronized void guestLoginSuccess() {
        Logger.d(TAG, "guestLoginSuccess() called");
        if (listeners != null) {
            for (IloginStatusListener l : listeners
            ) {
                if (l != null) {
                    l.guestLoginSuccess();
                }
            }
        }
    }

    @Override
    public synchronized void logOut() {
        Logger.d(TAG, "logOut() called");
        if (listeners != null) {
            for (IloginStatusListener l : listeners
            ) {
                if (l != null) {
                    l.logOut();
                }
            }
        }
    }

    @Override
    public synchronized void loginSuccess() {
        Logger.d(TAG, "loginSuccess() called");
        if (listeners != null) {
            for (IloginStatusListener l : listeners
            ) {
                if (l != null) {
                    l.loginSuccess();
                }
            }
        }
    }

    @Override
    public synchronized void onClickLogin(int fromType) {
        Logger.d(TAG, "onClickLogin() called");
        if (listeners != null) {
            for (IloginStatusListener l : listeners
            ) {
                if (l != null) {
                    l.onClickLogin(fromType);
                }
            }
        }
    }

    /**
     * Returns false only for a null listener, which tells the sticky variant not to replay any
     * state.
     */
    public synchronized boolean registerLoginStatusListener(IloginStatusListener statusListener) {
        if (statusListener == null) {
            return false;
        }

        if (listeners == null) {
            listeners = new HashSet<>();
        }

        listeners.add(statusListener);
        return true;
    }

    /**
     * After registering, a full login takes precedence over a guest login in the replay; nothing
     * is replayed when the user is in neither state.
     */
    public synchronized void registerLoginStatusListenerSticky(IloginStatusListener statusListener) {
        if (registerLoginStatusListener(statusListener)) {
            if (User.getInstance().isLogin() && statusListener != null) {
                statusListener.loginSuccess();
            } else if (User.getInstance().isGuestLogin() && statusListener != null) {
                statusListener.guestLoginSuccess();
            }
        }
    }

    public synchronized void unRegisterLoginStatusListener(IloginStatusListener statusListener) {
        if (statusListener != null && listeners != null) {
            listeners.remove(statusListener);
        }
    }
}
