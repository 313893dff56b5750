/*
 * Binds a list of AppInfo items to rows of installed apps. Each row shows label, install date,
 * version name, a red asterisk for marked items, the icon and a checkbox. Rows are recycled: the
 * child views are looked up once and kept in a ViewHolder stored as the row's tag. Checkbox
 * changes are written back to the item's selected flag through a CheckedChangeListener bound to
 * the row position.
 */
package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class AppListAdapter extends BaseAdapter
{
	/** コンテキスト */
	private Context context;
	/** インフレータ */
	private LayoutInflater inflater;
	/** アプリリスト用アイテム */
	ArrayList items;

	private SimpleDateFormat dateFormat;

	public AppListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// The date pattern comes from resources, and Locale.ENGLISH fixes month and day names
		// regardless of the device language.
		this.dateFormat = new SimpleDateFormat(context.getString(R.string.format_date), Locale.ENGLISH);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is just the position, so it does not follow an item if the list is reordered.
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// 持ってるViewがあればそれを、無ければインフレートする
		if (convertView == null) {
			// Inflated with no parent, so the layout params of the layout's root are not applied
			// from the list.
			convertView = inflater.inflate(R.layout.list_installed, null);

			// リストのタグを設定
			holder = new ViewHolder();
			holder.appName = (TextView) (convertView.findViewById(R.id.apptext));
			holder.installDate = (TextView) (convertView.findViewById(R.id.installdate));
			holder.version = (TextView) (convertView.findViewById(R.id.version));
			holder.icon = (ImageView) (convertView.findViewById(R.id.icon));
			holder.checkBox = (CheckBox) (convertView.findViewById(R.id.check));
			holder.backupMark = (TextView) (convertView.findViewById(R.id.isbackup));

			convertView.setTag(holder);

		} else {
			// 持ってるViewを使う場合でもタグがあるので新たにタグを設定する必要なし
			holder = (ViewHolder) convertView.getTag();
		}

		AppInfo item = (AppInfo) (items.get(position));
		// リストに名前を設定
		holder.appName.setText(item.label);
		final long installDate = item.installTime;
		final String installDateString = dateFormat.format(new Date(installDate));
		holder.installDate.setText(installDateString);
		holder.version.setText(item.versionName);
		// バックアップチェック
		if (item.marked) {
			holder.backupMark.setText("*");
			holder.backupMark.setTextColor(Color.RED);
		} else {
			holder.backupMark.setText("");
		}
		// With no icon, the view is tagged with the package name and given a null drawable, which
		// clears any icon left over from a recycled row.
		if (item.icon == null) {
			final String packageName = item.packageName;
			ImageView imageView = holder.icon;
			imageView.setTag(packageName);
			try {
				imageView.setImageDrawable(item.icon);
			} catch (Exception ignore) {}

		} else {
			holder.icon.setImageDrawable(item.icon);
		}
		// The listener is replaced before setChecked. The setChecked call then fires the listener
		// for this position and writes back the same value, rather than changing the selection of
		// the row this view showed before.
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
		holder.checkBox.setChecked(item.selected);

		return convertView;
	}
}
