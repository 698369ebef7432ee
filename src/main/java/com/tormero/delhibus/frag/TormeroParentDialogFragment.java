package com.tormero.delhibus.frag;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs.
 */
public class TormeroParentDialogFragment extends DialogFragment {
}
