/*
 * Robolectric tests of the settings screen: deleting all backups, deleting backups of apps no
 * longer installed, cancelling that, and picking the backup folder. The helpers follow the user's
 * path: openSettings reaches AppPreference through the bar button with the same request intent,
 * click and confirm drive a preference and its dialog, and comeBack hands the settings' result to
 * the main screen so it reloads. openSettings must run before comeBack, since it leaves the
 * request queued for comeBack to take.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import java.io.File;
import java.util.List;

import jp.co.jalbevex.actionbarcompatlib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen and the main screen's reload when it comes back after a folder change. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferenceTest {

    static void click(AppPreference settings, String key) {
        Preference preference = settings.findPreference(key);
        // Calls the preference's click listener directly instead of tapping the list, so the key
        // must have a listener or this throws; idling lets the dialog or posted work appear.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        AppHost.idle();
    }

    static void confirm() {
        // Presses the positive button of the newest alert dialog, then idles so the work it starts
        // finishes before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** Opens the settings from the bar, as the user does, and returns them. */
    static AppPreference openSettings(ApkInstaller installer) {
        // Drains what start launched, so the peeked intent is the settings request.
        AppHost.started(installer);
        ((android.view.ViewGroup) installer.findViewById(ViewIds.actionBarContainer)).getChildAt(2).performClick();
        // peek, not get: the request stays queued for comeBack to take.
        Intent request = shadowOf(installer).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AppPreference.class, request).setup().get();
    }

    static void comeBack(ApkInstaller installer, AppPreference settings) {
        Intent request = shadowOf(installer).getNextStartedActivityForResult().intent;
        // Delivers the settings' own result code and intent back to the main screen, as returning
        // from AppPreference does.
        shadowOf(installer).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        AppHost.idle();
    }

    @Test
    public void deleteAllBackupsEmptiesOnlyTheBackupFolderAndTheMainScreenReloads() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        host.backup("com.example.notes", "Notes", "1.2", 12);
        // A folder beside the backup folder under the same root, to show that deleting stays
        // inside the backup folder.
        File photos = new File(AppPreference.getBackupRoot(host.app), "photos");
        photos.mkdirs();
        ApkInstaller installer = host.start().get();
        // Entry 1 is marked because a backup of the installed app exists.
        assertTrue(((AppInfo) installer.installedApps.get(1)).marked);

        AppPreference settings = openSettings(installer);
        assertEquals(AppPreference.getBackupRoot(host.app), settings.findPreference("store").getSummary().toString());
        assertEquals("5", ((ListPreference) settings.findPreference("generation")).getValue());
        click(settings, "delall");
        confirm();

        File dir = new File(AppPreference.getBackupDir(host.app));
        // The backup folder itself remains, now empty.
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertTrue(photos.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        comeBack(installer, settings);
        // After the reload the mark is cleared and no backup groups remain.
        assertFalse(((AppInfo) installer.installedApps.get(1)).marked);
        assertEquals(0, installer.backupGroups.size());
    }

    @Test
    public void orphanCleanUpDeletesOnlyBackupsOfUnknownApps() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        host.backup("com.example.notes", "Notes", "1.2", 12);
        // A backup of a package the host never installed, which the clean-up must remove.
        host.backup("com.example.gone", "Gone", "1.0", 10);
        File photos = new File(AppPreference.getBackupRoot(host.app), "photos");
        photos.mkdirs();
        ApkInstaller installer = host.start().get();

        AppPreference settings = openSettings(installer);
        click(settings, "delnotexist");
        confirm();
        assertFalse(new File(AppPreference.getBackupDir(host.app), "com.example.gone").exists());
        assertTrue(new File(AppPreference.getBackupDir(host.app), "com.example.notes").exists());
        assertTrue(photos.exists());

        comeBack(installer, settings);
        // After the reload only the installed app's backups remain as a group.
        assertEquals(1, installer.backupGroups.size());
    }

    @Test
    public void cancellingTheOrphanCleanUpKeepsEverythingAndReportsNoChange() throws Exception {
        AppHost host = new AppHost(true);
        File gone = host.backup("com.example.gone", "Gone", "1.0", 10);
        // Built directly, without the main screen, since only the result code is checked.
        AppPreference settings = Robolectric.buildActivity(AppPreference.class).setup().get();
        click(settings, "delnotexist");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(gone.exists());
        // RESULT_CANCELED is also the platform default when no result is set, so this holds as
        // long as cancelling sets no other code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void folderPickerStoresTheChosenRootAndCreatesItsBackupFolder() throws Exception {
        AppHost host = new AppHost(true);
        // Starts from a root elsewhere, stored with a trailing slash, so choosing internal storage
        // must overwrite it.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("backupdir", new File(host.app.getCacheDir(), "other").getAbsolutePath() + "/").commit();
        AppPreference settings = Robolectric.buildActivity(AppPreference.class).setup().get();
        click(settings, "store");
        // The picker shows in a window of its own; AppHost.window finds the newest one that holds
        // the radio button.
        RadioButton internal = (RadioButton) AppHost.window(R.id.radioInternalSD).findViewById(R.id.radioInternalSD);
        internal.setChecked(true);
        confirm();

        // Expected root is the external storage directory plus "/", and the backup folder is that
        // root plus "backupApk/", created on confirm.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        assertEquals(root, AppPreference.getBackupRoot(host.app));
        assertEquals(root + "backupApk/", AppPreference.getBackupDir(host.app));
        assertTrue(new File(root + "backupApk/").isDirectory());
        assertEquals(root, settings.findPreference("store").getSummary().toString());

        AppHost.started(settings);
        // The other-apps entry must open a market URI.
        click(settings, "othersoft");
        List<Intent> started = AppHost.started(settings);
        assertEquals("market", started.get(0).getData().getScheme());
    }
}
