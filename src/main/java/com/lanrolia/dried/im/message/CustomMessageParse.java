/*
 * Rebuilds a received attachment from its JSON string, choosing the CustomMessage subclass by the
 * envelope's type field and passing it the whole envelope.
 */
package com.lanrolia.dried.im.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageParse implements MsgAttachmentParser {

    /**
     * These codes are what each subclass's getType writes, so they must stay in step for a sent
     * message to parse back.
     */
    public static final int GIFT_TYPE = 7;
    public static final int CALL_TYPE = 8;
    public static final int JOIN_TEAM_TYPE = 9;

    @Override
    public MsgAttachment parse(String json) {
        CustomMessage attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            int type = object.optInt("type");
            // An unknown or missing type (optInt gives 0) matches no case, so parse returns null.
            switch (type){
                case GIFT_TYPE:
                    attachment = new GiftMessage();
                    break;
                case CALL_TYPE:
                    attachment = new CallMessage();
                    break;
                case JOIN_TEAM_TYPE:
                    attachment = new JoinTeamMessage();
                    break;
            }
            if(attachment != null)
                attachment.parseData(object);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return attachment;
    }
}
