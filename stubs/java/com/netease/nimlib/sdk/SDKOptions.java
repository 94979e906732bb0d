/*
 * Stand-in for the NetEase NIM SDK's SDKOptions (com.netease.nimlib:basesdk, not served): the
 * start-up options the app sets before NIMClient.init.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Initialise on a worker thread instead of inside init. */
    public boolean asyncInitSDK;
    /** Check the manifest's NIM entries at start-up. */
    public boolean checkManifestConfig;
    /** Send read receipts for sessions. */
    public boolean sessionReadAck;
    /** Notify observers when sticky-top sessions change. */
    public boolean notifyStickTopSession;
}
