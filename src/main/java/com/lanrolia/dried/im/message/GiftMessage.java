/*
 * Carries gift details as a custom attachment: setData copies coin, id, image and name from a
 * GiftsBean, getJsonData writes those plus two fixed fields, and parseData reads all six back from
 * a received envelope.
 */
package com.lanrolia.dried.im.message;

import com.lanrolia.dried.entity.InitBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息
 */

public class GiftMessage extends CustomMessage{
    /**
     * Set only by parseData; getJsonData never sends what these hold.
     */
    public int is_full;
    public String gift_anim;
    public int gift_coin;
    public String gift_id;
    public String gift_img;
    public String gift_name;

    @Override
    public JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try{
            //is_full 与 gift_anim 固定写入默认值
            data.put("is_full",0);
            data.put("gift_anim","");
            data.put("gift_coin",gift_coin);
            data.put("gift_id",gift_id);
            data.put("gift_img",gift_img);
            data.put("gift_name",gift_name);
            // On a JSONException the method returns null, and convertJson then leaves data out of
            // the envelope.
            return data;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void parseData(JSONObject envelope) {
        // Missing keys give 0 for numbers and an empty string for text.
        JSONObject jsonObject = envelope.optJSONObject("data");
        is_full = jsonObject.optInt("is_full");
        gift_anim = jsonObject.optString("gift_anim");
        gift_coin = jsonObject.optInt("gift_coin");
        gift_id = jsonObject.optString("gift_id");
        gift_img = jsonObject.optString("gift_img");
        gift_name = jsonObject.optString("gift_name");
    }

    public void setData(InitBean.GiftsBean giftsBean){
        this.gift_coin = giftsBean.gift_coin;
        this.gift_id = giftsBean.gift_id;
        this.gift_img = giftsBean.gift_img;
        this.gift_name = giftsBean.gift_name;
    }

    @Override
    public int getType() {
        return CustomMessageParse.GIFT_TYPE;
    }
}
