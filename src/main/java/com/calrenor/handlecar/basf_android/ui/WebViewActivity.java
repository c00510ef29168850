package com.calrenor.handlecar.basf_android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.util.WindowUtil;

/**
 * H5 页面。Extras: "base_url", the page to load, and "WEB_TITLE", the title bar text (LoginActivity
 * opens the terms and the change-password page this way). Links open inside the WebView.
 */
public class WebViewActivity extends FragmentActivity {

    private TextView tv_shangban;
    private TextView tv_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
        setContentView(R.layout.activity_web_view);

        tv_shangban = findViewById(R.id.tv_shangban);
        tv_shangban.setText(R.string.title_button_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("WEB_TITLE"));
        tv_shangban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.wv_web_view);
        // A WebViewClient keeps every followed link in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(getIntent().getStringExtra("base_url"));
    }
}
