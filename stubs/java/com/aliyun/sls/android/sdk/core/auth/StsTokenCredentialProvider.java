package com.aliyun.sls.android.sdk.core.auth;

import com.aliyun.sls.android.sdk.LOGClient;

/**
 * Stand-in for the Aliyun SLS Android SDK's StsTokenCredentialProvider (SDK not served; the log
 * service is replaced by the backend replacement): the temporary credentials {@link LOGClient}
 * posts with. The real SDK signs each post with the secret; the backend replacement checks the key
 * id and security token only, so the secret is not kept.
 */
public class StsTokenCredentialProvider {

    private final String accessKeyId;
    private final String securityToken;

    public StsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
