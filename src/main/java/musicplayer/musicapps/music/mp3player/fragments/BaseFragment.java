package musicplayer.musicapps.music.mp3player.fragments;

import android.support.v4.app.Fragment;

/** Common base of the app's fragments. */
public class BaseFragment extends Fragment {
}
