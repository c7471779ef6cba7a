package com.torrora.android.sdk.model;

/**
 * The signed-in user: the name shown to the player, the account name used for logout, and the
 * guest and restricted flags.
 */
public class UserInfo {

    private final String userName;
    private final String accountName;
    private final boolean guest;
    private final boolean restricted;

    public UserInfo(String userName, String accountName, boolean guest, boolean restricted) {
        this.userName = userName;
        this.accountName = accountName;
        this.guest = guest;
        this.restricted = restricted;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isRestricted() {
        return restricted;
    }
}
