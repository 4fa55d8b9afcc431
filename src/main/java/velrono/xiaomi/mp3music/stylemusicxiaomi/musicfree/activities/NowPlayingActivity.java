package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class NowPlayingActivity extends TitleActivity {

    public NowPlayingActivity() {
        super(R.string.title_now_playing);
    }
}
