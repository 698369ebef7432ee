/*
 * Shows a borderless rating prompt whose heading, subheading and HTML-formatted body come from
 * arguments packed by the static factory. onCreate unpacks those three strings before onCreateView
 * builds the dialog, so the fragment has to be created through getInstance. The rate button opens
 * the store listing for this app's own package, and the other button only closes the dialog.
 */
package com.tormero.delhibus.frag;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tormero.delhibus.R;
import com.tormero.delhibus.utils.CUtils;

public class AppRateFrag extends TormeroParentDialogFragment {

    String heading, subheading, subchild;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for an instance not made through getInstance, and the next line
        // would then fail.
        Bundle bundle = getArguments();
        heading = bundle.getString("heading");
        subheading = bundle.getString("subheading");
        subchild = bundle.getString("subchild");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        // The title bar is dropped and the window made transparent so only the layout's own shape
        // shows; the feature is requested before the dialog's content is set, since Android
        // refuses feature requests after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.rate_app_dialog, container);

        TextView textViewHeading = (TextView) view
                .findViewById(R.id.textViewHeading);
        textViewHeading.setText(heading);
        TextView textViewsubheading = (TextView) view
                .findViewById(R.id.textViewsubheading);
        textViewsubheading.setText(subheading);
        TextView textViewsubchildheading = (TextView) view
                .findViewById(R.id.textViewsubchildheading);
        // The body string is parsed as HTML, so tags in it render as formatting rather than as
        // literal text.
        textViewsubchildheading.setText(Html
                .fromHtml(subchild));
        TextView textViewRate = (TextView) view
                .findViewById(R.id.textViewRatenow);
        textViewRate.setText(getActivity().getString(
                R.string.app_ratenow));
        TextView textViewNotNow = (TextView) view
                .findViewById(R.id.textViewNotNowrating);
        textViewNotNow.setText(getActivity().getString(
                R.string.app_donot_rate_now));
        textViewRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Without an app store to open the link, the user gets a toast instead of a crash.
				try {
					getActivity().startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					CUtils.showToast(getActivity(), getActivity().getString(R.string.error_app_not_found));
				}

				// Runs whether or not the store opened, so the prompt never stays up after a tap.
				dialog.dismiss();

			}
		});
        textViewNotNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
        return view;
    }

    /**
     * Only these three keys are read back in onCreate; keeping them in the arguments lets the
     * framework recreate the fragment with the same text.
     */
    public static AppRateFrag getInstance(String heading,
                                       String subheading, String subchild) {
        Bundle bundle = new Bundle();
        bundle.putString("heading", heading);
        bundle.putString("subheading", subheading);
        bundle.putString("subchild", subchild);
        AppRateFrag f = new AppRateFrag();
        f.setArguments(bundle);
        return f;
    }

}
