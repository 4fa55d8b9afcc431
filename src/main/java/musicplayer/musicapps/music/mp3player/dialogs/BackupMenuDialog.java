/*
 * Shows a bottom-sheet menu that lists up to two backups, manual and automatic, from BackupPrefs.
 * Each backup gets a row only when its stored time is non-zero, and the row shows a date and
 * playlist and song counts. The nested builder creates the dialog, copies the title in, runs
 * buildMenu to inflate and fill the layout, and then shows it. On show, the sheet is laid out
 * top-centred, and its scroll area is sized to the menu's natural height up to a cap. Any drag is
 * turned back into the collapsed state. Clicking a row calls the matching ActionListener method
 * and then dismisses the dialog, which in turn calls onDismiss.
 */
package musicplayer.musicapps.music.mp3player.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.appthemeengine.e;
import com.zjsoft.funnyad.effects.b_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import musicplayer.musicapps.music.mp3player.models.ColorUtils;
import musicplayer.musicapps.music.mp3player.utils.BackupPrefs;
import musicplayer.musicapps.music.mp3player.utils.AppUtils;
import musicplayer.musicapps.music.mp3player.utils.PrefUtils;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

public class BackupMenuDialog extends BottomSheetDialog {

    /**
     * Sheet heading, set by the builder before buildMenu. When it is null, the layout's own text
     * is left in place.
     */
    private String title;

    /**
     * May be null; every call made through it is guarded by a null check.
     */
    private ActionListener listener;

    private String themeName;

    /**
     * Colour for the row titles.
     */
    private int primaryTextColor;

    /**
     * Colour for the heading, the dates and the count lines.
     */
    private int secondaryTextColor;

    private int accentColor;

    private int iconSize;

    /**
     * Values 1 to 5 select a matching card colour and the dark divider in buildMenu. Any other
     * value gives a white card and the light divider.
     */
    private int themeIndex;

    private boolean darkTheme;

    /**
     * Callbacks for the two rows and for dismissal. Because a row click dismisses the dialog,
     * onDismiss always follows that row's callback.
     */
    public interface ActionListener {

        void onManualBackupClick();

        void onAutoBackupClick();

        void onDismiss();
    }

    /**
     * Reads the theme values up front and installs the show and dismiss listeners, but builds no
     * content. buildMenu must run before show, as the builder does; otherwise the show listener
     * cannot find menu_container.
     */
    public BackupMenuDialog(Context context, ActionListener listener) {
        super(context);

        this.listener = listener;

        themeName = PrefUtils.getThemeName(context);
        primaryTextColor = e.i(context, themeName);
        secondaryTextColor = e.k(context, themeName);
        accentColor = e.y(context, themeName);
        iconSize = b_2.a(context, 24);
        themeIndex = e.c(context, themeName);
        darkTheme = ColorUtils.isDarkTheme(context);


        // Runs once the sheet is on screen, when its container view can be found and measured.
        setOnShowListener(dialog -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog)
                    .findViewById(android.support.design.R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                // Clears the container's own background, so the card coloured in buildMenu is the
                // visible surface.
                bottomSheet.setBackground(null);
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                bottomSheet.setLayoutParams(layoutParams);

                LinearLayout menuContainer = bottomSheet.findViewById(R.id.menu_container);
                ScrollView scrollView = (ScrollView) menuContainer.getParent();
                // A measure spec of 0 is UNSPECIFIED with size 0, so the container reports the
                // full height of all its rows.
                menuContainer.measure(0, 0);
                int measuredHeight = menuContainer.getMeasuredHeight();

                int maxHeight = b_2.a(context, 300);
                LinearLayout.LayoutParams scrollParams =
                        (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // Caps the scroll area. For example, a menu measuring 900 against a cap of 600
                // gets a 600-high scroller that scrolls the rest, while a 200-high menu keeps 200.
                // With no rows the height is 0.
                int height = measuredHeight >= maxHeight ? maxHeight : measuredHeight;
                scrollParams.height = height;
                scrollView.setLayoutParams(scrollParams);

                // The peek is the scroller height plus a fixed extra from b_2.a(context, 60); in
                // the example above, that is 600 plus the extra.
                int peekHeight = height + b_2.a(context, 60);

                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setPeekHeight(peekHeight);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Any drag is answered by a request for the collapsed state, so the sheet
                        // stays at its peek height instead of expanding or being dragged away.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }

        });

        // Reads the listener at dismissal time; if it is null, nothing is reported.
        setOnDismissListener(dialog -> {
            if (this.listener != null) {
                listener.onDismiss();
            }
        });
    }

    /**
     * Inflates bottom_sheet_menu, colours the card, heading and divider by theme, and then appends
     * the manual row before the auto row. Either row may be skipped, and with both skipped only
     * the heading remains.
     */
    private void buildMenu() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View boardView = View.inflate(context, R.layout.bottom_sheet_menu, null);
        setContentView(boardView);

        CardView cardView = boardView.findViewById(R.id.menu_card);
        // themes without their own sheet colour get white
        cardView.setCardBackgroundColor(
                themeIndex == 1 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg1) :
                        themeIndex == 2 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg2) :
                                themeIndex == 3 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg3) :
                                        themeIndex == 4 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg4) :
                                                themeIndex == 5 ? ContextCompat.getColor(context, R.color.bottom_sheet_theme_bg5) :
                                                        Color.WHITE
        );

        TextView textView = boardView.findViewById(R.id.sheet_title);
        // A null title keeps the layout's text; the colour is applied either way.
        if (title != null) {
            textView.setText(title);
        }
        textView.setTextColor(secondaryTextColor);

        View divider = boardView.findViewById(R.id.divider);

        {
            // Uses the same 1 to 5 range as the card colour: those themes get the dark divider and
            // all others the light one.
            switch (themeIndex) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_sheet_divider_dark));
                    break;
                default:
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.bottom_sheet_divider_light));

            }

        }

        LinearLayout linearLayout = boardView.findViewById(R.id.menu_container);
        addManualBackupItem(context, inflater, linearLayout);
        addAutoBackupItem(context, inflater, linearLayout);
    }

    /**
     * A stored manual time of 0 is treated as having no manual backup, so no row is added.
     * Otherwise the row shows the backup date, then the playlist and song counts formatted with
     * plural resources and joined by a comma.
     */
    private void addManualBackupItem(Context context, LayoutInflater inflater, LinearLayout linearLayout) {
        BackupPrefs backupPrefs = BackupPrefs.getInstance(context);
        long manualTime = backupPrefs.getManualBackupTime();
        if (manualTime == 0) {
            return;
        }
        View view = inflater.inflate(R.layout.menu_playlist_restore_item, linearLayout, false);

        TextView title = view.findViewById(R.id.item_title);
        title.setText(R.string.manual_backups);
        title.setTextColor(primaryTextColor);

        TextView date = view.findViewById(R.id.item_date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(manualTime);
        // The current resource configuration's locale sets the month text. The pattern gives an
        // abbreviated month, an unpadded day and a four-digit year.
        Locale locale = context.getResources().getConfiguration().locale;
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy", locale);
        date.setText(format.format(calendar.getTime()));
        date.setTextColor(secondaryTextColor);

        TextView detail = view.findViewById(R.id.item_detail);
        int songCount = backupPrefs.getManualSongCount();
        detail.setText(AppUtils.formatCount(context, R.plurals.NPlaylist, backupPrefs.getManualPlaylistCount())
                + ", " + AppUtils.formatCount(context, R.plurals.Nsongs, songCount));
        detail.setTextColor(secondaryTextColor);

        // The callback runs before dismiss, so the listener receives onManualBackupClick and then
        // onDismiss.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onManualBackupClick();
            }
            dismiss();
        });

        linearLayout.addView(view);
    }

    /**
     * Mirrors addManualBackupItem using the auto-backup time and counts; a stored time of 0
     * likewise adds nothing.
     */
    private void addAutoBackupItem(Context context, LayoutInflater inflater, LinearLayout linearLayout) {
        BackupPrefs backupPrefs = BackupPrefs.getInstance(context);
        long autoBackupTime = backupPrefs.getAutoBackupTime();
        if (autoBackupTime == 0) {
            return;
        }
        View view = inflater.inflate(R.layout.menu_playlist_restore_item, linearLayout, false);

        TextView title = view.findViewById(R.id.item_title);
        title.setText(R.string.auto_backups);
        title.setTextColor(primaryTextColor);

        TextView date = view.findViewById(R.id.item_date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(autoBackupTime);
        Locale locale = context.getResources().getConfiguration().locale;
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy", locale);
        date.setText(format.format(calendar.getTime()));
        date.setTextColor(secondaryTextColor);

        TextView detail = view.findViewById(R.id.item_detail);
        int songCount = backupPrefs.getAutoSongCount();
        detail.setText(AppUtils.formatCount(context, R.plurals.NPlaylist, backupPrefs.getAutoPlaylistCount())
                + ", " + AppUtils.formatCount(context, R.plurals.Nsongs, songCount));
        detail.setTextColor(secondaryTextColor);

        // Same order as the manual row: onAutoBackupClick first, then dismissal and onDismiss.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAutoBackupClick();
            }
            dismiss();
        });

        linearLayout.addView(view);
    }

    /**
     * Holds the context, the listener and an optional title until show; the title defaults to
     * null.
     */
    public static class BackupMenuBuilder {

        private final Context context;
        private final ActionListener listener;

        private String title;

        public BackupMenuBuilder(Context context, ActionListener listener) {

            this.context = context;
            this.listener = listener;

        }

        /**
         * The title must be copied before buildMenu, which reads it, and buildMenu must run before
         * show so that the show listener finds menu_container.
         */
        private BackupMenuDialog create() {
            BackupMenuDialog menuSheet = new BackupMenuDialog(context, listener);
            menuSheet.title = this.title;
            menuSheet.buildMenu();

            return menuSheet;
        }


        public BackupMenuBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Each call creates and shows a new dialog; the returned instance can be used to dismiss
         * it later.
         */
        public BackupMenuDialog show() {
            BackupMenuDialog menuSheet = create();
            menuSheet.show();
            return menuSheet;
        }

    }
}
