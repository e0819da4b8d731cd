/*
 * Keeps a comma-separated list of query parameters in preferences under the key "ParamList".
 * appendParam reads the stored list, appends one item and writes it back, and clearParamList
 * stores an empty string.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;

/**
 * 存储查询参数列表 <br/>
 */

public final class ParamListStore {

    private Context context;

    public ParamListStore(Context context) {
        this.context = context;
    }

    private void saveParamList(String params) {
        PreferenceUtil.putString(context, "ParamList", params);
    }

    public final void clearParamList(){
        saveParamList("");
    }

    /**
     * Null or empty items are ignored; a comma is added only when the list already has content, so
     * appending "a" then "b" stores "a,b". Commas inside an item are not escaped.
     */
    public final void appendParam(String paramItem){
        if (paramItem != null && !"".equals(paramItem)) {
            String paramList = loadParamList();
            if (paramList != null && !"".equals(paramList)) {
                paramList += ("," + paramItem);
            } else {
                paramList = paramItem;
            }
            saveParamList(paramList);
        }
    }

    public final String loadParamList(){
        String str = PreferenceUtil.getString(context, "ParamList");
        return str;
    }

}
