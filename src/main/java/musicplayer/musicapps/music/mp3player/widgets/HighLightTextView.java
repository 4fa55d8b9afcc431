/*
 * startHighlight puts a LinearGradient shader on the text paint, base colour to white to base
 * across a band a third of the view wide, and a ValueAnimator slides it by translating the
 * shader's local matrix each frame. stopHighlight cancels any sweep and removes the shader;
 * starting calls it first so only one animator runs, and detaching calls it so none outlives the
 * view.
 */
package musicplayer.musicapps.music.mp3player.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view whose text a band of light sweeps across. */
public class HighLightTextView extends AppCompatTextView {

    public enum SlideDirection {LEFT, RIGHT}

    public interface SlideListener {
        /** Called when a sweep ends (not when it is stopped). */
        void onHighlightFinished();
    }

    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;

    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startHighlight(SlideDirection direction, final SlideListener listener) {
        stopHighlight();
        // Before layout the width is 0, so the screen width stands in.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // With width 900 the band is 300 and a RIGHT sweep runs from -300 to 900, starting and
        // ending fully off the text.
        float band = width / 3;
        int base = getCurrentTextColor();
        final LinearGradient shader = new LinearGradient(0, 0, band, 0,
                new int[]{base, Color.WHITE, base}, null, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
        animator = direction == SlideDirection.RIGHT
                ? ValueAnimator.ofFloat(-band, width) : ValueAnimator.ofFloat(width, -band);
        animator.setDuration(1500);
        animator.addUpdateListener(a -> {
            matrix.setTranslate((float) a.getAnimatedValue(), 0);
            shader.setLocalMatrix(matrix);
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() calls onAnimationCancel before onAnimationEnd, so this flag keeps a
                // stopped sweep from reporting that it finished.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getPaint().setShader(null);
                invalidate();
                if (!cancelled && listener != null) listener.onHighlightFinished();
            }
        });
        animator.start();
    }

    public void stopHighlight() {
        if (animator != null) {
            ValueAnimator running = animator;
            // Cleared before cancel, whose end callback runs during the call.
            animator = null;
            running.cancel();
        }
        getPaint().setShader(null);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHighlight();
        super.onDetachedFromWindow();
    }
}
