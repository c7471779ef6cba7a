package com.torrora.android.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torrora.android.sdk.view.QGTitleBar;

/**
 * A screen of HWLoginActivity. onBackPressed returns true when the fragment handled the press.
 */
public abstract class BaseFragment extends Fragment {

    protected QGTitleBar titleBar;

    protected abstract void initView(View parent);

    public abstract boolean onBackPressed();
}
