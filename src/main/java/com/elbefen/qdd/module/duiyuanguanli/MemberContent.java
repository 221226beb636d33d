/*
 * Plain holder for one member entry, with id, letter, name, phone and idcard kept next to a
 * JSONObject held as data.
 */
package com.elbefen.qdd.module.duiyuanguanli;

import org.json.JSONObject;

public class MemberContent{
	public long id =0;
	public String letter ="";
	public String phone="";
	public String idcard="";
	public String name;
	public JSONObject data;
	public MemberContent(long id, String letter,String name,String phone,String idcard, JSONObject data) {
		this.id = id;
		this.letter = letter;
		this.name=name;
		this.phone=phone;
		this.idcard=idcard;
		this.data = data;
	}
}
