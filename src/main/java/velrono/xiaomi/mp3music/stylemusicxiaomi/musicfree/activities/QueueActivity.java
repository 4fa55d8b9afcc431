package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class QueueActivity extends TitleActivity {

    public QueueActivity() {
        super(R.string.title_queue);
    }
}
