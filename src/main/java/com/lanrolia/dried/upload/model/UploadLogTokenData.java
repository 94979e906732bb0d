package com.lanrolia.dried.upload.model;

import com.lanrolia.dried.login.util.LemonRemoteData;

/**
 * Upload token reply for IM log files (log/token/imlog); same token shape as the other uploads.
 */
public class UploadLogTokenData extends LemonRemoteData {

    public UploadTokenRemoteData.TokenBean data;
}
