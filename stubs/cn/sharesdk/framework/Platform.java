// Stand-in for ShareSDK (a sign-in and share service, not served here, plain): one platform. It keeps the app's listener,
// whether the user's data was asked for and the latest share; a run answers through the listener.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public final String name;
    public final PlatformDb db = new PlatformDb();
    public PlatformActionListener listener;
    public boolean sso = true;
    public int showUserCalls;
    public ShareParams shared;

    Platform(String name) {
        this.name = name;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.data.clear();
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        showUserCalls++;
    }

    public void share(ShareParams params) {
        shared = params;
    }

    public static class ShareParams {
        public final Map<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }
    }
}
