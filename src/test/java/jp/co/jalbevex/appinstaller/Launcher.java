/*
 * Starts ApkInstaller under Robolectric with native graphics for a hand-picked set of apps, then
 * dumps what its three pages show. Apps come from the "apps" system property and are registered
 * with host.install. The activity is made visible so its window has a size, and the decor view is
 * drawn into a bitmap and saved as a PNG. Each page is then fetched through AppHost.page and
 * walked recursively by print, while texts flattens a single row into one line.
 */
package jp.co.jalbevex.appinstaller;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as the host, for the apps given in the
 * system property "apps" (package:label:versionName:versionCode, comma separated). Prints what
 * each page shows and saves a screenshot as target/screenshot.png. The plain test run skips it:
 * mvn test -Dtest=Launcher -Dapps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost(true);
        // Entries without exactly four colon fields are skipped, so the empty default installs
        // nothing; "com.example.notes:Notes:1.2:12" installs Notes 1.2 with code 12, and a
        // non-numeric code makes parseInt throw.
        for (String app : System.getProperty("apps", "").split(",")) {
            String[] f = app.trim().split(":");
            if (f.length == 4) {
                host.install(f[0], f[1], f[2], Integer.parseInt(f[3]));
            }
        }
        // visible attaches the window so the decor view is laid out with a real width and height
        // before drawing.
        ApkInstaller installer = host.start().visible().get();
        AppHost.idle();

        View decor = installer.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The titles are in page order, so index 0, 1 and 2 match AppHost.page's page numbers.
        String[] titles = { installer.installTabTitle, installer.uninstallTabTitle, installer.backupTabTitle };
        for (int page = 0; page < titles.length; page++) {
            // The pager keeps only the pages beside the current one, so each page is swiped to.
            System.out.println("== " + titles[page]);
            print(AppHost.page(installer, page), "  ");
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Prints the texts of visible views; list rows come from the list's adapter. */
    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This test comes before the AdapterView test because an ExpandableListView is also an
        // AdapterView. Every group and child is printed through the adapter, whether or not the
        // group is expanded.
        if (view instanceof android.widget.ExpandableListView) {
            ExpandableListAdapter adapter = ((android.widget.ExpandableListView) view).getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                System.out.println(indent + texts(adapter.getGroupView(g, true, null, (ViewGroup) view)));
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    System.out.println(indent + "  " + texts(adapter.getChildView(g, c, false, null, (ViewGroup) view)));
                }
            }
        } else if (view instanceof android.widget.AdapterView) {
            // Going through the adapter prints every row, not only those laid out on screen.
            Adapter adapter = ((android.widget.AdapterView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println(indent + texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
    }

    /**
     * Joins the non-empty texts of nested views depth-first with " | "; a view that is neither a
     * group nor a TextView gives "".
     */
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (text.length() > 0) {
                    line.append(line.length() > 0 ? " | " : "").append(text);
                }
            }
            return line.toString();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
