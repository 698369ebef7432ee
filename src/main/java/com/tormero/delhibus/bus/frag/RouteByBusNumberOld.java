/*
 * A screen section where the user types or picks a bus number, looks up that route's stops and
 * details on one background thread, and shows them as a numbered list under a title card. The
 * field listeners and the suggestion dropdown all call btnSubmit. It queues the lookup, which
 * writes bus_no's results into bus_stop_list and masterDetailsDelhiSmallDTO, then posts back to
 * the main thread to fill the list or clear it. Tapping the list, card or title opens
 * SearchBusRouteOld with the number and stops. The host must implement IMainAct; it is told to
 * show or hide an image and is expected to call setBusData, setVisibleHint and shareData.
 */
package com.tormero.delhibus.bus.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.tormero.delhibus.bus.act.SearchBusRouteOld;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.misc.SimpleContainsAutocompleteAdapter;
import com.tormero.delhibus.search.buscore.BusCoreSearch;
import com.tormero.delhibus.search.buscore.dto.MasterDetailsDelhiSmallDTO;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouteByBusNumberOld extends Fragment {

    private View view;
    private Context context;
    private String bus_no;
    private AutoCompleteTextView autoCompleteBusNo;
    private ImageView ic_search;
    private ListView listView_bus;
    private String[] bus_stop_list;
    private TextView tvRoute;
    private LinearLayout llSearchBus;
    private CardView cardView_BusTitle;
    private String[] bus_list = new String[1];
    private CustomProgressDialog progressDialog;
    private MasterDetailsDelhiSmallDTO masterDetailsDelhiSmallDTO;
    private IMainAct iMainAct;
    /**
     * One worker thread runs lookups one at a time in the order they are submitted, and the
     * main-thread handler carries each result back to the UI.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException when the host does not implement IMainAct, so this
        // fragment can only be attached to such a host.
        iMainAct = (IMainAct)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so context is already the host here.
        setTracker();
    }

    private void setTracker() {
        try {
            // A null context or a host that is not a BaseInputActivity throws here, and the empty
            // catch swallows it, so tracking is skipped without stopping the fragment.
            BaseInputActivity baseInputActivity = Objects.requireNonNull((BaseInputActivity) context);
            baseInputActivity.setMenuTracker(baseInputActivity.routeByBusNumberId, getResources().getString(R.string.page_route_by_bus_number));
        } catch (Exception ex){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root's layout params are not resolved against the container.
        View view = inflater.inflate(getResources().getLayout(R.layout.lay_route_by_bus_number), null);
        setLayRef(view);
        this.view = view;
        return view;
    }

    private void setLayRef(View view){
        autoCompleteBusNo = view.findViewById(R.id.autoCompleteBusNo);
        listView_bus = view.findViewById(R.id.listView_bus);
        tvRoute = view.findViewById(R.id.tvRoute);
        cardView_BusTitle = view.findViewById(R.id.cardView_BusTitle);
        // The title card stays hidden until a search returns stops.
        cardView_BusTitle.setVisibility(View.GONE);
        llSearchBus = view.findViewById(R.id.llSearchBus);
        llSearchBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit();
            }
        });
        ic_search = view.findViewById(R.id.ic_search);
        ic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit();
            }
        });
        setOnTouchListener();
    }

    /* Clears the input when the right-hand drawable is tapped */
    private void setOnTouchListener(){
        autoCompleteBusNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // index 2 of getCompoundDrawables() is the right drawable
                if(event.getAction()== MotionEvent.ACTION_UP && event.getRawX()>=(autoCompleteBusNo.getRight()- autoCompleteBusNo.getCompoundDrawables()[2].getBounds().width())){
                    autoCompleteBusNo.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    private void initAutoCompleteView() {
        List<String> bus_no_auto_complete_list = new ArrayList<>();
        Collections.addAll(bus_no_auto_complete_list, bus_list);
        final SimpleContainsAutocompleteAdapter<String> simpleContainsAutocompleteAdapter = new SimpleContainsAutocompleteAdapter<>(context, bus_no_auto_complete_list);
        // A threshold of 1 opens suggestions after the first typed character.
        autoCompleteBusNo.setThreshold(1);
        autoCompleteBusNo.setAdapter(simpleContainsAutocompleteAdapter);
        autoCompleteBusNo.clearListSelection();
        autoCompleteBusNo.setHint(context.getResources().getString(R.string.enter_bus_no));
        autoCompleteBusNo.setTextColor(ContextCompat.getColor(context, R.color.black));

        // Selecting a suggestion from the dropdown starts the search right away
        autoCompleteBusNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Selecting an item also puts its text in the field, and btnSubmit reads the field
                // again, so the search uses the selected number.
                bus_no = (String) simpleContainsAutocompleteAdapter.getItem(position);
                btnSubmit();
            }
        });
    }

    //SET BUS No AUTO COMPLETE
    public void setBusData(List<String> bus_no_auto_complete_list){
        // Before onAttach or after onDestroy the context is null, so the list is ignored and no
        // suggestions are set.
        if (context != null) {
            bus_list = bus_no_auto_complete_list.toArray(new String[bus_no_auto_complete_list.size()]);
            initAutoCompleteView();
        }
    }

    private void btnSubmit() {
        CUtils.disableSoftKeys(getActivity());
        // Whitespace-only input trims to empty and takes the blank branch.
        bus_no = autoCompleteBusNo.getText().toString().trim();
        if (bus_no.equals("")){
            CUtils.showToast(context, context.getResources().getString(R.string.blank_bus_no_field));
            // Clearing here stops an earlier route from staying on screen next to the error.
            hideBusDetails();
        }else {
            // The dialog cannot be cancelled, so it stays until the posted result dismisses it or
            // onDestroy does.
            openProgressDialog();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // This runs on the worker thread and uses the application-wide context, so the
                    // lookups do not depend on the fragment still being attached.
                    List<String> stringList = BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).getBusRouteByNumber(bus_no);
                    masterDetailsDelhiSmallDTO = BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).getBusDetailsRouteByNumber(bus_no);
                    bus_stop_list = stringList.toArray(new String[stringList.size()]);

                    // The UI is only touched inside this post, which runs on the main thread after
                    // both lookups have written their fields.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onDestroy clears context, so a result that comes after it is dropped.
                            if (context == null) return;
                            if (progressDialog != null & progressDialog.isShowing()) progressDialog.dismiss();
                            // An empty stop list means no route matched, so the user gets an error
                            // and the previous result is removed.
                            if (bus_stop_list != null && bus_stop_list.length > 0){
                                setAdapter();
                            } else {
                                CUtils.showToast(context, context.getResources().getString(R.string.bus_no_found_error));
                                hideBusDetails();
                            }
                        }
                    });
                }
            });
        }
    }

    private void openProgressDialog(){
        if (progressDialog == null){
            progressDialog = new CustomProgressDialog(context, context.getResources().getString(R.string.msg_please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void setAdapter(){
        setWhatsUpItemVisible();
        showBusRouteName(bus_no);
        // Each row's text is rebuilt as the 1-based position, a marker and the stop name, so the
        // stop at position 0 shows as "1", the marker, then its name.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, bus_stop_list){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                textView.setText(((position+1) +" \uD83D\uDC49  " + bus_stop_list[position]));
                return view;
            }
        };
        listView_bus.setAdapter(adapter);
        // Any stop opens the same route screen; the tapped position is not passed on.
        listView_bus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setListener(bus_no);
            }
        });
        cardView_BusTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListener(bus_no);
            }
        });
        tvRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListener(bus_no);
            }
        });
    }

    /* set Bus route title */
    private void showBusRouteName(String bus_No) {
        // The route string's "$" is replaced with the bus number.
        String route = getActivity().getResources().getString(R.string.route_tag);
        String bus_route = ("\uD83D\uDE8C  "+route).replace("$", bus_No);
        // Callers reach this only when bus_stop_list is non-empty and masterDetailsDelhiSmallDTO
        // was set by the same search, so the first and last stops and the details are present.
        String source = bus_stop_list[0].trim();
        String destination = bus_stop_list[bus_stop_list.length-1].trim();
        String busColour = "\n\n\uD83D\uDC49 Bus Color: " + masterDetailsDelhiSmallDTO.getTypeOfBuses();
        String busFreq = "\n\uD83D\uDC49 Bus Frequency: " + masterDetailsDelhiSmallDTO.getFrequency() + " min";
        // For number 522 with stops A, B, C the title reads the route text with 522, then " - A to
        // C", then the colour line and the frequency line in minutes.
        bus_route = bus_route + " - " + source +" to "+destination + busColour + busFreq;
        cardView_BusTitle.setVisibility(View.VISIBLE);
        tvRoute.setText(bus_route);
    }

    private void hideBusDetails(){
        listView_bus.setAdapter(null);
        cardView_BusTitle.setVisibility(View.GONE);
        listView_bus.setOnItemClickListener(null);
        // The host hides its image too, since there is no route left to share.
        iMainAct.showOrHideWhatsUpImage(View.GONE);
    }

    private void setListener(String bus_No){
        Intent intent = new Intent(getActivity(), SearchBusRouteOld.class);
        intent.putExtra(CGlobalVariables.bus_number_intent, bus_No);
        // The whole stop array goes as an extra so the next screen does not repeat the lookup.
        intent.putExtra(CGlobalVariables.bus_stop_list_intent, bus_stop_list);
        startActivity(intent);
    }

    /**
     * When the page becomes visible, the host image is shown again only if a route is on screen;
     * hiding the page changes nothing here.
     */
    public void setVisibleHint(boolean isVisible) {
        if (isVisible){
            if (listView_bus.getAdapter() != null){
                setWhatsUpItemVisible();
            }
        }
    }

    /* Share Bus Route Data to other */
    public void shareData(){
        if (bus_stop_list != null && !bus_no.equals("") && bus_no != null){
            // Lines are numbered in the same format as the list rows, so the shared text matches
            // what is shown.
            String [] bus_route_list = new String[bus_stop_list.length];
            for (int i=0; i < bus_stop_list.length; i++){
                bus_route_list[i] = ((i+1) +" \uD83D\uDC49  " + bus_stop_list[i]);
            }
            String shareString = CUtils.getBusRouteDataForSharing(getActivity(), bus_no, bus_route_list);
            // The share is aimed at the package named by whatsUpPackageName.
            CUtils.shareContentData(getActivity(), shareString, CGlobalVariables.whatsUpPackageName);
        }else{
            CUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.error_while_sharing_data));
        }
    }

    private void setWhatsUpItemVisible(){
        // The image is shown only when that package is installed; this method never hides it.
        if (CUtils.isPackageExisted(getActivity(), CGlobalVariables.whatsUpPackageName)){
            iMainAct.showOrHideWhatsUpImage(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker thread ends and the dialog goes with the screen.
        executor.shutdown();
        if (progressDialog != null) progressDialog.dismiss();
        // With context null, late results are dropped and setBusData does nothing.
        context = null;
        view = null;
    }
}
