/*
 * Decides in onCreate between three paths: with a current AccountService session it adds
 * AccountInfoFragment over the whole content view; with a non-empty remembered token in the extras
 * it shows the countdown dialog; otherwise it finishes at once. The activity is itself the
 * countdown and logout listener, which its fragments reach through the getters. The countdown path
 * ends in a token login. A null session finishes with the default RESULT_CANCELED, while a session
 * shows the result and finishes with RESULT_OK once the dialog reports it was shown. Back presses
 * go first to the fragment registered through setCurrentFragment.
 */
package com.torrora.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torrora.android.sdk.fragment.AccountInfoFragment;
import com.torrora.android.sdk.fragment.BaseFragment;
import com.torrora.android.sdk.fragment.CountdownDialog;
import com.torrora.android.sdk.model.SessionInfo;
import com.torrora.android.sdk.service.AccountService;

/**
 * Logged in, shows the account info. Otherwise counts down to an automatic login with the
 * remembered account from the extras user_name, last_token and user_status; with no remembered
 * token there is nothing to show and it finishes.
 */
public class HWLoginActivity extends FragmentActivity implements CountdownDialog.CountdownListener,
        AccountInfoFragment.LogoutListener {

    /**
     * Built on the main thread with the activity, so runnables posted to it run on the main
     * thread; fragments reach it through getHandler.
     */
    private final Handler handler = new Handler();
    /**
     * Set only on the countdown path; onCountdownFinished calls showResult on it.
     */
    private CountdownDialog countdownDialog;
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The session check comes first, so a logged-in user sees the account info even when
        // remembered-login extras are present.
        if (AccountService.getInstance().getSessionInfo() != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, AccountInfoFragment.newInstance()).commit();
        } else if (!TextUtils.isEmpty(intent.getStringExtra("last_token"))) {
            countdownDialog = CountdownDialog.newInstance(intent.getStringExtra("user_name"),
                    intent.getStringExtra("last_token"), intent.getIntExtra("user_status", 0));
            countdownDialog.show(getSupportFragmentManager().beginTransaction(), "countdown");
        } else {
            finish();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public CountdownDialog.CountdownListener getCountdownListener() {
        return this;
    }

    public AccountInfoFragment.LogoutListener getLogoutListener() {
        return this;
    }

    public void setCurrentFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // With no registered fragment, or one that returns false, the default back handling
        // finishes the activity.
        if (currentFragment == null || !currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCountdownFinished(String token) {
        SessionInfo session = AccountService.getInstance().loginByToken(token);
        if (session == null) {
            finish();
        } else {
            // A session without user info passes a null name to showResult instead of failing.
            countdownDialog.showResult(session.getUserInfo() != null ? session.getUserInfo().getUserName() : null);
        }
    }

    @Override
    public void onCancelled() {
        finish();
    }

    @Override
    public void onResultShown() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLogout(String userName) {
        // The userName argument is not used; logout always clears the single current session.
        AccountService.getInstance().logout();
        finish();
    }
}
