package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class SearchActivity extends TitleActivity {

    public SearchActivity() {
        super(R.string.title_search);
    }
}
