// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): the page's events; the agreement box reports through the kept callback.
package com.mob.secverify;

public abstract class OAuthPageEventCallback {
    public abstract void initCallback(OAuthPageEventResultCallback cb);

    public interface CheckboxStatusChangedCallback {
        void handle(boolean checked);
    }

    public static class OAuthPageEventResultCallback {
        public CheckboxStatusChangedCallback checkboxCallback;

        public void checkboxStatusChangedCallback(CheckboxStatusChangedCallback callback) {
            checkboxCallback = callback;
        }
    }
}
