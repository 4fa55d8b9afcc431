package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeListOfPlaylists() {
        TestSupport.songs("One|Artist|1|1000");
        TestSupport.grant();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        String[] names = {"Last added", "Recently played", "Top tracks", "Favourites"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.song_title)).getText().toString());
        }
    }
}
