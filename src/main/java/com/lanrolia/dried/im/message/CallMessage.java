/*
 * Carries one long value, call_long, as a custom attachment: setData fills it before sending,
 * getJsonData writes it into the data object, and parseData restores it from a received envelope.
 */
package com.lanrolia.dried.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话消息
 */

public class CallMessage extends CustomMessage{

    public long call_long;

    @Override
    public JSONObject getJsonData() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("call_long",call_long);
            return  jsonObject;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void parseData(JSONObject envelope) {
        // The envelope must hold a data object; optLong gives 0 when call_long is absent.
        JSONObject jsonObject = envelope.optJSONObject("data");
        call_long = jsonObject.optLong("call_long");
    }

    public void setData(long call_long){
        this.call_long = call_long;
    }

    @Override
    public int getType() {
        return CustomMessageParse.CALL_TYPE;
    }
}
