/*
 * Response whose data carries a long coin balance and an int minute count, on top of RemoteData's
 * code and message.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class CallConsumeCoin extends RemoteData{

    /**
     * data : {"balance_coin":18885,"valid_minute":19}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * balance_coin : 18885
         * valid_minute : 19
         */

        public long balance_coin;
        public int valid_minute;

    }
}
