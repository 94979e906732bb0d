/*
 * Response body for an Agora token request, adding uid, token and cname strings to RemoteData's
 * common fields.
 */
package com.lanrolia.dried.agora;

import com.lanrolia.dried.entity.RemoteData;

public class AgoraRespone extends RemoteData {

    public DataBean data;

    public static class DataBean {
        public String uid;
        public String token;
        public String cname;
    }
}
