/*
 * Carries a text message and a team id, tid, as a custom attachment, filled by setData before
 * sending and restored by parseData from a received envelope's data object.
 */
package com.lanrolia.dried.im.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入群的消息
 */

public class JoinTeamMessage extends CustomMessage {
    public String msg;
    public String tid;

    @Override
    public JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try{
            // A null msg or tid is dropped from the object rather than written.
            data.put("msg",msg);
            data.put("tid",tid);
            return data;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void parseData(JSONObject envelope) {
        JSONObject jsonObject = envelope.optJSONObject("data");
        msg = jsonObject.optString("msg");
        tid = jsonObject.optString("tid");
    }

    public void setData(String msg,String tid){
        this.msg = msg;
        this.tid = tid;
    }

    @Override
    public int getType() {
        return CustomMessageParse.JOIN_TEAM_TYPE;
    }
}
