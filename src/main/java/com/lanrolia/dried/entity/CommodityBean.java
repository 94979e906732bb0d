/*
 * Product entry carrying server-sent id, amount, discount, newcomer and activity flags and award
 * count, plus a SkuDetails field held on the same record.
 */
package com.lanrolia.dried.entity;

import java.io.Serializable;

import unnamed.SkuDetails;

public class CommodityBean implements Serializable{

    /**
     * product_id : 12345
     * amount : 12
     * newcomer_exclusive : 1
     * discount:"5.5"
     * activity:否把这个商品作为首充窗口内弹出礼物赠送
     * award_num:5 赠送数量
     */

    public String product_id;
    public int num;
    public String amount;
    public String description;
    public String discount;
    public int newcomer_exclusive;
    public int activity;
    public int award_num;
    public SkuDetails skuDetails;
}
