/*
 * Response model for the stat token. Its bean holds the log project, logstore, endpoint and STS
 * credentials. StatManager uses these to build the log client and to address each post. utcToLocal
 * derives the expiry and the local-to-server clock offset once a bean arrives.
 */
package com.lanrolia.dried.stat;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StatTokenData extends LemonRemoteData {
    public StatTokenBean data;

    public class StatTokenBean implements Serializable {
        public String logproject;
        public String logstore;
        public long expireTime;
        public long diffTime;
        public Credentials credentials;
        public String endpoint;
        public long server_timestamp;

        /**
         * Parses Expiration as a UTC timestamp into expireTime in milliseconds; a null or
         * unparsable value gives 0. diffTime is local time minus server time. Example: local
         * 10,005,000 ms and server_timestamp 10,000 s give diffTime 5000, so the local clock runs
         * 5 s ahead.
         */
        public void utcToLocal() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expirationDate = null;
            try {
                expirationDate = sdf.parse(credentials.Expiration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.expireTime = expirationDate == null ? 0 : expirationDate.getTime();
            this.diffTime = System.currentTimeMillis() - (server_timestamp * 1000);
        }
    }

    public class Credentials implements Serializable {
        public String AccessKeyId;
        public String AccessKeySecret;
        public String SecurityToken;
        public String Expiration;
    }
}
