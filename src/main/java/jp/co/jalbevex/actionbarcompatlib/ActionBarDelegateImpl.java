/*
 * Builds an action bar inside the window's custom title: a home icon button, a title that
 * stretches to fill the space, and one image button for each menu item whose id is in
 * hiddenItemIds. setupWindow must run before the content view is set, and setupActionBar after it,
 * because the container view is looked up by id. To build the buttons, the activity's own
 * options-menu callbacks are replayed on a private MenuBuilder. hideMenuItems then hides those
 * same ids in the real menu, so each item appears in only one place.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ActionBarDelegateImpl extends ActionBarDelegate {

    /**
     * Ids of menu items that become bar buttons. hideMenuItems hides every id in this set from the
     * real options menu.
     */
    protected Set hiddenItemIds = new HashSet();
    
    /**
     * Constructor.
     * 
     * @param activity Activity
     */
    protected ActionBarDelegateImpl(Activity activity) {
        super(activity);
    }

    @Override
    public final void setupWindow() {
        // Request a custom title bar to hold the action bar layout.
        if (!(activity instanceof PreferenceActivity)) {
            // A PreferenceActivity skips this request, so it gets no custom title.
            activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
    }
    
    @Override
    public final void setupActionBar() {
        // Puts the custom title layout in place. findActionBarContainer only finds a view once
        // this call has run.
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, WindowFeatures.featureValue);
        ViewGroup parent = findActionBarContainer();
        if (parent != null) {
            // Width 0 with weight 1 lets the title take whatever width the buttons leave over.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
            layoutParams.weight = 1.0F;

            // Add Home(icon)-button
            MenuBuilder menuBuilder = new MenuBuilder(activity);
            MenuItemImpl homeMenuItem = new MenuItemImpl(menuBuilder, android.R.id.home, 0, 
                                                         activity.getString(StringRes.homeDescription));
            int homeResId = activity.getResources().getIdentifier(
                                 "ic_home", "drawable", activity.getPackageName());

            // getIdentifier returns 0 when the app has no drawable named ic_home, so setup stops
            // here with an exception.
            if (homeResId == 0) {
                throw new IllegalStateException("drawable 'ic_home' not found.");
            }
            homeMenuItem.setIcon(homeResId);
            createActionButton(homeMenuItem);
            
            // Add Title(text)
            TextView title = new TextView(activity, null, StyleRes.titleStyle);
            title.setLayoutParams(layoutParams);
            title.setText(activity.getTitle());
            title.setId(ViewIds.titleView);
            parent.addView(title);

        }
            
        // Add ActionButtons
        MenuBuilder menuBuilder = new MenuBuilder(activity);
        // Runs the activity's own menu creation and preparation against a private MenuBuilder,
        // which reads back the items without touching the real options menu.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menuBuilder);
        activity.onPrepareOptionsMenu(menuBuilder);
        for (int i = 0; i < menuBuilder.size(); ++i) {
            MenuItem mi = menuBuilder.getItem(i);

            // Only items in hiddenItemIds get a button. With no container view, createActionButton
            // does nothing.
            if (hiddenItemIds.contains(mi.getItemId())) {
                createActionButton(mi);
            }
        }

    }
    
    @Override
    public final boolean hideMenuItems(Menu menu) {
        Iterator it = hiddenItemIds.iterator();
        while (it.hasNext()) {
            // findItem is called for each stored id, so every id in the set must exist in the menu
            // passed in.
            menu.findItem(((Integer) it.next()).intValue()).setVisible(false);
        }
        return true;
    }

    @Override
    protected final void setTitleText(CharSequence title) {
        // The lookup may return null, for example in a PreferenceActivity where no custom title
        // was requested, and then the call does nothing.
        TextView titleView = (TextView) activity.findViewById(ViewIds.titleView);

        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    @Override
    public final MenuInflater wrapMenuInflater(MenuInflater base) {
        // Menu inflation is routed through a wrapper that holds both this delegate and the
        // platform inflater.
        return new MenuInflaterWrapper(this, activity, base);
    }

  
    // ------------------------------------
    // Private methods
    // ------------------------------------

    private ViewGroup findActionBarContainer() {
        return (ViewGroup) activity.findViewById(ViewIds.actionBarContainer);
    }
    
    /**
     * Returns null when there is no bar container. The home id selects the home style and width.
     * Every other item uses the action-button style and width.
     */
    private View createActionButton(MenuItem mi) {
        ViewGroup parent = findActionBarContainer();

        if (parent == null) {
            return null;
        }

        int miId = mi.getItemId();
        ImageButton button = new ImageButton(activity, null,
            (miId == android.R.id.home) ? StyleRes.homeButtonStyle : StyleRes.actionButtonStyle);
        button.setLayoutParams(new ViewGroup.LayoutParams(
                        (int) activity.getResources().getDimension(miId == android.R.id.home ? DimenRes.homeButtonWidth
                                                                : DimenRes.actionButtonWidth),
                        ViewGroup.LayoutParams.FILL_PARENT));

        // Only the progress item gets a fixed id, so other code can find its button.
        if (miId == ViewIds.progressItem) {
            button.setId(ViewIds.progressButton);
        }
        button.setImageDrawable(mi.getIcon());
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setContentDescription(mi.getTitle());
        button.setOnClickListener(new ItemClickListener(this, mi));
        parent.addView(button);
        
        if (mi.getItemId() == ViewIds.progressItem) {
            // Add ProgressBar(indicator)
            ProgressBar progressBar = new ProgressBar(activity, null, StyleRes.progressBarStyle);
            int dim = activity.getResources().getDimensionPixelSize(DimenRes.actionButtonWidth);
            int abHeight = activity.getResources().getDimensionPixelSize(DimenRes.actionBarHeight);
            // The indicator is half a button wide and is centered. For example, a button 48 px
            // wide and a bar 48 px high give pbSize 24, left and right margins of 12, and a top
            // margin of 12.
            int pbSize = dim / 2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pbSize, pbSize);
            layoutParams.setMargins((dim - pbSize) / 2,
                                    (abHeight - pbSize) / 2, 
                                    (dim - pbSize) / 2, 0);
            progressBar.setLayoutParams(layoutParams);
            // The bar starts hidden (GONE). It is added right after the progress button, so it
            // sits beside it in the container.
            progressBar.setVisibility(View.GONE);
            progressBar.setId(ViewIds.progressBar);
            parent.addView(progressBar);
        }

        return button;
    }
}
