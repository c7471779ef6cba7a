/*
 * Runs a non-cancelable login dialog that counts down from three seconds and then reports the
 * stored token, unless the user or the activity ends it first. newInstance packs the user name,
 * token and status into arguments, and onCreate unpacks them and records the screen density. The
 * overridden show starts a daemon Timer whose ticks are posted to countdownHandler, which updates
 * the text or finishes the countdown. onDismiss stops the timer and reports a cancellation if time
 * was left. showResult is called later to swap the spinner for the result icon, notify the
 * listener and close the dialog half a second afterwards.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrora.android.sdk.SdkRes;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.service.AccountService;
import com.torrora.android.sdk.utils.ResIds;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends DialogFragment implements View.OnClickListener {

    TextView userNameText, countdownText, statusText;
    ProgressBar progressBar;
    ImageView statusIcon;
    String userName, lastToken;
    Timer timer;
    int secondsLeft = 3;
    int userStatus;
    private CountdownListener listener;

    /**
     * The density is static and set in onCreate, so every instance sizes its window with the value
     * from the last dialog created.
     */
    static float screenDensity;

    public static CountdownDialog newInstance(String userName, String lastToken, int userStatus) {
        CountdownDialog dialog = new CountdownDialog();
        Bundle args = new Bundle();
        args.putString("user_name", userName);
        args.putString("last_token", lastToken);
        args.putInt("user_status", userStatus);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
        Bundle args = getArguments();
        // The token and status are read only when the user name key is present; otherwise they
        // keep their defaults of null and 0.
        if(args != null && args.containsKey("user_name")) {
            this.userName = args.getString("user_name");
            this.lastToken = args.getString("last_token");
            this.userStatus = args.getInt("user_status");
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenDensity = dm.density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The width is 280 dp converted to pixels; at density 2.0 the window is 560 px wide.
        params.width = (int)(280*screenDensity);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        View rootView = View.inflate(getActivity(), ResIds.LayoutIds.countdown_dialog, null);
        userNameText = (TextView)rootView.findViewById(ResIds.ViewIds.user_name_text);
        if (!TextUtils.isEmpty(userName)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(userName);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(ResIds.ColorIds.user_name_color));
            builder.setSpan(foregroundColorSpan, userName.indexOf(userName), userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameText.setText(builder);
        } else {
            userNameText.setVisibility(View.GONE);
        }
        // A status of 14 replaces whatever the name line showed with a fixed label. If the name
        // was empty, that line stays hidden.
        if (userStatus == 14) {
            userNameText.setText(SdkRes.Strings.status_14_label);
        }
        statusText = (TextView)rootView.findViewById(ResIds.ViewIds.status_text);
        countdownText = (TextView)rootView.findViewById(ResIds.ViewIds.countdown_text);
        countdownText.setOnClickListener(this);
        progressBar = (ProgressBar)rootView.findViewById(ResIds.ViewIds.progress_bar);
        statusIcon = (ImageView)rootView.findViewById(ResIds.ViewIds.status_icon);
        // The inflated view is installed directly on the dialog with the window parameters built
        // above, so this method returns null instead of handing a view to the fragment.
        getDialog().setContentView(rootView, params);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(ResIds.DrawableIds.dialog_background));
        getDialog().setCancelable(false);
        String countdownStr = getString(SdkRes.Strings.countdown_prefix)+" "+secondsLeft;
        countdownText.setText(highlightText(countdownStr, secondsLeft+""));
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = ((HWLoginActivity)activity).getCountdownListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the host always closes the dialog, and through onDismiss this counts as a
        // cancellation while time remains.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The timer is null once the countdown has finished, so a dismiss after that point reports
        // nothing. An early dismiss with seconds left calls onCancelled.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (secondsLeft > 0) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Tapping the countdown text ends the dialog early, which onDismiss reports as a
        // cancellation.
        dismissAllowingStateLoss();
    }

    // Ticks once per second until the countdown reaches zero.
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the Looper of the thread that built the dialog, which keeps
            // these view updates off the Timer thread. Ticks queued before a dismiss or the finish
            // are dropped, so they neither count nor finish the countdown again.
            if (timer == null || getDialog() == null) {
                return;
            }
            // Starting from 3, the first two ticks show 2 and then 1. The third tick, about three
            // seconds after show, reaches 0, hides the countdown and passes lastToken to
            // onCountdownFinished.
            secondsLeft--;
            if (secondsLeft <= 0) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                countdownText.setVisibility(View.GONE);
                getDialog().setCancelable(false);
                listener.onCountdownFinished(lastToken);
            } else if (getDialog() == null || !getDialog().isShowing()) {
                return;
            } else {
                String countdownStr = getString(SdkRes.Strings.countdown_prefix)+" "+secondsLeft;
                countdownText.setText(highlightText(countdownStr, secondsLeft+""));
            }
        }
    };

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = super.show(transaction, tag);
        // The timer is created only here, so a dialog shown by any other route never counts down.
        // The true argument makes it a daemon thread.
        this.timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(1);
            }
        };
        // The first tick comes one second after showing, then one each second at a fixed rate.
        // Each tick only posts a message, so the views are changed on the handler's thread.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        return result;
    }

    private SpannableStringBuilder highlightText(String originalText, String highlightText) {
        // Only the first occurrence is coloured; for example, "Wait 3" with "3" colours index 5 to
        // 6. When the value is absent, the text comes back without a span.
        final int startIndex = originalText.indexOf(highlightText);
        if (startIndex < 0) {
            return new SpannableStringBuilder(originalText);
        } else {
            int endIndex = startIndex+highlightText.length();
            SpannableStringBuilder span = new SpannableStringBuilder(originalText);
            span.clearSpans();
            span = span.replace(startIndex, endIndex, highlightText);
            RedLinkSpan redSpan= new RedLinkSpan();
            span.setSpan(redSpan, startIndex, startIndex+highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
    }

    /**
     * The span only paints its text in a fixed colour; its click does nothing.
     */
    private class RedLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#ef3f0e"));
        }
        public void onClick(View widget) {
        }
    }

    public void showResult(String userName) {
        // Without a listener, which happens once the dialog is detached, the dialog closes at once
        // and shows no result.
        if(listener == null) {
            this.dismissAllowingStateLoss();
            return;
        }
        if (!TextUtils.isEmpty(this.userName)) {
            String userNameFromSDK = null;
            if (!TextUtils.isEmpty(userName)) {
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(this.userName)) {
                    boolean match = false;
                    // Two names match when they are equal or either one contains the other, as
                    // "bob" and "bob01" do. A match shows the stored name, and a mismatch or an
                    // empty argument leaves the name line as it was.
                    if (userName.equals(this.userName)) {
                        match = true;
                    }
                    if (userName.contains(this.userName)) {
                        match = true;
                    }
                    if (this.userName.contains(userName)) {
                        match = true;
                    }
                    if (match) {
                        userNameFromSDK = this.userName;
                    }
                }
            }
            UserInfo userData = AccountService.getInstance().getLoginData().getUserData();
            // A guest login overrides any match, so the guest label becomes both the displayed and
            // the stored name.
            if (userData != null && userData.isGuest()) {
                userNameFromSDK = getString(SdkRes.Strings.guest_name);
                this.userName = getString(SdkRes.Strings.guest_name);
            }
            if(!TextUtils.isEmpty(userNameFromSDK)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(userNameFromSDK);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(ResIds.ColorIds.user_name_color));
                // At this point both strings hold the same name, so the colour span covers the
                // whole text from index 0.
                builder.setSpan(foregroundColorSpan, userNameFromSDK.indexOf(this.userName), userNameFromSDK.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userNameText.setText(builder);
            }
        }
        statusText.setText(SdkRes.Strings.login_result_text);
        progressBar.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);

        ((HWLoginActivity)getActivity()).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResultShown();
                }
                try {
                    CountdownDialog.this.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }, 500);


    }

    /**
     * The host activity supplies this listener. It gets the token when time runs out, onCancelled
     * on an early dismiss, and onResultShown after showResult's delay.
     */
    public interface CountdownListener {
        void onCountdownFinished(String token);
        void onCancelled();
        void onResultShown();
    }
}
