/*
 * Drives the uninstall-history page (page 1) and the backups page (page 2) of ApkInstaller under
 * Robolectric. History entries are seeded with AppInfoStore.saveUninstalled, and backups with
 * host.backup, before host.start. Each test reads rows through the lists' adapters, then acts
 * through menu items, row menus or long clicks. It checks both what the adapters show and what is
 * left in the store or on disk. AppHost.started is called before an action so that only the
 * intents that action starts are examined afterwards.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Uninstalled (history) page and the Backups page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndBackupsPageTest {

    /**
     * Fills only the fields the history page reads; time is in milliseconds, and 0 is used for an
     * unknown date.
     */
    static AppInfo uninstalled(String packageName, String label, long time) {
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.label = label;
        info.uninstallTime = time;
        return info;
    }

    /**
     * Builds a fresh view for each adapter position, so the returned labels follow the adapter's
     * current order.
     */
    static List<String> history(ApkInstaller installer) {
        ListView list = (ListView) AppHost.page(installer, 1).findViewById(R.id.uninstalllist);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(InstalledPageTest.text(list.getAdapter().getView(i, null, list), R.id.apptext));
        }
        return rows;
    }

    /**
     * position is the history row and item is the index in that row's menu: 0 opens a market
     * search, 1 removes the entry, and 2 lists its backups.
     */
    static void choose(ApkInstaller installer, int position, int item) {
        AppHost.choose((ListView) AppHost.page(installer, 1).findViewById(R.id.uninstalllist), position, item);
    }

    @Test
    public void historySortsByItsOwnSettingAndOffersReinstallRemoveAndBackups() throws Exception {
        AppHost host = new AppHost(true);
        ArrayList saved = new ArrayList();
        saved.add(uninstalled("com.example.alpha", "Alpha", 1000L));
        saved.add(uninstalled("com.example.zebra", "Zebra", 3000L));
        AppInfoStore.saveUninstalled(host.app, saved);
        host.backup("com.example.alpha", "Alpha", "1.0", 10);
        ApkInstaller installer = host.start().get();

        // The default order is newest uninstall first: Zebra at 3000 comes before Alpha at 1000.
        assertEquals(List.of("Zebra", "Alpha"), history(installer));
        ListView list = (ListView) AppHost.page(installer, 1).findViewById(R.id.uninstalllist);
        // The date column formats uninstallTime with the format_date string, and the expected text
        // is built the same way.
        assertEquals(new java.text.SimpleDateFormat(installer.getString(R.string.format_date), java.util.Locale.ENGLISH)
                .format(new java.util.Date(3000L)), InstalledPageTest.text(list.getAdapter().getView(0, null, list), R.id.uninstalldate));
        shadowOf(installer).clickMenuItem(R.id.menu_sortname);
        AppHost.idle();
        assertEquals(List.of("Alpha", "Zebra"), history(installer));
        // The name order chosen on this page is saved and read back through
        // AppPreference.isSortByName.
        assertTrue(AppPreference.isSortByName(host.app));
        shadowOf(installer).clickMenuItem(R.id.menu_sortdate);
        AppHost.idle();
        assertEquals(List.of("Zebra", "Alpha"), history(installer));

        AppHost.started(installer);
        // Row 0 is Zebra in date order, so its market search carries that package name.
        choose(installer, 0, 0);
        assertEquals("market://search?q=com.example.zebra", shadowOf(installer).getNextStartedActivity().getData().toString());

        // Row 1 is Alpha, whose single seeded backup gives one row in the versions window.
        choose(installer, 1, 2);
        ListView versions = (ListView) AppHost.window(R.id.backupList).findViewById(R.id.backupList);
        assertEquals(1, versions.getAdapter().getCount());

        // Removing Zebra takes it out of both the shown list and the saved store.
        choose(installer, 0, 1);
        assertEquals(List.of("Alpha"), history(installer));
        assertEquals(1, AppInfoStore.loadUninstalled(host.app).size());
    }

    @Test
    public void aRecycledRowOfUnknownDateShowsNoDate() throws Exception {
        AppHost host = new AppHost(true);
        ArrayList saved = new ArrayList();
        saved.add(uninstalled("com.example.alpha", "Alpha", 1000L));
        saved.add(uninstalled("com.example.beta", "Beta", 0L));
        AppInfoStore.saveUninstalled(host.app, saved);
        ListView list = (ListView) AppHost.page(host.start().get(), 1).findViewById(R.id.uninstalllist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("", InstalledPageTest.text(list.getAdapter().getView(1, row, list), R.id.uninstalldate));
    }

    @Test
    public void deleteEmptiesTheShownHistoryAndLaterLoadsStillShow() throws Exception {
        AppHost host = new AppHost(true);
        ArrayList saved = new ArrayList();
        saved.add(uninstalled("com.example.alpha", "Alpha", 1000L));
        AppInfoStore.saveUninstalled(host.app, saved);
        host.install("com.example.notes", "Notes", "1.2", 12);
        ApkInstaller installer = host.start().get();
        ListView list = (ListView) AppHost.page(installer, 1).findViewById(R.id.uninstalllist);

        // The delete menu clears the adapter and the saved history together.
        shadowOf(installer).clickMenuItem(R.id.menu_delete);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(AppInfoStore.loadUninstalled(host.app).isEmpty());

        // A later package-removed broadcast still adds to the emptied list, showing the page keeps
        // listening after a delete.
        host.packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        assertEquals(List.of("Notes"), history(installer));
    }

    @Test
    public void iconLoaderClearsTheIconWhenNoPackageIsGiven() {
        AppHost host = new AppHost(true);
        ImageView icon = new ImageView(host.app);
        icon.setImageResource(android.R.drawable.sym_def_app_icon);
        // A null package clears the view, so a recycled icon does not keep an old picture.
        new AsyncImageLoader(host.app).displayImage(null, icon, null);
        assertNull(icon.getDrawable());
    }

    /**
     * Looked up afresh on each call, so a test sees the list as the page currently holds it.
     */
    static ExpandableListView backups(ApkInstaller installer) {
        return (ExpandableListView) AppHost.page(installer, 2).findViewById(R.id.backuplist);
    }

    @Test
    public void backupsAreGroupedMarkedInstalledAndCanBeInstalledOrDeleted() throws Exception {
        AppHost host = new AppHost(true);
        host.install("com.example.notes", "Notes", "1.2", 12);
        host.backup("com.example.notes", "Notes", "1.1", 11);
        File current = host.backup("com.example.notes", "Notes", "1.2", 12);
        host.backup("com.example.chess", "Chess", "2.0", 20);
        // A folder under the backup root that is not an app backup, used to check that deleting a
        // group leaves it alone.
        new File(AppPreference.getBackupRoot(host.app), "photos").mkdirs();
        ApkInstaller installer = host.start().get();

        View page = AppHost.page(installer, 2);
        assertEquals(AppPreference.getBackupDir(host.app), ((TextView) page.findViewById(R.id.textBackfolder)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.emptydata).getVisibility());
        ExpandableListView list = backups(installer);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups are ordered by label, with the backup count in parentheses: Chess(1), Notes(2).
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Chess(1)", InstalledPageTest.text(adapter.getGroupView(0, false, null, list), R.id.appName));
        assertEquals("Notes(2)", InstalledPageTest.text(adapter.getGroupView(1, false, null, list), R.id.appName));
        // Within a group the newest version comes first; 1.2 matches the installed code 12, so it
        // is marked "(installed)".
        View newest = adapter.getChildView(1, 0, false, null, list);
        assertEquals("Version name: 1.2", InstalledPageTest.text(newest, R.id.versionName));
        assertEquals("Version code: 12 (installed)", InstalledPageTest.text(newest, R.id.versionCode));
        assertEquals("Version code: 11", InstalledPageTest.text(adapter.getChildView(1, 1, true, null, list), R.id.versionCode));

        list.expandGroup(1);
        AppHost.started(installer);
        // With only Notes expanded, the flat positions are 0 Chess, 1 Notes, 2 Notes 1.2 and 3
        // Notes 1.1, so position 2 installs the current 1.2 file.
        list.performItemClick(null, 2, 0);
        Intent install = shadowOf(installer).getNextStartedActivity();
        assertEquals(current.getAbsolutePath(), install.getData().getPath());

        // Position 3 is the 1.1 child, and dialog item 0 deletes just that file, leaving one entry
        // and the 1.2 copy.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.idle();
        assertEquals(1, ((ApkEntry) installer.backupGroups.get(1)).entries.size());
        assertTrue(current.exists());

        list = backups(installer);
        // Position 0 is the Chess group header; deleting it removes that package's whole folder
        // but not the photos folder beside the backups.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.idle();
        assertEquals(1, installer.backupGroups.size());
        assertFalse(new File(AppPreference.getBackupDir(host.app), "com.example.chess").exists());
        assertTrue(new File(AppPreference.getBackupRoot(host.app), "photos").exists());
    }
}
