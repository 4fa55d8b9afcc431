/*
 * Intercepts a press on a row's visible drag handle, remembers the row's adapter position, moves
 * the row view by translationY with the finger, and on release counts which rows it crossed. The
 * RecyclerView must have it added as an item touch listener and getScrollListener added as a
 * scroll listener; none of the ItemDecoration methods are overridden here. A non-null dragged
 * means a drag is in progress.
 */
package musicplayer.musicapps.music.mp3player.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a row by its handle: a press on the handle picks the row up, it follows the finger, and
 * on release the listener gets (from, to) adapter positions. The adapter is not touched here.
 */
public class ReorderTouchHelper extends RecyclerView.ItemDecoration
        implements RecyclerView.OnItemTouchListener {

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    private int dragHandleId;
    private OnItemMovedListener listener;
    private View dragged;
    private int from;
    /**
     * Finger y at the press, shifted by scrolling so lastY - startY stays the row's offset.
     */
    private float startY;
    private float lastY;

    // Keeps the dragged row under the finger if the list scrolls meanwhile.
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dragged != null) {
                // If the list scrolls by dy = 30 the row moves up 30, and raising the translation
                // by 30 keeps it under the finger.
                startY -= dy;
                dragged.setTranslationY(lastY - startY);
            }
        }
    };

    public void setDragHandleId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        this.listener = listener;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Once a drag has started, every later event is intercepted so onTouchEvent receives it;
        // otherwise the children get them.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) return dragged != null;
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) return false;
        View handle = child.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE
                || !inside(handle, child, e.getX(), e.getY())) return false;
        from = rv.getChildAdapterPosition(child);
        // A row with no adapter position, such as one being removed, cannot be dragged.
        if (from == RecyclerView.NO_POSITION) return false;
        dragged = child;
        startY = lastY = e.getY();
        dragged.setTranslationZ(8f);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (dragged == null) return;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                lastY = e.getY();
                dragged.setTranslationY(lastY - startY);
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Computed before drop, which resets the translation that target reads.
                    int to = target(rv);
                    drop();
                    // from is still the press position; the listener is called even when to equals
                    // from.
                    if (listener != null) listener.onItemMoved(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel puts the row back without calling the listener.
                drop();
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void drop() {
        dragged.setTranslationY(0);
        dragged.setTranslationZ(0);
        dragged = null;
    }

    // The row lands past every row whose middle its own middle has crossed.
    private int target(RecyclerView rv) {
        float middle = dragged.getTop() + dragged.getTranslationY() + dragged.getHeight() / 2f;
        int to = from;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(child);
            if (child == dragged || position == RecyclerView.NO_POSITION) continue;
            float childMiddle = (child.getTop() + child.getBottom()) / 2f;
            // Dragging row 2 down past the middles of rows 3 and 4 gives 4; only rows currently
            // laid out are counted.
            if (position > from && childMiddle < middle) to++;
            else if (position < from && childMiddle > middle) to--;
        }
        return to;
    }

    // (x, y) are RecyclerView coordinates.
    private static boolean inside(View handle, View child, float x, float y) {
        x -= child.getLeft() + child.getTranslationX();
        y -= child.getTop() + child.getTranslationY();
        // Subtracts each ancestor's offset on the way from the handle up to the row, leaving (x,
        // y) in the handle's own coordinates.
        for (View v = handle; v != child; v = (View) v.getParent()) {
            x -= v.getLeft();
            y -= v.getTop();
        }
        return x >= 0 && y >= 0 && x < handle.getWidth() && y < handle.getHeight();
    }
}
