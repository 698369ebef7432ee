/*
 * Finds bus routes between two typed stops by scanning an asset file line by line, each line read
 * as a route-name field followed by comma-separated stop names. btnSubmit collects every line
 * matching the source text and every line matching the destination text into parallel lists of
 * route names and stop lists. If some route appears on both sides, those direct routes go straight
 * to ResponseMsgNew. Otherwise AsyncTaskRunner searches off the main thread for a stop shared by a
 * source route and a destination route, giving one-change journeys. The result senders tag the
 * intent with an IsDirectBuses code that tells the receiver which lists to expect.
 */
package com.tormero.delhibus.frag;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tormero.delhibus.R;
import com.tormero.delhibus.act.ResponseMsgNew;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.utils.CUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FindRouteNew extends Fragment {
    private AutoCompleteTextView autocompleteSource, autocompleteDestination;
    private Button button;
    private IMainAct iMainAct;
    private ImageView ivChangeData;
    /**
     * Route names from lines matching the destination text; stopListbusdest.get(j) names the route
     * whose stops are dstLists.get(j).
     */
    private ArrayList<String> stopListbusdest = new ArrayList<String>();

    /**
     * The same pairing on the source side: stopListbussrc.get(i) names the route whose stops are
     * srcLists.get(i).
     */
    private ArrayList<String> stopListbussrc = new ArrayList<String>();
    private ArrayList<ArrayList<String>> srcLists;

    private ArrayList<ArrayList<String>> dstLists;
    private Context context;
    private CustomProgressDialog progressDialog;
    private ArrayList<String> allListbus = new ArrayList<String>();
    private ArrayList<ArrayList<String>> allLists;
    /**
     * Set by the background search when it finds any shared stop, then read and reset in
     * onPostExecute; it belongs to the fragment, not to the task.
     */
    private boolean busChangefound;
    /**
     * Raw text of both fields at submit time, reused later as the SNAME and DNAME extras.
     */
    private String sp1 = "", sp2 = "";


    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.context = mContext;
        // The host activity must implement IMainAct, or this cast throws when the fragment
        // attaches.
        this.iMainAct = (IMainAct) mContext;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getLayout(R.layout.lay_find_route), null);
        setLayRef(view);
        initAutoCompleteView();
        return view;
    }

    private void setLayRef(View view) {
        this.autocompleteSource = view.findViewById(R.id.autocompleteSource);
        this.autocompleteDestination = view.findViewById(R.id.autocompleteDestination);
        this.button = view.findViewById(R.id.btnSubmit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubmit();
            }
        });
        // One progress dialog per view is shared with the search task; back presses and outside
        // taps can't cancel it, so it stays up until onPostExecute dismisses it.
        this.progressDialog = new CustomProgressDialog(this.getActivity(), this.context.getResources().getString(R.string.msg_please_wait_finding_routes));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.ivChangeData = view.findViewById(R.id.ivChangeData);
        this.ivChangeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeData();
            }
        });

    }

    /**
     * Swaps the two fields' trimmed text; if either field is blank, nothing is swapped and a toast
     * is shown instead.
     */
    private void changeData() {
        String msrc = autocompleteSource.getText().toString().trim();
        String mdest = autocompleteDestination.getText().toString().trim();
        if ((!autocompleteSource.getText().toString().trim().equals("")) && (!autocompleteDestination.getText().toString().trim().equals(""))) {
            autocompleteSource.setText(mdest);
            autocompleteDestination.setText(msrc);
        } else {
            CUtils.showToast(this.context, this.context.getResources().getString(R.string.blank_field_error));
        }

    }


    private void btnSubmit() {
        InputStream is = null;
        // Matching below uses these untrimmed strings, and trimming only serves the blank check,
        // so a trailing space the user types must also appear in the file line.
        sp1 = this.autocompleteSource.getText().toString();
        sp2 = this.autocompleteDestination.getText().toString();
        if ((!sp1.trim().equals("")) && (!sp2.trim().equals(""))) {
            try {
                String PATH_FILE = "";
                is = getResources().getAssets().open(PATH_FILE);
            } catch (Exception e) {
                Log.i("Exception", e.getMessage().toString());
            }
            // If the asset could not be opened, is stays null and the submit ends here with no
            // message to the user.
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                AsyncTaskRunner newAsyncTaskRunner;
                String line = null;

                // Results from an earlier submit are dropped: the name lists are cleared and the
                // stop lists replaced, so each name list stays index-aligned with its stop list.
                stopListbussrc.clear();
                stopListbusdest.clear();

                srcLists = new ArrayList<ArrayList<String>>();
                dstLists = new ArrayList<ArrayList<String>>();
                allLists = new ArrayList<ArrayList<String>>();
                // i and j count the entries added so far, so srcLists.get(i) and dstLists.get(j)
                // are always the list just appended.
                int i = 0, j = 0;
                while (true) {
                    try {
                        line = br.readLine();
                    } catch (Exception e) {
                        Log.i("Exception", e.getMessage().toString());
                        line = null;
                    }
                    if (line == null) {
                        break;
                    }

                    // The match is a case-insensitive substring test on the whole line, so text in
                    // the route name or in any stop counts; a line can match both texts and then
                    // lands on both sides.
                    if (line.contains(sp1) || line.toLowerCase().contains(sp1.toLowerCase())) {
                        String[] part = line.split(",");
                        // The route name is the text between the city word and "Bus route - " in
                        // the first field: "Delhi 534 Bus route - A" becomes "Delhi 534 ", then
                        // splits to ["", " 534 "], so " 534 " is stored with its spaces. A first
                        // field containing neither word yields one element, and index 1 throws
                        // ArrayIndexOutOfBoundsException.
                        String[] slist = part[0].contains("Delhi") ? part[0].split("Bus route - ")[0].split("Delhi") : part[0].split("Bus route - ")[0].split("Noida");
                        stopListbussrc.add(slist[1]);
                        srcLists.add(new ArrayList<String>());
                        // Every field after the first is taken as a stop name, kept exactly as
                        // written.
                        for (int k = 1; k < part.length; k++) {
                            srcLists.get(i).add(part[k]);
                        }
                        i++;
                    }

                    // The destination side repeats the same parsing into stopListbusdest and
                    // dstLists.
                    if (line.contains(sp2) || line.toLowerCase().contains(sp2.toLowerCase())) {
                        String[] part1 = line.split(",");
                        String[] dlist1 = part1[0].contains("Delhi") ? part1[0].split("Bus route - ")[0].split("Delhi") : part1[0].split("Bus route - ")[0].split("Noida");
                        stopListbusdest.add(dlist1[1]);
                        dstLists.add(new ArrayList<String>());
                        for (int k = 1; k < part1.length; k++) {
                            dstLists.get(j).add(part1[k]);
                        }
                        j++;

                    }

                }
                try {
                    br.close();
                } catch (Exception e) {
                    Log.i("Exception", String.valueOf(e.getMessage()));
                }


                // A route named on both sides serves both stops directly; retainAll keeps the
                // source order and any duplicates, and names must match exactly, spaces included.
                ArrayList filteredList = new ArrayList<String>(stopListbussrc);
                filteredList.retainAll(stopListbusdest);
                if (filteredList.size() > 0) {
                    sendDataToResponseAct(filteredList);
                } else {
                    // With no direct route, both stop lists go to a background search for a place
                    // to change buses; a fresh task is made because an AsyncTask can run only
                    // once.
                    newAsyncTaskRunner = new FindRouteNew.AsyncTaskRunner();
                    newAsyncTaskRunner.execute(srcLists, dstLists);
                }
            }

        } else {
            CUtils.showToast(this.context, this.context.getResources().getString(R.string.blank_field_error));
        }

    }



    /**
     * Both fields share one adapter over the Bus_stops string array, and the getView override
     * forces black text on each suggestion row.
     */
    private void initAutoCompleteView() {
        int textViewResourceId = android.R.layout.simple_dropdown_item_1line;
        String[] CITIES = this.getResources().getStringArray(R.array.Bus_stops);
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<String>(context, textViewResourceId, CITIES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                return view;
            }
        };

        this.autocompleteSource.setThreshold(1);//will start working from first character
        this.autocompleteSource.setAdapter(autoCompleteAdapter);//setting the adapter data into the AutoCompleteTextView
        this.autocompleteSource.clearListSelection();
        this.autocompleteSource.setHint(this.context.getResources().getString(R.string.enter_source_station));
        this.autocompleteSource.setTextColor(ContextCompat.getColor(this.context, R.color.black));
        this.autocompleteDestination.setThreshold(1);//will start working from first character
        this.autocompleteDestination.setAdapter(autoCompleteAdapter);//setting the adapter data into the AutoCompleteTextView
        this.autocompleteDestination.clearListSelection();
        this.autocompleteDestination.setHint(this.context.getResources().getString(R.string.enter_destination_station));
        this.autocompleteDestination.setTextColor(ContextCompat.getColor(this.context, R.color.black));

    }

    /**
     * Compares every stop of every source route with every stop of every destination route, and
     * each exact match adds one entry at the same index in all three result lists. For example, if
     * routes " 534 " and " 720 " both list stop X, the lists get " 534 ", " 720 " and X together;
     * two routes that share two stops give two entries.
     */
    private class AsyncTaskRunner extends AsyncTask<ArrayList<ArrayList<String>>, Void, ArrayList<ArrayList<String>>> {
        ArrayList<ArrayList<String>> dstLists,srcLists;
        ArrayList bus1_list;
        ArrayList bus2_list;
        ArrayList bus_changeAt;


        @Override
        protected void onPreExecute() {
            if(progressDialog!=null){
                progressDialog.show();
            }
        }

        @Override
        protected ArrayList<ArrayList<String>> doInBackground(ArrayList<ArrayList<String>>... arrayLists) {
            bus1_list = new ArrayList();
            bus2_list = new ArrayList();
            bus_changeAt = new ArrayList();
            srcLists = arrayLists[0];
            dstLists = arrayLists[1];

            for (int i = 0; i < srcLists.size(); i++) {
                if (srcLists.get(i) == null) {
                    break;
                }
                for (String searchString1 : srcLists.get(i)) {
                    for (int j = 0; j < dstLists.size(); j++) {
                        if (dstLists.get(j) == null) break;

                        for (Object searchString2 : dstLists.get(j)) {
                            if (searchString1.equals(searchString2)) {
                                busChangefound = true;
                                bus_changeAt.add(searchString1);
                                // i and j map back to route names through the parallel name lists
                                // filled in btnSubmit, which are read straight from the fragment.
                                bus1_list.add(stopListbussrc.get(i));
                                bus2_list.add(stopListbusdest.get(j));
                            }

                        }
                    }

                }
            }
            // The result stays in the task's fields, so null is returned and onPostExecute reads
            // those fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<String>> result) {
            try {
                if ((progressDialog != null) & (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.i("", e.getMessage().toString());
            }
            // A false flag means no shared stop was found, so the user gets a toast instead of a
            // new screen.
            if (busChangefound) {
                sendDataToResponseAct(bus1_list, bus2_list, bus_changeAt);
                busChangefound = false;
            } else
            CUtils.showToast(FindRouteNew.this.context, "No bus route found.");

        }
    }

    private class AsyncTaskRunnerMoreRoute extends AsyncTask<Void, Void, Void> {
        ArrayList bus1_list;
        ArrayList bus2_list;
        ArrayList bus3_list;
        ArrayList bus_changeAt_2;
        ArrayList bus_changeAt_3;

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            bus1_list = new ArrayList();
            bus2_list = new ArrayList();
            bus3_list = new ArrayList();
            bus_changeAt_2 = new ArrayList();
            bus_changeAt_3 = new ArrayList();
            for (int i = 0; i < srcLists.size(); i++) {
                if (srcLists.get(i) == null) {
                    break;
                }
                for (String searchString1 : srcLists.get(i)) {
                    for (int j = 0; j < dstLists.size(); j++) {
                        if (dstLists.get(j) == null) break;
                        //Iterate the ArrayList to compare buses for more routes
                        for (String searchString2 : dstLists.get(j)) {
                            while (allLists.size() > 0) {
                                if (allLists.get(0) == null)
                                    break;
                                ArrayList allListbus = dstLists.get(0);
                                if (allListbus.contains(searchString1) && allListbus.contains(searchString2)) {
                                    bus1_list.add(stopListbussrc.get(i));
                                    bus2_list.add(FindRouteNew.this.allListbus.get(0));
                                    bus_changeAt_2.add(searchString1);
                                    bus3_list.add(stopListbusdest.get(j));
                                    bus_changeAt_3.add(searchString2);
                                    break;
                                }

                            }
                        }
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if ((progressDialog != null) & (progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.i("", e.getMessage().toString());
            }
            if (busChangefound) {
                sendDataToResponseActMoreResult(bus1_list, bus2_list, bus3_list, bus_changeAt_2, bus_changeAt_3);
                busChangefound = false;
            } else
                CUtils.showToast(FindRouteNew.this.context, "No bus route found.");

        }


    }

    /**
     * Code 3 sends three route lists and two change-stop lists together with the typed stop names.
     */
    private void sendDataToResponseActMoreResult(ArrayList bus1_list, ArrayList bus2_list, ArrayList bus3_list, ArrayList bus_changeAt_2, ArrayList bus_changeAt_3) {
        Intent intent = new Intent(context, ResponseMsgNew.class);
        intent.putExtra("IsDirectBuses", 3);
        intent.putStringArrayListExtra("bus1_list", bus1_list);
        intent.putStringArrayListExtra("bus2_list", bus2_list);
        intent.putStringArrayListExtra("bus3_list", bus3_list);
        intent.putStringArrayListExtra("bus_changeAt_2", bus_changeAt_2);
        intent.putStringArrayListExtra("bus_changeAt_3", bus_changeAt_3);
        intent.putExtra("SNAME", sp1);
        intent.putExtra("DNAME", sp2);
        startActivity(intent);

    }

    /**
     * Code 2 carries the one-change result: entry k of bus1_list and bus2_list are the two routes,
     * and entry k of bus_changeAt is the stop where they meet.
     */
    private void sendDataToResponseAct(ArrayList bus1_list, ArrayList bus2_list, ArrayList bus_changeAt) {
        Intent intent = new Intent(context, ResponseMsgNew.class);
        intent.putExtra("IsDirectBuses", 2);
        intent.putStringArrayListExtra("bus1_list", bus1_list);
        intent.putStringArrayListExtra("bus2_list", bus2_list);
        intent.putStringArrayListExtra("bus_changeAt", bus_changeAt);
        intent.putExtra("SNAME", sp1);
        intent.putExtra("DNAME", sp2);
        startActivity(intent);
    }

    /**
     * Code 1 carries only the names of the routes that serve both stops directly.
     */
    private void sendDataToResponseAct(ArrayList<String> arrayList) {
        Intent intent = new Intent(context, ResponseMsgNew.class);
        intent.putExtra("IsDirectBuses", 1);
        intent.putStringArrayListExtra("bus1_list", arrayList);
        intent.putExtra("SNAME", sp1);
        intent.putExtra("DNAME", sp2);
        startActivity(intent);
    }

    /**
     * On becoming visible, this page has the host hide its image through
     * showOrHideWhatsUpImage(View.GONE); the null check covers calls that arrive before onAttach
     * has set iMainAct.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(iMainAct!=null){
                iMainAct.showOrHideWhatsUpImage(View.GONE);
            }
        }
    }

}
