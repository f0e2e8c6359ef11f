// Stand-in for the RongCloud push SDK (not served here): which vendor channels are on, with their keys.
package io.rong.push.pushconfig;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {
    /**
     * Settings become one "id:key" string per vendor name here; RongCloud's PushConfig keeps them
     * as separate fields with getters.
     */
    public final Map<String, String> channels;

    private PushConfig(Map<String, String> channels) {
        this.channels = channels;
    }

    public static class Builder {
        private final Map<String, String> channels = new HashMap<>();

        public Builder enableHWPush(boolean enable) {
            if (enable) channels.put("HUAWEI", "");
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            if (enable) channels.put("VIVO", "");
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            channels.put("MEIZU", appId + ":" + appKey);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            channels.put("OPPO", appKey + ":" + appSecret);
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            channels.put("XIAOMI", appId + ":" + appKey);
            return this;
        }

        public PushConfig build() {
            return new PushConfig(channels);
        }
    }
}
