package com.dalverix.typerks.activities;

import e.b_2;

/**
 * Declares no members; everything comes from b_2.
 */
public class BaseActivity extends b_2 {
}
