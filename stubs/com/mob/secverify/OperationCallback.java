// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): an operation's answer.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}
