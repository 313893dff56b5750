/*
 * Loads three lists on a background thread and then shows them in the installer activity. These
 * are the backup groups found under the backup directory, the installed non-system apps, and the
 * stored list of uninstalled apps. onPreExecute shows a progress dialog and keeps it in
 * installer.progressDialog. doInBackground fills this task's fields. onPostExecute copies those
 * fields into the installer's lists, notifies their adapters, refreshes the three pager pages and
 * dismisses the dialog. scanBackupGroups must run before scanInstalledApps, because the second
 * scan reads backupGroups to mark apps that have backups.
 */
package jp.co.jalbevex.appinstaller;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Class AppListLoadTask loads applications asynchronously
 */
final class AppListLoadTask extends AsyncTask {

    /** The installer. */
	final ApkInstaller installer;

    /** The backup groups. */
    private List backupGroups;

    /** The apps. */
    public ArrayList installedApps;

    /** The stored apps. */
    public ArrayList storedApps;

    /**
     * Instantiates a new AppListLoadTask.
     *
     * @param installer the installer
     */
    AppListLoadTask(ApkInstaller installer) {
        this.installer = installer;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
    	// The dialog is built on the UI thread before the background work starts. Being cancelable
    	// lets the user close it, but nothing here cancels the task.
    	installer.progressDialog =
            new ProgressDialog(new ContextThemeWrapper(installer, R.style.Theme_AbcLib));
    	installer.progressDialog.setMessage(installer.getString(R.string.executing));
    	installer.progressDialog.setCancelable(true);
    	installer.progressDialog.show();
        // Empty lists keep these public fields non-null until doInBackground replaces them.
        installedApps = new ArrayList();
        storedApps = new ArrayList();
        super.onPreExecute();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        // This order is required: scanInstalledApps loops over backupGroups, so calling it first
        // would throw a NullPointerException.
        backupGroups = scanBackupGroups();
        installedApps = scanInstalledApps();
        // The installed list is saved before the uninstalled list is loaded, and both run in
        // sequence on the background thread.
        AppInfoStore.saveList(installer.getApplicationContext(), installedApps, 
            "installedList.csv");
        storedApps = AppInfoStore.loadUninstalled(installer.getApplicationContext());
        // The result is unused; onPostExecute reads this task's fields instead.
        return null;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(Result)
     */
    @Override
    protected void onPostExecute(Object result) {

        // The installer's list object is kept and refilled in place, so an adapter holding that
        // object sees the new contents after notifyDataSetChanged. If the list is null, the copy
        // is skipped but the page is still updated.
        if (installer.installedApps != null) {
            installer.installedApps.clear();
            installer.installedApps.addAll(this.installedApps);
            if (installer.installAdapter != null) {
                installer.installAdapter.notifyDataSetChanged();
            }
        }
        // The pages are found by their pager positions 0, 1 and 2. The casts assume that order.
        InstalledAppsFragment installedFragment =
            (InstalledAppsFragment)ApkInstaller.findPagerFragment(installer, 0);
        installer.updateInstallView(installedFragment);

        if (installer.uninstalledApps != null) {
            installer.uninstalledApps.clear();
            installer.uninstalledApps.addAll(this.storedApps);
            if (installer.uninstallAdapter != null) {
            	installer.uninstallAdapter.notifyDataSetChanged();
            }
        }
        UninstalledFragment uninstalledFragment =
            (UninstalledFragment)ApkInstaller.findPagerFragment(installer, 1);
        installer.updateUninstallView(uninstalledFragment);

        // バックアップファイル一覧をマネージャに表示
        if (installer.backupGroups != null) {
            installer.backupGroups.clear();
            installer.backupGroups.addAll(this.backupGroups);
            if (installer.backupGroupAdapter != null) {
            	installer.backupGroupAdapter.notifyDataSetChanged();
            }
        }
        BackupFragment backupFragment =
            (BackupFragment)ApkInstaller.findPagerFragment(installer, 2);
        installer.updateBackupView(backupFragment);
        // The dialog is dismissed only if it is still showing, and the field is then cleared.
        if (installer.progressDialog != null && installer.progressDialog.isShowing()) {
        	installer.progressDialog.dismiss();
        	installer.progressDialog = null;
        }

    }

    /**
     * Scans backed up package files and returns a list of them.
     *
     * @return the list containing ApkEntry objects
     */
    private List scanBackupGroups() {

        // ストレージ内からバックアップディレクトリのみ取得する
        BackupDirectoryFilter dirFilter = new BackupDirectoryFilter(this);

        // ディレクトリが存在しない場合は作成する
        final String baseDir = AppPreference.getBackupDir(installer.getApplicationContext());
        // mkdir creates only the last directory level, and its result is not checked. If the
        // directory still cannot be listed, list returns null and the method returns an empty
        // list.
        File base = new File(baseDir);
        if (!base.exists()) {
            base.mkdir();
        }

        // Only non-hidden subdirectories pass the filter, and each one's name is taken as a
        // package name.
        String[] dirs = base.list(dirFilter);

        List backupGroups = null;
        if (dirs == null) {
            backupGroups = new ArrayList();
            return backupGroups;
        } else {
            backupGroups = new ArrayList();
        }

        // ディレクトリの配列から各ディレクトリ内のapkをリストに登録
        for (String dir : dirs) {
            File f = new File(baseDir + "/" + dir);
            String packageName = f.getName();
            String[] apkFiles = f.list();
            PackageInfo installedPackageInfo = null;
            try {
                // If the package is not installed, this stays null and no backup in the group is
                // marked installed.
                installedPackageInfo = installer.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            // 対象ディレクトリ内のapkファイルからバックアップエントリリストを作成する
            List backupEntries = new ArrayList();
            boolean hasApk = false;
            for (String apkFile : apkFiles) {
                // A file is accepted only if it starts with the package name, has "apk" after its
                // last dot and contains "_". For example, "com.example.app.apk" is skipped for
                // lacking "_", and files with no dot are skipped too.
                if (!apkFile.startsWith(packageName)) {
                    continue;
                }
                String extension = "";
                int pos = apkFile.lastIndexOf(".");
                if (pos != -1) {
                    extension = apkFile.substring(pos + 1);
                    if (!extension.equals("apk") || !apkFile.contains("_")) {
                        continue;
                    }

                    BackupEntry anApk = new BackupEntry();
                    // バージョンコードを取得する
                    anApk.versionCode = BackupFileUtils.parseVersionCode(apkFile);
                    // バージョン名を取得する
                    anApk.versionName = BackupFileUtils.parseVersionName(apkFile);
                    // Mark as installed
                    if (installedPackageInfo != null && anApk.versionCode == installedPackageInfo.versionCode) {
                        anApk.installed = true;
                    }
                    anApk.file = new File(f, apkFile);
                    backupEntries.add(anApk);
                    hasApk = true;
                }
            }

            // No applications
            if (!hasApk) {
                // Directories with no accepted APK produce no group at all.
                continue;
            }

            ApkEntry newBackupGroup = new ApkEntry();
            backupGroups.add(newBackupGroup);

            String label = f.getName();
            // Read the label from info.txt if it exists.
            StringBuffer buf = new StringBuffer();
            // The label is replaced only after info.txt has been fully read, with its lines joined
            // without separators. Any error leaves the directory name as the label.
            try {
                // Unlike the folder path above, this path has no "/" between baseDir and dir.
                File metaInfFile = new File(baseDir + dir + "/info.txt");
                if (metaInfFile.exists()) {
                    BufferedReader br = new BufferedReader(new FileReader(metaInfFile));
                    for (;;) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        buf.append(line);
                    }
                    br.close();
                    label = buf.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The label of the group item.
            newBackupGroup.label = label + "(" + backupEntries.size() + ")";
            // The directory name becomes packageName, which scanInstalledApps compares against
            // installed package names to set marked.
            newBackupGroup.packageName = dir;

            // Ordering apks in group.
            if (backupEntries.size() > 0) {
                // Entries are ordered by version code, highest first.
                Collections.sort(backupEntries, new BackupEntryVersionComparator(this));
                newBackupGroup.entries.addAll(backupEntries);
            }
        }

        // Order backup groups by name.
        if (backupGroups.size() > 0) {
            // Groups are sorted with String.compareTo on the full label, including the count
            // suffix, so the order is case-sensitive.
            Collections.sort(backupGroups, new BackupGroupNameComparator(this));
        }
        return backupGroups;
    }

    /**
     * Scans installed application packages.
     * 
     * @return the array list containing AppInfo objects
     */
    private ArrayList scanInstalledApps() {
        PackageManager manager = installer.getPackageManager();

        // List all applications.
        List<ApplicationInfo> installedList = manager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        // Create a new list for Search Results
        ArrayList results = new ArrayList();
        for (ApplicationInfo applicationInfo : installedList) {
            // Filters the applications by the flags.
            boolean addToList =
                (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                    && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            // System apps, updated system apps and packages that isHiddenPackage reports are left
            // out.
            if (!(addToList)
                || ApkInstaller.isHiddenPackage(applicationInfo.packageName)) {
                continue;
            }
            // Get the info of the selected application.
            String label = "";
            Drawable icon = null;
            try {
                // If the label lookup throws, the label stays "" and the icon null. If only the
                // icon lookup throws, the label is kept.
                label = (String)installer.getPackageManager().getApplicationLabel(
                    applicationInfo);
                icon = installer.getPackageManager().getApplicationIcon(
                    applicationInfo);
            } catch (Exception e) {
                // Ignore getApplicationLabel error.
                e.printStackTrace();
            }

            String packageName = applicationInfo.packageName;
            // 所定のリストの項目に登録する。
            String versionName = "";
            // These defaults of "" and 0 are used when the package info cannot be read.
            int versionCode = 0;
            try {
                PackageInfo packageInfo = installer.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Get the date of the file.
            String sourceDir = applicationInfo.sourceDir;
            // This is the APK file's modification time, or 0 when there is no source path.
            long lastModified = 0;
            if (sourceDir != null && sourceDir.length() > 0) {
                lastModified = new File(sourceDir).lastModified();
            }
            AppInfo app =
                new AppInfo(label, packageName, icon, versionCode, versionName, lastModified);
            // Each app is searched linearly through all groups, and only whether a match was found
            // is used.
            int index = -1;
            for (Object entry : backupGroups) {
                ApkEntry group = (ApkEntry)entry;
                if (group.packageName.equals(packageName)) {
                    index = backupGroups.indexOf(group);
                    break;
                }
            }
            // marked means a backup group exists whose directory name equals the package name.
            app.marked = index != -1;
            results.add(app); // Store complete item in result list.
        }
        // Sorting is by label with case-sensitive compareTo, or with AppLastModifiedComparator,
        // which puts the larger installTime first.
        boolean order = AppPreference.isSortByName(installer.getApplicationContext());
        if (results.size() > 0) {
            if (order) {
                Collections.sort(results, new AppNameComparator(this));
            } else {
                Collections.sort(results, new AppLastModifiedComparator(this));
            }
        }
        return results;
    }
}
