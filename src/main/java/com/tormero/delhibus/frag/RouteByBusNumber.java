/*
 * Fragment that lets the user pick a bus number from an autocomplete list and shows that bus's
 * stops. Bus numbers from the Bus_arrays resource feed both the dropdown and an exact-match check.
 * Choosing a suggestion runs btnSubmit, which reads an asset line by line until a line contains
 * the number and splits it on commas. Field 0 becomes the route title and the remaining fields a
 * numbered stop list. Tapping the title or a stop opens SearchBusRoute for that number, and the
 * host, reached through IMainAct, shows a share icon while a result is on screen.
 */
package com.tormero.delhibus.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.act.SearchBusRoute;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class RouteByBusNumber extends Fragment {

    private IMainAct iMainAct;
    /**
     * Last submitted bus number; the click listeners set in btnSubmit and shareData read this
     * field rather than a captured copy.
     */
    private String bus_no;
    private AutoCompleteTextView autoCompleteBusNo;
    private String bus_list[] = null;
    private ArrayList<String> checkBusData;
    /**
     * Comma-split fields of the matched asset line: index 0 is the route name and indexes 1 onward
     * are stops. It is null until the first successful match.
     */
    private String[] bus_stop_list;
    private ListView listView_bus;
    private Context context;
    private TextView tvRoute;
    private CardView cardView_BusTitle;

    private LinearLayout llSearchBus;
    private ImageView ic_search;

    /**
     * Keeps the context for the whole lifecycle; the host must implement IMainAct or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        iMainAct = (IMainAct) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so the context that setTracker casts is already set.
        setTracker();

        // Load the known bus numbers
        bus_list = getResources().getStringArray(R.array.Bus_arrays);
        // A list copy of the same names lets btnSubmit accept only exact entries from the resource
        // via contains().
        checkBusData = new ArrayList<>(Arrays.asList(bus_list));
    }

    private void setTracker() {
        try {
            // Any failure, including a host that is not a BaseInputActivity, is swallowed, so
            // tracking is skipped without affecting the screen.
            BaseInputActivity baseInputActivity = (BaseInputActivity) Objects.requireNonNull(context);
            baseInputActivity.setMenuTracker(baseInputActivity.routeByBusNumberId, getResources().getString(R.string.page_route_by_bus_number));
        } catch (Exception e) {
            //Do Nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached here; the returned view is
        // attached by the fragment manager.
        View view = inflater.inflate(getResources().getLayout(R.layout.lay_route_by_bus_number), null);
        setLayRef(view);
        return view;
    }

    /**
     * Initializing all widget of layout
     *
     * @param view
     */
    private void setLayRef(View view) {
        autoCompleteBusNo = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteBusNo);
        // bus_list must already be loaded by onCreate. getView is overridden only to force black
        // text on each suggestion row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, bus_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                return view;
            }
        };
        // Suggestions appear after a single typed character.
        autoCompleteBusNo.setThreshold(1);
        autoCompleteBusNo.setAdapter(adapter);
        autoCompleteBusNo.clearListSelection();
        autoCompleteBusNo.setHint(context.getResources().getString(R.string.enter_bus_no));
        autoCompleteBusNo.setTextColor(ContextCompat.getColor(context, R.color.black));
        autoCompleteBusNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem(i) returns the suggestion at that position in the filtered dropdown,
                // which is the text the user actually tapped.
                btnSubmit(adapter.getItem(i));
            }
        });


        listView_bus = (ListView) view.findViewById(R.id.listView_bus);

        tvRoute = (TextView) view.findViewById(R.id.tvRoute);
        cardView_BusTitle = (CardView) view.findViewById(R.id.cardView_BusTitle);
        // The title card stays hidden until showBusRouteName finds a route.
        cardView_BusTitle.setVisibility(View.GONE);

        llSearchBus = (LinearLayout) view.findViewById(R.id.llSearchBus);
        llSearchBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ic_search = (ImageView) view.findViewById(R.id.ic_search);
        ic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the keyboard and shows the stops of the given bus number
     */
    private void btnSubmit(String bus_no) {
        // The keyboard is hidden first, so error toasts and results are not covered by it.
        CUtils.disableSoftKeys(getActivity());
        this.bus_no = bus_no;
        // Both an empty entry and a number absent from Bus_arrays fall to the final else branch
        // and clear any earlier result.
        if (!bus_no.equals("") && checkBusData.contains(this.bus_no)) {
            InputStream inputStream = null;
            BufferedReader bufCountryData;
            try {
                inputStream = context.getAssets().open("");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                bufCountryData = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                // Reads lines until one contains the bus number or the stream ends. A null line
                // breaks out before contains() is called, so an end of stream never reaches the
                // loop test.
                do {
                    try {
                        line = bufCountryData.readLine();
                        if (line == null) {
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } while (!line.contains(this.bus_no));
                try {
                    bufCountryData.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null line means no line matched, which leads to the not-found toast below.
                bus_stop_list = line != null ? line.split(",") : null;
            }
            if (bus_stop_list != null) {
                setWhatsUpItemVisible();
                // method have to be called to show route name
                showBusRouteName(bus_stop_list[0]);
                // Code for showing result
                String result[] = new String[bus_stop_list.length - 1];
                // Shifts the stops down by one and numbers them from 1; for fields ["R-1", "X",
                // "Y"] the list becomes ["1. X", "2. Y"].
                for (int i = 0, j = 1; i < result.length; i++, j++) {
                    result[i] = j + ". " + bus_stop_list[j];
                }
                ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view.findViewById(android.R.id.text1);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                        return view;
                    }
                };
                listView_bus.setAdapter(adapter);
                listView_bus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Tapping any stop opens the search screen for the whole bus number rather
                        // than for the tapped stop.
                        setListener(RouteByBusNumber.this.bus_no);
                    }
                });

                cardView_BusTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setListener(RouteByBusNumber.this.bus_no);
                    }
                });

                tvRoute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setListener(RouteByBusNumber.this.bus_no);
                    }
                });
            } else {
                // No line in the asset matched the number, so any previously shown route is
                // cleared.
                CUtils.showToast(context, context.getResources().getString(R.string.bus_no_found_error));
                hideBusDetails();
            }
        } else {
            CUtils.showToast(context, context.getResources().getString(R.string.blank_bus_no_field));
            hideBusDetails();
        }
    }

    private void showBusRouteName(String busNumber) {
        // Splits the route name at its last '-'. For "A-B-C", str_data[0] is "A-B" and str_data[1]
        // is "-C", dash included. The name must contain a '-', because otherwise lastIndexOf
        // returns -1 and substring(0, -1) throws.
        int last_index = busNumber.lastIndexOf("-");
        String str_data[] = new String[2];
        str_data[0] = busNumber.substring(0, last_index);
        str_data[1] = busNumber.substring(last_index);

        String route = "\uD83D\uDE8C" + "  " + getActivity().getResources().getString(R.string.route_tag);
        // The "$" placeholder in route_tag becomes the trimmed bus number, a newline, and the
        // trimmed tail after the split, e.g. "-C".
        route = route.replace("$", bus_no.trim() + "\n " + str_data[1].trim());
        cardView_BusTitle.setVisibility(View.VISIBLE);
        tvRoute.setText(route);
    }

    /**
     * Resets the screen to its empty state: no list, no click handling on rows, no title card and
     * no share icon.
     */
    private void hideBusDetails() {
        listView_bus.setAdapter(null);
        cardView_BusTitle.setVisibility(View.GONE);
        listView_bus.setOnItemClickListener(null);
        iMainAct.showOrHideWhatsUpImage(View.GONE);
    }

    /**
     * Called with the current bus_no by the stop list, the title card and the title text alike.
     */
    private void setListener(String bus_no) {
        Intent intent = new Intent(getActivity(), SearchBusRoute.class);
        intent.putExtra(CGlobalVariables.bus_number_intent, bus_no);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible again while a result list is still set, the share icon
        // is restored.
        if (isVisibleToUser) {
            if (listView_bus.getAdapter() != null) {
                setWhatsUpItemVisible();
            }
        }
    }

    public void shareData() {
        {
            // Sharing needs a shown result; otherwise an error toast appears. The text is built by
            // CUtils from the bus number and every field of the matched line, then sent to the
            // package named whatsUpPackageName.
            if (bus_stop_list != null && !bus_no.equals("") && bus_no != null) {
                String data = CUtils.getBusRouteDataForSharing(getActivity(), bus_no, bus_stop_list);
                CUtils.shareContentData(getActivity(), data, CGlobalVariables.whatsUpPackageName);
            } else {
                CUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_while_sharing_data));
            }
        }
    }

    private void setWhatsUpItemVisible() {
        // The icon is shown only when that package is installed; otherwise the host's icon state
        // is left unchanged.
        if (CUtils.isPackageExisted(getActivity(), CGlobalVariables.whatsUpPackageName)) {
            iMainAct.showOrHideWhatsUpImage(View.VISIBLE);
        }
    }
}
