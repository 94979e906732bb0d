/*
 * Response whose data carries a long coin balance and an int unread count that is zero unless the
 * server sends another value.
 */
package com.lanrolia.dried.entity;

public class SingleParamParse extends RemoteData {

    /**
     * data : {"coin_balance":1258655010,"unread":0}
     */
    public DataBean data;

    public static class DataBean {
        /**
         * coin_balance : 1258655010
         * unread : 0
         */

        public long coin_balance;
        public int unread = 0;
    }
}
