/*
 * Gives the app's screens a shared base: an analytics tracker, a foreground flag and an overflow
 * popup menu. settingForpopUpMenu builds the menu rows from two array resources and shows them
 * through CustomSimpleAdapter, anchored to the tapped view. A click passes the row's index to
 * switchContent and logs it with setMenuTracker. switchContent maps indexes 0, 1 and 2 to sharing
 * the app, opening the rating dialog and viewing a web address that lists other apps. The tracker
 * is fetched once in onCreate; if that fails it stays null and menu clicks are not logged.
 */
package com.tormero.delhibus.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormero.delhibus.R;
import com.tormero.delhibus.frag.AppRateFrag;
import com.tormero.delhibus.utils.CUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseInputActivity extends AppCompatActivity {
    public static final int PERMISSION_EXTERNAL_STORAGE = 2501;
    public static final int SUB_ACTIVITY_EXIT_PLAN = 2005;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final String OUR_OTHER_SOFTWARE_URL = "https://play.google.com/store/apps/developer?id=example-publisher&hl=en";
    /**
     * These are the menu action codes. They must equal the INDEX values stored for each row, which
     * come from menu_item_list_index, so row 0 shares, row 1 rates and row 2 opens other apps.
     */
    final int share_app = 0;
    final int rate_app = 1;
    final int our_other_apps = 2;
    final int RATE_DIALOG_THREAD_SLEEP_TIME = 60000;
    final int notificationId = 100;
    final int customAdsClickId = 101;
    final int delhiBusId = 102;
    final int delhiMetroId = 103;
    final int playGameId = 104;
    public final int whatsAppSharingId = 105;
    public final int findRouteId = 106;
    public final int routeByBusNumberId = 107;
    public final int searchBusRouteId = 108;
    public final int responseMsgId = 109;
    public final int busRouteId = 110;
    /**
     * Gives each menu row its action index. The array has three entries, so the menu array may
     * hold at most three titles, or the building loop reads past its end.
     */
    final Integer[] menu_item_list_index = {0, 1, 2};
    /**
     * True only between onResume and onPause, so code can tell whether this screen is in the
     * foreground.
     */
    boolean isActivityRunning = false;
    ListPopupWindow popupWindow = null;
    private CountDownTimer myCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mFirebaseAnalytics = CUtils.getTracker(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        isActivityRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isActivityRunning = false;
        super.onPause();
    }

    public void settingForpopUpMenu(View view) {
        String[] titles = getResources().getStringArray(R.array.menu_item_list);
        TypedArray icons = getResources().obtainTypedArray(R.array.menu_item_list_icon);
        ArrayList<HashMap<String, Object>> menuItems = new ArrayList<>();
        // Rows are built in array order, pairing the title and icon at the same position; an icon
        // entry that is not a resource yields -1.
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> menuItem = new HashMap<>();
            menuItem.put("TITLE", titles[i]);
            menuItem.put("ICON", icons.getResourceId(i, -1));
            menuItem.put("INDEX", menu_item_list_index[i]);
            menuItems.add(menuItem);
        }
        icons.recycle();
        popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(view);
        popupWindow.setAdapter(new CustomSimpleAdapter(this, menuItems, R.layout.custom_popup_menu_items, null, null));
        int verticalOffset = getResources().getDimensionPixelSize(R.dimen.popup_window_vertical_offset);
        int horizontalOffset = getResources().getDimensionPixelSize(R.dimen.popup_window_horizontal_offset);
        // The offsets are negated, which moves the popup left and up from its default drop-down
        // spot below the anchor.
        popupWindow.setHorizontalOffset(-horizontalOffset);
        popupWindow.setVerticalOffset(-verticalOffset);
        popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.overflow_width_popup_window));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // INDEX equals the row position here, so it also picks the right title. For
                // example, tapping the second row gives index 1, which opens the rating dialog and
                // logs item_id "1" with titles[1].
                int index = (Integer) menuItems.get(position).get("INDEX");
                switchContent(index);
                setMenuTracker(index, titles[index]);
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Sends the index as text under item_id and the title under item_name, using the standard
     * select_content event.
     */
    public void setMenuTracker(int itemId, String itemName) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", String.valueOf(itemId));
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", "image");
            mFirebaseAnalytics.logEvent("select_content", bundle);
        }
    }

    public void switchContent(int index) {
        switch (index) {
            case share_app:
                CUtils.shareContentData(this, "", "");
                return;
            case rate_app:
                callAppRater();
                return;
            case our_other_apps:
                ourOtherApps();
                return;
            default:
                return;
        }
    }

    public void callAppRater() {
        String heading = getResources().getString(R.string.app_mainheading_text);
        String subheading = getResources().getString(R.string.app_subheading_text);
        String subchild = getResources().getString(R.string.app_subchild_text);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any dialog still registered under the same tag is removed in the same transaction, so at
        // most one rating dialog is shown at a time.
        Fragment previousDialog = fragmentManager.findFragmentByTag("APP_RATER_DIALOG");
        if (previousDialog != null) {
            transaction.remove(previousDialog);
        }
        transaction.addToBackStack(null);
        // show commits this transaction, with the removal and the back stack entry, which the
        // dialog pops again when it is dismissed.
        AppRateFrag.getInstance(heading, subheading, subchild).show(transaction, "APP_RATER_DIALOG");
    }

    private void ourOtherApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OUR_OTHER_SOFTWARE_URL)));
    }

    /**
     * Binds rows by hand. The super constructor gets null from and to arrays, and getView is
     * overridden, so SimpleAdapter's own binding, which would need those arrays, never runs.
     */
    private class CustomSimpleAdapter extends SimpleAdapter {
        private ArrayList<HashMap<String, Object>> results;

        public CustomSimpleAdapter(Context context, ArrayList<HashMap<String, Object>> items, int resource, String[] from, int[] to) {
            super(context, items, resource, from, to);
            results = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and only a missing one is inflated; both get their
            // text and icon set again below.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_popup_menu_items, null);
            }
            TextView textView = convertView.findViewById(R.id.listText);
            ImageView imageView = convertView.findViewById(R.id.listIcon);
            textView.setText(results.get(position).get("TITLE").toString());
            // The icon is stored as a numeric resource id, which getIdentifier resolves back to itself
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(results.get(position).get("ICON").toString(), "drawable", getPackageName()), null));
            return convertView;
        }
    }
}
