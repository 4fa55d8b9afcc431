package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class PlaylistManageActivity extends TitleActivity {

    public PlaylistManageActivity() {
        super(R.string.title_playlist_manage);
    }
}
