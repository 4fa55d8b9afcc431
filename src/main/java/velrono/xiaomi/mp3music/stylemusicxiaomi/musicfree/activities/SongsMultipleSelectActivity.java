package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import android.os.Bundle;

import java.io.Serializable;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class SongsMultipleSelectActivity extends TitleActivity {

    Serializable source;

    public SongsMultipleSelectActivity() {
        super(R.string.title_multiple_select);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getSerializableExtra("ArgSource");
    }
}
