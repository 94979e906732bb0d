/*
 * Label with an id and a name, plus a selected flag that starts false.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

public class LabelBean implements Serializable {
    public boolean selected = false;

    /**
     * t_id : 1
     * t_label_name : 虚拟电话标签
     */


    public int t_id;
    public String t_label_name;

}
