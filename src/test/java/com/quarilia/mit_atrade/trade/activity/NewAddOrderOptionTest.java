/*
 * Builds an AtyNewAddOrder by hand, without launching it, with a parent property BRANDKIND (proId
 * 10) and its child BRAND (proId 11, parent 10). It then runs OptionItemClickListener on the
 * parent's single option. setUp fills the activity's maps and lists directly and records an
 * earlier child choice of B1 along with the child view's text. The test then sees the click store
 * K2, show 进口, record 21,22 for parent 10, drop BRAND and reset the child view.
 */
package com.quarilia.mit_atrade.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.trade.entity.ModelProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Publishing a listing: picking a template option stores its code, narrows the child options to
 * the picked parent's SELIDS and clears the child's earlier choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewAddOrderOptionTest {

    private AtyNewAddOrder order;
    private ModelProperty parent;
    private TextView parentView;
    private TextView childView;

    /**
     * Both properties share model id 7 and are built from an empty JSON object. The parent link is
     * the parent's int proId, and the top property uses 0.
     */
    private static ModelProperty property(String proId, String proCode, int parentProId) {
        ModelProperty property = new ModelProperty("{}");
        property.setModelId("7");
        property.setProId(proId);
        property.setProCode(proCode);
        property.setfProId(parentProId);
        return property;
    }

    @Before
    public void setUp() {
        // The activity is constructed directly rather than through Robolectric's lifecycle, so
        // every collection the listener reads is assigned here.
        order = new AtyNewAddOrder();
        order.formValues = new HashMap<>();
        order.childProIds = new HashMap<>();
        order.selectedParentIds = new HashMap<>();
        order.viewsById = new HashMap<>();
        order.modelProperties = new ArrayList<>();
        order.itemViews = new ArrayList<>();
        parent = property("10", "BRANDKIND", 0);
        ModelProperty child = property("11", "BRAND", 10);
        order.modelProperties.add(parent);
        order.modelProperties.add(child);
        parentView = new TextView(RuntimeEnvironment.getApplication());
        childView = new TextView(RuntimeEnvironment.getApplication());
        childView.setText("旧品牌");
        // As showModelProperties records them: the child's row by proId, parent proId to child.
        order.viewsById.put("11", childView);
        order.selectedParentIds.put("10", "11");
        order.formValues.put("BRAND", "B1");
        List<Map<String, Object>> options = new ArrayList<>();
        Map<String, Object> option = new HashMap<>();
        option.put("SELCODE", "K2");
        option.put("SHOWNAME", "进口");
        option.put("SELIDS", "21,22");
        options.add(option);
        // There is only one option, so clicking position 0 picks it.
        order.optionItems = options;
    }

    @Test
    public void pickingAParentOptionNarrowsAndResetsItsChild() {
        // The AdapterView and the view are passed as null, so the listener has only position 0 to
        // find the option by.
        new OptionItemClickListener(order, parent, parentView,
                new PopupWindow(RuntimeEnvironment.getApplication())).onItemClick(null, null, 0, 0);

        assertEquals("K2", order.formValues.get("BRANDKIND"));
        assertEquals("进口", parentView.getText().toString());
        // loadOptions keeps only child options whose SELID is listed here for the parent.
        assertEquals("21,22", order.childProIds.get("10"));
        // The earlier B1 must be removed, not kept, and the child row must read 请选择 again.
        assertFalse(order.formValues.containsKey("BRAND"));
        assertEquals("请选择", childView.getText().toString());
    }
}
