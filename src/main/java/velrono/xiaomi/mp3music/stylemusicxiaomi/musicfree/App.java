package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.app.Application;
import android.content.Context;

// Gives the data layer (PlaylistProvider) its context.
public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
