package com.ds.voicedoll.bean

class PictureSelectorBean {
    var thumUrl = ""
    var localUrl = ""
    /**
     * @param thumUrl 缩略图
     * @param localUrl 本地原图
     */
    constructor(thumUrl: String, localUrl: String) {
        this.thumUrl = thumUrl
        this.localUrl = localUrl
    }

}
