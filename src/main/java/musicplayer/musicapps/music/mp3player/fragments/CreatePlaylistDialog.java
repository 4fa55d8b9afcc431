/*
 * Asks for a name and creates a playlist holding the song paths given to newInstance. The OK
 * button's listener is installed after the dialog shows. A name that trims to empty puts an error
 * on the field and keeps the dialog open. A valid name hands PlaylistProvider.createPlaylist to
 * BackgroundExecutor and dismisses at once, without waiting for the write.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import java.util.ArrayList;

import musicplayer.musicapps.music.mp3player.provider.PlaylistProvider;
import musicplayer.musicapps.music.mp3player.tasks.BackgroundExecutor;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/** Asks a name and creates a playlist holding the given song paths. An empty name is refused. */
public class CreatePlaylistDialog extends DialogFragment {

    public static CreatePlaylistDialog newInstance(ArrayList<String> paths) {
        CreatePlaylistDialog dialog = new CreatePlaylistDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments so the paths are still there when the framework recreates the
        // fragment.
        bundle.putStringArrayList("paths", paths);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText name = new EditText(getActivity());
        // A view id lets the framework save and restore the typed text when the dialog is
        // recreated.
        name.setId(R.id.playlist_name);
        name.setHint(R.string.playlist_name);
        name.setSingleLine();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_new_playlist)
                .setView(name)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set after show so that a refused name leaves the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Example: "  Road  " is saved as "Road", while "   " trims to empty and is refused.
            String text = name.getText().toString().trim();
            if (text.isEmpty()) {
                name.setError(getString(R.string.playlist_name_empty));
                return;
            }
            ArrayList<String> paths = getArguments().getStringArrayList("paths");
            BackgroundExecutor.execute(() -> PlaylistProvider.createPlaylist(text, paths));
            // Dismisses without waiting for the playlist to be written.
            dismiss();
        }));
        return dialog;
    }
}
