/*
 * Reorders a list adapter's row maps by a numeric column off the UI thread, then refreshes the
 * adapter on the UI thread. doInBackground takes the order, key and adapter from the first
 * SortParams, swaps rows through adapter.setItem, and returns that SortParams; AsyncTask passes it
 * to onPostExecute, which notifies the adapter and hides the optional progress bar.
 */
package com.quarilia.mit_atrade.trapattern.common.tasks;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.adapter.ItemListAdapter;
import com.quarilia.mit_atrade.commons.util.numbers.DecimalMath;
import com.quarilia.mit_atrade.commons.util.numbers.NumberFormatUtils;
import com.quarilia.mit_atrade.trapattern.common.entity.SortParams;

import java.util.Map;

public final class ListSortTask extends AsyncTask{
    /**
     * Sets each view to GONE, removing it from layout; a null array or element throws
     * NullPointerException.
     */
    public static void hideViews(View[] viewArr) {
        for (int i = 0; i < viewArr.length; i++) {
            viewArr[i].setVisibility(View.GONE);
        }
    }

    // exchange sort of the adapter items by the numeric value of sortKey
    @Override
    protected final Object doInBackground(Object[]params) {
        // execute must receive a SortParams[] itself; a lone SortParams gets wrapped in an
        // Object[] and this cast throws ClassCastException. Only element 0 is used.
        SortParams[] paramsArr = (SortParams[]) params;
        ItemListAdapter<Map<String, String>> rtAdapter = paramsArr[0].adapter;
        Map<String, String> map;
        Map<String, String> mapTemp;

        if (paramsArr[0].order == SortParams.ORDER_ASC) {
            // m always equals i, so the inner loop compares the row at i with each later row; with
            // zero or one row nothing runs.
            for(int i=0, m=0; i<rtAdapter.getCount()-1; i++, m++) {
                map = (Map<String, String>) rtAdapter.getItem(i);
                double currVal = 0;
                double nextVal = 0;
                for(int j=m+1; j<rtAdapter.getCount(); j++) {
                    mapTemp = (Map<String, String>) rtAdapter.getItem(j);
                    // BAILMONEY ranks by BBAILMONEY plus SBAILMONEY, e.g. 100 and 50 count as 150;
                    // BAILMONEY2 ranks by the row's BAILMONEY value; any other key is read
                    // directly.
                    if ("BAILMONEY".equals(paramsArr[0].sortKey)) {
                        currVal = DecimalMath.add(
                                NumberFormatUtils.parseDoubleSafe(map.get("BBAILMONEY")),
                                NumberFormatUtils.parseDoubleSafe(map.get("SBAILMONEY")));
                        nextVal = DecimalMath.add(
                                NumberFormatUtils.parseDoubleSafe(mapTemp.get("BBAILMONEY")),
                                NumberFormatUtils.parseDoubleSafe(mapTemp.get("SBAILMONEY")));
                    } else if ("BAILMONEY2".equals(paramsArr[0].sortKey)) {
                        currVal = NumberFormatUtils.parseDoubleSafe(map.get("BAILMONEY"));
                        nextVal = NumberFormatUtils.parseDoubleSafe(mapTemp.get("BAILMONEY"));
                    } else {
                        currVal = NumberFormatUtils.parseDoubleSafe(map.get(paramsArr[0].sortKey));
                        nextVal = NumberFormatUtils.parseDoubleSafe(mapTemp.get(paramsArr[0].sortKey));
                    }
                    if(currVal < nextVal) {
                        rtAdapter.setItem(i, mapTemp);
                        rtAdapter.setItem(j, map);
                        // Reloads the row now at i so the rest of this pass compares against the
                        // swapped-in row, not the one moved to j.
                        map = (Map<String, String>) rtAdapter.getItem(i);
                    }
                }
            }
        } else {
            // Same pass with the comparison reversed; e.g. values 3, 1, 2 become 1, 3, 2 after the
            // first swap and 1, 2, 3 after the second.
            for(int i=0, m=0; i<rtAdapter.getCount()-1; i++, m++) {
                map = (Map<String, String>) rtAdapter.getItem(i);
                double currVal = 0;
                double nextVal = 0;
                for(int j=m+1; j<rtAdapter.getCount(); j++) {
                    mapTemp = (Map<String, String>) rtAdapter.getItem(j);
                    if ("BAILMONEY".equals(paramsArr[0].sortKey)) {
                        currVal = DecimalMath.add(
                                NumberFormatUtils.parseDoubleSafe(map.get("BBAILMONEY")),
                                NumberFormatUtils.parseDoubleSafe(map.get("SBAILMONEY")));
                        nextVal = DecimalMath.add(
                                NumberFormatUtils.parseDoubleSafe(mapTemp.get("BBAILMONEY")),
                                NumberFormatUtils.parseDoubleSafe(mapTemp.get("SBAILMONEY")));
                    } else if ("BAILMONEY2".equals(paramsArr[0].sortKey)) {
                        currVal = NumberFormatUtils.parseDoubleSafe(map.get("BAILMONEY"));
                        nextVal = NumberFormatUtils.parseDoubleSafe(mapTemp.get("BAILMONEY"));
                    } else {
                        currVal = NumberFormatUtils.parseDoubleSafe(map.get(paramsArr[0].sortKey));
                        nextVal = NumberFormatUtils.parseDoubleSafe(mapTemp.get(paramsArr[0].sortKey));
                    }
                    if(currVal > nextVal) {
                        rtAdapter.setItem(i, mapTemp);
                        rtAdapter.setItem(j, map);
                        map = (Map<String, String>) rtAdapter.getItem(i);
                    }
                }
            }
        }
        // This object becomes the argument of onPostExecute.
        return paramsArr[0];
    }

    @Override
    protected final void onPostExecute(Object param) {
        SortParams p = (SortParams)param;
        // Runs on the UI thread; notifyDataSetChanged makes the list redraw in the new order.
        synchronized (p.adapter) {
            p.adapter.notifyDataSetChanged();
        }
        // Hidden only when the caller set one; the three-argument SortParams constructor leaves it
        // null.
        if (p.progressBar != null) p.progressBar.setVisibility(View.GONE);
    }

}
