/*
 * Main screen: a three-page ViewPager for installed apps, uninstall history and backups, shown
 * under the compat action bar. onCreate builds the lists and their adapters and starts loading the
 * app list in the background. Later changes reach the pages through the update*View methods and
 * through messages posted to the handler. A helper service is started and bound in onStart, then
 * unbound and stopped in onDestroy. Menu items and sort settings depend on the static sortMode: 0
 * uses the name-sort preference, 1 uses the uninstall preference and shows delete, and any other
 * value hides sorting.
 */
package jp.co.jalbevex.appinstaller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.jalbevex.actionbarcompatlib.ActionBarFragmentActivity;

public class ApkInstaller extends ActionBarFragmentActivity
{
	private static final String simpleName = ApkInstaller.class.getSimpleName();
	/**
	 * Static, so the value is shared by every instance of this screen and lasts across activity
	 * restarts within the process.
	 */
	static int sortMode = 0;
	/**
	 * Starts empty, so isHiddenPackage returns false until this array is given entries.
	 */
	static String[] hiddenPackageNames = {};
	/**
	 * Backup entries grouped by package. onPrepareDialog and updateBackupView read this list.
	 */
	final List backupGroups = new ArrayList();
	IInstallService installService = null;
	private ArrayAdapter backupListAdapter;
	ArrayList backupItems;
	ProgressDialog progressDialog;

	String installTabTitle, uninstallTabTitle, backupTabTitle;


	private ApkPagerAdapter pagerAdapter = null;
	UninstalledAppAdapter uninstallAdapter;
	BackupListAdapter backupGroupAdapter;
	AppListAdapter installAdapter;
	/**
	 * Message 2 is posted after a sort change and after the backup folder changes.
	 */
	Handler handler = new InstallHandler(this);

	public ArrayList installedApps, uninstalledApps;


	private boolean serviceBound = false;
	private final ServiceConnection serviceConnection = new InstallerServiceConnection(this);
	IServiceCallback installCallback = new InstallCallback(this);

	boolean selectAll = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		installTabTitle = getResources().getString(R.string.tabinstall);
		uninstallTabTitle = getResources().getString(R.string.tabuninstall);
		backupTabTitle = getResources().getString(R.string.tabbackup);

		// check sdcard
		String state = Environment.getExternalStorageState();
		// finish() does not return from onCreate. The rest of the setup still runs before the
		// activity closes.
		if (!state.equals(Environment.MEDIA_MOUNTED))  {
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.sdnotexist), Toast.LENGTH_LONG);
			toast.show();
			finish();
		}

		AppPreference.isNotApplicable();
		if (AppPreference.isGuideShown(getApplicationContext())) {
			startActivity(new Intent(this, GuideActivity.class));
		}

		// initialize app lists
		this.installedApps = new ArrayList();
		this.uninstalledApps = new ArrayList();

		// create list adapters
		installAdapter = new AppListAdapter(this, installedApps);
		uninstallAdapter = new UninstalledAppAdapter(this, uninstalledApps);
		backupGroupAdapter = new BackupListAdapter(this, backupGroups);
		

		// pager
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ApkPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		PageChangeListener pageChangeListener = new PageChangeListener(this);
		pager.setOnPageChangeListener(pageChangeListener);
		// load installed apps(each apk). 
		new AppListLoadTask(this).execute(); 
		
		// ask for a rating after enough launches.
		if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("marketRate", false)) {
			int boot = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("bootCount", 0);
			// The dialog appears once the stored count reaches 10. For example, a stored 9 becomes
			// 10 with no dialog. On the next launch 10+1 > 10 shows the dialog, and the count is
			// no longer incremented until marketRate is true.
			if (boot+1 > 10) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.request_rating)
						.setMessage(R.string.message_request_rating)
						.setPositiveButton(android.R.string.yes, new RateAppClickListener(this))
						.setNegativeButton(android.R.string.no, new RateLaterClickListener(this))
						.show();
			} else {
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
						.edit().putInt("bootCount", boot + 1).commit();
			}
		}
	}

	@Override
	protected void onStart()
	{
		// Bind to the uninstall service.
		Intent intent = new Intent(this, UninstallService.class);
		// The service is started as well as bound, so it keeps running until stopService in
		// onDestroy, not just while bound.
		startService(intent);
		// Records whether the bind succeeded, so onDestroy only unbinds a real binding.
		serviceBound  = bindService(intent, serviceConnection, BIND_AUTO_CREATE);

		super.onStart();
	}


	@Override
	protected void onDestroy()
	{
		// A dialog still showing would leak its window once the activity is destroyed, so it is
		// dismissed first.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(this.serviceBound) {
			this.serviceBound = false;
			unbindService(this.serviceConnection);
		}
		Intent intent = new Intent(this, UninstallService.class);
		stopService(intent);
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// All four items come from R.menu.main, so these lookups assume that resource contains
		// them.
		MenuItem item = menu.findItem(R.id.menu_delete);
		
		MenuItem sortname = menu.findItem(R.id.menu_sortname);
		MenuItem sortdate = menu.findItem(R.id.menu_sortdate);

		// The delete item appears only when sortMode is 1.
		item.setVisible(sortMode == 1);

		if (sortMode == 0) {
			boolean isSortByName = AppPreference.isSortByName(getApplicationContext());
			// Only the sort option that is not active is shown. If name order is active, the date
			// option is offered, and the other way round.
			sortname.setVisible(!isSortByName);
			sortdate.setVisible(isSortByName);
		} else if (sortMode == 1) {
			boolean isSortByName = AppPreference.isSortByNameUninstall(getApplicationContext());
			sortname.setVisible(!isSortByName);
			sortdate.setVisible(isSortByName);
		} else {
			sortname.setVisible(false);
			sortdate.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This is the wrapped inflater from the base class. Inflating before super lets the base
		// hide bar items from the menu just filled.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// apk dir setting
			case R.id.menu_preference:
				Intent intent = new Intent(this, AppPreference.class);
				// Request code 1 is matched in onActivityResult.
				this.startActivityForResult(intent, 1);
				break;
			// delete-button
			case R.id.menu_delete:
				// Empties the history in place, since the adapter holds this same list, and saves it.
				this.uninstalledApps.clear();
				AppInfoStore.saveUninstalled(getApplicationContext(), uninstalledApps);
				this.uninstallAdapter.notifyDataSetChanged();
				break;
			case R.id.menu_sortname:
				// Any sortMode other than 0 writes the uninstall sort preference.
				if(sortMode == 0) {
					AppPreference.setSortByName(getApplicationContext(), true);
				} else {
					AppPreference.setSortByNameUninstall(getApplicationContext(), true);
				}
				handler.sendMessage(handler.obtainMessage(2));
				break;
			case R.id.menu_sortdate:
				if (sortMode == 0) {
					AppPreference.setSortByName(getApplicationContext(), false);
				} else {
					AppPreference.setSortByNameUninstall(getApplicationContext(), false);
				}
				handler.sendMessage(handler.obtainMessage(2));
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case 1:
				if(resultCode != RESULT_OK) {
					break;
				}
				Bundle extras = data.getExtras();
				// A missing extras bundle counts as no folder change.
				boolean isChanged = (extras == null) ? false : extras.getBoolean("FolderChange");

				if(isChanged) {
					this.handler.sendMessage(this.handler.obtainMessage(2));
				}

				break;
		}
	}

	/**
	 * open search application market.
	 * @param keyword
	 */
	public final void openMarketSearch(String keyword)
	{
		Uri uri = Uri.parse("market://search?q=" + keyword);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Any failure to start the activity, such as no app handling market: URIs, is silently
		// ignored.
		try {
			startActivity(goToMarket);
		} catch(Exception ex) {
			// do nothing.
		}
	}

	static void launchApp(ApkInstaller installer, String packageName)
	{
		try {
			// With no launch intent the result is null, the next line throws, and the catch shows
			// the not-found toast. On success this screen finishes.
			Intent launchIntent = installer.getPackageManager().getLaunchIntentForPackage(packageName);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			installer.startActivity(launchIntent);
			installer.finish();
		} catch(Exception ex) {
			Toast.makeText(installer, R.string.notfoundtask, Toast.LENGTH_LONG).show();
		}
	}

	static boolean isHiddenPackage(String packageName)
	{
		boolean found = false;
		for (String hidden : hiddenPackageNames) {
			if (hidden.equals(packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		Dialog dialog;

		switch(id) {
			case 1:
				LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(this, R.style.Theme_AbcLib));
				View layout = inflater.inflate(R.layout.backuprestore, null);
				layout.setBackgroundColor(Color.WHITE);

				ListView listView = (ListView)layout.findViewById(R.id.backupList);
				listView.setOnItemClickListener(new AppItemClickListener(this));

				backupItems = new ArrayList();
				backupListAdapter = new VersionListAdapter(this, this, backupItems);

				listView.setAdapter(backupListAdapter);

				// The title "dmy" is replaced by the app name in onPrepareDialog.
				dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AbcLib))
						.setTitle("dmy")
						.setView(layout)
						.setNegativeButton(android.R.string.cancel, null)
						.setCancelable(true)
						.create();
				break;
			default:
				dialog = super.onCreateDialog(id, args);
				break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		switch(id) {
			case 1:
				// Callers must pass PACKAGE_NAME and APP_NAME in args.
				String packageName = args.getString("PACKAGE_NAME");
				String appName = args.getString("APP_NAME");
				int idx = -1;

				Iterator iterator = this.backupGroups.iterator();
				while(iterator.hasNext()) {
					ApkEntry apk = (ApkEntry)iterator.next();
					if(apk.packageName.equals(packageName)) {
						// The loop keeps going after a match, so the last matching group wins. idx
						// stays -1 if none matches.
						idx = this.backupGroups.indexOf(apk);
					}
				}

				List restorables = (idx == -1) ? new ArrayList() : ((ApkEntry)this.backupGroups.get(idx)).entries;

				// The list is refilled in place because the adapter built in onCreateDialog holds
				// this same list object.
				this.backupItems.clear();
				this.backupItems.addAll(restorables);
				this.backupListAdapter.notifyDataSetChanged();

				View empty = dialog.findViewById(R.id.empty);
				View backupList = dialog.findViewById(R.id.backupList);

				if(restorables.size() == 0) {
					empty.setVisibility(View.VISIBLE);
					backupList.setVisibility(View.GONE);
				} else {
					empty.setVisibility(View.GONE);
					backupList.setVisibility(View.VISIBLE);
				}

				dialog.setTitle(appName);
				break;
		}

		super.onPrepareDialog(id, dialog, args);
	}

	public final void installApk(BackupEntry entry) {
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A VIEW intent with the APK MIME type hands the file to the system package installer.
		intent.setDataAndType(Uri.fromFile(entry.file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	public final void sendRecommendMail(String appName, String packageName) {
		String appRecText = getString(R.string.sendmail_recommend);
		String googlePlayText = getString(R.string.googleplay_page);
		// For example, app "Foo" with package "com.x" becomes "Foo(" + googlePlayText + "com.x)".
		appName += "(" + googlePlayText + packageName + ")";
		String recommend = getResources().getString(R.string.sendmail_sendby);
		String recommendMail = appRecText + appName + "\n\n" + recommend + getString(R.string.sendmail_installfrom);

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sendmail_subject));
		intent.putExtra(Intent.EXTRA_TEXT, recommendMail);
		startActivity(intent);

	}

	public final void updateBackupView(BackupFragment fragment)
	{
		if(fragment != null) {
			View view = fragment.getView();

			// getView() is null before the fragment's view exists or after it is destroyed. In
			// that case nothing is updated.
			if(view != null) {
				// backup dir text
				((TextView)view.findViewById(R.id.textBackfolder)).setText(AppPreference.getBackupDir(getApplicationContext()));

				// diskfree
				TextView diskfree = (TextView)view.findViewById(R.id.textDiskfree);
				String diskfreeText = "";

				try {
					StatFs stat = new StatFs(AppPreference.getBackupDir(this.getApplicationContext()));
					// The long casts keep the product from overflowing int. For example, 4096-byte
					// blocks × 1,000,000 blocks = 4,096,000,000 bytes, which divides down to 3906
					// MB.
					long available = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks() / 1024L / 1024L;
					long availableTotal = (long)stat.getBlockSize() * (long)stat.getBlockCount() / 1024L / 1024L;

					diskfreeText = getString(R.string.drive_free) + available + "MB/" + getString(R.string.drive_total) + availableTotal + "MB";

					diskfree.setVisibility(View.VISIBLE);
				} catch(Exception ex) {
					// If StatFs fails, for example because the folder is missing, the line is
					// hidden and its text is left empty.
					diskfree.setVisibility(View.GONE);
				}

				diskfree.setText(diskfreeText);

				TextView empty = (TextView)view.findViewById(R.id.emptydata);
				ExpandableListView backupListView = (ExpandableListView)view.findViewById(R.id.backuplist);

				if(this.backupGroups.size() > 0) {
					empty.setVisibility(View.GONE);
					backupListView.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.VISIBLE);
					backupListView.setVisibility(View.GONE);
				}
			}
		}
	}

	public final void updateUninstallView(UninstalledFragment fragment)
	{
		if(fragment != null) {
			View view = fragment.getView();

			if (view != null) {
				TextView empty = (TextView) view.findViewById(R.id.emptydata);
				ListView uninstallListView = (ListView) view.findViewById(R.id.uninstalllist);

				boolean isList = (this.uninstalledApps.size() > 0);

				if (isList) {
					empty.setVisibility(View.GONE);
					uninstallListView.setVisibility(View.VISIBLE);
				} else {
					empty.setVisibility(View.VISIBLE);
					uninstallListView.setVisibility(View.GONE);
				}
			}
		}
	}

	public final void updateInstallView(InstalledAppsFragment fragment)
	{
		if(fragment != null) {
			View view = fragment.getView();

			if (view != null) {
				((TextView)view.findViewById(R.id.installCount)).setText(""+this.installedApps.size());
			}
		}
	}

	/**
	 * Finds a pager page only if this tag matches the one the pager adapter gave it. position
	 * chooses the page.
	 */
	static Fragment findPagerFragment(ApkInstaller installer, int position)
	{
		// tag under which the pager adapter registers its page fragments
		return installer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/**
	 * Assigned in onCreate from R.id.pager.
	 */
	private ViewPager pager = null;
}
