// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone): only its name, used to pick the platform. Plain stand-in.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
