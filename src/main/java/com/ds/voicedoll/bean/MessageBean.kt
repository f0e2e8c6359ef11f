/*
 * Describes one chat message whose kind is written into messageType by the constructor that builds
 * it: text, image, voice, command or recall. The overloads differ in parameter count and types, so
 * callers pick the kind by the arguments they pass. Properties that the chosen constructor does
 * not set keep their empty-string or zero defaults.
 */
package com.ds.voicedoll.bean

 class MessageBean {
    var messageType: String = ""  // text img voice, command,recallMessage
    var extra: String = ""

    //文字
    var content: String = ""
    //地址
    var remoteUrl: String = ""
    var localUrl: String = ""
    //图片
    var thumUrl: String = ""
    //音频
    var voiceUrl: String = ""
    var voiceDuration: Int = 0

    //自定义参数
    var name: String = ""
    var data: String = ""

    //消息显示方向
    var messageDirection: String = ""

    /**
     * Leaves messageType empty, so callers must assign every property themselves.
     */
    constructor() {}
    constructor(
        extra: String,
        content: String,
        messageDirection: String
    ) {
        this.messageType = "text"
        this.extra = extra
        this.content = content
        this.messageDirection = messageDirection
    }

    constructor(
        extra: String,
        remoteUrl: String,
        localUrl: String,
        thumUrl: String,
        messageDirection: String
    ) {
        this.messageType = "img"
        this.extra = extra
        this.remoteUrl = remoteUrl
        this.localUrl = localUrl
        this.thumUrl = thumUrl
        this.messageDirection = messageDirection
    }

    constructor(
        extra: String,
        voiceUrl: String,
        voiceDuration: Int,
        messageDirection: String
    ) {
        this.messageType = "voice"
        this.extra = extra
        this.voiceUrl = voiceUrl
        this.voiceDuration = voiceDuration
        this.messageDirection = messageDirection
    }
    /**
     * Sets name and data for the command kind, while extra keeps its empty default.
     */
    constructor(command: Int, name: String, data: String, messageDirection: String) {
        this.messageType = "command"
        this.name = name
        this.data = data
        this.messageDirection = messageDirection
    }
    /**
     * A recall message carries only a direction, and all content properties stay empty.
     */
    constructor(messageDirection: String) {
        this.messageType = "recallMessage"
        this.messageDirection = messageDirection
    }

}
