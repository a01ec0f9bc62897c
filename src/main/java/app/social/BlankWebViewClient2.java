/*
 * A second WebView client whose page-finished callback is empty, leaving all other behavior to
 * WebViewClient.
 */
package app.social;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class BlankWebViewClient2 extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
