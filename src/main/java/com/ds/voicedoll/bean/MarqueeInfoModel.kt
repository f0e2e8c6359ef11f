/*
 * Holds one marquee entry as a flat set of mutable properties that are filled one by one after
 * construction. Every text property except showtype, which starts at "1", begins as an empty
 * string, giftMoney begins at 0 and info begins as an empty array, so a fresh instance holds no
 * nulls.
 */
package com.ds.voicedoll.bean

class MarqueeInfoModel {
    var giftMoney:kotlin.Int = 0
    var grade:kotlin.String = ""
    var gradelevel:kotlin.String = ""
    var gradename:kotlin.String = ""
    var popupType:kotlin.String = ""
    var bzImg:kotlin.String = ""
    var sex:kotlin.String = ""
    var content:kotlin.String = ""
    var rtype:kotlin.String = ""
    var dsuid:kotlin.String = ""
    var name:kotlin.String = ""
    var headimgurl:kotlin.String = ""
    var pdsuid:kotlin.String = ""
    var pname:kotlin.String = ""
    var pheadimgurl:kotlin.String = ""
    var psex:kotlin.String = ""
    var giftcount:kotlin.String = ""
    var giftname:kotlin.String = ""
    var gifturl:kotlin.String = ""
    var rewardnum:kotlin.String = ""
    var giftduration:kotlin.String = ""
    var img:kotlin.String = ""
    var gameid:kotlin.String = ""
    var roomid:kotlin.String = ""
    var goodid:kotlin.String = ""
    var sendnum:kotlin.String = ""
    var roomname:kotlin.String = ""
    /**
     * Kotlin names are case-sensitive, so roomName is a separate property from roomname and each
     * is set on its own.
     */
    var roomName:kotlin.String = ""
    var way:kotlin.String = ""
    var path:kotlin.String = ""
    var action:kotlin.String = ""
    var name1:kotlin.String = ""
    var name2:kotlin.String = ""
    var lovename:kotlin.String = ""
    var showtype:kotlin.String = "1"
    var stype:kotlin.String = ""
    var cassettenumber:kotlin.String = ""
    var summoney:kotlin.String = ""
    var bar_type:kotlin.String = ""
    var barid:kotlin.String = ""
    var roomtype:kotlin.String = ""
    var info:Array<alcohol> = arrayOf()
}
