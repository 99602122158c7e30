/*
 * Shows a web page inside the app under a titled app bar, and back walks the page history before
 * closing. The title, the address and whether to offer a contact button all come from the intent
 * extras.
 */
package com.prilano.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.setting.SettingSendEmailActivity;
import com.prilano.utils.Constants;

public class WebViewActivity extends AppCompatActivity implements Constants {

    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The intent must carry extras, because TITLE, URL and CONTACT are read from them without
        // a null check. A missing CONTACT reads as false, so the button stays hidden.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString(TITLE);
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(title);
        // Routed through onBackPressed, so the app bar back button also steps through the page
        // history first.
        findViewById(R.id.layout_back).setOnClickListener(v -> onBackPressed());

        if (bundle.getBoolean(CONTACT)) {
            View contact = findViewById(R.id.btn_contact);
            contact.setVisibility(View.VISIBLE);
            // The contact form receives the page title as its topic.
            contact.setOnClickListener(v -> startActivity(new Intent(this, SettingSendEmailActivity.class)
                    .putExtra("txt_topic", title)));
        }

        myWebView = findViewById(R.id.web_view);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(bundle.getString(URL));
    }

    @Override
    public void onBackPressed() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
