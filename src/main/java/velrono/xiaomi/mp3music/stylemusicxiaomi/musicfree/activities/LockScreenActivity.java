/*
 * Runs a music-player screen that appears over the lock screen. It first checks the lock-screen
 * preference and an app gate, then binds the views and subscribes them to player streams from
 * RxEventBus, ArtworkStore and the seek bar, so that progress, play state, song info, artwork and
 * a blurred background stay current. A drawer is opened at start, and closing it by sliding
 * finishes the activity, which serves as slide-to-unlock. A WeakHandler drives a repeating clock
 * refresh and the repeating highlight of the slide prompt. Every subscription goes into one
 * holder, which onDestroy releases along with the touch listener and the broadcast receiver.
 */
package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import a.b.f_2;
import a.b.u;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.b.a.g_2;
import com.b.a.i.c_2;
import com.d.a.c.d;
import com.d.a.c.f;
import com.d.a.c.h;
import com.d.a.c.i;
import com.d.a.c.j;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import musicplayer.musicapps.music.mp3player.PlayerController;
import musicplayer.musicapps.music.mp3player.tasks.BackgroundExecutor;
import musicplayer.musicapps.music.mp3player.handler.WeakHandler;
import musicplayer.musicapps.music.mp3player.models.Song;
import musicplayer.musicapps.music.mp3player.models.ColorUtils;
import musicplayer.musicapps.music.mp3player.utils.RxEventBus;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.utils.ArtworkStore;
import musicplayer.musicapps.music.mp3player.utils.Analytics;
import musicplayer.musicapps.music.mp3player.utils.BitmapBlurUtils;
import musicplayer.musicapps.music.mp3player.utils.Logger;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import musicplayer.musicapps.music.mp3player.widgets.HighLightTextView;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.utils.AppGate;

/**
 * The activity is its own drawer, click, handler and slide-prompt listener, so setupViews and the
 * handler wire the callbacks below to this instance.
 */
public class LockScreenActivity extends BaseNoThemeActivity implements DrawerLayout.DrawerListener, View.OnClickListener, WeakHandler.WeakHandlerCallback,
        HighLightTextView.SlideListener {

    private static final String TAG = "LockScreenActivity";
    DrawerLayout drawerLayout;
    View drawerView;
    TextView clockText;
    TextView dateText;
    TextView songTitleText;
    TextView positionText;
    TextView durationText;
    HighLightTextView slidePromptView;
    ImageView albumArtView;
    ImageView previousButton;
    ImageView playPauseButton;
    ImageView nextButton;

    ImageView menuButton;
    ImageView backgroundView;

    SeekBar progressSeekBar;
    /**
     * Created in onCreate before setupViews, because updateClockText schedules a message on it
     * right away.
     */
    WeakHandler<LockScreenActivity> messageHandler;
    /**
     * Read in setupViews to make the drawer as wide as the display.
     */
    int screenWidth;
    /**
     * Replaced on each call to fitAlbumArtSquare, and the tick lambda reads this field to stop
     * itself, so it always refers to the latest poll.
     */
    a.b.b.b_2 albumArtSubscription;

    /**
     * Each of these message codes is scheduled at most once at a time, through the hasMessages
     * checks.
     */
    private static final int MESSAGE_REFRESH_CLOCK = 101;
    private static final int MESSAGE_HIGHLIGHT_SLIDE_PROMPT = 103;

    /**
     * Both formats take the default locale when the activity is built, so a locale change only
     * applies to a new instance.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private a.b.b.a_2 subscriptions = new a.b.b.a_2();
    private View.OnTouchListener seekTouchListener;
    /**
     * Starts at zero and is compared in updateSongInfo to skip reloading artwork for the same
     * song.
     */
    private long currentSongId;
    private boolean userToggled;
    /**
     * True from a tracking-start event until a tracking-stop event, and while true updateProgress
     * leaves the thumb where the user holds it.
     */
    private boolean isSeeking;
    private BroadcastReceiver userPresentReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Returning here, before any view or receiver is set up, is why onDestroy checks
        // progressSeekBar and the receiver for null.
        if (!BackupPrefs.getInstance(this).isLockScreenEnabled()) {
            finish();
            return;
        }

        // If the gate is not ready, the activity opens MainActivity in place of the lock screen
        // and sets nothing else up.
        if (!AppGate.isReady(this)) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
            return;
        }

        // These flags let the window show on top of the keyguard, dismiss it, and cover the status
        // bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This drawable remains the window background until setBlurredBackground makes the window
        // transparent to reveal backgroundView.
        getWindow().setBackgroundDrawableResource(R.drawable.lock_screen_bg);
        setContentView(R.layout.activity_lock_screen_drawer);

        messageHandler = new WeakHandler<>(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        findViews();
        setupViews();

        // From here on, the custom user_present broadcast closes the screen.
        registerUserPresentReceiver();

        // Position updates from the bus move the seek bar and the position text while playback
        // runs.
        subscriptions.a(
                RxEventBus.getInstance().positionUpdates()
                        .b(a.b.i.a_2.b())
                        .a(a.b.a.b.a_2.a())
                        .a(position -> {
                            updateProgress(position);
                        }, e ->
                                Logger.logError(TAG, "PlayerPresenter: Error refreshing time text", e))
        );

        // When nothing is playing there may be no updates, so the current position is read once to
        // place the bar at the paused point.
        if (!ArtworkStore.isPlaying) {
            subscriptions.a(
                    u.b(() -> PlayerController.getPosition())
                            .b(a.b.i.a_2.d())
                            .a(a.b.a.b.a_2.a())
                            .a(position -> {
                                updateProgress(position);
                            }, e ->
                                    com.google.a.a.a.a.a.a_2.a(e))
            );
        }

        if (progressSeekBar != null) {
            // A single shared event stream feeds both subscriptions below: one tracks whether the
            // user is dragging, and the other sends progress values to the player.
            f_2<f> seekChanges =
                    d.a(progressSeekBar)
                            .a(a.b.a_2.LATEST)
                            .b(f.class)
                            .a(a.b.a.b.a_2.a())
                            .g();

            subscriptions.a(
                    seekChanges
                            .a(seekEvent -> {
                                        // One event type sets isSeeking and another clears it, and
                                        // updateProgress reads the flag.
                                        if (seekEvent instanceof i) {
                                            isSeeking = true;
                                        } else if (seekEvent instanceof j) {
                                            isSeeking = false;
                                        }
                                    },
                                    e -> {
                                        Logger.logError(getClass().getSimpleName(), "Error in seek change event", e);
                                    }));
            // Progress events that pass the h::c filter are each turned into a
            // PlayerController.seekTo call, and once it completes the event's own value is written
            // to positionText.
            subscriptions.a(
                    seekChanges
                            .b(h.class)
                            .a((a.b.e.j<h>) h::c)
                            .a(15L, TimeUnit.MILLISECONDS)
                            .a(progressEvent -> subscriptions.a(a.b.b_2.a(() -> PlayerController.seekTo(progressEvent.b()))
                                    .b(a.b.i.a_2.d())
                                    .a(a.b.a.b.a_2.a())
                                    .a(() -> setPositionText(progressEvent.b()),
                                            e -> com.google.a.a.a.a.a.a_2.a(e))),
                                    e -> {
                                        Logger.logError(getClass().getSimpleName(), "Error receiving seekbar progress", e);
                                    }));
        }

        // The icon is refreshed from ArtworkStore.isPlaying on each play-state change, not from
        // the value carried by the event.
        subscriptions.a(
                ArtworkStore.playStateChanges.g()
                        .a(a.b.a.b.a_2.a())
                        .a(ignored -> {
                            updatePlayPauseIcon();
                        }, e -> {
                            com.google.a.a.a.a.a.a_2.a(e);
                        })
        );

        observePlayerActions();
        observeSongChanges();

        // Started here and again on each song change, because loading new art can change the
        // layout.
        fitAlbumArtSquare();
    }

    /**
     * Only the confirm button of this dialog does anything, and it calls disableLockScreen; cancel
     * just closes the dialog.
     */
    private void showDisableDialog() {
        com.afollestad.materialdialogs.f.a_2 builder = new com.afollestad.materialdialogs.f.a_2(this);
        builder.a(R.string.lock_screen_disable_confirm)
                .b(R.string.enable_lock_screen_tip)
                .d(R.string.dialog_cancel)
                .c(R.string.lock_screen_turn_off)
                .a((dialog, which) -> disableLockScreen());
        builder.c();
    }

    private void disableLockScreen() {
        Analytics.logEvent(this, "锁屏播放器", "关闭锁屏");

        // The preference is cleared before finishing, so the check at the top of onCreate ends any
        // later launch at once.
        BackupPrefs.getInstance(this).disableLockScreen();
        finish();
    }

    /**
     * Refreshes the UI when the player broadcasts a meta, play state,
     * refresh or playlist change.
     */
    private void observePlayerActions() {
        // ArtworkStore is initialised before playerActions is subscribed to.
        ArtworkStore.init();

        subscriptions.a(
                ArtworkStore.playerActions
                        .a(a.b.a_2.LATEST)
                        .a(a.b.a.b.a_2.a())
                        .a(intent -> {
                            String action = intent.getAction();

                            Log.e("BaseActivity", "receive action:" + action);
                            // Meta changes and play-state changes both call onPlaybackChanged,
                            // which in this class only defers to the superclass.
                            if (action.equals("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.metachanged")) {
                                onPlaybackChanged();
                            } else if (action.equals("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.playstatechanged")) {
                                onPlaybackChanged();
                            } else if (action.equals("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.refresh")) {
                                onRefresh();
                            } else if (action.equals("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.playlistchanged")) {
                                onPlaylistChanged();
                            }
                        }, e -> Logger.logError(TAG, "PlayerPresenter: Error sending broadcast", e))
        );
    }

    private void setPositionText(int position) {
        // The position arrives in milliseconds and formatTime gets seconds, so 65000 becomes 65.
        positionText.setText(AppUtils.formatTime(this, position / 1000));
    }

    private void registerUserPresentReceiver() {
        // The null check prevents a second registration if this runs again.
        if (userPresentReceiver == null) {
            userPresentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            registerReceiver(userPresentReceiver, new IntentFilter("velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.user_present"));
        }
    }

    private void unregisterUserPresentReceiver() {
        if (userPresentReceiver != null) {
            // Clearing the field afterwards makes any later call do nothing.
            unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logScreen(this, "锁屏播放页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are released before the views are detached, so no callback touches the
        // seek bar after this point.
        subscriptions.c();
        if (progressSeekBar != null) {
            progressSeekBar.setOnTouchListener(null);
        }
        seekTouchListener = null;
        unregisterUserPresentReceiver();
    }

    private void findViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer);
        clockText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        albumArtView = findViewById(R.id.iv_album_art);
        songTitleText = findViewById(R.id.tv_song_title);
        previousButton = findViewById(R.id.iv_btn_pre);
        playPauseButton = findViewById(R.id.iv_btn_play_pause);
        nextButton = findViewById(R.id.iv_btn_next);
        positionText = findViewById(R.id.tv_song_position);
        durationText = findViewById(R.id.tv_song_duration);
        progressSeekBar = findViewById(R.id.sb_song_progress);
        slidePromptView = findViewById(R.id.htv_slide_prompt);
        menuButton = findViewById(R.id.iv_popup_menu);
        backgroundView = findViewById(R.id.iv_bg);
    }

    private void setupViews() {
        // The drawer starts open at the END side, and closing it by dragging reaches
        // onDrawerClosed, which finishes the activity.
        drawerLayout.openDrawer(GravityCompat.END);
        drawerLayout.addDrawerListener(this);
        // Making the drawer as wide as the screen lets it cover the whole window while open.
        drawerView.getLayoutParams().width = screenWidth;

        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // While a finger is down on the seek bar, the parent is told not to intercept, so a
        // horizontal drag moves the thumb and does not close the drawer.
        seekTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow drawer layout to intercept touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow drawer layout to intercept touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle seek bar / slider events.
                view.onTouchEvent(event);
                return true;
            }
        };
        progressSeekBar.setOnTouchListener(seekTouchListener);
        progressSeekBar.setThumb(VectorDrawableCompat.create(getResources(), R.drawable.ic_lock_progress, null));
        // Tinting only happens when the user has set a custom colour, and the progress track and
        // the thumb get the same accent.
        if (ColorUtils.hasCustomColor(this)) {
            progressSeekBar.getProgressDrawable().setColorFilter(ColorUtils.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
            progressSeekBar.getThumb().setColorFilter(ColorUtils.getAccentColor(this), PorterDuff.Mode.SRC_ATOP);
        }
        songTitleText.setText("");
        slidePromptView.setCompoundDrawablesWithIntrinsicBounds(VectorDrawableCompat.create(getResources(), R.drawable.ic_lock_slide, null), null, null, null);

        // Both loops start here and then keep themselves going: the highlight through
        // onHighlightFinished, and the clock through scheduleMessage.
        showSlidePrompt();
        updateClockText();
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {
        Analytics.logEvent(this, "锁屏播放器", "Slide to unlock");

        // The highlight is stopped before finishing so that the prompt view stops its highlight
        // loop.
        slidePromptView.stopHighlight();
        finish();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iservice) {
        super.onServiceConnected(name, iservice);
    }

    @Override
    public void onPlaybackChanged() {
        super.onPlaybackChanged();
    }

    // Restarts the slide prompt highlight after a short pause.
    @Override
    public void onHighlightFinished() {
        // The hasMessages check stops repeated callbacks from piling up several restarts, and the
        // highlight comes back after an 800 ms pause.
        if (!messageHandler.hasMessages(MESSAGE_HIGHLIGHT_SLIDE_PROMPT)) {
            messageHandler.sendEmptyMessageDelayed(MESSAGE_HIGHLIGHT_SLIDE_PROMPT, 800);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 101 refreshes the clock, and that refresh schedules the next one; 103 restarts the slide
        // prompt; 8192 finishes the activity.
        switch (msg.what) {
            case MESSAGE_REFRESH_CLOCK: {
                updateClockText();
                break;
            }
            case MESSAGE_HIGHLIGHT_SLIDE_PROMPT:
                showSlidePrompt();
                break;

            // Message that closes this screen.
            case 8192:
                finish();
                break;
        }
    }

    private void scheduleMessage(int what, long delay) {
        // This keeps at most one pending message per code, so calls made from several paths do not
        // speed up the loop.
        if (!messageHandler.hasMessages(what)) {
            messageHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    private void updateClockText() {
        Date date = new Date();
        dateText.setText(dateFormat.format(date));
        clockText.setText(timeFormat.format(date));

        // Refreshing every 500 ms means a new minute shows within half a second of the change.
        scheduleMessage(MESSAGE_REFRESH_CLOCK, 500);
    }

    private void updateProgress(long progress) {
        if (progressSeekBar != null) {
            // While the user drags, the thumb is not moved, but the position text still follows
            // the player; for example 125400 ms shows as 125 seconds.
            if (!isSeeking) {
                progressSeekBar.setProgress((int) progress);
            }
            positionText.setText(AppUtils.formatTime(this, progress / 1000));
        }
    }

    private void showSlidePrompt() {
        slidePromptView.startHighlight(HighLightTextView.SlideDirection.RIGHT, this);
    }

    private void updatePlayPauseIcon() {
        // The icon shows the action a tap would perform: pause while playing, play while stopped.
        if (ArtworkStore.isPlaying) {
            playPauseButton.setImageResource(R.drawable.ic_lock_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_lock_play);
        }
    }

    private void observeSongChanges() {
        // Each song emitted refreshes the artwork, the icon, the "title - artist" line and the
        // duration.
        subscriptions.a(
                ArtworkStore.currentSong
                        .a(a.b.a_2.LATEST)
                        .b()
                        .a(a.b.a.b.a_2.a())
                        .a(song -> {
                            updateSongInfo(song);
                            updatePlayPauseIcon();
                            songTitleText.setText(song.title + " - " + song.artistName);
                            long durationMs = song.duration;
                            durationText.setText(AppUtils.formatTime(this, durationMs / 1000));
                            // The maximum is in milliseconds, like the positions sent to
                            // setProgress, so a 240000 ms song gives a max of 240000 and a
                            // duration text of 240 seconds.
                            progressSeekBar.setMax((int) durationMs);
                        }, e -> {
                            com.google.a.a.a.a.a.a_2.a(e);
                        })
        );
    }

    private void updateSongInfo(Song song) {
        // The same song is skipped unless ArtworkStore.artworkVersions has an entry for its id,
        // and such an entry's value goes into the request so updated artwork is loaded again.
        if (song.id == currentSongId && !ArtworkStore.artworkVersions.containsKey(song.id)) {
            return;
        }
        currentSongId = song.id;
        // Two loads happen here: one puts the art into albumArtView with a default placeholder,
        // and the other fetches a Bitmap only to build the blurred background.
        g_2.b(getApplicationContext())
                .a(AppUtils.getAlbumArtUri(song.albumId))
                .a(new c_2(ArtworkStore.artworkVersions.containsKey(song.id) ? ArtworkStore.artworkVersions.get(song.id) + "" : ""))
                .b(R.drawable.ic_music_default_big)
                .d()
                .a(albumArtView);
        fitAlbumArtSquare();

        g_2.a(this)
                .a(AppUtils.getAlbumArtUri(song.albumId))
                .j()
                .a()
                .a(128, 128)
                .a(new com.b.a.h.b.h<Bitmap>() {
                    @Override
                    public void a(Bitmap bitmap, com.b.a.h.a.c_2<? super Bitmap> transition) {
                        setBlurredBackground(bitmap);
                    }

                    @Override
                    public void b(Drawable errorDrawable) {
                        super.b(errorDrawable);
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        super.a(e, errorDrawable);
                        g_2.b(getApplicationContext())
                                .a(R.drawable.ic_music_default_big)
                                .j()
                                .a(new com.b.a.h.b.h<Bitmap>() {
                                    @Override
                                    public void a(Bitmap bitmap, com.b.a.h.a.c_2<? super Bitmap> transition) {
                                        setBlurredBackground(bitmap);
                                    }
                                });
                    }
                });
    }

    private void setBlurredBackground(Bitmap b) {
        // The blur runs inside a subscription kept in subscriptions, and its result is applied on
        // the callback.
        subscriptions.a(
                u.b(() -> BitmapBlurUtils.blur(b, this, 2, 25, 0x44000000))
                        .b(a.b.i.a_2.b())
                        .a(a.b.a.b.a_2.a())
                        .a(blurredAlbumArt -> {
                            // The window background is made transparent first, because otherwise
                            // the drawable set in onCreate would stay in place.
                            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            backgroundView.setImageDrawable(blurredAlbumArt);
                        }, e -> {
                            com.google.a.a.a.a.a.a_2.a(e);
                        }));
    }

    // Polls the layout until the album art's parent is square, shrinking the art to fit meanwhile.
    private void fitAlbumArtSquare() {
        albumArtSubscription = com.d.a.b.b_2.b(albumArtView)
                .b(30L, TimeUnit.MILLISECONDS)
                .a(a.b.a.b.a_2.a())
                .a(tick -> {
                            // The cast expects the album art to sit directly inside a FrameLayout.
                            FrameLayout parent = (FrameLayout) albumArtView.getParent();
                            int parentWidth = parent.getMeasuredWidth();
                            int parentHeight = parent.getMeasuredHeight();
                            // Once the parent is square, this poll calls a() on its own
                            // subscription and returns without resizing.
                            if (parentWidth == parentHeight) {
                                albumArtSubscription.a();
                                return;
                            }
                            // The art is sized to the smaller side of the parent, so a 1080x900
                            // parent gives 900x900 art, and polling continues until the parent's
                            // sides match.
                            int min = Math.min(parentWidth, parentHeight);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) albumArtView.getLayoutParams();
                            layoutParams.width = min;
                            layoutParams.height = min;
                            albumArtView.setLayoutParams(layoutParams);
                        }, e -> {
                            com.google.a.a.a.a.a.a_2.a(e);
                        }
                );
        subscriptions.a(albumArtSubscription);
    }

    @Override
    public void onClick(View v) {
        // Play/pause and previous hand their PlayerController calls to BackgroundExecutor, while
        // next calls PlayerController directly on the click.
        switch (v.getId()) {
            case R.id.iv_btn_play_pause:
                // The event logged depends on the state before the toggle, so a tap while playing
                // is recorded as a pause.
                if (ArtworkStore.isPlaying) {
                    Analytics.logEvent(this, "锁屏播放器", "暂停");
                } else {
                    Analytics.logEvent(this, "锁屏播放器", "播放");
                }

                userToggled = true;
                BackgroundExecutor.execute(
                        () -> {
                            PlayerController.playOrPause();
                        });
                break;
            case R.id.iv_btn_pre:
                Analytics.logEvent(this, "锁屏播放器", "上一曲");
                BackgroundExecutor.execute(
                        () -> {
                            PlayerController.previous(this, true);
                        });
                break;
            case R.id.iv_btn_next:
                Analytics.logEvent(this, "锁屏播放器", "下一曲");
                PlayerController.next(this);
                break;
            case R.id.iv_popup_menu:
                Analytics.logEvent(this, "锁屏播放器", "更多");
                // The menu button's only action is the dialog for turning off the lock screen.
                showDisableDialog();
                break;
        }
    }
}
