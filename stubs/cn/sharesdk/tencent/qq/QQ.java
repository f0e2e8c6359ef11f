// Stand-in for ShareSDK (a sign-in and share service, not served here, plain): the platform's name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
