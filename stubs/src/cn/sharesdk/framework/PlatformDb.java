// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account of a platform. Plain
// stand-in: it holds the account that the last finished showUser signed in (see Platform), else nulls.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String userIcon;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
