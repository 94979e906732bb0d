/*
 * Call screen hooks for call progress: duration text, remote joins, first video frames and finish.
 */
package com.lanrolia.dried.agora.call;

public interface CallStatusCallback {
    void onCallFinish();
    void onCallDuration(String duration);
    void onRemoteVideoLoad(int uid);
    void onRemoteUserJoin(int uid);
    void onCalling();
    void onLocalVideoLoad();
}
