// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends): only its name, used to pick the platform. Plain stand-in.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
