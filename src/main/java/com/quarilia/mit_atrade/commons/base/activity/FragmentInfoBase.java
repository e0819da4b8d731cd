/*
 * Lighter base fragment. onCreate stores the host activity as context and creates a
 * ResponseHandler. setUserVisibleHint records visibility and hides the keyboard when the fragment
 * becomes visible. Unlike FragmentBase, it has no idle timer and no loadData call.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.ResponseHandler;

public abstract class FragmentInfoBase extends Fragment {
    protected Context context;
    protected ResponseHandler helper;
    /**
     * Built from FragmentBase.class, so its log lines would carry FragmentBase's tag.
     */
    private static final String TAG = AppLog.makeTag(FragmentBase.class);
    protected boolean visible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        helper = new ResponseHandler();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            // context is set by onCreate. Before that there is no keyboard to hide, as in
            // FragmentBase.
            if (context == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs an active input method, a focused view and that view's window token. If
            // any one is missing, nothing is hidden.
            if (imm.isActive() && ((Activity) context).getCurrentFocus() != null) {
                if (((Activity) context).getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            visible = false;
        }
    }
}
