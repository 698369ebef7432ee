/*
 * Lets the user pick a source and a destination metro station, runs the route search off the main
 * thread, and opens the result screen with the routes found. Submitting starts a
 * GetMetroRecordsAsync, and so does tapping a saved route whose stored build code no longer
 * matches; its onPostExecute hands the routes to sendDataToMetroResponse, which may store the
 * search in shared preferences as JSON. Up to five recent searches are kept there, newest first.
 * getSavedRoute rebuilds the saved-route cards from that JSON after creation and after each
 * deletion, then requests a native ad to place among them. The context field is set in onAttach
 * and cleared in onDetach, and every step reads it.
 */
package com.tormero.delhibus.metro.frag;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.tormero.delhibus.metro.act.MetroMainAct;
import com.tormero.delhibus.metro.act.MetroResponseMsg;
import com.tormero.delhibus.metro.dto.SavedMetroDTO;
import com.tormero.delhibus.misc.CustomProgressDialog;
import com.tormero.delhibus.misc.SimpleContainsAutocompleteAdapter;
import com.tormero.delhibus.search.metrocore.MetroCoreSearch;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroSearchResultDTO;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FindMetroRoute extends Fragment {
	private Context context;
	private AutoCompleteTextView autocompleteSource, autocompleteDestination;
	private Button button;
	private CustomProgressDialog progressDialog;
	private ImageView ivChangeData;
	private LinearLayout llSavedRouteTitle, llSavedRecord;
	private CheckBox cbSaved;
	private LayoutInflater inflater;
	/**
	 * Row index in llSavedRecord where native ads are inserted. It is -1 until the first ad picks
	 * a slot, and later ads reuse that slot so the ad stays in one place across rebuilds.
	 */
	private int llSavedRecordAdPosition = -1;
	/**
	 * The search in flight, if any, kept so that a new search or onDetach can cancel it.
	 */
	private GetMetroRecordsAsync getMetroRecordsAsync = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so container layout params are not applied. setLayRef must run
		// before getSavedRoute, which needs the saved-route views and the inflater it assigns.
		View view = inflater.inflate(getResources().getLayout(R.layout.lay_find_route), null);
		setLayRef(view);
		getSavedRoute();
		return view;
	}

	private void setLayRef(View view) {

		autocompleteSource = view.findViewById(R.id.autocompleteSource);
		autocompleteDestination = view.findViewById(R.id.autocompleteDestination);
		button = view.findViewById(R.id.btnSubmit);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnSubmit();
			}
		});
		// The dialog can't be cancelled by the user, so it stays up until onPostExecute or
		// onDetach dismisses it.
		progressDialog = new CustomProgressDialog(getActivity(), context.getResources().getString(R.string.msg_please_wait_finding_routes));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		ivChangeData = view.findViewById(R.id.ivChangeData);
		ivChangeData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeData();
			}
		});

		llSavedRouteTitle = view.findViewById(R.id.llSavedRouteTitle);
		llSavedRecord = view.findViewById(R.id.llSavedRecord);
		cbSaved = view.findViewById(R.id.cbSaved);
		// Used by getCardView to inflate one card per saved route.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setOnTouchListener();
	}

	private void setOnTouchListener() {
		// Index 2 of getCompoundDrawables is the right-hand drawable, so each field needs one set
		// in its layout. Returning true consumes the lift so the field does nothing else with it;
		// returning false leaves the touch to the field's normal handling.
		autocompleteSource.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// Touch on the right-hand drawable clears the field
					if (motionEvent.getRawX() >= (autocompleteSource.getRight() - autocompleteSource.getCompoundDrawables()[2].getBounds().width())) {
						autocompleteSource.setText("");
						return true;
					}
				}
				return false;
			}
		});

		// Same rule as the source field above.
		autocompleteDestination.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// Touch on the right-hand drawable clears the field
					if (motionEvent.getRawX() >= (autocompleteDestination.getRight() - autocompleteDestination.getCompoundDrawables()[2].getBounds().width())) {
						autocompleteDestination.setText("");
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * The swapped values are written back trimmed. If either field is blank, nothing is swapped
	 * and a toast is shown.
	 */
	private void changeData() {

		String source = autocompleteSource.getText().toString().trim();
		String destination = autocompleteDestination.getText().toString().trim();

		if (!autocompleteSource.getText().toString().trim().equals("") && !autocompleteDestination.getText().toString().trim().equals("")) {

			autocompleteSource.setText(destination);
			autocompleteDestination.setText(source);
		} else {
			CUtils.showToast(context, context.getResources().getString(R.string.blank_field_error));
		}

	}

	// Setting Adapter for autoComplete View
	public void initAutoCompleteView(List<String> listOfStations) {

		// The station list is copied into a new ArrayList for the adapter. One
		// SimpleContainsAutocompleteAdapter serves both fields, and threshold 1 shows suggestions
		// after the first typed character.
		String[] station = new String[listOfStations.size()];
		station = listOfStations.toArray(station);

		ArrayList<String> stationList = new ArrayList<String>();
		Collections.addAll(stationList, station);

		SimpleContainsAutocompleteAdapter adapter = new SimpleContainsAutocompleteAdapter(context, stationList);

		autocompleteSource.setThreshold(1);
		autocompleteSource.setAdapter(adapter);
		autocompleteSource.clearListSelection();
		autocompleteSource.setHint(context.getResources().getString(R.string.enter_source_station));
		autocompleteSource.setTextColor(ContextCompat.getColor(context, R.color.black));

		autocompleteDestination.setThreshold(1);
		autocompleteDestination.setAdapter(adapter);
		autocompleteDestination.clearListSelection();
		autocompleteDestination.setHint(context.getResources().getString(R.string.enter_destination_station));
		autocompleteDestination.setTextColor(ContextCompat.getColor(context, R.color.black));

	}

	private void btnSubmit() {

		String src = (autocompleteSource.getText().toString());
		String dest = (autocompleteDestination.getText().toString());

		// Blank means empty after trimming, but src and dest are not trimmed. So the same-station
		// check below compares them with any spaces kept: "Laxmi Nagar" and "laxmi nagar" count as
		// the same station, while "Laxmi Nagar " and "Laxmi Nagar" do not.
		if ((src == null || src.trim().equals("")) || (dest == null || dest.trim().equals(""))) {
			CUtils.showToast(context, context.getResources().getString(R.string.blank_field_error));
		} else {

			if (src.equalsIgnoreCase(dest)) {
				CUtils.showToast(context, context.getResources().getString(R.string.station_same));
			} else {
				try {
					CUtils.disableSoftKeys(getActivity());
					// A running search is cancelled with interruption before the new one starts.
					// AsyncTask then calls onCancelled instead of onPostExecute, so only the
					// newest search opens a result screen. needToSave is false here, so whether
					// the search is saved depends on the checkbox alone.
					if (getMetroRecordsAsync != null && getMetroRecordsAsync.getStatus() == AsyncTask.Status.RUNNING) {
						getMetroRecordsAsync.cancel(true);
					}
					getMetroRecordsAsync = new GetMetroRecordsAsync(src, dest, false);
					getMetroRecordsAsync.execute();
				} catch (Exception e) {
					CUtils.showToast(context, e.getMessage());
				}

			}
		}
	}

	/**
	 * Runs MetroCoreSearch on a background thread. The varargs parameters go unused because the
	 * stations come through the constructor. The route list reaches onPostExecute through the
	 * listFromSrcToDest field rather than the String result.
	 */
	private class GetMetroRecordsAsync extends AsyncTask<String, String, String> {

		private String src, dest;
		private List<LinkedList<MetroRouteDTO>> listFromSrcToDest;
		private boolean needToSave;

		GetMetroRecordsAsync(String src, String dest, boolean needToSave) {
			this.src = src;
			this.dest = dest;
			this.needToSave = needToSave;
		}

		@Override
		protected void onPreExecute() {
			if (progressDialog != null) {
				progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... strings) {

			// Any exception from the search becomes "ERROR", which onPostExecute turns into a
			// toast. A null or empty list still returns "OK" and is handled by
			// sendDataToMetroResponse.
			String data = "OK";
			try {
				listFromSrcToDest = MetroCoreSearch.getMetroCoreSearch(context).getListFromSrcToDest(src, dest);
			} catch (Exception e) {
				data = "ERROR";
			}
			return data;
		}

		@Override
		protected void onPostExecute(String s) {
			// The dialog is closed before either outcome is shown.
			if (progressDialog != null & progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (s.equalsIgnoreCase("ERROR")) {
				CUtils.showToast(context, "Please Enter the stations properly.");
			} else {
				sendDataToMetroResponse(src, dest, listFromSrcToDest, needToSave);
			}
		}
	}

	private void sendDataToMetroResponse(String src, String dest, List<LinkedList<MetroRouteDTO>> listFromSrcToDest, boolean needToSave) {
		// A null or empty route list stops here with a toast, so nothing is saved and no screen
		// opens.
		if (listFromSrcToDest == null || listFromSrcToDest.size() == 0) {
			CUtils.showToast(context, "Couldn't find Route on given details.");
			return;
		}
		// needToSave forces the save when a saved route is searched again, whatever the checkbox
		// says.
		if (cbSaved.isChecked() || needToSave) {
			saveBusDataIntoSharePref(src, dest, listFromSrcToDest);
		}

		MetroSearchResultDTO msearchResult = new MetroSearchResultDTO();
		msearchResult.setListFromSrcToDest(listFromSrcToDest);
		msearchResult.setSource(src);
		msearchResult.setDestination(dest);

		// The wrapped result travels to MetroResponseMsg as an extra under the key
		// "listFromSrcToDest".
		Intent intent = new Intent(context, MetroResponseMsg.class);
		intent.putExtra("listFromSrcToDest", msearchResult);
		startActivity(intent);
	}

	private void saveBusDataIntoSharePref(String src, String dest, List<LinkedList<MetroRouteDTO>> listFromSrcToDest) {

		// The entry holds the routes themselves and the current build version code.
		// sendDataToMetroResponseFromSavedRecords compares that code before reusing the routes.
		SavedMetroDTO savedMetroDTO = new SavedMetroDTO();
		savedMetroDTO.setSourceName(src);
		savedMetroDTO.setDestinationName(dest);
		savedMetroDTO.setListFromSrcToDest(listFromSrcToDest);
		savedMetroDTO.setBuildVersion(BuildConfig.VERSION_CODE);

		String sharedPrefString = CUtils.getStringData(context, CGlobalVariables.savedMetroRouteDetails, "");
		List<SavedMetroDTO> lstStations = null;
		// An empty string means nothing has been stored yet.
		if (!"".equals(sharedPrefString)) {
			Type type = new TypeToken<List<SavedMetroDTO>>() {
			}.getType();
			lstStations = (List<SavedMetroDTO>) new Gson().fromJson(sharedPrefString, type);
		} else {
			lstStations = new ArrayList<SavedMetroDTO>();
		}

		// The equal entry is removed first, by whatever equality SavedMetroDTO defines, and the
		// new one goes in at index 0. A repeated search therefore moves to the top instead of
		// appearing twice.
		if (lstStations.contains(savedMetroDTO)) {
			lstStations.remove(savedMetroDTO);
		}

		lstStations.add(0, savedMetroDTO);

		// Keeps the five newest entries. Saving F onto [A,B,C,D,E] gives [F,A,B,C,D,E], and
		// clearing from index 5 drops E.
		if (lstStations.size() > 5) {
			lstStations.subList(5, lstStations.size()).clear();
		}

		sharedPrefString = new Gson().toJson(lstStations);
		CUtils.saveStringData(context, CGlobalVariables.savedMetroRouteDetails, sharedPrefString);

	}

	public void getSavedRoute() {

		try {
			// If parsing or drawing fails, the catch below stores an empty string. A bad stored
			// value is dropped once rather than failing on every open.
			String sharedPrefString = CUtils.getStringData(context, CGlobalVariables.savedMetroRouteDetails, "");
			List<SavedMetroDTO> lstStations = null;
			if (!"".equals(sharedPrefString)) {

				llSavedRecord.removeAllViews();
				llSavedRouteTitle.setVisibility(View.VISIBLE);
				Type type = new TypeToken<List<SavedMetroDTO>>() {
				}.getType();
				lstStations = (List<SavedMetroDTO>) new Gson().fromJson(sharedPrefString, type);

				// Card i mirrors list position i, which deleteSavedData later uses to remove the
				// right entry.
				for (int i = 0; i < lstStations.size(); i++) {
					llSavedRecord.addView(getCardView(i, lstStations.get(i)));
				}
				// Cards are drawn before the ad request, so the ad's slot refers to existing rows.
				checkForAds();
			} else {
				llSavedRecord.removeAllViews();
				llSavedRouteTitle.setVisibility(View.GONE);
				// With no cards, slot 1 would not exist in the empty layout, so the ad is pinned
				// to index 0.
				llSavedRecordAdPosition = 0;
				checkForAds();
			}

		} catch (Exception e) {
			CUtils.saveStringData(context, CGlobalVariables.savedMetroRouteDetails, "");
		}

	}

	private View getCardView(final int index, final SavedMetroDTO savedMetroDTO) {

		View newView = inflater.inflate(R.layout.saved_routes, null);
		TextView tvCount = (TextView) newView.findViewById(R.id.tvCount);
		TextView tvSourceDestination = (TextView) newView.findViewById(R.id.tvSourceDestination);
		ImageView ivDelete = (ImageView) newView.findViewById(R.id.ivDelete);

		// Labels count from 1, so index 0 shows "1.".
		tvCount.setText((index + 1) + ".");
		tvSourceDestination.setText((savedMetroDTO.getSourceName() + " to " + savedMetroDTO.getDestinationName()).toUpperCase());

		newView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendDataToMetroResponseFromSavedRecords(savedMetroDTO);
			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The captured index stays in step with the stored list because every deletion
				// rebuilds all the cards through getSavedRoute.
				deleteSavedData(index);
			}
		});

		return newView;
	}

	private void sendDataToMetroResponseFromSavedRecords(SavedMetroDTO savedMetroDTO) {
		// Stored routes are reused only if they were saved under the same build version code.
		// Otherwise, including when no code was stored, the search runs again with needToSave
		// true, and the fresh result is saved back at the top of the list.
		if (savedMetroDTO.getBuildVersion() != null && BuildConfig.VERSION_CODE == savedMetroDTO.getBuildVersion()) {
			MetroSearchResultDTO msearchResult = new MetroSearchResultDTO();
			msearchResult.setListFromSrcToDest(savedMetroDTO.getListFromSrcToDest());
			msearchResult.setSource(savedMetroDTO.getSourceName());
			msearchResult.setDestination(savedMetroDTO.getDestinationName());

			Intent intent = new Intent(context, MetroResponseMsg.class);
			intent.putExtra("listFromSrcToDest", msearchResult);
			startActivity(intent);
		} else {
			CUtils.disableSoftKeys(getActivity());
			if (getMetroRecordsAsync != null && getMetroRecordsAsync.getStatus() == AsyncTask.Status.RUNNING) {
				getMetroRecordsAsync.cancel(true);
			}
			getMetroRecordsAsync = new GetMetroRecordsAsync(savedMetroDTO.getSourceName(), savedMetroDTO.getDestinationName(), true);
			getMetroRecordsAsync.execute();
		}
	}

	private void deleteSavedData(int index) {
		String sharedPrefString = CUtils.getStringData(context, CGlobalVariables.savedMetroRouteDetails, "");
		List<SavedMetroDTO> lstStations = null;
		if (!"".equals(sharedPrefString)) {
			Type type = new TypeToken<List<SavedMetroDTO>>() {
			}.getType();
			lstStations = (List<SavedMetroDTO>) new Gson().fromJson(sharedPrefString, type);

			// index comes from the tapped card, and cards match the stored order because they are
			// rebuilt after every change.
			lstStations.remove(index);

			// When the last entry is removed, an empty string is stored, which makes getSavedRoute
			// hide the saved-route title.
			if (lstStations.size() > 0) {
				sharedPrefString = new Gson().toJson(lstStations);
				CUtils.saveStringData(context, CGlobalVariables.savedMetroRouteDetails, sharedPrefString);
			} else {
				CUtils.saveStringData(context, CGlobalVariables.savedMetroRouteDetails, "");
			}
			CUtils.showToast(context, "Route deleted");

			// Rebuilding the cards also requests a fresh ad, since removeAllViews in getSavedRoute
			// clears the old one.
			getSavedRoute();

		} else {
			CUtils.showToast(context, "Route not found");
		}

	}

	private void checkForAds() {
		// Each call requests one native ad. The failure callback is empty, so a failed load just
		// leaves the list without an ad.
		AdLoader adLoader = new AdLoader.Builder(context, getResources().getString(R.string.native_advance_unit_id))
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd nativeAd) {
						// context is null after onDetach, so an ad that arrives after the fragment
						// is gone is destroyed rather than shown. The host activity must be a
						// MetroMainAct, because the ad is added to its mNativeAds.
						if (FindMetroRoute.this.context != null) {
							TemplateView templateView = (TemplateView) getLayoutInflater().inflate(R.layout.google_ad_small, null);
							templateView.setNativeAd(nativeAd);

							// The first ad goes to slot 0 or slot 1 with equal chance.
							// llSavedRecordAdPosition then pins later ads to that slot.
							if (llSavedRecordAdPosition == -1) {
								if (0.5 > Math.random()) {
									llSavedRecord.addView(templateView, 0);
									llSavedRecordAdPosition = 0;
								} else {
									llSavedRecord.addView(templateView, 1);
									llSavedRecordAdPosition = 1;
								}
							} else {
								llSavedRecord.addView(templateView, llSavedRecordAdPosition);
							}
							// Add the ad to the list of managed ads
							((MetroMainAct) context).mNativeAds.add(nativeAd);
						} else {
							nativeAd.destroy();
						}
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError errorCode) {
					}
				}).withNativeAdOptions(new NativeAdOptions.Builder().build())
				.build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A search still running is dropped with its dialog, since no screen is left to open it.
		if (getMetroRecordsAsync != null) getMetroRecordsAsync.cancel(false);
		if (progressDialog != null) progressDialog.dismiss();
		// Cleared last, after the search and dialog are stopped. The ad callback relies on this
		// null to discard late ads.
		context = null;
	}
}
