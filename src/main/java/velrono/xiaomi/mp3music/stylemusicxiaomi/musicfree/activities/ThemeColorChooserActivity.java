package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class ThemeColorChooserActivity extends TitleActivity {

    public ThemeColorChooserActivity() {
        super(R.string.title_theme_chooser);
    }
}
