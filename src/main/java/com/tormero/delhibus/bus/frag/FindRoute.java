/*
 * Fragment screen where the user picks a source and destination stop, runs a route search in the
 * background and opens ResponseMsg with the results, while also listing remembered searches kept
 * in shared preferences. The host supplies stop names through setBusData, which feeds one
 * contains-matching adapter to both fields. The submit button checks the input against
 * BusCoreSearch and starts GetBusRecordsAsync. That task fills the two result-list fields, which
 * onPostExecute, replaceContentView and saveBusDataIntoSharePref then read, so those run only
 * after a search completes. Saved routes are one Gson JSON list under a single preference key;
 * getSavedRoute rebuilds the cards from it after every change and requests one native ad to place
 * among them.
 */
package com.tormero.delhibus.bus.frag;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tormero.delhibus.BuildConfig;
import com.tormero.delhibus.R;
import com.tormero.delhibus.act.BaseInputActivity;
import com.tormero.delhibus.bus.SavedBusDTO;
import com.tormero.delhibus.bus.act.ResponseMsg;
import com.tormero.delhibus.interfaces.IMainAct;
import com.tormero.delhibus.misc.BusRouteApplication;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.misc.SimpleContainsAutocompleteAdapter;
import com.tormero.delhibus.search.buscore.BusCoreSearch;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindRoute extends Fragment{

	/**
	 * Set in onAttach and cleared in onDestroy; the ad callback checks it for null to tell whether
	 * the fragment is still alive.
	 */
	private Context context;
	private AutoCompleteTextView autocompleteSource,autocompleteDestination;
	private LayoutInflater layoutInflater;
	private ImageView ivChangeData;
	private LinearLayout llSavedRecord,llSavedRouteTitle;
	private CheckBox cbSaved;

	/**
	 * Replaced by setBusData and read only by initAutoCompleteView.
	 */
	private String[] all=new String[1];
	private CustomProgressDialog progressDialog;
	/**
	 * Result lists of the latest search, written by GetBusRecordsAsync.doInBackground and read
	 * afterwards when opening or saving results; each holds at most totalRecordsMaintains entries.
	 */
	private List<SrcDstDTO> srcDstDTOListBySingleBus,srcDstDTOListWithOneStop;
	private IMainAct iMainAct;
	private Button button;
	private GetBusRecordsAsync getBusRecordsAsync;
	/**
	 * totalRecordsMaintains caps each result list. llSavedRecordAdPosition is the child index for
	 * the ad card: it is -1 until the first ad picks 0 or 1 at random, and it is set to 0 when no
	 * routes are saved.
	 */
	private int totalRecordsMaintains=50,llSavedRecordAdPosition=-1;
	String source,destination;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// The host must implement IMainAct, otherwise this cast throws ClassCastException and
		// attaching fails.
		iMainAct=(IMainAct)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTracker();
		iMainAct.showOrHideWhatsUpImage(View.GONE);
	}
	private void setTracker() {
		try{
			// If the host is not a BaseInputActivity, the cast fails and the exception is
			// swallowed, so no tracking is recorded.
			BaseInputActivity baseInputActivity = (BaseInputActivity) context;
			baseInputActivity.setMenuTracker(baseInputActivity.findRouteId, getResources().getString(R.string.page_find_route));
		}catch (Exception e){}
	}


	public void setVisibleHint(boolean visible) {
		// iMainAct is null before onAttach, so a call that early does nothing.
		if (visible&&iMainAct!=null) {
			iMainAct.showOrHideWhatsUpImage(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating without a parent means the root element's layout_ attributes are not applied.
		View findRouteView = inflater.inflate(getResources().getLayout(R.layout.lay_find_route), null);
		setLayRef(findRouteView);
		// The saved-route list is redrawn from the stored JSON each time the view is created.
		getSavedRoute();
		return findRouteView;
	}



	private void setLayRef(View findRouteView) {

		autocompleteSource=(AutoCompleteTextView) findRouteView.findViewById(R.id.autocompleteSource);
		autocompleteDestination=(AutoCompleteTextView) findRouteView.findViewById(R.id.autocompleteDestination);

		button=(Button)findRouteView.findViewById(R.id.btnSubmit);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnSubmit();
			}
		});

		// Built once per view and made non-cancellable, so the user waits until onPostExecute
		// dismisses it.
		progressDialog = new CustomProgressDialog(getActivity(),context.getResources().getString(R.string.msg_please_wait_finding_routes));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		ivChangeData=(ImageView)findRouteView.findViewById(R.id.ivChangeData);
		ivChangeData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeData();
			}
		});
		llSavedRecord=(LinearLayout)findRouteView.findViewById(R.id.llSavedRecord);
		cbSaved=(CheckBox)findRouteView.findViewById(R.id.cbSaved);

		llSavedRouteTitle=(LinearLayout)findRouteView.findViewById(R.id.llSavedRouteTitle);

		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setOnTouchListener();
	}

	// A tap on the right-hand drawable clears the field
	private void setOnTouchListener() {
		autocompleteSource.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right drawable (the order is left, top,
				// right, bottom). The field must have one, or getBounds throws
				// NullPointerException.
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= (autocompleteSource.getRight() - autocompleteSource.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						autocompleteSource.setText("");
						// Returning true consumes the tap, so the field's own touch handling does
						// not run for it.
						return true;
					}
				}
				return false;
			}
		});

		autocompleteDestination.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= (autocompleteDestination.getRight() - autocompleteDestination.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						autocompleteDestination.setText("");
						return true;
					}
				}
				return false;
			}
		});
	}

	private void changeData(){

		String src=autocompleteSource.getText().toString().trim();
		String dst=autocompleteDestination.getText().toString().trim();
		// Swaps only when both fields have text, so A and B become B and A. An empty field just
		// shows the blank-field toast.
		if(!autocompleteSource.getText().toString().trim().equals("") &&
				!autocompleteDestination.getText().toString().trim().equals("")){
			autocompleteSource.setText(dst);
			autocompleteDestination.setText(src);
		}else{
			CUtils.showToast(context,context.getResources().getString(R.string.blank_field_error));
		}
	}

	public void setBusData(List<String> busStopNames) {
		// Must be called after onCreateView, because initAutoCompleteView uses the views found in
		// setLayRef and would throw NullPointerException before that.
		all = busStopNames.toArray(new String[busStopNames.size()]);
		initAutoCompleteView();
	}

	private void initAutoCompleteView() {
		List<String> busStopList = new ArrayList<>();
		Collections.addAll(busStopList, all);
		// One adapter instance is shared by both fields.
		SimpleContainsAutocompleteAdapter adapter = new SimpleContainsAutocompleteAdapter(context,busStopList);

		// A threshold of 1 shows suggestions from the first typed character.
		autocompleteSource.setThreshold(1);
		autocompleteSource.setAdapter(adapter);
		autocompleteSource.clearListSelection();
		autocompleteSource.setHint(context.getResources().getString(R.string.enter_source_station));
		autocompleteSource.setTextColor(ContextCompat.getColor(context,R.color.black));

		autocompleteDestination.setThreshold(1);
		autocompleteDestination.setAdapter(adapter);
		autocompleteDestination.clearListSelection();
		autocompleteDestination.setHint(context.getResources().getString(R.string.enter_destination_station));
		autocompleteDestination.setTextColor(ContextCompat.getColor(context,R.color.black));

	}

	private void btnSubmit() {

		if(!autocompleteSource.getText().toString().trim().equals("") && !autocompleteDestination.getText().toString().trim().equals("")){
			destination=autocompleteDestination.getText().toString().trim().trim();
			source = autocompleteSource.getText().toString().trim();
			// The comparison is exact after trimming, so names that differ only in letter case
			// count as different stops.
			if (source.trim().equals(destination.trim())) {
				CUtils.showToast(context,context.getResources().getString(R.string.error_source_destination_same));
			} else if ((BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).containsBusStop(source)) && (BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).containsBusStop(destination))) {
				CUtils.disableSoftKeys(getActivity());
				// An earlier running search is cancelled before the new one starts, and a
				// cancelled AsyncTask skips onPostExecute, so only the latest search opens
				// results.
				if(getBusRecordsAsync != null && getBusRecordsAsync.getStatus()== AsyncTask.Status.RUNNING)
					getBusRecordsAsync.cancel(true);
				// needToSave is false here, so the result is saved only when the checkbox is
				// ticked.
				getBusRecordsAsync = new GetBusRecordsAsync(source, destination,false);
				getBusRecordsAsync.execute();
			} else {
				CUtils.showToast(context,context.getResources().getString(R.string.station_not_found_error));
			}
		}else{
			CUtils.showToast(context,context.getResources().getString(R.string.blank_field_error));
		}
	}

	private class GetBusRecordsAsync extends AsyncTask<String, String, String> {
		/**
		 * True when a saved route is searched again, which forces the fresh result to be stored.
		 */
		boolean needToSave;
		private String src, dest;

		GetBusRecordsAsync(String src, String dest, boolean needToSave) {
			this.src = src;
			this.dest = dest;
			this.needToSave=needToSave;
		}

		protected void onPreExecute() {
			if (progressDialog != null)
				progressDialog.show();
		}

		// Searches the routes and keeps at most totalRecordsMaintains entries of each kind
		protected String doInBackground(final String... args) {
			// Source and destination are set on the BusCoreSearch instance before its two list
			// getters are called.
			BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).setSource(src);
			BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).setDestination(dest);
			List<SrcDstDTO> tempList1 = BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).getListDataSourceToDestinationBySingleBus();
			List<SrcDstDTO> tempList2 = BusCoreSearch.getBusCoreSearch(BusRouteApplication.context).getListDataSourceToDestinationWithOneStop();
			// Sorting uses SrcDstDTO's natural ordering, so the entries kept below are the first
			// ones in that order. For example, 120 single-bus results are cut to the first 50.
			Collections.sort(tempList1);
			Collections.sort(tempList2);
			srcDstDTOListBySingleBus = new ArrayList<>();

			if(tempList1.size()>0) {
				if (tempList1.size() > totalRecordsMaintains) {
					for (int i = 0; i < totalRecordsMaintains; i++) {
						srcDstDTOListBySingleBus.add(tempList1.get(i));
					}
				} else {
					srcDstDTOListBySingleBus.addAll(tempList1);
				}
			}
			srcDstDTOListWithOneStop = new ArrayList<>();
			if(tempList2.size()>0){
				if (tempList2.size() > totalRecordsMaintains) {
					for (int j = 0; j < totalRecordsMaintains; j++) {
						srcDstDTOListWithOneStop.add(tempList2.get(j));
					}
				} else {
					srcDstDTOListWithOneStop.addAll(tempList2);
				}
			}
			return null;
		}

		protected void onPostExecute(final String success) {
			try {
				if ((progressDialog != null) & progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// With both lists empty, only a toast is shown: nothing is saved and no screen opens.
			if (srcDstDTOListBySingleBus.size() <= 0 && srcDstDTOListWithOneStop.size() <= 0) {
				CUtils.showToast(context,context.getResources().getString(R.string.no_route_found));
			} else {
				replaceContentView(src,dest,needToSave);
			}
		}
	}

	private void replaceContentView(String src, String dst,boolean needToSave) {
		// A result is stored when the checkbox is ticked, or when it came from a saved route
		// tagged with another build version.
		if (cbSaved.isChecked()||needToSave) {
			saveBusDataIntoSharePref(src,dst);
		}
		Intent intent = new Intent(context, ResponseMsg.class);
		intent.putExtra(CGlobalVariables.source, src);
		intent.putExtra(CGlobalVariables.destination, dst);
		// The casts hold because doInBackground creates both lists as ArrayList.
		intent.putParcelableArrayListExtra(CGlobalVariables.srcDstDTOList,(ArrayList<? extends Parcelable>) srcDstDTOListBySingleBus);
		intent.putParcelableArrayListExtra(CGlobalVariables.srcDstDTOListWithOneStop,(ArrayList<? extends Parcelable>) srcDstDTOListWithOneStop);
		startActivity(intent);
	}


	public void getSavedRoute() {
		try{

			// An empty string means nothing is saved, including after the last route was deleted.
			String jsonString=CUtils.getStringData(context,CGlobalVariables.savedBusRouteDetails,"");
			if(!"".equals(jsonString)) {
				llSavedRecord.removeAllViews();
				llSavedRouteTitle.setVisibility(View.VISIBLE);
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<List<SavedBusDTO>>() {}.getType();
				List<SavedBusDTO> savedBusDTOList =gson.fromJson(jsonString,type);
				for(int i=0;i<savedBusDTOList.size();i++){
					llSavedRecord.addView(getCardView(i,savedBusDTOList.get(i)));
				}
				// removeAllViews above also removed any earlier ad, so one new ad is requested for
				// the rebuilt list.
				checkForAds();
			}else{
				llSavedRecord.removeAllViews();
				llSavedRouteTitle.setVisibility(View.GONE);
				// With no saved cards the ad goes at index 0, the only valid position in an empty
				// layout.
				llSavedRecordAdPosition=0;
				checkForAds();
			}
		}catch(Exception e) {
			// Unreadable stored JSON is wiped, so the saved routes are lost instead of failing
			// again on every load.
			CUtils.saveStringData(context,CGlobalVariables.savedBusRouteDetails,"");
		}
	}

	private void checkForAds() {
		AdLoader.Builder builder = new AdLoader.Builder(context, getResources().getString(R.string.native_advance_unit_id));
		AdLoader adLoader = builder.forNativeAd(
				new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd nativeAd) {
						// context is cleared in onDestroy, so an ad that arrives after the
						// fragment is gone is destroyed instead of shown.
						if (context != null) {
							TemplateView template = (TemplateView) getLayoutInflater().inflate(R.layout.google_ad_small, null);
							template.setNativeAd(nativeAd);
							// The first ad goes at a random one of the first two positions
							if (llSavedRecordAdPosition == -1) {
								if (Math.random() < .5) {
									llSavedRecord.addView(template, 0);
									llSavedRecordAdPosition = 0;
								} else {
									llSavedRecord.addView(template, 1);
									llSavedRecordAdPosition = 1;
								}
							} else {
								// Later ads reuse the chosen index, so after a delete rebuilds the
								// list the ad returns to the same slot, for example 1.
								llSavedRecord.addView(template, llSavedRecordAdPosition);
							}
						} else {
							nativeAd.destroy();
						}
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
					}
				})
				.withNativeAdOptions(new NativeAdOptions.Builder()
						.build()).build();
		adLoader.loadAd(new AdRequest.Builder()
				.build());
	}

	private View getCardView(int pos, SavedBusDTO savedBusDTO) {
		View view = layoutInflater.inflate(R.layout.saved_routes, null);
		TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
		TextView tvSourceDestination = (TextView) view.findViewById(R.id.tvSourceDestination);
		ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

		// pos is the zero-based index in the stored list and is shown from 1, so index 0 reads
		// "1.".
		tvCount.setText((pos + 1) + ".");
		String srcDstName=savedBusDTO.getSourceName()+" to "+savedBusDTO.getDestinationName();
		tvSourceDestination.setText(srcDstName.toUpperCase());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendDataToResponseMsgFromSavedRecords(savedBusDTO);
			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// pos indexes the stored JSON list, not the layout's children, so the ad card does
				// not shift it. getSavedRoute rebuilds all cards after each delete, which keeps
				// the indexes aligned.
				deleteSavedData(pos);
			}
		});
		return view;
	}

	// Saved results of this build version are shown directly; others are searched again
	private void sendDataToResponseMsgFromSavedRecords(SavedBusDTO busRouteDetails) {
		if (busRouteDetails.getBuildVersion() == null ||  BuildConfig.VERSION_CODE != busRouteDetails.getBuildVersion()) {
			CUtils.disableSoftKeys(getActivity());
			if(getBusRecordsAsync != null && getBusRecordsAsync.getStatus()==AsyncTask.Status.RUNNING)
				getBusRecordsAsync.cancel(true);
			// needToSave is true, so the fresh result is stored again, tagged with the current
			// version code.
			getBusRecordsAsync = new GetBusRecordsAsync(busRouteDetails.getSourceName(), busRouteDetails.getDestinationName(),true);
			getBusRecordsAsync.execute();

		}else{
			Intent intent = new Intent(context, ResponseMsg.class);
			intent.putExtra(CGlobalVariables.source,busRouteDetails.getSourceName());
			intent.putExtra(CGlobalVariables.destination,busRouteDetails.getDestinationName());
			intent.putParcelableArrayListExtra(CGlobalVariables.srcDstDTOList,(ArrayList<? extends Parcelable>) busRouteDetails.getSrcDstDTOList());
			intent.putParcelableArrayListExtra(CGlobalVariables.srcDstDTOListWithOneStop,(ArrayList<? extends Parcelable>) busRouteDetails.getSrcDstDTOListWithOneStop());
			startActivity(intent);
		}
	}


	// Keeps the five most recent routes, newest first
	private void saveBusDataIntoSharePref(String src,String dst){

		SavedBusDTO savedBusDTO = new SavedBusDTO();
		savedBusDTO.setSourceName(src);
		savedBusDTO.setDestinationName(dst);
		savedBusDTO.setSrcDstDTOList(srcDstDTOListBySingleBus);
		savedBusDTO.setSrcDstDTOListWithOneStop(srcDstDTOListWithOneStop);
		// Entries tagged with this build version are later shown from their stored results without
		// a new search.
		savedBusDTO.setBuildVersion(BuildConfig.VERSION_CODE);

		String jsonString= CUtils.getStringData(context,CGlobalVariables.savedBusRouteDetails,"");

		List<SavedBusDTO> savedBusDTOList;
		if(!"".equals(jsonString)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<SavedBusDTO>>() {
			}.getType();
			savedBusDTOList = gson.fromJson(jsonString, type);
		}else{
			savedBusDTOList = new ArrayList<>();
		}
		// Whether an older entry for the same route is found and removed depends on
		// SavedBusDTO.equals.
		if(savedBusDTOList.contains(savedBusDTO)){
			savedBusDTOList.remove(savedBusDTO);
		}
		savedBusDTOList.add(0,savedBusDTO);
		// Trims the list to five. For example, five stored entries plus the new one make six;
		// subList(5, 6) is cleared, dropping the oldest.
		if(savedBusDTOList.size() > 5)
			savedBusDTOList.subList(5, savedBusDTOList.size()).clear();
		Gson gson = new Gson();
		String gsonData = gson.toJson(savedBusDTOList);
		CUtils.saveStringData(context,CGlobalVariables.savedBusRouteDetails,gsonData);
	}

	private void deleteSavedData(int pos) {

		String jsonString=CUtils.getStringData(context,CGlobalVariables.savedBusRouteDetails,"");

		List<SavedBusDTO>savedBusDTOList;
		if(!"".equals(jsonString)) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<SavedBusDTO>>() {}.getType();
			savedBusDTOList = gson.fromJson(jsonString, type);

			savedBusDTOList.remove(pos);
			if(savedBusDTOList.size()>0){
				Gson gson1 = new Gson();
				String gsonData = gson1.toJson(savedBusDTOList);
				CUtils.saveStringData(context,CGlobalVariables.savedBusRouteDetails,gsonData);
			}else{
				CUtils.saveStringData(context,CGlobalVariables.savedBusRouteDetails,"");
			}
			CUtils.showToast(context,"Route deleted");
			// Rebuilds the cards so each remaining card's pos again matches its index in the
			// stored list.
			getSavedRoute();
		}else{
			CUtils.showToast(context,"Route not found");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A search still running is dropped with its dialog, since no screen is left to open it.
		if (getBusRecordsAsync != null) getBusRecordsAsync.cancel(false);
		if (progressDialog != null) progressDialog.dismiss();
		context = null;
	}
}
