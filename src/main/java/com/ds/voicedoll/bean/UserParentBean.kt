/*
 * Wraps a read-only map from keys to UserDataBean, and the map is required.
 */
package com.ds.voicedoll.bean

class UserParentBean(var data:Map<String, UserDataBean>)
