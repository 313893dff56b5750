/*
 * Holds the child views of one installed-app row, so AppListAdapter looks them up once at inflate
 * and reuses them through the row's tag.
 */
package jp.co.jalbevex.appinstaller;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView appName;
	TextView installDate;
	TextView version;
	ImageView icon;
	CheckBox checkBox;
	TextView backupMark;
}
