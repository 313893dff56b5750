/*
 * Robolectric tests of the main screen, each built on a fresh AppHost so storage, the bound
 * UninstallService and the sort mode start alike. Start-up runs its background work inline and
 * then idles the main looper, so by the time a test reads the screen the list is loaded and any
 * start-time dialog or launch has already happened.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jp.co.jalbevex.actionbarcompatlib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, the action bar and its menu, the rating prompt and the guide. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    @Test
    public void startShowsBarPagesAndLoadsTheListUnderAProgressDialog() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        ApkInstaller installer = host.start().get();

        ViewGroup bar = (ViewGroup) installer.findViewById(ViewIds.actionBarContainer);
        // Three children in order: home button with an icon, the title text, then the settings
        // button, found by its content description.
        assertEquals(3, bar.getChildCount());
        assertTrue(((ImageButton) bar.getChildAt(0)).getDrawable() != null);
        assertEquals("App Installer", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("Settings", bar.getChildAt(2).getContentDescription().toString());
        // The title TextView follows setTitle, so the activity's title change must reach the bar.
        installer.setTitle("Other");
        assertEquals("Other", ((TextView) bar.getChildAt(1)).getText().toString());

        ViewPager pager = (ViewPager) installer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Backups", pager.getAdapter().getPageTitle(2).toString());

        // The latest dialog is the loading progress dialog; it is already dismissed because the
        // load finished while start idled the looper.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(2, installer.installedApps.size());

        // Drains the launches made at start, so the intent read next is the one the settings
        // button starts.
        AppHost.started(installer);
        // Clicking the settings button must start AppPreference for a result.
        bar.getChildAt(2).performClick();
        Intent settings = shadowOf(installer).getNextStartedActivityForResult().intent;
        assertEquals(AppPreference.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void optionsMenuFollowsThePage() throws Exception {
        ApkInstaller installer = new AppHost(true).start().get();
        // On page 0, sort-by-date is the only one of these four items shown.
        Menu menu = menuOf(installer);
        assertFalse(menu.findItem(R.id.menu_preference).isVisible());
        assertFalse(menu.findItem(R.id.menu_delete).isVisible());
        assertFalse(menu.findItem(R.id.menu_sortname).isVisible());
        assertTrue(menu.findItem(R.id.menu_sortdate).isVisible());

        // Page 1 brings delete and sort-by-name into the menu; page 2 hides both sort items and
        // delete.
        AppHost.page(installer, 1);
        menu = menuOf(installer);
        assertTrue(menu.findItem(R.id.menu_delete).isVisible());
        assertTrue(menu.findItem(R.id.menu_sortname).isVisible());

        AppHost.page(installer, 2);
        menu = menuOf(installer);
        assertFalse(menu.findItem(R.id.menu_delete).isVisible());
        assertFalse(menu.findItem(R.id.menu_sortname).isVisible());
        assertFalse(menu.findItem(R.id.menu_sortdate).isVisible());
    }

    /**
     * Builds a fresh menu on each call and runs create and then prepare, in the platform's order,
     * so visibility reflects the current page.
     */
    static Menu menuOf(ApkInstaller installer) {
        Menu menu = new RoboMenu(installer);
        installer.onCreateOptionsMenu(menu);
        installer.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void withoutStorageTheScreenToastsAndFinishes() {
        // With storage reported as removed, start must toast the missing-storage message and
        // finish the activity.
        ApkInstaller installer = new AppHost(false).start().get();
        assertEquals(installer.getString(R.string.sdnotexist), ShadowToast.getTextOfLatestToast());
        assertTrue(installer.isFinishing());
    }

    @Test
    public void ratingIsAskedFromTheEleventhStartUntilAnswered() {
        AppHost host = new AppHost(true);
        // With bootCount at 9, the first start raises it to 10 and shows no prompt, so the latest
        // dialog is still the progress one; the next start, at 11, shows the rating prompt.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putInt("bootCount", 9).commit();
        host.start();
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("bootCount", 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        ApkInstaller installer = host.start().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(installer.getString(R.string.request_rating), shadowOf(dialog).getTitle().toString());
        AppHost.started(installer);
        // Accepting opens the market page of this app's package; idling lets the posted work run
        // before the launch is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("market://details?id=jp.co.jalbevex.appinstaller",
                shadowOf(installer).getNextStartedActivity().getData().toString());

        // Once the prompt is answered, a later start shows only the progress dialog.
        host.start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void laterAlsoStopsTheRatingPrompt() {
        AppHost host = new AppHost(true);
        // Starting from 10, the first start already prompts; the negative button also ends the
        // prompts.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putInt("bootCount", 10).commit();
        host.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        host.start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void guideOpensAtStartUntilTurnedOffAndItsButtonClosesIt() {
        AppHost host = new AppHost(true);
        // With the guide preference unset, the first activity launched at start is GuideActivity.
        List<Intent> started = AppHost.started(host.start().get());
        assertEquals(GuideActivity.class.getName(), started.get(0).getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.closeguide).performClick();
        assertTrue(guide.isFinishing());

        // With the guide turned off, the next start launches nothing.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("guide", false).commit();
        assertTrue(AppHost.started(host.start().get()).isEmpty());
    }
}
