package com.ds.voicedoll.utils.aliOss;

public class Config {
    /** The bucket of every upload, set by AliOss.initOss. */
    public static String BUCKET_NAME;
}
