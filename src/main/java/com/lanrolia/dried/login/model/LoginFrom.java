/*
 * Serializable holder for a string tag naming where a login was started from, with named constants
 * for known sources.
 */
package com.lanrolia.dried.login.model;

import java.io.Serializable;

public class LoginFrom implements Serializable {

    public static final String UNSET = "";
    public static final String CHAT_GIFT = "chat_gift";
    public static final String CHAT_INPUT = "chat_input";
    public static final String FOLLOW_PAGE = "follow_page";

    public static final long serialVersionUID = -6744054970449802713L;
    /**
     * The `UNSET` default is always replaced by the constructor argument, which may itself be
     * null.
     */
    public String reportExt = UNSET;
    public LoginFrom(String reportExt) {
        this.reportExt = reportExt;
    }
    public String getReportExt() {
        return reportExt;
    }
}
