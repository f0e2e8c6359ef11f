/*
 * Holder with two mutable string properties, both starting as empty strings.
 */
package com.ds.voicedoll.bean

class alcohol {
    var alcoholname = ""
    var count = ""

}
