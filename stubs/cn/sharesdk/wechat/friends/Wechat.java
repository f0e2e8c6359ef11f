// Stand-in for ShareSDK (a sign-in and share service, not served here, plain): the platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
