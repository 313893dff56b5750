package jp.co.jalbevex.appinstaller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Function to show a list item of uninstalled application.
 * 
 */
public final class UninstalledAppAdapter extends BaseAdapter {

    /** The context. */
    private Context context;

    /** The inflater. */
    private LayoutInflater inflater;

    /** The items. */
    private ArrayList items;

    /** The date format. */
    private SimpleDateFormat dateFormat;

    /** Loads icons of applications asynchronously. */
    private final AsyncImageLoader iconLoader;

    /**
     * Instantiates a new UninstalledAppAdapter.
     * 
     * @param context the context
     * @param results the list of AppInfo
     */
    public UninstalledAppAdapter(Context context, ArrayList results) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = results;
        // The date pattern comes from resources but is formatted with English locale, so month and
        // day names stay English.
        dateFormat = new SimpleDateFormat(context.getString(R.string.format_date), Locale
                .ENGLISH);
        this.iconLoader = new AsyncImageLoader(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every field that the holder shows must be set on each call.
        // Otherwise an old row's value stays visible.
        UninstalledItemHolder holder;
        // Using Holder pattern to avoid calling findViewByID many times.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_uninstalled, null);
            holder = new UninstalledItemHolder();
            holder.appNameView = (TextView) convertView.findViewById(R.id.apptext);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.dateView = (TextView) convertView.findViewById(R.id.uninstalldate);
            convertView.setTag(holder);
        } else {
            holder = (UninstalledItemHolder) convertView.getTag();
        }

        // Show the information of the researched application.
        AppInfo app = (AppInfo) (items.get(position));
        holder.appNameView.setText(app.label);
        // A zero date means unknown, and the date view is then cleared.
        if (app.uninstallTime != 0) {
            String date = dateFormat.format(new Date(app.uninstallTime));
            holder.dateView.setText(date);
        } else {
            holder.dateView.setText("");
        }
        if (app.icon != null) {
            holder.iconView.setImageDrawable(app.icon);
        } else {
            // The package name is stored as the ImageView tag, keyed to the row, before the
            // asynchronous load starts.
            String packageName = app.packageName;
            ImageView iconView = holder.iconView;
            iconView.setTag(packageName);
            try {
                // Icon loading failures are swallowed, so the row shows without an icon instead of
                // breaking the list.
                iconLoader.displayImage(packageName, iconView, null);
            } catch (Exception ignore) {
            }
        }
        return convertView;
    }

}
