// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): the app's own views for the next page.
package com.mob.secverify;

import android.view.View;

import java.util.List;

public class CustomUIRegister {
    public static List<View> customViews;
    public static CustomViewClickListener clickListener;

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
        customViews = views;
        clickListener = listener;
    }
}
