/*
 * Positive-button listener for FragmentBase.showMessage that only dismisses the dialog and leaves
 * the fragment as it is.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnClickListener {
    final FragmentBase fragment;

    FragmentDismissListener(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
