package com.prilano.download;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class EbookDownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
