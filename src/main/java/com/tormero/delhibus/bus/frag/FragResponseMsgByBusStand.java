/*
 * Shows the bus options between a source and a destination stop: direct buses and journeys with
 * one change. getInstance packs the stops and two SrcDstDTO lists into the arguments, which
 * onCreate reads back. onCreateView then binds the views, styles the header, groups the DTOs into
 * the response map keyed by leg text such as "A To B", and renders one numbered card per leg that
 * starts at the source. Each bus number on a card is a link that opens SearchBusRouteOld, and the
 * card's share icon sends its text through CUtils.shareContentData. updateAds later inserts the
 * host ResponseMsg's native ads between cards, and does so once.
 */
package com.tormero.delhibus.bus.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormero.delhibus.R;
import com.tormero.delhibus.bus.act.ResponseMsg;
import com.tormero.delhibus.bus.act.SearchBusRouteOld;
import com.tormero.delhibus.search.buscore.dto.SrcDstDTO;
import com.tormero.delhibus.utils.CGlobalVariables;
import com.tormero.delhibus.utils.CUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class FragResponseMsgByBusStand extends Fragment{

	private RelativeLayout.LayoutParams layout_whats_up;
	private LayoutInflater layoutInflater;
	private Context context;
	private TextView txtFindRoutes; 
	private String source;
	private String destination; 
	private LinearLayout linearLayout;
	private LinearLayout linearLayoutWithOneStop;
	/**
	 * Maps leg text to bus description lines; LinkedHashMap keeps the order legs are first met, so
	 * the direct leg, if any, comes first, while each HashSet drops identical lines but has no
	 * fixed order.
	 */
	private Map<String,Set<String>> response = new LinkedHashMap<>();
	/**
	 * Serves as both display text and the separator that setDynaLayout splits keys on, so keys
	 * must contain it exactly once to parse as start and end.
	 */
	private String to = " To ";
	private String takeBus = "Take bus No: ";
	private String stops = "Stops";
	private String startSquare=" (";
	private String endSquare= ")";
	/**
	 * Counts only the cards actually rendered and supplies each card's visible number.
	 */
	private int completedResultCount = 0;
	private ArrayList<SrcDstDTO> srcDstDTOList;
	private ArrayList<SrcDstDTO> srcDstDTOListWithOneStop;
	private LinearLayout llRadioContainer;
	/**
	 * Set on the first updateAds call so ads are inserted only once.
	 */
	private boolean isAdUpdated;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for the inflater, sharing, the route Intent and the ResponseMsg cast in updateAds.
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields stay null without arguments; calculateData skips null or empty lists.
		if(getArguments() != null){
			source = getArguments().getString(CGlobalVariables.source);
			destination = getArguments().getString(CGlobalVariables.destination);
			srcDstDTOList = getArguments().getParcelableArrayList(CGlobalVariables.srcDstDTOList);
			srcDstDTOListWithOneStop = getArguments().getParcelableArrayList(CGlobalVariables.srcDstDTOListWithOneStop);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(getResources().getLayout(R.layout.frag_response_msg), null);
		// Order matters: setLayRef must bind the views and layoutInflater first, and calculateData
		// must fill response before setDynaLayout reads it.
		setLayRef(root);
		setDataIntoFields();
		calculateData();
		setDynaLayout();
		return root;
	}


	/**
	 * Every direct DTO goes under one key, source To destination, as "NAME (n Stops): (TYPE Bus)".
	 * Each one-stop DTO adds two legs; for source A, destination B and change point C it adds "A
	 * To C" with the source-side count and displayName1, and "C To B" with the destination-side
	 * count and displayName2.
	 */
	private void calculateData() {
		if(srcDstDTOList!= null && srcDstDTOList.size()>0){
			for(SrcDstDTO dto:srcDstDTOList){
				String key  = source+ to + destination;
				// The set is changed in place, so putting it back leaves the map's order
				// unchanged.
				if(response.containsKey(key)){
					Set<String> set = response.get(key);
					set.add(dto.getDisplayName1()+ startSquare + dto.getStationCount() + " " +stops+endSquare+ ": (" + dto.getDisplayName1TypeOfBuses() + " Bus)");
					response.put(key,set );
				}else{
					Set<String> set = new HashSet<>();
					set.add(dto.getDisplayName1()+ startSquare+ dto.getStationCount() + " "+stops +endSquare+ ": (" + dto.getDisplayName1TypeOfBuses() + " Bus)");
					response.put(key, set);
				}
			}
		}
		


		if(srcDstDTOListWithOneStop != null && srcDstDTOListWithOneStop.size()>0){
			for(SrcDstDTO dto:srcDstDTOListWithOneStop){
				String key  = source+ to + dto.getChangeAt();
				if(response.containsKey(key)){
					Set<String> set = response.get(key);
					set.add(dto.getDisplayName1()+ startSquare+ dto.getStationSrcCount() + " " + stops +endSquare+ ": (" + dto.getDisplayName1TypeOfBuses() + " Bus)");
					response.put(key,set );
				}else{
					Set<String> set = new HashSet<>();
					set.add(dto.getDisplayName1()+startSquare+ dto.getStationSrcCount()+" " + stops +endSquare+ ": (" + dto.getDisplayName1TypeOfBuses() + " Bus)");
					response.put(key, set);
				}

				String keyLocal  = dto.getChangeAt() + to + destination;
				if(response.containsKey(keyLocal)){
					Set<String> set = response.get(keyLocal);
					set.add(dto.getDisplayName2()+ startSquare+ dto.getStationDstCount() + " " + stops +endSquare+ ": (" + dto.getDisplayName2TypeOfBuses() + " Bus)");
					response.put(keyLocal,set );
				}else{
					Set<String> set = new HashSet<>();
					set.add(dto.getDisplayName2()+ startSquare+ dto.getStationDstCount() +" " + stops +endSquare+ ": (" + dto.getDisplayName2TypeOfBuses() + " Bus)");
					response.put(keyLocal, set);
				}
			}
		}



	}

	/**
	 * Second legs are skipped as cards of their own. A first leg such as "A To C" gets the first
	 * entry starting at C shown beneath it, while the direct leg "A To B" shows alone.
	 */
	private void setDynaLayout() {		
		linearLayout.removeAllViews();
		for(Map.Entry<String, Set<String>> entry: response.entrySet()){
			String key = entry.getKey();
			Set<String> values = entry.getValue();

			// Split takes a regex, but " To " has no metacharacters, so it matches literally.
			String[] ss = key.split(to);
			// second legs ending at the destination are shown together with their first leg
			if(ss[1].equalsIgnoreCase(destination) && !ss[0].equalsIgnoreCase(source)){
				continue;
			}
			
			View rootLayout = layoutInflater.inflate(R.layout.response_msg_inner_layout_by_station, null);
			// Incremented after the skip check, so card numbers have no gaps.
			completedResultCount++;
			TextView textView1= (TextView)rootLayout.findViewById(R.id.textView1);
			TextView textView2= (TextView)rootLayout.findViewById(R.id.textView2);
			TextView textView3= (TextView)rootLayout.findViewById(R.id.textView3);
			TextView textView4= (TextView)rootLayout.findViewById(R.id.textView4);
			LinearLayout llLayout3= (LinearLayout)rootLayout.findViewById(R.id.llLayout3);
			LinearLayout llLayout4= (LinearLayout)rootLayout.findViewById(R.id.llLayout4);
			TextView textView5= (TextView)rootLayout.findViewById(R.id.tvCount);
			ImageView imageView1 = (ImageView)rootLayout.findViewById(R.id.imageView1);

			String firstQuery = source+to+destination;
			textView1.setText(key);
			// Plain text for sharing; appending the Spannable keeps only its characters, not its
			// styling.
			String message1 = "👉 " + key+"\n";
			textView2.setMovementMethod(LinkMovementMethod.getInstance());
			Spannable spannable = getSpannableStringFromList(values, key);
			message1 = message1+spannable+"\n";
			textView2.setText(spannable);
			// Only one-stop cards search for a connecting leg; the loop stops at the first entry
			// whose start equals this leg's end.
			if(!key.equalsIgnoreCase(firstQuery)){
				String[] ss1 = key.split(to);
				for(Map.Entry<String, Set<String>> entry2: response.entrySet()){
					String key2 = entry2.getKey();
					Set<String> values2 = entry2.getValue();

					String[] ss2 = key2.split(to);
					if(ss1[1].equalsIgnoreCase(ss2[0])){
						llLayout3.setVisibility(View.VISIBLE);
						llLayout4.setVisibility(View.VISIBLE);
						textView3.setText(key2);
						message1 = message1+ "👉 " + key2+"\n";
						textView4.setMovementMethod(LinkMovementMethod.getInstance());
						Spannable spannable2 = getSpannableStringFromList(values2, key2);
						message1 = message1+spannable2+"\n";
						textView4.setText(spannable2);
						break;
					}
				}
			}
			textView5.setText(""+completedResultCount);
			// The share text holds both legs when a connection was found.
			setListenerOnWhatsUp(imageView1, message1);
			linearLayout.addView(rootLayout);

		}
	}

	/**
	 * Must run after onCreateView has built the cards, and context must be a ResponseMsg. Ads go
	 * at index 1, 5, 9 and so on; since each insert shifts later views, three cards sit between
	 * ads, and an ad is appended at the end once the list is shorter than the target index.
	 */
	public void updateAds(){
		if(!isAdUpdated){
			isAdUpdated = true;
			int count= 1;
			for(NativeAd ad: ((ResponseMsg) context).mNativeAds){
				if(((ResponseMsg) context) != null){
					TemplateView template = (TemplateView)getLayoutInflater().inflate(R.layout.google_ad_medium, null);
					template.setNativeAd(ad);
					if(linearLayout.getChildCount() < count){
						linearLayout.addView(template);
					}else{
						linearLayout.addView(template,count);
					}
					count = count + 4;
				}				
			}			
		}

	}

	private void setListenerOnWhatsUp(ImageView imageView1, final String data) {
		imageView1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Adds a From/To header in front of the card text before sharing.
				String msg1 = "🚌  From: " + source + " \n      To: " + destination+ "\n";
				msg1 = msg1 + "\n";


				CUtils.shareContentData(context,msg1+data,CGlobalVariables.whatsUpPackageName );

			}
		});

	}

	/**
	 * Builds the bus list text and makes each bus number a bold, colored link to its route.
	 */
	private Spannable getSpannableStringFromList(final Set<String> list, final String name) {
		// For two buses the text is "Take bus No: \n  X (3 Stops): (AC Bus),\n  Y (5 Stops):
		// (Non-AC Bus)\n", where only the last line has no comma.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(takeBus+"\n");
		int count  = 0;
		for(String str: list){
			if(count == list.size()-1)
				stringBuilder.append("  " +str +"\n");
			else
				stringBuilder.append("  " +str +",\n");
			count++;
		}

		String message = stringBuilder.toString();
		Spannable spans = Spannable.Factory.getInstance().newSpannable(message);
		// Only the "Take bus No: " heading is bolded here; each bus number gets its own spans
		// below.
		spans.setSpan(new StyleSpan(Typeface.BOLD), 0, takeBus.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		for(String str: list){
			// The bus number is the text before the first " (", quoted because "(" is a regex
			// metacharacter.
			final String busNo = str.split(Pattern.quote(startSquare))[0];
			// The spans cover the bus number at the start of its own line.
			int start = message.indexOf("\n  " + str) + 3;
			// The + 3 skips the newline and two spaces, and the span length uses the trimmed bus
			// number so trailing blanks stay unlinked.
			spans.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View view) {
					// Turns the leg text "A To C" into the route direction format
					// SearchBusRouteOld expects, using CGlobalVariables.separateBy.
					String updatedName = name.replace(to,CGlobalVariables.separateBy);
					setListener(busNo.trim(), updatedName);
				}
			}, start, start +busNo.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spans.setSpan(new StyleSpan(Typeface.BOLD), start, start +busNo.trim().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spans.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)), start, start +busNo.trim().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return spans;
	}

	/**
	 * Opens the route screen for one bus, passing its number and the leg's direction as extras.
	 */
	private void setListener(String busNumber, String update) {
		Intent intent = new Intent(context,SearchBusRouteOld.class);
		intent.putExtra(CGlobalVariables.bus_number_intent, busNumber);
		intent.putExtra(CGlobalVariables.routeDirection, update);
		startActivity(intent);
	}

	private void setLayRef(View root) {
		txtFindRoutes = (TextView)root.findViewById(R.id.txtFindRoutes);
		linearLayout = (LinearLayout)root.findViewById(R.id.linearLayout);
		linearLayoutWithOneStop = (LinearLayout)root.findViewById(R.id.linearLayoutWithOneStop);
		// One-stop results are merged into linearLayout, so this container and the radio container
		// are hidden.
		linearLayoutWithOneStop.setVisibility(View.GONE);
		layout_whats_up= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_whats_up.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	

		// Used by setDynaLayout to inflate each card.
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		llRadioContainer = (LinearLayout)root.findViewById(R.id.llRadioContainer);
		llRadioContainer.setVisibility(View.GONE);
	}

	private void setDataIntoFields() {
		// Builds "From: SRC \n      To: DST"; the span 0 to 5 covers "From:".
		String msg =  "From: " + source + " \n      To: " + destination;
		SpannableString spanString = new SpannableString(msg);
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),0,spanString.length(), 0);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
		// color the "From:" and "To:" labels
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, 5, 0);
		// Shadows the " To " field. "From: " is 6 characters and " \n" is 2, so with source
		// "Kashmere Gate" (13) the span runs from 20, the newline, to 30 exclusive, and of the
		// visible text it colors only "To:".
		int to = source.length();
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), to+7, to+17, 0);
		txtFindRoutes.setText(spanString, TextView.BufferType.SPANNABLE);
		txtFindRoutes.setText(spanString, TextView.BufferType.SPANNABLE);
		txtFindRoutes.setSingleLine(false);		
		txtFindRoutes.setTextSize(18);
	}


	/**
	 * Stores each value under the same CGlobalVariables key that onCreate reads back.
	 */
	public static FragResponseMsgByBusStand getInstance(String source, String destination, ArrayList<SrcDstDTO> srcDstDTOList, ArrayList<SrcDstDTO> srcDstDTOListWithOneStop){
		FragResponseMsgByBusStand fragment = new FragResponseMsgByBusStand();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(CGlobalVariables.srcDstDTOList, srcDstDTOList);
		bundle.putParcelableArrayList(CGlobalVariables.srcDstDTOListWithOneStop, srcDstDTOListWithOneStop);

		bundle.putString(CGlobalVariables.source, source);
		bundle.putString(CGlobalVariables.destination, destination);

		fragment.setArguments(bundle);
		return fragment;
	}

}
