/*
 * Mutable request holder: tid and ftoken start empty, and data starts as null.
 */
package com.ds.voicedoll.bean

class RequestInfo {

    var tid = ""
    var ftoken = ""
    var data: Any? = null
}
