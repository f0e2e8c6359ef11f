/*
 * Public-field holder for payment parameters; strings start empty and timestamp starts at zero, so
 * unset fields read as empty rather than null.
 */
package com.ds.voicedoll.bean;

public class PayInfoBean {


    public String appid = "";
    public String mch_id = "";
    public String nonce_str = "";
    public String prepay_id = "";
    public String sign = "";
    public String trade_type = "";
    public String app_sign = "";
    public long timestamp = 0l;
    public String partnerid = "";

}
