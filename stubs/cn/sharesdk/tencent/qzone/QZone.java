// Stand-in for ShareSDK (a sign-in and share service, not served here, plain): the platform's name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
