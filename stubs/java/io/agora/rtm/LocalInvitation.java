/*
 * Stand-in for Agora RTM's LocalInvitation (not served): a call invitation this client sends,
 * created by RtmCallManager.createLocalInvitation.
 */
package io.agora.rtm;

public class LocalInvitation {
    final RtmClient caller;
    private final String calleeId;
    private String content;
    private String channelId;
    RtmServer.State state = RtmServer.State.IDLE;
    /** The peer's side of this invitation when the callee is an in-process client, else null. */
    RemoteInvitation remote;

    LocalInvitation(RtmClient caller, String calleeId) {
        this.caller = caller;
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
