package com.torrora.android.sdk;

import com.torrora.android.sdk.service.AccountService;

/**
 * The SDK's entry object. Its account manager is the AccountService.
 */
public class QuickGameSDKImpl {

    private static QuickGameSDKImpl instance;

    public static QuickGameSDKImpl getInstance() {
        if (instance == null) {
            instance = new QuickGameSDKImpl();
        }
        return instance;
    }

    public AccountService getAccountManager() {
        return AccountService.getInstance();
    }
}
