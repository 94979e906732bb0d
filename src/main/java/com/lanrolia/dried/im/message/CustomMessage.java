/*
 * Base for attachments whose subclasses supply a type code and a data object; toJson wraps them as
 * an envelope of type and data, which CustomMessageParse later dispatches on.
 */
package com.lanrolia.dried.im.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public abstract  class CustomMessage implements MsgAttachment {


    public abstract JSONObject getJsonData();

    public abstract void  parseData(JSONObject envelope);

    public abstract  int getType();

    @Override
    public String toJson(boolean send) {
        return convertJson(getJsonData());
    }

    /**
     * A null data, as subclasses return after a JSONException, leaves the data key out.
     */
    public String convertJson(JSONObject data){
        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put("type",getType());
            jsonObject.put("data",data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
