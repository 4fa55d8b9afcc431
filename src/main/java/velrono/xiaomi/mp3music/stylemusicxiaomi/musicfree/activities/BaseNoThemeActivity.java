/*
 * Binds this activity to the player service and passes player events on to registered
 * PlayerListener objects. A player broadcast is copied into a Bundle tagged with its action and
 * posted through a WeakHandler as message 256. handleMessage then turns it into onRefresh,
 * onPlaylistChanged or onPlaybackChanged, and each of these calls the same method on every
 * non-null listener. Setup only happens when AppGate.isReady passes. onDestroy then removes the
 * receiver, the binding and the listeners, in that order.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import musicplayer.musicapps.music.mp3player.PlayerController;
import musicplayer.musicapps.music.mp3player.fragments.MessageBuilder;
import musicplayer.musicapps.music.mp3player.handler.WeakHandler;
import musicplayer.musicapps.music.mp3player.listener.PlayerListener;
import musicplayer.musicapps.music.mp3player.utils.AnalyticsTracker;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import musicplayer.musicapps.music.mp3player.utils.ArtworkStore;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.utils.LocaleUtils;
import musicplayer.musicapps.music.mp3player.utils.Navigator;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.utils.AppGate;

public class BaseNoThemeActivity extends AppCompatActivity implements ServiceConnection, WeakHandler.WeakHandlerCallback, PlayerListener {

    /**
     * Created only on the ready path in onCreate; because this activity is the callback, messages
     * the receiver posts arrive in handleMessage.
     */
    private WeakHandler<BaseNoThemeActivity> handler;

    /**
     * Null until bindPlayer runs and again after unbindPlayer, so repeated onResume calls never
     * bind twice and unbinding happens at most once.
     */
    private PlayerController.PlayerBinding playerBinding;
    private BroadcastReceiver playerReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On failure the activity closes and opens MainActivity with nothing bound or registered,
        // which is why onDestroy null-checks the receiver.
        if(!AppGate.isReady(this)) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            bindPlayer();
            handler = new WeakHandler<>(this);
            // The player's broadcasts reach handleMessage as message 256.
            playerReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Copying the extras, or starting empty, lets the action be stored under
                    // MSG_ACTION_WHAT without touching the intent, and gives handleMessage a
                    // bundle even when the broadcast has no extras.
                    Bundle bundle = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
                    bundle.putString("MSG_ACTION_WHAT", intent.getAction());
                    handler.obtainMessage(256, bundle).sendToTarget();
                }
            };
            ArtworkStore.register(this, playerReceiver, ArtworkStore.actionFilter());
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Called from both onCreate and onResume; it binds only while no binding is held, with this
     * activity as the ServiceConnection.
     */
    private void bindPlayer() {
        if (playerBinding == null) {
            playerBinding = PlayerController.bind(this, this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language saved in BackupPrefs is applied to the base context, so resources resolve
        // in that locale from the first lookup.
        super.attachBaseContext(LocaleUtils.wrap(base, BackupPrefs.get(base).language()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds if the binding was dropped; even when the gate fails, listeners are still told
        // about a playback change.
        if (AppGate.isReady(this)) {
            bindPlayer();
        }
        onPlaybackChanged();
    }

    /**
     * A new connection is reported to listeners as a playback change.
     */
    @Override public void onServiceConnected(ComponentName name, IBinder service) {
        onPlaybackChanged();
    }

    @Override public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onDestroy() {
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        // Unbind from service
        unbindPlayer();
        // Clearing here stops the destroyed activity from keeping or calling its listeners.
        listeners.clear();
        super.onDestroy();
        AppUtils.cleanup();
    }

    private void unbindPlayer() {
        if (playerBinding != null) {
            PlayerController.unbind(playerBinding);
            playerBinding = null;
        }
    }

    @Override
    public void onPlaybackChanged() {
        // Null entries are skipped, not removed, and a listener added twice is called twice.
        for (PlayerListener receiver : listeners) {
            if (receiver != null) {
                receiver.onPlaybackChanged();
            }
        }
    }

    @Override
    public void onPlayerIdle() {}

    @Override
    public void onRefresh() {
        for (PlayerListener receiver : listeners) {
            if (receiver != null) {
                receiver.onRefresh();
            }
        }
    }

    @Override
    public void onPlaylistChanged() {
        for (PlayerListener receiver : listeners) {
            if (receiver != null) {
                receiver.onPlaylistChanged();
            }
        }
    }

    /**
     * These receivers get the forwarded player events. Fragments join with addPlayerListener and
     * leave with removePlayerListener; the list is emptied in onDestroy.
     */
    private final ArrayList<PlayerListener> listeners = new ArrayList<>();

    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice must be
     * removed twice.
     */
    public void removePlayerListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button acts like Back; both handled ids consume the event, and any other id
        // goes to the superclass.
        switch(id) {
            case R.id.action_search:
                Navigator.openSearch(this);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void handleMessage(Message msg) {
        // 256: player callback carrying the broadcast action in a bundle
        if (msg.what == 256) {
            final Bundle bundle = (Bundle) msg.obj;
            String action = bundle.getString("MSG_ACTION_WHAT");
            // Metadata and play-state changes both become onPlaybackChanged; any action not listed
            // here is ignored.
            switch(action) {
                case "velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.refresh":
                    onRefresh();
                    break;
                case "velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.playlistchanged":
                    onPlaylistChanged();
                    break;
                case "velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.metachanged":
                    onPlaybackChanged();
                    break;
                case "velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.playstatechanged":
                    onPlaybackChanged();
                    break;
                case "velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.trackerror":
                    // The track name comes from the extras copied in onReceive and fills the
                    // error_playing_track message.
                    String trackname = bundle.getString("trackname");
                    MessageBuilder.make(this, getString(R.string.error_playing_track, trackname), false,
                            0).show();
                    break;
            }
        }
    }
}
