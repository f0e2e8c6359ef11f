// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): the sign-in page's answers.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;

public abstract class VerifyCallback extends OperationCallback<VerifyResult> {
    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
