/*
 * Groups a path with two lookup maps: imgDic maps strings to strings, and textDic maps each key to
 * its own string map. Getters return the stored references, and every field starts null.
 */
package com.ds.voicedoll.bean;

import java.util.Map;

public class SvgaDicBean {
    private String path;
    private Map<String,String> imgDic;//图片字典
    private Map<String, Map<String,String>> textDic;//文本字典


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map<String, String> getImgDic() {
        return imgDic;
    }

    public void setImgDic(Map<String, String> imgDic) {
        this.imgDic = imgDic;
    }

    public Map<String, Map<String, String>> getTextDic() {
        return textDic;
    }

    public void setTextDic(Map<String, Map<String, String>> textDic) {
        this.textDic = textDic;
    }
}
