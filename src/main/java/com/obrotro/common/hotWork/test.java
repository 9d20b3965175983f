/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.obrotro.common.hotWork;

import androidx.appcompat.app.AppCompatActivity;

public class test extends AppCompatActivity {
}
