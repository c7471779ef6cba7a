/*
 * Shows the signed-in account screen inside HWLoginActivity and hands a logout request back to
 * that activity. When attached, it takes the LogoutListener from the host activity, and it clears
 * that listener on detach. When the view is built, initView reads the session from AccountService
 * for the title-bar logo, the close icon and the user name. It reads the device ID for the ID line
 * and the account manager's current user for the close button. The confirm button sends the
 * current account name to the listener, and onResume registers this fragment as the activity's
 * current one.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.activity.HWLoginActivity;
import com.torrora.android.sdk.model.LogoInfo;
import com.torrora.android.sdk.model.SessionInfo;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.service.AccountService;
import com.torrora.android.sdk.utils.DeviceUtils;
import com.torrora.android.sdk.utils.ResIds;
import com.torrora.android.sdk.view.QGTitleBar;

public class AccountInfoFragment extends BaseFragment implements View.OnClickListener {

    LogoutListener listener;
    Button confirmButton;

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the activity's own inflater with no parent, so the
        // inflater and container passed to this method are not used.
        LinearLayout baseView = (LinearLayout)getActivity().getLayoutInflater().inflate(ResIds.LayoutIds.account_info, null);

        initView(baseView);

        return baseView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an HWLoginActivity; any other activity makes this cast throw
        // ClassCastException.
        listener = ((HWLoginActivity)activity).getLogoutListener();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        ((HWLoginActivity)getActivity()).setCurrentFragment(this);
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView(View parent) {
        titleBar = (QGTitleBar)parent.findViewById(ResIds.ViewIds.title_bar);
        titleBar.setTitle(ResIds.StringIds.account_info_title);
        SessionInfo account = AccountService.getInstance().getSessionInfo();


        // The title bar shows the session's logo URL only when a session, its LogoInfo and a
        // non-empty URL all exist; every other case falls back to the default logo.
        if (account != null && account.getLogoInfo() != null) {
            LogoInfo logoInfo = account.getLogoInfo();
            if (!TextUtils.isEmpty(logoInfo.getLogoUrl())) {
                titleBar.setLogo(logoInfo.getLogoUrl());
            } else {
                titleBar.setDefaultLogo();
            }
        } else {
            titleBar.setDefaultLogo();
        }
        // Both title-bar buttons start hidden, and a close icon that finishes the activity comes
        // back only for a session user who is not restricted.
        titleBar.hideBackButton();
        titleBar.hideCloseButton();
        UserInfo userInfo = account != null ? account.getUserInfo() : null;
        if(userInfo!=null && !userInfo.isRestricted()) {
            titleBar.setCloseButton(ResIds.DrawableIds.close_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        TextView accountNameText = (TextView)parent.findViewById(ResIds.ViewIds.account_name_text);
        // For example, label "Account:" and name "bob" give "Account: bob", and the span below
        // colours indices 9 to 12. A missing user or name prints as "null".
        String userName = userInfo != null ? userInfo.getUserName() : null;
        String userNameStr =  parent.getResources().getString(ResIds.StringIds.account_name_label) + " " + userName;

        SpannableStringBuilder builder = new SpannableStringBuilder(userNameStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(ResIds.ColorIds.info_value_color));
        builder.setSpan(foregroundColorSpan, userNameStr.indexOf("" + userName), userNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountNameText.setText(builder);

        TextView userIdText = (TextView)parent.findViewById(ResIds.ViewIds.user_id_text);
        // This line uses the same label-plus-value colouring as the name line, with the device ID
        // as the value; a null ID prints as "null".
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        String userIdStr = parent.getResources().getString(ResIds.StringIds.user_id_label) + " " + deviceId;

        SpannableStringBuilder builder2 = new SpannableStringBuilder(userIdStr);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getActivity().getResources().getColor(ResIds.ColorIds.info_value_color));
        builder2.setSpan(foregroundColorSpan2, userIdStr.indexOf("" + deviceId), userIdStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userIdText.setText(builder2);
        Button closeButton = (Button) parent.findViewById(ResIds.ViewIds.close_button);
        // The close button checks restriction on the account manager's current user, not the
        // session user used above. A restricted user gets a disabled button with no click handler,
        // while no user at all leaves the button working.
        UserInfo currentUser = QuickGameSDKImpl.getInstance().getAccountManager().getCurrentUser();
        if(currentUser != null && currentUser.isRestricted()) {
            closeButton.setEnabled(false);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        confirmButton = (Button)parent.findViewById(ResIds.ViewIds.confirm_button);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is routed here, so the check compares view IDs.
        if (v.getId() == confirmButton.getId()) {
            UserInfo currentUser = QuickGameSDKImpl.getInstance().getAccountManager().getCurrentUser();
            String userName = currentUser != null ? currentUser.getAccountName() : null;
            // The account name comes from the account manager and is null when no user is signed
            // in.
            listener.onLogout(userName);
        }
    }

    public interface LogoutListener {
        void onLogout(String userName);
    }

}
