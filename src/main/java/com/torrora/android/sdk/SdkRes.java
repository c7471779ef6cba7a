package com.torrora.android.sdk;

/**
 * The SDK's strings, under the names the dialogs use.
 */
public final class SdkRes {

    public static final class Strings {
        public static final int countdown_prefix = R.string.countdown_prefix;
        public static final int status_14_label = R.string.status_14_label;
        public static final int guest_name = R.string.guest_name;
        public static final int login_result_text = R.string.login_result_text;
    }
}
