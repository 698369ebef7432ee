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

/**
 * Base activity that supplies the overflow popup menu (share, rate, other apps) and logs menu
 * choices to analytics.
 */
public class BaseInputActivity extends AppCompatActivity {
    public static final int PERMISSION_EXTERNAL_STORAGE = 2501;
    public static final int SUB_ACTIVITY_EXIT_PLAN = 2005;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final String OUR_OTHER_SOFTWARE_URL = "https://play.google.com/store/apps/developer?id=example-publisher&hl=en";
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
    final Integer[] menu_item_list_index = {0, 1, 2};
    boolean isActivityRunning = false;
    ListPopupWindow popupWindow = null;
    private CountDownTimer myCountDownTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // A failure here is swallowed. mFirebaseAnalytics then stays null, and setMenuTracker
            // skips logging.
            this.mFirebaseAnalytics = CUtils.getTracker(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        this.isActivityRunning = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.isActivityRunning = false;
        super.onPause();
    }

    public void settingForpopUpMenu(View view) {
        String[] stringArray = getResources().getStringArray(R.array.menu_item_list);
        TypedArray obtainTypedArray = getResources().obtainTypedArray(R.array.menu_item_list_icon);
        ArrayList arrayList = new ArrayList();
        // Each position i indexes the title array, the icon array and menu_item_list_index. So
        // menu_item_list must hold no more than three entries, and the icon array must line up
        // with it.
        for (int i = 0; i < stringArray.length; i++) {
            HashMap hashMap = new HashMap();
            hashMap.put("TITLE", stringArray[i]);
            // Stores -1 when the icon entry is not a resource.
            hashMap.put("ICON", Integer.valueOf(obtainTypedArray.getResourceId(i, -1)));
            hashMap.put("INDEX", this.menu_item_list_index[i]);
            arrayList.add(hashMap);
        }
        obtainTypedArray.recycle();
        this.popupWindow = new ListPopupWindow(this);
        this.popupWindow.setAnchorView(view);
        // The from and to arrays are null because getView binds the title and icon itself.
        this.popupWindow.setAdapter(new CustomSimpleAdapter(this, arrayList, R.layout.custom_popup_menu_items, null, null));
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.popup_window_vertical_offset);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.popup_window_horizontal_offset);
        // The offsets are negated so the popup shifts left and up from the anchor. For example, a
        // 12px dimension moves it 12px left.
        this.popupWindow.setHorizontalOffset(-dimensionPixelSize2);
        this.popupWindow.setVerticalOffset(-dimensionPixelSize);
        this.popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.overflow_width_popup_window));
        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int i2, long j) {
                // INDEX also serves as the title position for the tracker. This holds only because
                // menu_item_list_index is 0, 1, 2 in order.
                int intValue = ((Integer) ((HashMap) arrayList.get(i2)).get("INDEX")).intValue();
                BaseInputActivity.this.switchContent(intValue);
                BaseInputActivity.this.setMenuTracker(intValue, stringArray[intValue]);
                BaseInputActivity.this.popupWindow.dismiss();
            }
        });
        this.popupWindow.show();
    }

    public void setMenuTracker(int i, String str) {
        if (this.mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", String.valueOf(i));
            bundle.putString("item_name", str);
            bundle.putString("content_type", "image");
            this.mFirebaseAnalytics.logEvent("select_content", bundle);
        }
    }

    /**
     * 0 shares, 1 opens the rating dialog and 2 opens the store page. Any other value does
     * nothing.
     */
    public void switchContent(int i) {
        switch (i) {
            case 0:
                CUtils.shareContentData(this, "", "");
                return;
            case 1:
                callAppRater();
                return;
            case 2:
                ourOtherApps();
                return;
            default:
                return;
        }
    }

    public void callAppRater() {
        String string = getResources().getString(R.string.app_mainheading_text);
        String string2 = getResources().getString(R.string.app_subheading_text);
        String string3 = getResources().getString(R.string.app_subchild_text);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // The lookup runs before show, so only an earlier dialog with this tag is removed, never
        // the one shown here.
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("APP_RATER_DIALOG");
        if (findFragmentByTag != null) {
            beginTransaction.remove(findFragmentByTag);
        }
        beginTransaction.addToBackStack(null);
        // show commits this transaction, with the removal and the back stack entry, which the
        // dialog pops again when it is dismissed.
        AppRateFrag.getInstance(string, string2, string3).show(beginTransaction, "APP_RATER_DIALOG");
    }

    private void ourOtherApps() {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=example-publisher&hl=en")));
    }

    private class CustomSimpleAdapter extends SimpleAdapter {
        private ArrayList<HashMap<String, Object>> results;

        public CustomSimpleAdapter(Context context, ArrayList<HashMap<String, Object>> arrayList, int i, String[] strArr, int[] iArr) {
            super(context, arrayList, i, strArr, iArr);
            this.results = arrayList;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2 = view;
            // Rows are inflated only when no recycled view is passed in. A reused row is rebound
            // below.
            if (view == null) {
                view2 = ((LayoutInflater) BaseInputActivity.this.getSystemService("layout_inflater")).inflate(R.layout.custom_popup_menu_items, null);
            }
            TextView textView = (TextView) view2.findViewById(R.id.listText);
            ImageView imageView = (ImageView) view2.findViewById(R.id.listIcon);
            textView.setText(this.results.get(i).get("TITLE").toString());
            // The icon is stored as a numeric resource id, which getIdentifier resolves back to itself
            imageView.setImageDrawable(ResourcesCompat.getDrawable(BaseInputActivity.this.getResources(), BaseInputActivity.this.getResources().getIdentifier(this.results.get(i).get("ICON").toString(), "drawable", BaseInputActivity.this.getPackageName()), null));
            return view2;
        }
    }
}
