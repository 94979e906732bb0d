package com.lanrolia.dried.upload.model;

import com.lanrolia.dried.login.util.LemonRemoteData;

/**
 * Upload token reply (qn_conf, user/token/feedback, user/assets/token/video).
 */
public class UploadTokenRemoteData extends LemonRemoteData {

    public TokenBean data;

    public static class TokenBean {
        /**
         * Sent with the upload as the form field "token".
         */
        public String token;
        /**
         * Where the file is posted; empty means the server's own "upload" endpoint.
         */
        public String url;
        /**
         * Host that serves the uploaded files.
         */
        public String domain;
    }
}
