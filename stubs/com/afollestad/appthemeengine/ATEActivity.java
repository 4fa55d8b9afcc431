// Stand-in for App Theme Engine's ATEActivity (not served): an AppCompatActivity naming its theme key.
package com.afollestad.appthemeengine;

import android.support.v7.app.AppCompatActivity;

public class ATEActivity extends AppCompatActivity {
    public String a() { return null; }
}
