package com.lanrolia.dried.login.auth.platform;

/**
 * 登录平台定义
 */
public interface PlatForm {
    /**
     * facebook平台
     */
    int FACEBOOK = 1;
    /**
     * Google平台
     */
    int GOOGLE = 2;
    /**
     * 华为平台
     */
    int HW = 3;
}
