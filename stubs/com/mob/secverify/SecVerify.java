// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain). It keeps what the app hands it: the
// settings, the pre-fetch and verify callbacks, the page-event callback. verify() shows the page, a
// dialog with the app's custom views (a tap reaches the app's CustomViewClickListener) and the login
// button; the operator's answer comes from a run through the kept callbacks.
package com.mob.secverify;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mob.secverify.datatype.UiSettings;

public class SecVerify {
    public static int timeOut;
    public static boolean autoFinish = true;
    public static UiSettings uiSettings;
    public static OAuthPageEventCallback pageEventCallback;
    public static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents;
    public static OperationCallback<Void> preVerifyCallback;
    public static VerifyCallback verifyCallback;
    public static Dialog page;

    public static void preVerify(OperationCallback<Void> callback) {
        preVerifyCallback = callback;
    }

    public static void setTimeOut(int timeOutMs) {
        timeOut = timeOutMs;
    }

    public static void autoFinishOAuthPage(boolean finish) {
        autoFinish = finish;
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEventCallback = callback;
    }

    public static void verify(VerifyCallback callback) {
        verifyCallback = callback;
        Context context = CustomUIRegister.customViews.get(0).getContext();
        RelativeLayout root = new RelativeLayout(context);
        Object background = uiSettings.values.get("backgroundImgId");
        if (background != null) root.setBackgroundResource((Integer) background);
        Button login = new Button(context);
        login.setText((String) uiSettings.values.get("loginBtnTextId"));
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(login, center);
        for (View view : CustomUIRegister.customViews) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            view.setOnClickListener(CustomUIRegister.clickListener::onClick);
            root.addView(view);
        }
        page = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(d -> callback.onUserCanceled());
        page.show();
        if (pageEventCallback != null) {
            pageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
            pageEventCallback.initCallback(pageEvents);
        }
    }

    public static void finishOAuthPage() {
        if (page != null) page.dismiss();
    }
}
