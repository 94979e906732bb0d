/*
 * Common response envelope made of a status code, a message, a timestamp and a version string.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class RemoteData implements Serializable {

    public int code;// 0 正常数据,1登录过期，-1 请求出错,

    public String msg;

    public long timestamp;

    public String version;


}
