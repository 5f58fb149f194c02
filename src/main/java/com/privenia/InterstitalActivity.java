package com.privenia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the house ad that InterstitalHouseAds.ShowActivity opens. */
public class InterstitalActivity extends Activity {
    /** The id the house-ad page is shown for: ShowActivity sets the app's package name. */
    public static String curUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new InterstitalHouseAds(this);
    }

    public static void SetWebView(WebView webView, final Activity activity) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/interstital.html?id=" + curUrl);
    }
}
