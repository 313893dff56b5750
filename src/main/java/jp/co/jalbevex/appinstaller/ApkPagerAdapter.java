package jp.co.jalbevex.appinstaller;

import android.support.v4.app.Fragment;

/**
 * Three fixed pages. The order of titles must match the position switch in a().
 */
final class ApkPagerAdapter extends android.support.v4.app.p {
    final ApkInstaller installer;
    private String[] titles;

    public ApkPagerAdapter(ApkInstaller myInstaller, android.support.v4.app.k fm) {
        super(fm);

        this.installer = myInstaller;
        titles = new String[] { installer.installedTitle, installer.uninstalledTitle,
                installer.backupTitle };
    }

    @Override
    public final int b() {
        return titles.length;
    }

    @Override
    public final android.support.v4.app.Fragment a(int position) {
        android.support.v4.app.Fragment f = null;
        // Positions outside 0 to 2 return null.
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
    public final CharSequence b(int position) {
        return titles[position];
    }
}
