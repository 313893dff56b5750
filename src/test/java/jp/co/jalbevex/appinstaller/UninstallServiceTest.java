/*
 * Drives UninstallService through package-change intents sent by the AppHost helper and checks
 * what it stores: the uninstall history in the installer's lists and files, the icon and APK
 * backup kept on reinstall, labels taken from a saved selection, and intents that carry no
 * package.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Package removals and additions reported through PackageChangeReceiver to UninstallService. */
@RunWith(RobolectricTestRunner.class)
public class UninstallServiceTest {

    @Test
    public void removalIsRecordedAndAdditionDropsItSavesTheIconAndBacksUp() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        ApkInstaller installer = host.start().get();

        long before = System.currentTimeMillis();
        host.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        assertEquals(1, installer.uninstalledApps.size());
        AppInfo removed = (AppInfo) installer.uninstalledApps.get(0);
        assertEquals("Notes", removed.label);
        // The record is stamped with the removal time, so it cannot predate the timestamp taken
        // just before.
        assertTrue(removed.uninstallTime >= before);
        // Removal adds to the history but leaves the installed list as it was.
        assertEquals(1, installer.installedApps.size());

        host.install("com.example.notes", "Notes", "1.3", 13);
        // Reinstalling as 1.3 / 13 clears the history record, adds to the installed list, writes
        // the icon as the package name plus .png and names the backup
        // package/package_versionName_versionCode.apk.
        host.packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        assertEquals(0, installer.uninstalledApps.size());
        assertEquals(2, installer.installedApps.size());
        assertTrue(host.app.getFileStreamPath("com.example.notes.png").exists());
        File backup = new File(AppPreference.getBackupDir(host.app) + "com.example.notes/com.example.notes_1.3_13.apk");
        // The backup may appear after the call returns, so this polls up to 100 times at 50 ms,
        // about five seconds.
        for (int i = 0; i < 100 && !backup.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(backup.exists());
    }

    @Test
    public void unknownPackageIsRecordedUnderItsNameAndARepeatReplacesTheRecord() throws Exception {
        AppHost host = new AppHost(true);
        // With no installed entry the package name serves as label, and the second removal
        // replaces the record rather than adding one.
        host.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.unknown");
        host.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.unknown");
        ArrayList history = AppInfoStore.loadUninstalled(host.app);
        assertEquals(1, history.size());
        assertEquals("com.example.unknown", ((AppInfo) history.get(0)).label);
    }

    @Test
    public void labelComesFromTheSavedSelectionWhenTheInstalledListLacksIt() throws Exception {
        AppHost host = new AppHost(true);
        AppInfo selected = new AppInfo("Paint", "com.example.paint", null, 4, "2.0", 5L);
        ArrayList list = new ArrayList();
        // The comma in this label checks that saving and loading keep such a field whole.
        list.add(new AppInfo("Draw, Sketch", "com.example.draw", null, 3, "1.0", 5L));
        list.add(selected);
        AppInfoStore.saveList(host.app, list, "installedListTEMP.csv");
        // Neither package is installed, so both labels must come from installedListTEMP.csv.
        host.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.paint");
        host.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.draw");
        HashMap history = AppInfoStore.loadMap(host.app);
        assertEquals("Paint", ((AppInfo) history.get("com.example.paint")).label);
        assertEquals("Draw, Sketch", ((AppInfo) history.get("com.example.draw")).label);
    }

    @Test
    public void anIntentWithoutPackageLeavesTheHistoryAlone() throws Exception {
        AppHost host = new AppHost(true);
        ArrayList list = new ArrayList();
        list.add(HistoryAndBackupsPageTest.uninstalled("com.example.alpha", "Alpha", 1L));
        AppInfoStore.saveUninstalled(host.app, list);
        // An intent without package data, a null intent and an addition for a package not in the
        // history must each leave the one stored record alone.
        host.service.onStartCommand(new Intent(host.app, UninstallService.class), 0, 1);
        host.service.onStartCommand(null, 0, 2);
        host.packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        assertEquals(1, AppInfoStore.loadUninstalled(host.app).size());
    }
}
