package com.dalverix.typerks.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Declares no members; everything comes from AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
