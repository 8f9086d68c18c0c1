package feature;

import com.kuwo.h5.KwWebView;

/**
 * A JavaScript bridge a build may install into the app's web pages.
 */
public interface WebBridge {

    /** The name under which the page's script sees the bridge. */
    String getName();

    /** Called when a page's web view is set up; the bridge adds itself to it. */
    void attach(KwWebView webView);
}
