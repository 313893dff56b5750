/*
 * Checks the storage and ordering rules under Robolectric: the six-field CSV form of an app
 * record, how the uninstall history file is read, and the order each comparator gives, using small
 * helpers that build bare records and join sorted labels into one string.
 */
package jp.co.jalbevex.appinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppInfo's CSV line, AppInfoStore's reading and the sort orders. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Test
    public void csvLineRoundTripsAndBadLinesThrow() {
        // Fields run package, label, versionCode, versionName, installTime, uninstallTime, and
        // toCsvLine must give back the exact input.
        AppInfo info = AppInfo.parseCsvLine("a.b,App,3,1.0,10,20");
        assertEquals("a.b", info.packageName);
        assertEquals("App", info.label);
        assertEquals(3, info.versionCode);
        assertEquals("1.0", info.versionName);
        assertEquals(10L, info.installTime);
        assertEquals(20L, info.uninstallTime);
        assertEquals("a.b,App,3,1.0,10,20", info.toCsvLine());
        // A line with only three fields and one whose versionCode is not a number must both throw
        // rather than yield a partial record.
        for (String bad : new String[] { "a.b,App,3", "a.b,App,x,1.0,10,20" }) {
            try {
                AppInfo.parseCsvLine(bad);
                fail(bad);
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void readingStopsAtTheFirstBadLineAndAMissingFileIsEmpty() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // With no history file the load returns an empty list, and the next assertion shows it
        // also creates the file.
        assertTrue(AppInfoStore.loadUninstalled(context).isEmpty());
        assertTrue(context.getFileStreamPath("uninstall.csv").exists());
        try (FileOutputStream out = context.openFileOutput("uninstall.csv", 0)) {
            // Mode 0 overwrites the file; the middle line cannot parse, so only the record before
            // it comes back, not the one after.
            out.write("a.b,A,1,1.0,0,5\nbroken\nc.d,C,1,1.0,0,9\n".getBytes("UTF-8"));
        }
        ArrayList read = AppInfoStore.loadUninstalled(context);
        assertEquals(1, read.size());
        assertEquals("a.b", ((AppInfo) read.get(0)).packageName);
    }

    static AppInfo app(String label, long installTime, long uninstallTime) {
        // Package and version fields stay blank so each test sets only the label and times the
        // comparators read.
        AppInfo info = new AppInfo(label, "", null, 0, "", installTime);
        info.uninstallTime = uninstallTime;
        return info;
    }

    static BackupEntry entry(int versionCode) {
        BackupEntry entry = new BackupEntry();
        entry.versionCode = versionCode;
        return entry;
    }

    @Test
    public void sortOrders() {
        List<AppInfo> apps = Arrays.asList(app("beta", 2, 5), app("Zeta", 3, 5), app("Alpha", 1, 9));
        apps.sort(new AppNameComparator(null));
        // Capitals sort before lowercase, so beta comes last.
        assertEquals("Alpha Zeta beta", labels(apps));
        apps.sort(new AppLastModifiedComparator(null));
        // Newest install first: Zeta 3, beta 2, Alpha 1.
        assertEquals("Zeta beta Alpha", labels(apps));
        apps.sort(new TimeComparator());
        // Latest uninstall first: Alpha 9, then Zeta and beta at 5, which compare equal and keep
        // their previous order because List.sort is stable.
        assertEquals("Alpha Zeta beta", labels(apps));
        assertEquals(0, new TimeComparator().compare(apps.get(1), apps.get(2)));
        apps.sort(new NameComparator());
        assertEquals("Alpha Zeta beta", labels(apps));

        List<BackupEntry> entries = Arrays.asList(entry(10), entry(12), entry(11));
        entries.sort(new BackupEntryVersionComparator(null));
        // Highest versionCode first, so 12, 11, 10.
        assertEquals(12, entries.get(0).versionCode);
        assertEquals(10, entries.get(2).versionCode);
    }

    static String labels(List<AppInfo> apps) {
        StringBuilder labels = new StringBuilder();
        for (AppInfo app : apps) {
            labels.append(labels.length() > 0 ? " " : "").append(app.label);
        }
        return labels.toString();
    }
}
