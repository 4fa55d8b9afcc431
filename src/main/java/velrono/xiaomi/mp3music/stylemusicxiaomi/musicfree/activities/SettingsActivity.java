package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class SettingsActivity extends TitleActivity {

    public SettingsActivity() {
        super(R.string.title_settings);
    }
}
