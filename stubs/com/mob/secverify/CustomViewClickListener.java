// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): a tap on one of the app's views on the page.
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
