/*
 * Holds shared string keys and integer codes for the rest of the app; nothing in this class reads
 * them.
 */
package com.lanrolia.dried.util;

public class Constants {
    public static final String INIT_DATA = "init_data";

    public static final String KEY_UID = "uid";
    public static final String KEY_NAME = "name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_COVER = "cover";

    public static final String KEY_OFFSET = "offset";
    public static final String KEY_URL = "url";
    /**
     * The three int codes all differ from one another, and a new code should differ too, or a
     * handler comparing against them cannot tell them apart.
     */
    public static final int VIP_STATUS_CHANGE = 4422;
    public static final int REFRESH_UNREAD_NUM = 4423;

    public static final int REFRESH_CONVERSATION = 5936;

    public static final String PERMISSION_KEY = "request_permission";

    public static final String CONFIG_FILE = "social_config";
    public static final String KEY_FROM_TYPE = "from_type";

    public static final String SAME_DATE = "same_date";

    public static final String COUNTDOWN_TIME = "countdown_time";

}
