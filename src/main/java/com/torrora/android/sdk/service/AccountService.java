package com.torrora.android.sdk.service;

import com.torrora.android.sdk.model.SessionInfo;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.server.SignInServer;

/**
 * Holds the current session. getLoginData is the same session as getSessionInfo; both, and
 * getCurrentUser, are null while logged out.
 */
public class AccountService {

    private static AccountService instance;

    private SessionInfo sessionInfo;

    public static AccountService getInstance() {
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public SessionInfo getLoginData() {
        return sessionInfo;
    }

    public UserInfo getCurrentUser() {
        return sessionInfo != null ? sessionInfo.getUserInfo() : null;
    }

    /**
     * Asks the sign-in server for the session of a remembered token. An unknown token leaves the
     * service logged out and returns null.
     */
    public SessionInfo loginByToken(String token) {
        sessionInfo = SignInServer.login(token);
        return sessionInfo;
    }

    public void logout() {
        sessionInfo = null;
    }
}
