/*
 * Anchor record parsed by Gson, whose data field holds a nested list of further Anchor entries.
 */
package com.lanrolia.dried.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Anchor extends RemoteData {
    public List<Anchor> data;

    public String anchor_id;//": "619",
    public String score;//": "4.8",
    public String pic;
    public String signature;//": "时尚",
    public String answer_rate;
    /**
     * Gson fills name from either nickname or anchor_name, and avatar from either anchor_avatar or
     * anchor_logo.
     */
    @SerializedName(value = "nickname", alternate = "anchor_name")
    public String name;
    @SerializedName(value = "anchor_avatar", alternate = "anchor_logo")
    public String avatar;
    public int r;//": 45
    public String age;//": 23
    @SerializedName("o")
    public int online;//":1
}
