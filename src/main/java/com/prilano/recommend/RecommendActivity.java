package com.prilano.recommend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// TODO stub
public class RecommendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
