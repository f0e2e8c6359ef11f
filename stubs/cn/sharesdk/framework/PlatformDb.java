// Stand-in for ShareSDK (a sign-in and share service, not served here, plain): the signed-in user's data, as the platform gives it.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    public String userId;
    public final Map<String, Object> data = new HashMap<>();

    public String getUserId() {
        return userId;
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
