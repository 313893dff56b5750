/*
 * Checks the backup rules by calling AppBackup.backupApps directly and by parsing names with
 * BackupFileUtils, under Robolectric. Each test builds a fresh AppHost and writes the "generation"
 * or "autobackup" setting into the default shared preferences before the call. It seeds older
 * copies with host.backup and the current version with host.install. It then checks which files
 * remain in that package's backup folder, or whether they exist at all.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Backup file names and AppBackup's rules: generations, an existing version, the setting. */
@RunWith(RobolectricTestRunner.class)
public class BackupRulesTest {

    @Test
    public void fileNamesGiveVersionCodeAndVersionName() {
        // Backup names read package_versionName_versionCode.apk, and the code is taken from the
        // last field: "com.a_1.0_15.apk" gives 15.
        assertEquals(15, BackupFileUtils.parseVersionCode("com.a_1.0_15.apk"));
        // A last field that is not a number yields 0 instead of an exception, as does a name
        // outside the pattern such as info.txt.
        assertEquals(0, BackupFileUtils.parseVersionCode("com.a_1.0_beta.apk"));
        assertEquals(0, BackupFileUtils.parseVersionCode("info.txt"));
        // The name is the field before the code, so an underscore inside the package part
        // ("com.my_app") does not shift it: the result is "2.0".
        assertEquals("2.0", BackupFileUtils.parseVersionName("com.my_app_2.0_20.apk"));
        // With only one field after the package there is no version name, and null comes back.
        assertNull(BackupFileUtils.parseVersionName("com.a_15.apk"));
    }

    /**
     * File.list gives no defined order, so the names are sorted to make the array comparable with
     * assertArrayEquals.
     */
    static String[] names(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void newVersionPrunesBackupsBeyondTheGenerationSetting() throws Exception {
        AppHost host = new AppHost(true);
        // The generation count is stored as a String, here keeping two older versions beside the
        // current one.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("generation", "2").commit();
        host.backup("com.example.notes", "Notes", "1.0", 10);
        host.backup("com.example.notes", "Notes", "1.1", 11);
        File dir = host.backup("com.example.notes", "Notes", "1.2", 12).getParentFile();
        host.install("com.example.notes", "Notes", "1.3", 13);

        // With generation 2, backups 10, 11 and 12, and 13 installed, the forced backup adds 13
        // and drops the oldest, 10. The icon and info.txt stay, and 11, 12 and 13 remain.
        AppBackup.backupApps(host.app, new String[] { "com.example.notes" }, true, null);
        assertArrayEquals(new String[] { "com.example.notes.png", "com.example.notes_1.1_11.apk",
                "com.example.notes_1.2_12.apk", "com.example.notes_1.3_13.apk", "info.txt" }, names(dir));
    }

    @Test
    public void existingVersionIsNeitherCopiedAgainNorPruned() throws Exception {
        AppHost host = new AppHost(true);
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("generation", "1").commit();
        host.backup("com.example.notes", "Notes", "1.1", 11);
        File current = host.backup("com.example.notes", "Notes", "1.2", 12);
        byte[] before = Files.readAllBytes(current.toPath());
        // The installed version equals the newest backup, so backupApps finds that version already
        // present.
        host.install("com.example.notes", "Notes", "1.2", 12);

        AppBackup.backupApps(host.app, new String[] { "com.example.notes" }, true, null);
        // Identical bytes show the existing 1.2 copy was not rewritten, and the fixed entry count
        // pins the folder's contents after the call.
        assertArrayEquals(before, Files.readAllBytes(current.toPath()));
        assertEquals(3, current.getParentFile().list().length);
    }

    @Test
    public void withoutForceTheAutoBackupSettingDecides() throws Exception {
        AppHost host = new AppHost(true);
        // With force false, this setting alone decides whether backupApps writes anything.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("autobackup", false).commit();
        host.install("com.example.notes", "Notes", "1.2", 12);
        // The second package is never installed, so the list also checks that an unknown name is
        // skipped without creating a folder.
        String[] notes = { "com.example.notes", "com.example.missing" };
        // The path is built by plain concatenation, which relies on getBackupDir ending with a
        // separator.
        File backup = new File(AppPreference.getBackupDir(host.app) + "com.example.notes/com.example.notes_1.2_12.apk");

        AppBackup.backupApps(host.app, notes, false, null);
        assertFalse(backup.exists());
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("autobackup", true).commit();
        // The same unforced call now writes the backup, since only the setting changed.
        AppBackup.backupApps(host.app, notes, false, null);
        assertTrue(backup.exists());
        assertFalse(new File(AppPreference.getBackupDir(host.app), "com.example.missing").exists());
    }
}
