/*
 * Inflates every file in src/main/res/layout under an AppCompat light theme into a new
 * FrameLayout, attached so merge-rooted layouts can inflate too. It gathers each failure's
 * innermost cause and asserts at the end, so every broken layout is reported in one run.
 */
package com.quarilia.mit_atrade;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.gp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of src/main/res (merge roots included) inflates under the app's theme: no missing view class, no broken resource. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<String>();
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            // Dropping .xml gives the R.layout field name, for example item_row.xml gives
            // item_row. A file with no matching field throws in getField and is listed as failed.
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                int id = R.layout.class.getField(name).getInt(null);
                inflater.inflate(id, new FrameLayout(context), true);
            } catch (Exception e) {
                Throwable cause = e;
                // Inflation errors wrap the real exception, so the loop walks down to the last
                // cause and reports that one.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(name + ": " + cause);
            }
        }
        assertTrue(files.length + " layouts, failed: " + failed, failed.isEmpty());
    }
}
