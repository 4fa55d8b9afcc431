/*
 * A LinearLayoutManager whose onLayoutChildren catches IndexOutOfBoundsException and logs it
 * instead of letting it propagate; that layout pass is abandoned, and everything else is inherited
 * unchanged.
 */
package musicplayer.musicapps.music.mp3player.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

// Survives the RecyclerView "Inconsistency detected" crash when the data changes mid-layout.
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Exception types other than IndexOutOfBoundsException still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapLinearLayoutManager", "layout", e);
        }
    }
}
