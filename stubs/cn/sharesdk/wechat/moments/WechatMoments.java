// Stand-in for ShareSDK (a sign-in and share service, not served here, plain): the platform's name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
