/*
 * Gathers static helpers for an Android app: toasts and keyboard hiding, share-text building and
 * sharing through an intent, typed reads and writes to the default SharedPreferences, the
 * analytics tracker lookup and banner ad loading. It also maps each metro Line to a drawable, a
 * display name or a colour resource. The methods keep no state between calls, and each one works
 * only on the Context, Activity or view it is given. Many methods catch and drop exceptions, so a
 * failure often shows up only as a missing effect or a null result.
 */
package com.tormero.delhibus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.search.metrocore.util.Line;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CUtils {

    public static void showToast(Context context, String msg)
    {
        // Always uses the long duration.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the keyboard using the window token of the focused view; if no view has focus, the
     * resulting exception is caught and the call does nothing.
     */
    public static void disableSoftKeys(Activity baseActivity)
    {
        try {
            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a header from the route_tag resource, with the icon constants on each side and each
     * "$" replaced by busNumber. It then adds one line per stop. For example, a tag of "Route $"
     * with busNumber "522" gives a header containing "Route 522".
     */
    public static String getBusRouteDataForSharing(Activity baseActivity, String busNumber, String[] busStopArray) {
        String data=CGlobalVariables.icon_light + " " + CGlobalVariables.icon_bus + " "
                + baseActivity.getResources().getString(R.string.route_tag) + " " + CGlobalVariables.icon_light;
        // String.replace matches "$" literally, not as a regex, and replaces every occurrence.
        data = data.replace("$", busNumber );
        SpannableString spannableString = new SpannableString(data);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.colorPrimary));
        spannableString.setSpan(foregroundColorSpan, 0, data.length(), 0);
        data = spannableString.toString() + "\n\n";
        // An empty array gives only the header and two newlines; a null array throws.
        for (String string:busStopArray){
            // Every "." in a stop name becomes a space plus the right-arrow icon, so "Stop A."
            // ends up as "Stop A" followed by a space and the arrow.
            data+=string.replace(".", " " +CGlobalVariables.icon_right_arrow)+"\n";
        }
        return  data;
    }

    /**
     * Checks whether a package is installed. PackageManager signals an unknown package with
     * NameNotFoundException, which maps to false; any other outcome maps to true.
     */
    public static boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager pm=context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    // Method to share any text data to any of installed app.
    //Param. - first param. Current activity
    // second param - is the data which you want to share
    // third param - is the app package name, if you want to share data with any particular app.
    // If do not pass third param then open the chooser box of app which will available to share data.
    public static void shareContentData(final Context context, String dataToShare, String packageName) {
        // Records the share in the menu tracker only when the context is a BaseInputActivity; for
        // any other context the cast throws and sharing goes on untracked.
        BaseInputActivity baseInputActivity = null;
        try {
            baseInputActivity=(BaseInputActivity)context;
            baseInputActivity.setMenuTracker(baseInputActivity.whatsAppSharingId,
                    baseInputActivity.getResources().getString(R.string.whats_app_sharing));
        } catch (Exception e) {
        }

        String shareBodyText = context.getResources().getString(R.string.menu_share_app_desc);
        // Non-empty data becomes the data, a newline, the signature and the store URL; empty data
        // falls back to the app-share description plus the store URL. dataToShare must not be
        // null, because equals is called on it.
        if(!dataToShare.equals(""))
            shareBodyText = dataToShare+"\n"+context.getResources().getString(R.string.share_signature)+context.getResources().getString(R.string.play_store_url);
        else
            shareBodyText = shareBodyText + context.getResources().getString(R.string.play_store_url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        intent.setType("text/plain");
        // An empty packageName leaves the intent open to every app that handles text/plain;
        // otherwise only that package may receive it. A null packageName throws.
        if(!packageName.equals(""))
            intent.setPackage(packageName);
        try {
            // The intent is always wrapped in a chooser titled by the share_data string.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_data)));
        } catch (ActivityNotFoundException e) {
            // If no activity can take the intent, a toast with error_app_not_found is shown
            // instead.
            CUtils.showToast(context, context.getResources().getString(R.string.error_app_not_found));
        }
    }

    /**
     * Each save helper writes one key to the default SharedPreferences and uses commit, which
     * writes synchronously and finishes before the method returns.
     */
    public static void saveBooleanData(Context context, String key, boolean value) {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    /**
     * Each read helper returns the given default when the key is absent. SharedPreferences throws
     * ClassCastException if the key was stored with a different type.
     */
    public static boolean getBooleanData(Context context, String key, boolean _default) {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(key, _default);
    }


    public static void saveIntData(Context context, String key, int value) {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public static int getIntData(Context context, String key, int _default) {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(key, _default);
    }

    public static void saveStringData(Context context, String key, String value) {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static String getStringData(Context context, String key, String _default) {
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, _default);
    }

    /**
     * Returns null when the Application is not a BusRouteApplication or the lookup throws, so
     * callers must check for null.
     */
    public static FirebaseAnalytics getTracker(Activity currentActivity)
    {
        FirebaseAnalytics tracker=null;
        try{
            BusRouteApplication application = (BusRouteApplication)currentActivity.getApplication();
            tracker = application.getDefaultTracker();
        }catch(Exception e){}
        return tracker;
    }


    // Methods to show Advertisements
    public static void showAdvertisement(Activity currentActivity, LinearLayout layout) {
        // Clears the layout first so that repeated calls swap the ad rather than stacking several.
        // A null layout throws here, outside the try.
        layout.removeAllViews();
        try {
            AdView adV = new AdView(currentActivity);
            adV.setAdUnitId(currentActivity.getResources().getString(R.string.banner_ad_unit_id));
            adV.setAdSize(AdSize.BANNER);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            // loadAd is called before the view is attached, so the request starts as soon as it is
            // built.
            adV.loadAd(mAdRequest);
            layout.addView(adV);
        } catch (Exception e) {
            // Any failure is only logged; the layout is left empty.
            Log.i("", String.valueOf(e.getMessage()));
        }
    }
    /**
     * Same flow as showAdvertisement, but with the medium rectangle size and the same banner ad
     * unit id.
     */
    public static void showAdvertisementRectangle(Activity currentActivity, LinearLayout layout) {
        layout.removeAllViews();
        try {
            AdView adV = new AdView(currentActivity);
            adV.setAdUnitId(currentActivity.getResources().getString(R.string.banner_ad_unit_id));
            adV.setAdSize(AdSize.MEDIUM_RECTANGLE);
            AdRequest mAdRequest = new AdRequest.Builder().build();
            adV.loadAd(mAdRequest);
            layout.addView(adV);
        } catch (Exception e) {
            Log.i("", String.valueOf(e.getMessage()));
        }
    }



    /**
     * Each Line value maps to a drawable, with BLUE/BLUE_1, GREEN/GREEN_1 and BROWN/BROWN_1
     * sharing one each and AIRPORT using the orange drawable. Because every enum value is matched
     * and the checks use ==, only a null line falls through and leaves the image unchanged.
     */
    public static void setColor(Context context, ImageView imageView, Line line) {
        if (line == Line.BLUE || line == Line.BLUE_1) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_blue));
        } else if (line == Line.VIOLET) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_voilet));
        } else if (line == Line.GREEN || line == Line.GREEN_1) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_green));
        } else if (line == Line.RED) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_red));
        } else if (line == Line.YELLOW) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_yellow));
        } else if (line == Line.AIRPORT) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_orange));
        } else if (line == Line.PINK) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_pink));
        } else if (line == Line.AQUA) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_aqua));
        } else if (line == Line.MAGENTA) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_magenta));
        } else if (line == Line.GREY) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_grey));
        } else if (line == Line.BROWN || line == Line.BROWN_1) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_brown));
        }
    }
    /**
     * Mirrors setColor with the "_change" drawables for a line change. Keep both methods in step
     * when a Line value is added, or the new line will silently show no image.
     */
    public static void setColorLineChange(Context context, ImageView imageView, Line line) {
        if (line == Line.BLUE || line == Line.BLUE_1) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_blue_change));
        } else if (line == Line.VIOLET) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_voilet_change));
        } else if (line == Line.GREEN || line == Line.GREEN_1) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_green_change));
        } else if (line == Line.RED) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_red_change));
        } else if (line == Line.YELLOW) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_yellow_change));
        } else if (line == Line.AIRPORT) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_orange_change));
        } else if (line == Line.PINK) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_pink_change));
        } else if (line == Line.AQUA) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_aqua_change));
        } else if (line == Line.MAGENTA) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_magenta_change));
        } else if (line == Line.GREY) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_grey_change));
        } else if (line == Line.BROWN || line == Line.BROWN_1) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.metro_line_brown_change));
        }
    }

    /**
     * BROWN and BROWN_1 both map to "Rapid Metro Line". A null line gets the empty string.
     */
    public static String getLineName(Line line) {
        if (line == Line.BLUE || line == Line.BLUE_1) {
            return "Blue Line";
        } else if (line == Line.VIOLET) {
            return "Violet Line";
        } else if (line == Line.GREEN || line == Line.GREEN_1) {
            return "Green Line";
        } else if (line == Line.RED) {
            return "Red Line";
        } else if (line == Line.YELLOW) {
            return "Yellow Line";
        } else if (line == Line.AIRPORT) {
            return "Airport Line";
        } else if (line == Line.PINK) {
            return "Pink Line";
        } else if (line == Line.AQUA) {
            return "Aqua Line";
        } else if (line == Line.MAGENTA) {
            return "Magenta Line";
        } else if (line == Line.GREY) {
            return "Grey Line";
        } else if (line == Line.BROWN || line == Line.BROWN_1) {
            return "Rapid Metro Line";
        }
        return "";
    }
    /**
     * Returns a colour resource id, not a colour value, so callers must resolve it through
     * Resources. A null line returns 0, which is not a valid resource id.
     */
    public static int getColorByLine(Line line) {
        if (line == Line.BLUE || line == Line.BLUE_1) {
            return R.color.blue;
        } else if (line == Line.VIOLET) {
            return R.color.violet;
        } else if (line == Line.GREEN || line == Line.GREEN_1) {
            return R.color.green;
        } else if (line == Line.RED) {
            return R.color.red;
        } else if (line == Line.YELLOW) {
            return R.color.yellow;
        } else if (line == Line.AIRPORT) {
            return R.color.orange_airport;
        } else if (line == Line.PINK) {
            return R.color.pink;
        } else if (line == Line.AQUA) {
            return R.color.aqua;
        } else if (line == Line.MAGENTA) {
            return R.color.magenta;
        } else if (line == Line.GREY) {
            return R.color.grey;

        } else if (line == Line.BROWN || line == Line.BROWN_1) {
            return R.color.brown;
        }
        return 0;
    }
}
