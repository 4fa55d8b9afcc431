package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import android.content.Context;
import android.content.Intent;

import musicplayer.musicapps.music.mp3player.models.Song;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class SongTagEditorActivity extends TitleActivity {

    public SongTagEditorActivity() {
        super(R.string.title_tag_editor);
    }

    public static Intent newIntent(Context context, Song song) {
        return new Intent(context, SongTagEditorActivity.class).putExtra("song", song);
    }
}
