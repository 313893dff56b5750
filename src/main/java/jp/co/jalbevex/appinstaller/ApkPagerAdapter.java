/*
 * Supplies the three fixed pages of a support-library ViewPager. The tab titles are copied from
 * the installer when the adapter is built, and getItem makes a fresh fragment for each position:
 * installed apps, uninstalled apps, then backups.
 */
package jp.co.jalbevex.appinstaller;

import android.support.v4.app.Fragment;

/**
 * Three fixed pages. The order of titles must match the position switch in getItem().
 */
final class ApkPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ApkInstaller installer;
    private String[] titles;

    public ApkPagerAdapter(ApkInstaller myInstaller, android.support.v4.app.FragmentManager fm) {
        super(fm);

        this.installer = myInstaller;
        // The array holds the title strings as they are at construction, so a later reassignment
        // of the installer's title fields is not shown.
        titles = new String[] { installer.installTabTitle, installer.uninstallTabTitle,
                installer.backupTabTitle };
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        android.support.v4.app.Fragment f = null;
        switch (position) {
        case 0:
            f = new InstalledAppsFragment();
            break;
        case 1:
            f = new UninstalledFragment();
            break;
        case 2:
            f = new BackupFragment();
            break;
        }

        return f;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The position indexes the array directly, so a position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
