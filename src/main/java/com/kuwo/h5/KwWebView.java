package com.kuwo.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view for H5 pages (agreements, pay pages): scripts and DOM storage on.
 */
public class KwWebView extends WebView {

    public KwWebView(Context context) {
        super(context);
        setup();
    }

    public KwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public KwWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Stops loading and frees the page; the view must not be used afterwards. */
    public void release() {
        stopLoading();
        loadUrl("about:blank");
        removeAllViews();
        destroy();
    }
}
