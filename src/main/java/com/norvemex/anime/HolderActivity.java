/*
 * Opens a page either through the system's ACTION_VIEW handler or in a WebView that this activity
 * builds in code. startWebViewActivity picks the route and passes the address under EXTRA_URL,
 * which onCreate reads back to load it.
 */
package com.norvemex.anime;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** The in-app browser. */
public class HolderActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    /** Opens url in the system's browser when openExternal is set, else in the in-app browser. */
    public static void startWebViewActivity(Context context, String url, boolean openExternal, boolean hideNavigation,
                                            String data) {
        if (openExternal) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            context.startActivity(new Intent(context, HolderActivity.class).putExtra(EXTRA_URL, url));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
