package com.torrora.android.sdk.model;

/**
 * The logo the title bar shows for a session. An empty URL means the default logo.
 */
public class LogoInfo {

    private final String logoUrl;

    public LogoInfo(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
