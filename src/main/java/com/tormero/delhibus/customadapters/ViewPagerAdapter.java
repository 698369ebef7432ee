package com.tormero.delhibus.customadapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tormero.delhibus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager2, one per added fragment, each with the title its tab shows.
 * createFragment hands back the very fragment added at that position, so the hosts may cast it
 * and call into it.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {
    private final Context context;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentActivity activity, Context context) {
        super(activity);
        this.context = context;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The tab's custom view: its title in white on the toolbar colour.
     */
    public View getTabView(int position) {
        TextView textView = new TextView(context);
        textView.setText(titles.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        return textView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
