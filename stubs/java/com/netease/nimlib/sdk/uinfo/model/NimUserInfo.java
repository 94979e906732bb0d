/*
 * Stand-in for the NetEase NIM SDK's NimUserInfo (not served): an account's profile as the
 * in-process IM server keeps it (NimServer.putUser).
 */
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public class NimUserInfo implements Serializable {
    private final String name;
    private final String avatar;
    private final String extension;

    public NimUserInfo(String name, String avatar, String extension) {
        this.name = name;
        this.avatar = avatar;
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Free-form extension text, JSON in this app. */
    public String getExtension() {
        return extension;
    }
}
