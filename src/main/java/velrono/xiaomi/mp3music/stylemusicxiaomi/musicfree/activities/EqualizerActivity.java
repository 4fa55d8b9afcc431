package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class EqualizerActivity extends TitleActivity {

    public EqualizerActivity() {
        super(R.string.title_equalizer);
    }
}
