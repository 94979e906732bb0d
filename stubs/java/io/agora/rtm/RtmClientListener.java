/*
 * Stand-in for Agora RTM's RtmClientListener (not served): the connection/peer-message listener
 * given to RtmClient.createInstance. The app passes null and none of its callbacks is used.
 */
package io.agora.rtm;

public interface RtmClientListener {
}
