/*
 * Stand-in for the NetEase NIM SDK's ImageAttachment (not served): the payload of an image
 * message, read for its URL.
 */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private final String url;

    public ImageAttachment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("url", url).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
