package web;

import android.content.Context;

/**
 * The page (activity, dialog or fragment) that shows a KwWebView.
 */
public interface WebHost {

    Context getHostContext();

    /** The loaded page's title, for the host's title bar. */
    void onPageTitle(String title);

    /** The page asked to be closed. */
    void closePage();
}
