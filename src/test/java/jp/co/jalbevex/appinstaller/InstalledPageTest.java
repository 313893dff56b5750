/*
 * Drives the installed-apps page (page 0) of ApkInstaller under Robolectric. Apps are registered
 * with host.install and backups seeded with host.backup, after which the activity is started.
 * Selection goes through the row or select-all checkboxes, followed by the backup or uninstall
 * buttons or a row's menu. Results are checked in the adapter, in started intents and dialogs, in
 * ApkInstaller's installedApps and backupGroups lists, and in the files written under the backup
 * folder.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Installed page: the list, its sort, backing up and uninstalling the selection, and a tap. */
@RunWith(RobolectricTestRunner.class)
public class InstalledPageTest {

    /**
     * hiddenPackageNames is static and outlives a test, so it is reset after each one to keep
     * later tests from losing apps.
     */
    @After
    public void showAllPackages() {
        ApkInstaller.hiddenPackageNames = new String[0];
    }

    /**
     * Page index 0 is the installed list.
     */
    static ListView list(ApkInstaller installer) {
        return (ListView) AppHost.page(installer, 0).findViewById(R.id.installedlist);
    }

    /**
     * Shared by the other page tests to read a TextView inside a row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> labels(ApkInstaller installer) {
        List<String> labels = new ArrayList<String>();
        ListView list = list(installer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(text(list.getAdapter().getView(i, null, list), R.id.apptext));
        }
        return labels;
    }

    @Test
    public void listsUserAppsWithBackupMarkCountAndBothSortOrders() throws Exception {
        AppHost host = new AppHost(true);
        // The apk file's modification time drives the date order: Chess at 3000000 is newer than
        // Notes at 1000000.
        new File(host.install("com.example.notes", "Notes", "1.2", 12).applicationInfo.sourceDir).setLastModified(1000000L);
        new File(host.install("com.example.chess", "Chess", "3.0", 30).applicationInfo.sourceDir).setLastModified(3000000L);
        PackageInfo system = host.install("com.example.system", "System", "1", 1);
        // The system flag is set after install, so the package is registered again to make the
        // manager report it as a system app.
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(host.app.getPackageManager()).installPackage(system);
        host.install("com.example.hidden", "Hidden", "1", 1);
        // Set before start, so the hidden name is filtered out when the list is first built.
        ApkInstaller.hiddenPackageNames = new String[] { "com.example.hidden" };
        host.backup("com.example.notes", "Notes", "1.1", 11);

        ApkInstaller installer = host.start().get();
        View page = AppHost.page(installer, 0);
        // The app's own package is listed too, while the system and hidden apps are left out,
        // which gives a count of 3.
        assertEquals(List.of("App Installer", "Chess", "Notes"), labels(installer));
        assertEquals("3", ((TextView) page.findViewById(R.id.installCount)).getText().toString());
        ListView list = list(installer);
        View notes = list.getAdapter().getView(2, null, list);
        // Notes has a backup folder, from its 1.1 copy, so it shows "*" even though 1.2 is
        // installed; Chess has none and shows "".
        assertEquals("*", text(notes, R.id.isbackup));
        assertEquals("1.2", text(notes, R.id.version));
        assertEquals("", text(list.getAdapter().getView(1, null, list), R.id.isbackup));

        shadowOf(installer).clickMenuItem(R.id.menu_sortdate);
        AppHost.idle();
        assertFalse(AppPreference.isSortByName(host.app));
        List<String> byDate = labels(installer);
        // Only positions 1 and 2 are compared, because the test does not set the App Installer
        // file time that fixes its place in date order.
        assertEquals(List.of("Chess", "Notes"), byDate.subList(1, 3));

        shadowOf(installer).clickMenuItem(R.id.menu_sortname);
        AppHost.idle();
        assertEquals(List.of("App Installer", "Chess", "Notes"), labels(installer));
    }

    @Test
    public void selectAllThenBackUpCopiesEachApkWithItsFiles() throws Exception {
        AppHost host = new AppHost(true);
        PackageInfo notes = host.install("com.example.notes", "Notes", "1.2", 12);
        host.install("com.example.chess", "Chess", "3.0", 30);
        ApkInstaller installer = host.start().get();
        View page = AppHost.page(installer, 0);

        ((CheckBox) page.findViewById(R.id.checkSelectAll)).setChecked(true);
        for (Object app : installer.installedApps) {
            assertTrue(((AppInfo) app).selected);
        }
        page.findViewById(R.id.btn_backup).performClick();
        AppHost.idle();

        // The backup runs behind a ProgressDialog that is dismissed once the queued work has been
        // run by idle.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String dir = AppPreference.getBackupDir(host.app);
        File apk = new File(dir + "com.example.notes/com.example.notes_1.2_12.apk");
        // The copy is byte-identical to the source apk; info.txt holds the label and the png holds
        // the icon.
        assertArrayEquals(Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath()), Files.readAllBytes(apk.toPath()));
        assertEquals("Notes", new String(Files.readAllBytes(new File(dir + "com.example.notes/info.txt").toPath()), "UTF-8"));
        assertTrue(new File(dir + "com.example.notes/com.example.notes.png").exists());
        assertTrue(new File(dir + "com.example.chess/com.example.chess_3.0_30.apk").exists());
        // The .nomedia file in the backup folder keeps Android's media scan from indexing the
        // saved icons.
        assertTrue(new File(dir + ".nomedia").exists());

        List<String> groups = new ArrayList<String>();
        for (Object group : installer.backupGroups) {
            groups.add(((ApkEntry) group).label);
        }
        // containsAll is used because select-all also backs up App Installer, so its group is
        // present as well.
        assertTrue(groups.containsAll(List.of("Chess(1)", "Notes(1)")));
        // Index 2 is Notes in name order, and a finished backup sets its marked flag.
        assertTrue(((AppInfo) installer.installedApps.get(2)).marked);
    }

    @Test
    public void uninstallSavesTheSelectionAndOpensTheSystemScreenForOthersOnly() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        host.install("com.example.chess", "Chess", "3.0", 30);
        ApkInstaller installer = host.start().get();
        ListView list = list(installer);
        // Positions 0 and 2 are App Installer and Notes in name order.
        for (int position : new int[] { 0, 2 }) {
            ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.check)).setChecked(true);
        }
        AppHost.started(installer);
        AppHost.page(installer, 0).findViewById(R.id.btn_uninstall).performClick();

        // Only Notes gets an ACTION_DELETE intent, because the app's own checked entry is not sent
        // to the system screen.
        List<Intent> started = AppHost.started(installer);
        assertEquals(1, started.size());
        assertEquals(Intent.ACTION_DELETE, started.get(0).getAction());
        assertEquals("package:com.example.notes", started.get(0).getData().toString());
        // The checked apps are written to installedListTEMP.csv as two lines, the second of which
        // parses back to Notes.
        List<String> saved = Files.readAllLines(host.app.getFileStreamPath("installedListTEMP.csv").toPath());
        assertEquals(2, saved.size());
        assertEquals("com.example.notes", AppInfo.parseCsvLine(saved.get(1)).packageName);
    }

    static void choose(ApkInstaller installer, int position, int item) {
        AppHost.choose(list(installer), position, item);
    }

    @Test
    public void tapOffersLaunchUninstallMarketBackupAndMail() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        // A launcher activity is registered so that row item 0 has something to start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.notes";
        launcher.activityInfo.name = "com.example.notes.Main";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
        ApkInstaller installer = host.start().get();
        AppHost.started(installer);

        // Row 1 is Notes, and item 1 asks the system to uninstall it.
        choose(installer, 1, 1);
        assertEquals("package:com.example.notes", shadowOf(installer).getNextStartedActivity().getData().toString());
        // On the app's own row, uninstall starts nothing.
        choose(installer, 0, 1);
        assertTrue(AppHost.started(installer).isEmpty());
        choose(installer, 1, 2);
        assertEquals("market://search?q=com.example.notes", shadowOf(installer).getNextStartedActivity().getData().toString());
        // Item 4 sends mail whose text pairs the label with a market details link.
        choose(installer, 1, 4);
        Intent mail = shadowOf(installer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Notes(market://details?id=com.example.notes)"));

        // The first choice of item 3 writes the backup and marks the row; choosing it again, with
        // a backup present, opens the versions window.
        choose(installer, 1, 3);
        File backup = new File(AppPreference.getBackupDir(host.app) + "com.example.notes/com.example.notes_1.2_12.apk");
        assertTrue(backup.exists());
        assertTrue(((AppInfo) installer.installedApps.get(1)).marked);

        choose(installer, 1, 3);
        View backups = AppHost.window(R.id.backupList);
        assertEquals(View.GONE, backups.findViewById(R.id.empty).getVisibility());
        ListView versions = (ListView) backups.findViewById(R.id.backupList);
        assertEquals(View.VISIBLE, versions.getVisibility());
        assertEquals(1, versions.getAdapter().getCount());
        // This window formats the name as "versionName:1.2", unlike the backups page.
        assertEquals("versionName:1.2", text(versions.getAdapter().getView(0, null, versions), R.id.versionName));
        versions.performItemClick(null, 0, 0);
        Intent install = shadowOf(installer).getNextStartedActivity();
        // Installing sends the backup file with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(backup.getAbsolutePath(), install.getData().getPath());

        // Item 0 starts the registered activity and then finishes the installer.
        choose(installer, 1, 0);
        assertEquals("com.example.notes", shadowOf(installer).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(installer.isFinishing());
    }

    @Test
    public void backupsStillRunAfterTheScreenIsGone() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        ActivityController<ApkInstaller> controller = host.start();
        List<Runnable> queued = new ArrayList<Runnable>();
        // AsyncTask work is queued in this list instead of running, so the activity can be
        // destroyed before any backup starts.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // A single-app backup is queued alongside the select-all backup below.
        choose(controller.get(), 1, 3);
        View page = AppHost.page(controller.get(), 0);
        ((CheckBox) page.findViewById(R.id.checkSelectAll)).setChecked(true);
        page.findViewById(R.id.btn_backup).performClick();
        controller.pause().stop().destroy();
        // The size is read on each pass, so work queued while an earlier item runs is also run.
        for (int i = 0; i < queued.size(); i++) {
            queued.get(i).run();
        }
        AppHost.idle();
        assertTrue(new File(AppPreference.getBackupDir(host.app) + "com.example.notes/com.example.notes_1.2_12.apk").exists());
    }

    @Test
    public void launchingAnAppWithoutLauncherToasts() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        ApkInstaller installer = host.start().get();
        // No launcher activity is registered, so launching shows the notfoundtask toast and the
        // installer stays open.
        choose(installer, 1, 0);
        assertEquals(installer.getString(R.string.notfoundtask), ShadowToast.getTextOfLatestToast());
        assertFalse(installer.isFinishing());
    }
}
