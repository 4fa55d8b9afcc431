/*
 * Builds a Toast and returns it unshown, so the caller must call show.
 */
package musicplayer.musicapps.music.mp3player.fragments;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MessageBuilder {

    /** A toast; longDuration picks LENGTH_LONG, a non-zero yOffset moves it up from the bottom. */
    public static Toast make(Context context, String message, boolean longDuration, int yOffset) {
        Toast toast = Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Example: yOffset 200 places it 200 px above the bottom edge, centred horizontally; 0
        // keeps the system's default placement.
        if (yOffset != 0) toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        return toast;
    }
}
