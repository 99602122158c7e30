package com.prilano.search;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
