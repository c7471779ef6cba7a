/*
 * A horizontal bar that inflates qg_title_bar into itself and keeps its four child views. Callers
 * set the title, hide the back or close button, swap the close button's icon and listener, and
 * show either the bundled default logo or one loaded from a URL. setLogo does its network read and
 * decoding on a new worker thread and hands the bitmap back through post, so the ImageView is
 * updated on the view's thread rather than the worker.
 */
package com.torrora.android.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.utils.ResIds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Title bar of the SDK's screens: back button, logo, title and close button in one row.
 */
public class QGTitleBar extends LinearLayout {

    /**
     * Package-private, so other classes in this package can reach the child views directly.
     */
    ImageView backButton, logoImage, closeButton;
    TextView titleText;

    public QGTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as the root attaches the layout's views as children of the bar, so
        // the findViewById calls below search only inside it.
        inflate(context, ResIds.LayoutIds.qg_title_bar, this);
        backButton = (ImageView)findViewById(ResIds.ViewIds.title_back);
        logoImage = (ImageView)findViewById(ResIds.ViewIds.title_logo);
        titleText = (TextView)findViewById(ResIds.ViewIds.title_text);
        closeButton = (ImageView)findViewById(ResIds.ViewIds.title_close);
    }

    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    /**
     * Loads the logo off the main thread and shows it once decoded. A failed load leaves the
     * logo as it was.
     */
    public void setLogo(final String logoUrl) {
        // Each call starts its own thread, so when two loads are in flight, the one that finishes
        // last is the logo shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(logoUrl).openStream();
                    final Bitmap logo = BitmapFactory.decodeStream(is);
                    is.close();
                    // post queues the update on the view's UI thread, since views must not be
                    // touched from the worker thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            logoImage.setImageBitmap(logo);
                        }
                    });
                } catch (IOException e) {
                    // A malformed URL throws MalformedURLException, a subclass of IOException, so
                    // it is caught here as well.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setDefaultLogo() {
        logoImage.setImageResource(ResIds.DrawableIds.default_logo);
    }

    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Sets the icon and listener together and makes the button visible again, even after
     * hideCloseButton.
     */
    public void setCloseButton(int drawableId, View.OnClickListener listener) {
        closeButton.setImageResource(drawableId);
        closeButton.setOnClickListener(listener);
        closeButton.setVisibility(View.VISIBLE);
    }
}
