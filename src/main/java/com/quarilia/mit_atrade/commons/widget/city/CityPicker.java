/*
 * Builds three cascading NumberPicker wheels over a copy of the app's area rows. The constructor
 * fills the province wheel from rootAreas and cascades downwards. Wheel value i indexes the
 * matching list, so turning the province wheel refills the cities and then the districts, and
 * turning the city wheel refills the districts. The getters read names back from those lists.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 省、市、区三级选择器。
 * <p>
 * The levels come from ATradeApp.provinceCityList (the GP900E rows loaded at start), each row an
 * area with ID, NAME and PARENTID. Provinces are the rows whose PARENTID names no row of the list;
 * a city's PARENTID is its province's ID, a district's its city's ID. Turning one wheel refills
 * the wheels below it. A level without entries reads as "".
 */
public class CityPicker extends LinearLayout {

    private final NumberPicker provincePicker;

    private final NumberPicker cityPicker;

    private final NumberPicker districtPicker;

    /**
     * Copied once at construction, so later changes to ATradeApp.provinceCityList do not reach
     * this picker.
     */
    private final List<Map<String, ?>> areas = new ArrayList<>();

    /**
     * provinces, cities and districts hold the rows each wheel shows, in wheel order; every refill
     * replaces cities and districts.
     */
    private List<Map<String, ?>> provinces = new ArrayList<>();

    private List<Map<String, ?>> cities = new ArrayList<>();

    private List<Map<String, ?>> districts = new ArrayList<>();

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_city_picker, this, true);
        provincePicker = (NumberPicker) findViewById(R.id.city_picker_province);
        cityPicker = (NumberPicker) findViewById(R.id.city_picker_city);
        districtPicker = (NumberPicker) findViewById(R.id.city_picker_district);
        areas.addAll(ATradeApp.provinceCityList);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts();
            }
        });
        provinces = rootAreas();
        fill(provincePicker, provinces);
        fillCities();
    }

    public String getProvince() {
        return selectedName(provincePicker, provinces);
    }

    public String getCity() {
        return selectedName(cityPicker, cities);
    }

    public String getDistrict() {
        return selectedName(districtPicker, districts);
    }

    /**
     * 省市区依次连接，如 "广东省广州市天河区"
     */
    public String getFormattedAddress() {
        // Empty levels add nothing, so a province without cities gives just the province name.
        return getProvince() + getCity() + getDistrict();
    }

    private void fillCities() {
        cities = childAreas(selected(provincePicker, provinces));
        fill(cityPicker, cities);
        // fill resets cityPicker with setValue, which does not fire its change listener, so the
        // districts are refilled here explicitly.
        fillDistricts();
    }

    private void fillDistricts() {
        districts = childAreas(selected(cityPicker, cities));
        fill(districtPicker, districts);
    }

    /**
     * Example: from rows {ID 1, PARENTID 0} and {ID 2, PARENTID 1}, 0 matches no ID, so only row 1
     * is a province. Values are compared as strings, so a missing PARENTID becomes "null" and
     * makes the row a root unless some ID is "null".
     */
    private List<Map<String, ?>> rootAreas() {
        Set<String> ids = new HashSet<>();
        for (Map<String, ?> area : areas) {
            ids.add(String.valueOf(area.get("ID")));
        }
        List<Map<String, ?>> roots = new ArrayList<>();
        for (Map<String, ?> area : areas) {
            if (!ids.contains(String.valueOf(area.get("PARENTID")))) {
                roots.add(area);
            }
        }
        return roots;
    }

    /**
     * Matches on the string form of ID and PARENTID, so an Integer 5 and a String "5" match. A
     * null parent, as from an empty level, yields no children.
     */
    private List<Map<String, ?>> childAreas(Map<String, ?> parent) {
        List<Map<String, ?>> children = new ArrayList<>();
        if (parent == null) {
            return children;
        }
        String parentId = String.valueOf(parent.get("ID"));
        for (Map<String, ?> area : areas) {
            if (parentId.equals(String.valueOf(area.get("PARENTID")))) {
                children.add(area);
            }
        }
        return children;
    }

    private static void fill(NumberPicker picker, List<Map<String, ?>> list) {
        // A NumberPicker needs at least one value, so an empty level shows one blank entry.
        String[] names = new String[Math.max(1, list.size())];
        // For a non-empty list the blank is overwritten by the first name; for example, three rows
        // give the range 0 to 2.
        names[0] = "";
        for (int i = 0; i < list.size(); i++) {
            names[i] = String.valueOf(list.get(i).get("NAME"));
        }
        // The old labels are cleared first, since they must cover the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        // Without wrapping, the wheel stops at its first and last entries.
        picker.setWrapSelectorWheel(false);
    }

    private static Map<String, ?> selected(NumberPicker picker, List<Map<String, ?>> list) {
        int index = picker.getValue();
        // The blank entry of an empty level has index 0 but no row behind it, so it maps to null.
        return index < list.size() ? list.get(index) : null;
    }

    private static String selectedName(NumberPicker picker, List<Map<String, ?>> list) {
        Map<String, ?> area = selected(picker, list);
        return area == null ? "" : String.valueOf(area.get("NAME"));
    }
}
