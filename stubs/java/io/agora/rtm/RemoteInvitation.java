/*
 * Stand-in for Agora RTM's RemoteInvitation (not served): a call invitation this client received,
 * from an in-process peer or from the anchor side (RtmServer.injectRemoteInvitation).
 */
package io.agora.rtm;

public class RemoteInvitation {
    final RtmClient callee;
    private final String callerId;
    private final String content;
    private final String channelId;
    private String response;
    RtmServer.State state = RtmServer.State.RECEIVED;
    /** The caller's side when the caller is an in-process client, else null (anchor side). */
    final LocalInvitation local;

    RemoteInvitation(RtmClient callee, String callerId, String content, String channelId, LocalInvitation local) {
        this.callee = callee;
        this.callerId = callerId;
        this.content = content;
        this.channelId = channelId;
        this.local = local;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getResponse() {
        return response;
    }

    /** The answer passed to the caller with accept or refuse. */
    public void setResponse(String response) {
        this.response = response;
    }
}
