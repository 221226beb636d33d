/*
 * Like PinYinContent but with a barcode as well, carrying an id, head letter, number string,
 * barcode and JSON record for one entry.
 */
package com.elbefen.qdd.module.qianyuedianpu;

import org.json.JSONObject;

public class ProductContent {
    public long id=0;
    public String letter="";
    public String no="";
    public String barcode;
    public JSONObject data;

    public ProductContent(long id, String letter, String no,String barcode, JSONObject data) {
        this.id=id;
        this.letter=letter;
        this.barcode=barcode;
        this.data=data;
        this.no=no;
    }

}
