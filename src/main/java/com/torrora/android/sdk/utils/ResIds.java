/*
 * Gathers generated resource ids into nested holder classes by kind (layouts, views, strings,
 * colors, drawables), so SDK views such as QGTitleBar refer to ResIds constants rather than to R
 * directly. Each constant is assigned straight from the matching R field. A resource that is
 * renamed or removed therefore fails to compile here.
 */
package com.torrora.android.sdk.utils;

import com.torrora.android.sdk.R;

/**
 * The generated resource ids, grouped by kind under the names the views use.
 */
public final class ResIds {

    public static final class LayoutIds {
        /**
         * QGTitleBar inflates this layout into itself in its constructor.
         */
        public static final int account_info = R.layout.account_info;
        public static final int countdown_dialog = R.layout.countdown_dialog;
        public static final int qg_title_bar = R.layout.qg_title_bar;
    }

    public static final class ViewIds {
        /**
         * The four title_ ids below must exist inside qg_title_bar, because QGTitleBar looks them
         * up after inflating it.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int account_name_text = R.id.account_name_text;
        public static final int user_id_text = R.id.user_id_text;
        public static final int close_button = R.id.close_button;
        public static final int confirm_button = R.id.confirm_button;
        public static final int user_name_text = R.id.user_name_text;
        public static final int status_text = R.id.status_text;
        public static final int countdown_text = R.id.countdown_text;
        public static final int progress_bar = R.id.progress_bar;
        public static final int status_icon = R.id.status_icon;
        public static final int title_back = R.id.title_back;
        public static final int title_logo = R.id.title_logo;
        public static final int title_text = R.id.title_text;
        public static final int title_close = R.id.title_close;
    }

    public static final class StringIds {
        public static final int account_info_title = R.string.account_info_title;
        public static final int account_name_label = R.string.account_name_label;
        public static final int user_id_label = R.string.user_id_label;
    }

    public static final class ColorIds {
        public static final int user_name_color = R.color.user_name_color;
        public static final int info_value_color = R.color.info_value_color;
    }

    public static final class DrawableIds {
        public static final int close_icon = R.drawable.close_icon;
        /**
         * setDefaultLogo shows this drawable.
         */
        public static final int default_logo = R.drawable.default_logo;
        public static final int dialog_background = R.drawable.dialog_background;
    }
}
