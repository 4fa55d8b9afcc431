package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities;

import android.os.Bundle;
import android.widget.TextView;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.R;

/** A screen that shows only its title. */
public class TitleActivity extends BaseThemedActivity {

    private final int titleRes;

    TitleActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleRes);
        TextView title = new TextView(this);
        title.setId(R.id.screen_title);
        title.setText(titleRes);
        title.setTextSize(22);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        setContentView(title);
    }
}
