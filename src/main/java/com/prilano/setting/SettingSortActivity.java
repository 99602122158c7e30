package com.prilano.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class SettingSortActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
