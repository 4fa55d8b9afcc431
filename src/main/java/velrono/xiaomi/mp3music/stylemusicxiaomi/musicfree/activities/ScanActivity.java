package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class ScanActivity extends TitleActivity {

    public ScanActivity() {
        super(R.string.title_scan);
    }
}
