package com.torrora.android.sdk.server;

import com.torrora.android.sdk.model.SessionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's sign-in server, which is not part of this project. It keeps the
 * sessions its caller adds, by token, in memory; login answers the session of a known token and
 * null for any other.
 */
public final class SignInServer {

    private static final Map<String, SessionInfo> accounts = new HashMap<String, SessionInfo>();

    public static void addAccount(String token, SessionInfo session) {
        accounts.put(token, session);
    }

    public static SessionInfo login(String token) {
        return accounts.get(token);
    }
}
