/*
 * Holds permission names as string constants, so code can refer to them by field instead of
 * repeating the literals; every value starts with the app's package name.
 */
package com.ds.voicedoll;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String MESSAGE = "com.ds.voicedoll.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.ds.voicedoll.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG = "com.ds.voicedoll.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String PUSH_PROVIDER = "com.ds.voicedoll.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER = "com.ds.voicedoll.permission.PUSH_WRITE_PROVIDER";
    }
}
