/*
 * Token and account pair with a fixed serialVersionUID for Java serialization.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class YunxinToken implements Serializable {
    public static final long serialVersionUID = 1253446237168435255L;
    public String token;
    public String account;
}
