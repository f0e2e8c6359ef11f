// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): a failure.
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    public final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }
}
