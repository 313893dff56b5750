/*
 * Stores the index of the newly selected page, 0 to 2, in the static ApkInstaller.sortMode.
 */
package jp.co.jalbevex.appinstaller;

public final class PageChangeListener extends
		android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final ApkInstaller installer;

	public PageChangeListener(ApkInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void onPageSelected(int position) {
		ApkInstaller.sortMode = position;
	}
}
