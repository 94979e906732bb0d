/*
 * Payment response whose data holds the order id, a redirect URL and an int order status. It is
 * valid only when the base check passes and data is non-null.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;

public class PayData extends LemonRemoteData {

    public PayBean data;

    @Override
    public boolean dataIsValid() {
        return super.dataIsValid() && data != null;
    }

    public static class PayBean implements Serializable{
        /**
         * orderId: 12
         */

        public String orderId;
        public String redirectUrl;
        public int orderStatus;
    }
}
