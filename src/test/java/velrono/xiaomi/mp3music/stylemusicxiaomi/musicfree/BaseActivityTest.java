package velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.LockScreenActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.MainActivity;
import velrono.xiaomi.mp3music.stylemusicxiaomi.musicfree.activities.SearchActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    Application app;
    ShadowApplication sa;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sa = shadowOf(app);
        TestSupport.songs("One|Artist|1|1000");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "fr").commit();
    }

    private void prefs(boolean b, String key) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, b).commit();
    }

    private String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void themedWrapsLanguageAndAppliesCustomColour() {
        TestSupport.grant();
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Annuler", a.getString(android.R.string.cancel));
        assertEquals(0xFF303F9F, a.getWindow().getStatusBarColor());
        prefs(false, "default_theme");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme_color", 0xFFFFFFFF).commit();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0xFFCCCCCC, a.getWindow().getStatusBarColor());
    }

    @Test
    public void noThemeBindsPlayerAndHandlesMenu() {
        TestSupport.grant();
        ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).create();
        assertEquals(1, sa.getBoundServiceConnections().size());
        LockScreenActivity a = c.start().postCreate(null).resume().visible().get();
        assertEquals(1, sa.getBoundServiceConnections().size());
        assertEquals("Annuler", a.getString(android.R.string.cancel));
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        assertTrue(a.onOptionsItemSelected(m.findItem(R.id.action_search)));
        assertEquals(SearchActivity.class.getName(), started(a));
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noThemeHandsOffWhenGateFailsAndRebindsOnResume() {
        prefs(false, "lock_screen");
        ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class).create().start();
        assertTrue(c.get().isFinishing());
        assertEquals(MainActivity.class.getName(), started(c.get()));
        assertEquals(0, sa.getBoundServiceConnections().size());
        TestSupport.grant();
        c.resume();
        assertEquals(1, sa.getBoundServiceConnections().size());
    }
}
