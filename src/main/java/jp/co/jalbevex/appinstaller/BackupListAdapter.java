/*
 * Feeds an expandable list with one group per package (ApkEntry) and one child per backup file
 * (BackupEntry). Group rows show the label and icon. When the group has no icon, it is loaded
 * asynchronously from the package's backup folder. Child rows show version name, version code and
 * the file's modification time. The installed version is drawn black with an extra label, and the
 * others gray. Group and child ids are hashes of the package name and the backup file.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class BackupListAdapter extends BaseExpandableListAdapter {
	/** コンテキスト */
	private Context context;
	/** インフレータ */
	private LayoutInflater inflater;
	/** アプリリスト用アイテム */
	private List groups;
	/** アイコンローダ */
	private final AsyncImageLoader imageLoader;

	/** ラベル */
	private String versionNameLabel, versionLabel, nowVersionLabel;
	private SimpleDateFormat dateFormat;

	public BackupListAdapter(Context context, List groups) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.groups = groups;
		this.imageLoader = new AsyncImageLoader(context);

		// ラベル文字列の読み込み
		this.versionNameLabel = context.getString(R.string.version_name);
		this.versionLabel = context.getString(R.string.version);
		this.nowVersionLabel = context.getString(R.string.now_version);
		this.dateFormat = new SimpleDateFormat(
				context.getString(R.string.format_date), Locale.ENGLISH);
	}

	// グループ数
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	// 子数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group element is cast to ApkEntry, and its entries hold BackupEntry objects.
		ApkEntry group = (ApkEntry) groups.get(groupPosition);
		return group.entries.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	/**
	 * Typed lookup shared by getChild and getChildId.
	 */
	public BackupEntry getChildItem(int groupPosition, int childPosition) {
		ApkEntry group = (ApkEntry) groups.get(groupPosition);
		return (BackupEntry) group.entries.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids come from the package and the backup file, so they stay with their rows when a
		// refresh moves them, as hasStableIds claims.
		return ((ApkEntry) groups.get(groupPosition)).packageName.hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// File.hashCode derives from the path, so the id follows the backup file across refreshes.
		return getChildItem(groupPosition, childPosition).file.hashCode();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_backup_group, parent, false);
		}

		ApkEntry group = (ApkEntry) groups.get(groupPosition);

		final TextView textView = (TextView) convertView.findViewById(R.id.appName);
		final ImageView iconView = (ImageView) convertView.findViewById(R.id.appIcon);

		// A group with its icon shows it; only groups with no icon start a load. The tag marks the
		// recycled row with its package, and the icon file is read from that package's backup folder.
		if (group.icon != null) {
			iconView.setImageDrawable(group.icon);
		} else {
			iconView.setTag(group.packageName);
			try {
				// The package name serves as the loader url, so the icon file read is
				// packageName.png inside that package's folder. A missing file shows the system
				// default icon, and any exception is swallowed.
				imageLoader.displayImage(
						group.packageName,
						iconView,
						AppPreference.getBackupDir(context) + group.packageName + "/"
				);
			} catch (Exception ignore) {}
		}

		// Set on every bind, because the row may be a recycled one.
		textView.setText(group.label);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_backup_child,
					parent, false);
		}

		ApkEntry parentGroup = (ApkEntry) groups.get(groupPosition);
		BackupEntry item = (BackupEntry) parentGroup.entries.get(childPosition);

		final TextView versionCodeView = (TextView) convertView.findViewById(R.id.versionCode);
		final TextView versionNameView = (TextView) convertView.findViewById(R.id.versionName);
		final TextView backupDateView = (TextView) convertView.findViewById(R.id.backupDate);

		final String versionNameText = versionNameLabel + item.versionName;
		// For version code 12, the text is versionLabel followed by 12. For the installed version,
		// nowVersionLabel is appended below.
		String versionCodeText = versionLabel + String.valueOf(item.versionCode);
		// lastModified returns 0 for a missing file, which shows as the epoch date.
		final long backupDate = item.file.lastModified();
		final String backupDateText = dateFormat.format(new Date(backupDate));

		if (item.installed) {
			// Colors are set in both branches, because a recycled row may still carry the other
			// color.
			versionCodeView.setTextColor(Color.BLACK);
			versionNameView.setTextColor(Color.BLACK);
			backupDateView.setTextColor(Color.BLACK);
			versionCodeText = versionCodeText + nowVersionLabel;
		} else {
			versionCodeView.setTextColor(Color.GRAY);
			versionNameView.setTextColor(Color.GRAY);
			backupDateView.setTextColor(Color.GRAY);
		}

		versionNameView.setText(versionNameText);
		versionCodeView.setText(versionCodeText);
		backupDateView.setText(backupDateText);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
