/*
 * Holds one push message as an id, a title, a JSON body and a read flag, all set by the one
 * constructor.
 */
package com.elbefen.qdd.mipush;

import org.json.JSONObject;

public class MsgContent {

    public long id = 0;
    public String title = "";
    public JSONObject content;
    public int isread = 0;		//0未读 1已读

    public MsgContent(long id, String title, JSONObject content, int isread){

        this.id = id;
        this.title = title;
        this.isread = isread;
        this.content = content;
    }
}
