package com.prilano.store;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
