package com.torrora.android.sdk.model;

/**
 * A logged-in session. getUserData is the same UserInfo as getUserInfo, under the name the
 * login data is read with.
 */
public class SessionInfo {

    private final UserInfo userInfo;
    private final LogoInfo logoInfo;

    public SessionInfo(UserInfo userInfo, LogoInfo logoInfo) {
        this.userInfo = userInfo;
        this.logoInfo = logoInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getUserData() {
        return userInfo;
    }

    public LogoInfo getLogoInfo() {
        return logoInfo;
    }
}
