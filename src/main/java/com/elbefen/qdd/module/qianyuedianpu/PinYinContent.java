/*
 * Holds one list row as initData builds it from DianPuInf: a numeric id, a head letter, a number
 * string and the row's JSON record.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import org.json.JSONObject;

public class PinYinContent {
    public long id=0;
    public String letter="";
    public String no="";
    public JSONObject data;

    public PinYinContent(long id, String letter,String no,JSONObject data) {
        this.id=id;
        this.letter=letter;
        this.data=data;
        this.no=no;
    }

}
