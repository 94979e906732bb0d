/*
 * Signalling contract for one one-to-one call: send, cancel, accept or refuse RTM invitations,
 * report role and status, and keep the current peer's invitation. ICallImpl implements it and
 * SingleCallManager drives it.
 */
package com.lanrolia.dried.agora.call;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

public interface ICall {
  boolean isCaller();
  LocalInvitation getCallee();
  RemoteInvitation getCaller();

  void createLocalInvitation(String uid, String name, String avatar, String token, String channelId);
  void cancelLocalInvitation(LocalInvitation localInvitation);
  void refuseRemoteInvitation(RemoteInvitation remoteInvitation);
  void acceptRemoteInvitation(String token, String channel, RemoteInvitation remoteInvitation);
  void handUpCall();
  int getCallStatus();
  void setCallListener(CallListener callListener);
}
