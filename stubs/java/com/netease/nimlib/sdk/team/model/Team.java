/*
 * Stand-in for the NetEase NIM SDK's Team (not served): a team kept by the in-process IM server
 * (NimServer.putTeam).
 */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String icon;
    private final String extension;

    public Team(String id, String name, String icon, String extension) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.extension = extension;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /** Free-form extension text, JSON in this app. */
    public String getExtension() {
        return extension;
    }
}
