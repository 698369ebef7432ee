/*
 * Shows a borderless exit confirmation and reports a yes answer to the host activity through the
 * ISwitchContent callback. onAttach captures the host before any button can be tapped, and both
 * buttons empty the advLayout container before dismissing.
 */
package com.tormero.delhibus.frag;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tormero.delhibus.R;
import com.tormero.delhibus.interfaces.ISwitchContent;

public class ExitFrag extends TormeroParentDialogFragment {
    private Button yes, no;
    private Context context;
    private LinearLayout advLayout;
    private ISwitchContent iSwitchContent;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // If the host activity does not implement ISwitchContent, this cast throws
        // ClassCastException at attach time.
        iSwitchContent =  (ISwitchContent)mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    View view = inflater.inflate(R.layout.lay_act_app_exit, container);
        
		yes = (Button) view.findViewById(R.id.yes);
		no = (Button) view.findViewById(R.id.no);
        advLayout = (LinearLayout) view.findViewById(R.id.advLayout);
        
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // The host is told to exit before the dialog goes away; the no button skips this
                // call and only closes.
                iSwitchContent.isExit(true);
                removeViewFromAdvLayout();
				dismiss();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                removeViewFromAdvLayout();
				dismiss();
			}
		});
        // advLayout is also emptied as soon as the view is built, so it starts with no child
        // views.
        try {
            removeViewFromAdvLayout();
        } catch (Exception e0) {
            Log.i("TAG-EXIT Screen", e0.getMessage().toString());
        }
		return view;
	}
    
    private void removeViewFromAdvLayout() {
        // Failures here, such as advLayout being null, are logged so that they never break a
        // button tap.
        try {
            advLayout.removeAllViews();
        } catch (Exception e) {
            Log.i("TAG-EXIT Screen", e.getMessage().toString());
        }
    }

    
}
