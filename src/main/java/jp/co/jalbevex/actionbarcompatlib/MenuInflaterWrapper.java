/*
 * Reads a menu resource twice. A first pull-parser pass over the compiled XML notes which items
 * ask for the bar, then the wrapped platform inflater builds the real items into the menu. The ids
 * go into the delegate's shared set, which nothing here clears, so they add up over every inflate
 * call.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Menu inflater that first records, in the delegate's hiddenItemIds, the ids of the items whose
 * android:showAsAction asks for the bar, then fills the menu with the platform inflater.
 */
final class MenuInflaterWrapper extends MenuInflater {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    final ActionBarDelegateImpl delegate;
    private final Activity activity;
    private final MenuInflater base;

    MenuInflaterWrapper(ActionBarDelegateImpl delegate, Activity activity, MenuInflater base) {
        // MenuInflater's constructor needs a context; the activity serves for that and for the
        // resource lookup below.
        super(activity);
        this.delegate = delegate;
        this.activity = activity;
        this.base = base;
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        XmlResourceParser parser = activity.getResources().getXml(menuRes);
        try {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int showAsAction = parser.getAttributeIntValue(ANDROID_NS, "showAsAction", 0);
                    // Only the ifRoom and always bits count. ifRoom|withText is 5, and 5 & 3 is 1,
                    // so that item is recorded; never (0) or withText alone (4) is not. An item
                    // with no android:id records 0.
                    if ((showAsAction & (MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_ALWAYS)) != 0) {
                        delegate.hiddenItemIds.add(parser.getAttributeResourceValue(ANDROID_NS, "id", 0));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure comes out as InflateException, and base.inflate is then never
            // reached, so the menu stays unfilled.
            throw new InflateException("Error inflating menu XML", e);
        } finally {
            parser.close();
        }
        base.inflate(menuRes, menu);
    }
}
