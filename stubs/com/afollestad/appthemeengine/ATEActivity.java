// Stand-in for App Theme Engine's ATEActivity (not served): an AppCompatActivity naming its theme key.
package com.afollestad.appthemeengine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ATEActivity extends AppCompatActivity {
    public String a() { return null; }

    // The key's theme is set before the window is built: the dark twin for the dark keys.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(e.dark(this, a()) ? R.style.AppTheme_Dark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
