/*
 * Routes links clicked in a web page that sits in a bridge view. Web links and links with no
 * scheme stay in the view. The bridge base class gets the first chance at any other link, and
 * links it does not take are sent to the app that handles them. Automatic image loading is also
 * turned back on once each page finishes.
 */
package com.branevia.heard.utils.webClient;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Keeps the app's web pages in their view, with the JS bridge: http and https links open in it,
 * other links (tel:, mailto:, app schemes) go to the app that handles them.
 */
public class WebViewClient extends BridgeWebViewClient {

    private final Context context;
    private final WebView webView;

    public WebViewClient(Context context, BridgeWebView webView) {
        super(webView);
        this.context = context;
        this.webView = webView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A URL with no scheme (a relative link, for example) is treated like http. Returning
        // false lets the WebView load the URL itself.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // The base class must see non-web schemes before any intent is built. When it reports the
        // URL as handled, no activity is started.
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The stored context need not be an Activity, and Android requires this flag to start
            // an activity from any other context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app takes the scheme, the error is only printed. The method still
            // returns true, so the WebView never tries to load a scheme it cannot show.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Image loading is switched on only when it is off, so pages that already load images are
        // left alone.
        if (webView != null && !webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }
}
