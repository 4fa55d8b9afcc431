package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapps.music.mp3player.models.Playlist;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/** All songs with check boxes; confirm adds the checked ones to the playlist and closes. */
public class SetNewPlaylistActivity extends BaseThemedActivity {

    private final a.b.b.a_2 disposables = new a.b.b.a_2();
    private List<Song> songs = new ArrayList<>();

    public static void start(Activity activity, Playlist playlist, boolean fromPlaylist) {
        activity.startActivity(new Intent(activity, SetNewPlaylistActivity.class)
                .putExtra("playlist", playlist).putExtra("from_playlist", fromPlaylist));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_playlist);
        setTitle(R.string.add_songs);
        Playlist playlist = (Playlist) getIntent().getSerializableExtra("playlist");
        ListView list = findViewById(R.id.songs_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        disposables.a(a.b.u.b(PlaylistProvider::allSongs)
                .b(a.b.i.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(result -> {
                    songs = result;
                    List<String> titles = new ArrayList<>();
                    for (Song song : songs) titles.add(song.title);
                    list.setAdapter(new ArrayAdapter<>(this,
                            android.R.layout.simple_list_item_multiple_choice, titles));
                }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            SparseBooleanArray checked = list.getCheckedItemPositions();
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < songs.size(); i++) {
                if (checked != null && checked.get(i)) paths.add(songs.get(i).path);
            }
            disposables.a(a.b.u.b(() -> PlaylistProvider.addSongsToPlaylist(playlist.id, paths))
                    .b(a.b.i.a_2.b())
                    .a(a.b.a.b.a_2.a())
                    .a(count -> {
                        AppUtils.showResult(this, count);
                        finish();
                    }, throwable -> com.google.a.a.a.a.a.a_2.a(throwable)));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.c();
    }
}
