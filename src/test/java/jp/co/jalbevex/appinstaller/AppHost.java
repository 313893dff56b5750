package jp.co.jalbevex.appinstaller;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Does what Android does for the app here, with Robolectric as the host: mounted storage,
 * installed packages with real APK files, the running UninstallService bound to the main screen,
 * and package broadcasts handed to that service.
 */
final class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    final UninstallService service;

    AppHost(boolean mounted) {
        // Background work runs at once, so each step ends with its result posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ApkInstaller.sortMode = 0;
        ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        service = Robolectric.buildService(UninstallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UninstallService.class), service.onBind(new Intent()));
    }

    /** Installs a user app whose APK is a small file of its own. */
    PackageInfo install(String packageName, String label, String versionName, int versionCode) throws IOException {
        File apk = new File(app.getCacheDir(), packageName + "-" + versionCode + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(("APK " + packageName + " " + versionCode).getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(40 + (label.hashCode() & 0x7f), 120, 200));
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(app.getResources(), icon));
        return info;
    }

    ActivityController<ApkInstaller> start() {
        ActivityController<ApkInstaller> controller = Robolectric.buildActivity(ApkInstaller.class).setup();
        idle();
        return controller;
    }

    /** Android removes or adds the package and broadcasts it; the started service handles it. */
    void packageChanged(String action, String packageName) throws ReflectiveOperationException {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            shadowOf(app.getPackageManager()).removePackage(packageName);
        }
        // Robolectric registers manifest receivers without their data schemes, so the broadcast is
        // handed to the receivers that the package manager resolves from the manifest.
        Intent broadcast = new Intent(action, Uri.parse("package:" + packageName));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, broadcast);
        }
        idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.hasExtra("package") || started.hasExtra("addpackage")) {
                service.onStartCommand(started, 0, 1);
            }
        }
        idle();
    }

    /** Swipes the pager to the page and returns the page's view. */
    static View page(ApkInstaller installer, int position) {
        ((ViewPager) installer.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
        return ApkInstaller.findPagerFragment(installer, position).getView();
    }

    /** Taps the row and picks the item of the dialog it opens. */
    static void choose(ListView list, int position, int item) {
        list.performItemClick(null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Every activity started from the activity since the last call, in order. */
    static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    /** Writes a backup file as AppBackup names it, with the label file beside it. */
    File backup(String packageName, String label, String versionName, int versionCode) throws IOException {
        File dir = new File(AppPreference.getBackupDir(app), packageName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "info.txt"))) {
            out.write(label.getBytes("UTF-8"));
        }
        File apk = new File(dir, packageName + "_" + versionName + "_" + versionCode + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(versionCode);
        }
        return apk;
    }

    /** The newest window on screen that holds a view with this id. */
    static View window(int id) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    /**
     * Managed dialogs as Android shows them: Robolectric's own showDialog(int, Bundle) calls
     * onCreateDialog(int) and skips onCreateDialog(int, Bundle), so this runs Android's code.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            return reflector(AndroidActivity.class, activity).showDialog(id, args);
        }
    }

    @ForType(Activity.class)
    interface AndroidActivity {
        @Direct
        boolean showDialog(int id, Bundle args);
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
