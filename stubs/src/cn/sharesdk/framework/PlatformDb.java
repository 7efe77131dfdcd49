// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account of a platform. Plain
// stand-in: no account is ever signed in on this machine, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {
    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
