/*
 * All three constructor properties default to empty strings, so UserDataBean() works.
 */
package com.ds.voicedoll.bean

class UserDataBean( var name:String="" , var headimgurl:String="", var remarks:String="")
