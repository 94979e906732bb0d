/*
 * Callbacks that ICallImpl raises as invitations are sent, received, accepted or ended;
 * SingleCallManager implements them to drive media and screens.
 */
package com.lanrolia.dried.agora.call;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

public interface CallListener {
  void onAccepted(LocalInvitation localInvitation);
  void onCall(LocalInvitation localInvitation);
  void onReceiveCall(RemoteInvitation remoteInvitation);
  void onHandUp(boolean sendMessage, boolean showAlert);
  void onReceiveHandUp(boolean sendMessage, boolean showAlert);
  void onReceiveAccepted(RemoteInvitation remoteInvitation);
}
