package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class AppGate {

    // The app can run once it may read the music on storage.
    public static boolean isReady(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
