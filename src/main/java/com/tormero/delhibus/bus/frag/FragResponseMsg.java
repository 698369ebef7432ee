/*
 * Shows the bus routes found between a source and a destination stop as two switchable, paged
 * lists: direct buses and routes with one change. getInstance packs the stops and both result
 * lists into arguments, and onCreate reads them back. onCreateView then builds the header, fills
 * the first page of each list and picks which list to show. Radio buttons switch the shared mode
 * field, and the load-more card appends the next page for the current mode. Native ads are
 * requested on attach and on each load-more, and each one is inserted into whichever list is
 * visible.
 */
package com.tormero.delhibus.bus.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.tormero.delhibus.R;
import com.tormero.delhibus.bus.act.ResponseMsg;
import com.tormero.delhibus.bus.act.SearchBusRouteOld;
import com.tormero.delhibus.search.buscore.dto.SrcDstDTO;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

public class FragResponseMsg extends Fragment {

    /**
     * Stop names used in the header, in each row's "You will reach" line, in the share text and in
     * the route strings passed to the route screen.
     */
    private String source, destination;
    private TextView txtFindRoutes;
    private LinearLayout linearLayout, linearLayoutWithOneStop, llRadioContainer;
    /**
     * showResult is the page size. The two completed counters are the next index to render in each
     * list, and mode selects the list in use: 0 for direct, 1 for one stop.
     */
    private int showResult = 5, completedResultCount = 0, completedResultCountWithOneStop = 0, mode = 0;
    private CardView cvLoadMore;
    private RelativeLayout.LayoutParams layout_whats_up;
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<SrcDstDTO> srcDstDTOList, srcDstDTOListWithOneStop;
    /**
     * Holds native ads from checkForAds so that setAd can insert one again when the user switches
     * mode.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    private RadioButton radioBySingleBus, radioWithOneStop;

    public FragResponseMsg() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        checkForAds();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that an ad arriving after the screen is gone skips its views.
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString(CGlobalVariables.source);
            destination = getArguments().getString(CGlobalVariables.destination);
            srcDstDTOList = getArguments().getParcelableArrayList(CGlobalVariables.srcDstDTOList);
            srcDstDTOListWithOneStop = getArguments().getParcelableArrayList(CGlobalVariables.srcDstDTOListWithOneStop);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getResources().getLayout(R.layout.frag_response_msg), null);
        setLayRef(view);
        setDataIntoFields();
        setDataIntoLayout();
        setLayVisibility();

        return view;
    }

    private void setLayVisibility() {
        // When both lists have results, the mode is picked by comparing the station counts of
        // their first entries. For example, 25 stations direct against 12 with one stop gives a
        // diff of 13, so one-stop mode is chosen; a diff of 10 or less keeps direct mode. When
        // both lists are empty, neither inner branch runs, so mode stays 0 and only the radio
        // container is hidden.
        if (srcDstDTOList.size() > 0 && srcDstDTOListWithOneStop.size() > 0) {
            if (srcDstDTOList.size() > 0 && srcDstDTOListWithOneStop.size() > 0) { // Diff in count > 10 shows one stop mode
                int diff = (srcDstDTOList.get(0).getStationCount() - srcDstDTOListWithOneStop.get(0).getStationCount());
                if (diff > 10) {
                    mode = 1;
                    linearLayout.setVisibility(View.GONE);
                    linearLayoutWithOneStop.setVisibility(View.VISIBLE);
                    radioBySingleBus.setChecked(false);
                    radioWithOneStop.setChecked(true);
                } else {
                    mode = 0;
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayoutWithOneStop.setVisibility(View.GONE);
                    radioBySingleBus.setChecked(true);
                    radioWithOneStop.setChecked(false);
                }
            } else { // Show single mode
                mode = 0;
                linearLayout.setVisibility(View.VISIBLE);
                linearLayoutWithOneStop.setVisibility(View.GONE);
                radioBySingleBus.setChecked(true);
                radioWithOneStop.setChecked(false);
            }
        } else {
            llRadioContainer.setVisibility(View.GONE); // Hide container as only one data set is present
            if (srcDstDTOList.size() > 0) { // Show single mode
                mode = 0;
                linearLayout.setVisibility(View.VISIBLE);
                linearLayoutWithOneStop.setVisibility(View.GONE);
                radioBySingleBus.setChecked(true);
                radioWithOneStop.setChecked(false);
            } else if (srcDstDTOListWithOneStop.size() > 0) { // Show one stop mode
                mode = 1;
                linearLayout.setVisibility(View.GONE);
                linearLayoutWithOneStop.setVisibility(View.VISIBLE);
                radioBySingleBus.setChecked(false);
                radioWithOneStop.setChecked(true);
            }
        }
        // Runs after the mode is final, so the load-more card reflects the list actually on
        // screen, including lists too short to page.
        loadMoreVisibility(mode);
    }


    private void setDataIntoLayout() {
        // Clears both containers, then each worker renders its first page starting at its counter,
        // which is still 0 at this point.
        linearLayout.removeAllViews();
        linearLayoutWithOneStop.removeAllViews();
        workingForDirectBuses();
        workingWithOneStop();

    }

    private void checkForAds() {
        // The callback may arrive at any time after the request. The context check stops inserts
        // after onDetach has cleared it. Index 1 puts the ad after the first child of whichever
        // list is visible. Each ad is also added to the host activity's list, so the host must be
        // a ResponseMsg.
        AdLoader adLoader = new AdLoader.Builder(context, getResources().getString(R.string.native_advance_unit_id))
                .forNativeAd(nativeAd -> {
                    if (context != null) {
                        TemplateView template = (TemplateView) getLayoutInflater().inflate(R.layout.google_ad_medium, null);
                        template.setNativeAd(nativeAd);
                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            linearLayout.addView(template, 1);
                        }
                        if (linearLayoutWithOneStop.getVisibility() == View.VISIBLE) {
                            linearLayoutWithOneStop.addView(template, 1);
                        }
                        mNativeAds.add(nativeAd);
                        ((ResponseMsg) context).mNativeAds.add(nativeAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adLoader.loadAd(adRequestBuilder.build());
    }

    private void checkForSecondAds() {
        // Requested after each load-more click. The insert index childCount - 5 places the ad
        // ahead of the last five children; for example, 11 children gives index 6. Unlike
        // checkForAds, it does not store the ad in this fragment's list, so setAd never reuses it.
        AdLoader adLoader = new AdLoader.Builder(context, getResources().getString(R.string.native_advance_unit_id))
                .forNativeAd(nativeAd -> {
                    if (context != null) {
                        TemplateView template = (TemplateView) getLayoutInflater().inflate(R.layout.google_ad_medium, null);
                        template.setNativeAd(nativeAd);

                        if (linearLayout.getVisibility() == View.VISIBLE) {
                            linearLayout.addView(template, linearLayout.getChildCount() - 5);
                        }

                        if (linearLayoutWithOneStop.getVisibility() == View.VISIBLE) {
                            linearLayoutWithOneStop.addView(template, linearLayoutWithOneStop.getChildCount() - 5);
                        }
                        ((ResponseMsg) context).mNativeAds.add(nativeAd);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adLoader.loadAd(adRequestBuilder.build());
    }

    private void setAd() {
        // Reinserts the first stored ad at index 1 of the list now visible, after a mode switch.
        // Because the list is cleared afterwards, only the first switch after an ad has loaded
        // shows it again.
        if (context != null && mNativeAds.size() > 0) {
            NativeAd nativeAd = mNativeAds.get(0);
            TemplateView template = (TemplateView) getLayoutInflater().inflate(R.layout.google_ad_medium, null);
            template.setNativeAd(nativeAd);
            if (linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.addView(template, 1);
            }
            if (linearLayoutWithOneStop.getVisibility() == View.VISIBLE) {
                linearLayoutWithOneStop.addView(template, 1);
            }

            mNativeAds.add(nativeAd);
            mNativeAds.clear();
        }
    }

    private void workingWithOneStop() {
        // Renders up to showResult one-stop rows, starting at completedResultCountWithOneStop. The
        // counter is bumped before each row, so it stays correct when the loop breaks. With 12
        // results, the calls cover indices 0–4, 5–9 and then 10–11.
        int count = 0;
        for (int i = completedResultCountWithOneStop; i < srcDstDTOListWithOneStop.size(); i++) {
            completedResultCountWithOneStop++;
            count = count + 1;
            View view = layoutInflater.inflate(R.layout.response_msg_inner_layout, null);
            LinearLayout llLayout3 = view.findViewById(R.id.llLayout3);
            // The third text row exists only for one-stop results; direct rows leave it hidden.
            llLayout3.setVisibility(View.VISIBLE);
            SrcDstDTO srcDstDTO = srcDstDTOListWithOneStop.get(i);
            TextView
                    textView1 = view.findViewById(R.id.textView1),
                    textView2 = view.findViewById(R.id.textView2),
                    textView3 = view.findViewById(R.id.textView3),
                    tvCount = view.findViewById(R.id.tvCount),
                    tvStations = view.findViewById(R.id.tvStations);
            ImageView imageView1 = view.findViewById(R.id.imageView1);

            String
                    text1 = srcDstDTO.getDisplayName1(),
                    text2 = srcDstDTO.getDisplayName2();


            String textFrom1 = "Take bus no. " + text1 + " (" + srcDstDTO.getDisplayName1TypeOfBuses() + " Bus)";
            String textFrom2 = "Change to Bus No. " + text2 + " (" + srcDstDTO.getDisplayName2TypeOfBuses() + " Bus)" + " at " + srcDstDTO.getChangeAt();

            String
                    textTo = "You will reach " + destination;

            // Shows the two legs' station counts and their total, e.g. "… 7 + 5 = 12".
            String textTotalStations = context.getResources().getString(R.string.total_stations) + " " + srcDstDTO.getStationSrcCount()
                    + " + "
                    + srcDstDTO.getStationDstCount()
                    + " = "
                    + srcDstDTO.getStationCount();

            // The same lines as on screen, each prefixed with a marker character, forming the body
            // of the text shared from this row.
            String messageToShareOnWhatsUp = "\ud83d\udc49  " + textFrom1 +
                    "\n" + "\ud83d\udc49  " + textFrom2 +
                    "\n" + "\ud83d\udc49  " + textTo +
                    "\n" + "  " + textTotalStations +
                    "\n";

            int lengthText1 = text1.length();
            int lengthText2 = text2.length();

            SpannableString spannableStringFrom1 = new SpannableString(textFrom1);
            RelativeSizeSpan relativeSizeSpan1 = new RelativeSizeSpan(1.1f);
            // The bus number starts at offset 13, the length of "Take bus no. ". The size, bold
            // and colour spans therefore cover exactly text1; for bus "534" that is characters 13
            // to 16.
            spannableStringFrom1.setSpan(relativeSizeSpan1, 13, 13 + lengthText1, 0);
            spannableStringFrom1.setSpan(new StyleSpan(Typeface.BOLD), 13, 13 + lengthText1, 0);
            spannableStringFrom1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 13, 13 + lengthText1, 0);
            textView1.setText(spannableStringFrom1, TextView.BufferType.SPANNABLE);
            textView1.setTextColor(getResources().getColor(R.color.black));
            // The first leg runs from the source to the change point. The route string is the two
            // stop names joined by CGlobalVariables.separateBy.
            setListener(textView1, text1, source + CGlobalVariables.separateBy + srcDstDTO.getChangeAt());

            SpannableString spannableStringFrom2 = new SpannableString(textFrom2);
            RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(1.1f);
            // Offset 18 is the length of "Change to Bus No. ", so these spans cover exactly the
            // second bus number.
            spannableStringFrom2.setSpan(relativeSizeSpan2, 18, 18 + lengthText2, 0);
            spannableStringFrom2.setSpan(new StyleSpan(Typeface.BOLD), 18, 18 + lengthText2, 0);
            spannableStringFrom2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 18, 18 + lengthText2, 0);
            textView2.setText(spannableStringFrom2, TextView.BufferType.SPANNABLE);
            textView2.setTextColor(getResources().getColor(R.color.black));
            // The second leg runs from the change point on to the destination.
            setListener(textView2, text2, srcDstDTO.getChangeAt() + CGlobalVariables.separateBy + destination);

            setListenerOnWhatsUp(imageView1, messageToShareOnWhatsUp);

            textView3.setText(textTo);

            // Shows a 1-based position in the whole list, not within the current page, because the
            // counter has already been incremented.
            tvCount.setText(completedResultCountWithOneStop + "");
            tvStations.setText(textTotalStations);

            linearLayoutWithOneStop.addView(view);

            // Called on every row, so the last call decides whether the load-more card stays
            // visible after the page.
            loadMoreVisibility(mode);
            if (count == showResult)
                break;
        }
    }

    private void workingForDirectBuses() {
        // Same paging scheme as workingWithOneStop, but over the direct list with
        // completedResultCount. Each row has one bus and a single total station count.
        int count = 0;
        for (int i = completedResultCount; i < srcDstDTOList.size(); i++) {
            completedResultCount++;
            count = count + 1;
            View view = layoutInflater.inflate(R.layout.response_msg_inner_layout, null);
            SrcDstDTO srcDstDTO = srcDstDTOList.get(i);
            TextView
                    textView1 = view.findViewById(R.id.textView1),
                    textView2 = view.findViewById(R.id.textView2),
                    tvCount = view.findViewById(R.id.tvCount),
                    tvStations = view.findViewById(R.id.tvStations);
            ImageView imageView1 = view.findViewById(R.id.imageView1);

            String
                    text1 = srcDstDTO.getDisplayName1();
            int length1 = text1.length();
            String textFrom1 = "Take bus no. " + text1 + " (" + srcDstDTO.getDisplayName1TypeOfBuses() + " Bus)";
            String
                    textTo = "You will reach " + destination;

            String textTotalStations = context.getResources().getString(R.string.total_stations) + " " + srcDstDTO.getStationCount();

            String messageToShareOnWhatsUp = "\ud83d\udc49  " + textFrom1 +
                    "\n" + "\ud83d\udc49  " + textTo +
                    "\n" + "  " + textTotalStations +
                    "\n";


            SpannableString spannableStringFrom1 = new SpannableString(textFrom1);
            RelativeSizeSpan relativeSizeSpan1 = new RelativeSizeSpan(1.1f);
            // As in the one-stop rows, 13 is the length of "Take bus no. ", so the spans cover
            // just the bus number.
            spannableStringFrom1.setSpan(relativeSizeSpan1, 13, 13 + length1, 0);
            spannableStringFrom1.setSpan(new StyleSpan(Typeface.BOLD), 13, 13 + length1, 0);
            spannableStringFrom1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 13, 13 + length1, 0);
            textView1.setText(spannableStringFrom1, TextView.BufferType.SPANNABLE);
            textView1.setTextColor(getResources().getColor(R.color.black));
            // A direct bus runs the whole way, so its route is the source joined to the
            // destination.
            setListener(textView1, text1, source + CGlobalVariables.separateBy + destination);

            setListenerOnWhatsUp(imageView1, messageToShareOnWhatsUp);

            textView2.setText(textTo);
            // A 1-based position across pages, since completedResultCount was incremented before
            // this row was built.
            tvCount.setText(completedResultCount + "");
            tvStations.setText(textTotalStations);

            linearLayout.addView(view);

            loadMoreVisibility(mode);
            if (count == showResult)
                break;
        }

    }

    private void setListener(TextView textView1, String busNo, String route) {
        // Each click starts the route screen with the bus number and the directed route string
        // captured when the row was built.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchBusRouteOld.class);
                intent.putExtra(CGlobalVariables.bus_number_intent, busNo);
                intent.putExtra(CGlobalVariables.routeDirection, route);
                startActivity(intent);
            }
        });
    }

    private void setListenerOnWhatsUp(ImageView imageView, String data) {
        // The From/To heading is built at click time and put in front of the row's text. The
        // result goes to CUtils.shareContentData along with the package name in CGlobalVariables.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String heading =
                        "\ud83d\ude8c  From: " + source + " \n      To: " + destination + "\n\n";

                String toShareOnWhatsUp;

                toShareOnWhatsUp = heading + data;

                CUtils.shareContentData(context, toShareOnWhatsUp, CGlobalVariables.whatsUpPackageName);
            }
        });
    }

    /**
     * The card shows only while the counter for the given mode is below its list size. For
     * example, after 10 of 12 rows it stays visible, and at 12 of 12 it hides.
     */
    private void loadMoreVisibility(int mode) {
        if (mode == 0) { // Direct bus mode
            if (completedResultCount < srcDstDTOList.size()) {
                cvLoadMore.setVisibility(View.VISIBLE);
            } else {
                cvLoadMore.setVisibility(View.GONE);
            }
        } else { // One stop mode
            if (completedResultCountWithOneStop < srcDstDTOListWithOneStop.size()) {
                cvLoadMore.setVisibility(View.VISIBLE);
            } else {
                cvLoadMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the views and wires the listeners. It must run before any method that touches
     * linearLayout, the radios or cvLoadMore.
     */
    private void setLayRef(View view) {
        txtFindRoutes = view.findViewById(R.id.txtFindRoutes);
        linearLayout = view.findViewById(R.id.linearLayout);
        linearLayoutWithOneStop = view.findViewById(R.id.linearLayoutWithOneStop);
        layout_whats_up = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout_whats_up.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cvLoadMore = view.findViewById(R.id.cvLoadMore);
        cvLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the next page of only the list in the current mode; the hidden list
                // keeps its own counter.
                if (mode == 0)
                    workingForDirectBuses();
                if (mode == 1)
                    workingWithOneStop();

                checkForSecondAds();
            }
        });
        radioBySingleBus = view.findViewById(R.id.radioBySingleBus);
        radioBySingleBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode also tries to reinsert a stored ad into the list that is now
                // visible.
                changeMode(0);
                setAd();
            }
        });
        radioWithOneStop = view.findViewById(R.id.radioWithOneStop);
        radioWithOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(1);
                setAd();
            }
        });
        // Built from the context stored in onAttach; both row workers inflate through this
        // inflater.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llRadioContainer = view.findViewById(R.id.llRadioContainer);
    }

    private void changeMode(int modeToChange) {
        // The radio check states are not changed here, because the clicked radio has already
        // updated itself. Mode values other than 0 and 1 would change the field but not the views.
        mode = modeToChange;
        if (modeToChange == 0) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayoutWithOneStop.setVisibility(View.GONE);
            loadMoreVisibility(mode);
        } else if (modeToChange == 1) {
            linearLayout.setVisibility(View.GONE);
            linearLayoutWithOneStop.setVisibility(View.VISIBLE);
            loadMoreVisibility(mode);
        }
    }

    private void setDataIntoFields() {
        // The header reads "From: <source>", then a line break, then "To: <destination>".
        // Everything is bold and black first, and then the labels are recoloured.
        SpannableString spannableStringFindRoutes = new SpannableString("From: " + source + " \n      To: " + destination);

        spannableStringFindRoutes.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                0, spannableStringFindRoutes.length(), 0);
        spannableStringFindRoutes.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringFindRoutes.length(), 0);
        // Offsets 0 to 5 cover "From:".
        spannableStringFindRoutes.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), 0, 5, 0);

        int length1 = source.length();

        // The range runs from 7 + length to 17 + length, which covers the line break, the six
        // indent spaces and "To:" after the source name. For source "ISBT" that is 11 to 21.
        spannableStringFindRoutes.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)),
                7 + length1,
                17 + length1, 0);
        txtFindRoutes.setText(spannableStringFindRoutes, TextView.BufferType.SPANNABLE);
        txtFindRoutes.setText(spannableStringFindRoutes, TextView.BufferType.SPANNABLE);
        txtFindRoutes.setSingleLine(false);
        txtFindRoutes.setTextSize(18.0f);
    }

    /**
     * Packs the stops and both result lists into the fragment's arguments, which onCreate reads
     * back. Arguments are kept if the system recreates the fragment.
     */
    public static FragResponseMsg getInstance(String source, String destination, ArrayList<SrcDstDTO> srcDstDTOList, ArrayList<SrcDstDTO> srcDstDTOListWithOneStop) {
        FragResponseMsg fragResponseMsg = new FragResponseMsg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(CGlobalVariables.srcDstDTOList, srcDstDTOList);
        bundle.putParcelableArrayList(CGlobalVariables.srcDstDTOListWithOneStop, srcDstDTOListWithOneStop);
        bundle.putString(CGlobalVariables.source, source);
        bundle.putString(CGlobalVariables.destination, destination);
        fragResponseMsg.setArguments(bundle);
        return fragResponseMsg;
    }
}
