/*
 * Builds a bottom-anchored dialog with three non-cyclic WheelViews fed from AddressDatabase. Only
 * provinces are loaded up front; a province's cities or a city's districts are loaded the first
 * time they are shown. A province change rebuilds the city wheel and a city change rebuilds the
 * district wheel, each back at its first item; WheelView.setCurrentItem does not notify, so this
 * cascade never loops. The fields provinces, cities and districts always hold the lists behind the
 * wheels' current adapters, and setSelectedArea and onClick index them with the wheels' current
 * items. A failed load is printed and leaves the affected list empty.
 */
package com.ralvebex.tech.ui.views.widget.citypick;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.adapter.StringWheelAdapter;
import com.ralvebex.tech.ui.views.widget.wheelview.listener.OnItemSelectedListener;
import com.ralvebex.tech.ui.views.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bottom dialog with three wheels over the area database: province, city, district. Confirm
 * hands the listener the names picked, joined by spaces ("province city district", or
 * "province city" where the city has no districts).
 */
public class CityPicker implements View.OnClickListener {

    /**
     * The action code that onClick passes to the listener along with the joined area names.
     */
    private static final int ACTION_AREA_PICKED = 1;

    private final Activity activity;
    private final Dialog dialog;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;
    private ActionListener listener;
    /**
     * These start as empty lists, never null, so size checks and the names loop need no null guard
     * before any load.
     */
    private List<Citys> provinces = Collections.emptyList();
    private List<Citys> cities = Collections.emptyList();
    private List<Citys> districts = Collections.emptyList();

    public CityPicker(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_city_picker, null);
        provinceWheel = setUpWheel(view, R.id.wheel_province);
        cityWheel = setUpWheel(view, R.id.wheel_city);
        districtWheel = setUpWheel(view, R.id.wheel_district);
        provinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showCities(index);
            }
        });
        cityWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showDistricts(index);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The window is pinned to the bottom at full width and content height; getWindow may
        // return null, hence the check.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // If the province load throws, provinces stays empty and every wheel is built empty, and
        // confirm then reports nothing.
        try {
            provinces = AddressDatabase.loadProvinces(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        provinceWheel.setAdapter(new StringWheelAdapter(names(provinces)));
        provinceWheel.setCurrentItem(0);
        // Fills the city and district wheels for the first province; with no provinces, the range
        // check in showCities yields empty lists.
        showCities(0);
    }

    /**
     * Non-cyclic, so each wheel's current item is a valid index into its list, or -1 when the list
     * is empty.
     */
    private WheelView setUpWheel(View root, int id) {
        WheelView wheel = (WheelView) root.findViewById(id);
        wheel.setCyclic(false);
        wheel.setItemsVisible(5);
        wheel.setTextSize(15);
        wheel.setItemHeight(activity.getResources().getDimensionPixelOffset(R.dimen.dp_40));
        wheel.setTextColorCenter(activity.getResources().getColor(R.color.black));
        wheel.setTextColorOut(activity.getResources().getColor(R.color.color_9));
        wheel.setDividerColor(activity.getResources().getColor(R.color.color_e));
        return wheel;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Turns the wheels to the named area; a name not found leaves that wheel and those after it
     * as they are. street is not shown by this picker.
     */
    public void setSelectedArea(String province, String city, String district, String street) {
        // Each lookup must come after the show call for the level above, because cities and
        // districts are replaced only there. Example: a province found at index 3 with an unknown
        // city turns the province wheel to 3, but showCities has already reset the city and
        // district wheels to their first items.
        int provinceIndex = indexOf(provinces, province);
        if (provinceIndex < 0) {
            return;
        }
        provinceWheel.setCurrentItem(provinceIndex);
        showCities(provinceIndex);
        int cityIndex = indexOf(cities, city);
        if (cityIndex < 0) {
            return;
        }
        cityWheel.setCurrentItem(cityIndex);
        showDistricts(cityIndex);
        int districtIndex = indexOf(districts, district);
        if (districtIndex >= 0) {
            districtWheel.setCurrentItem(districtIndex);
        }
    }

    /**
     * Clears cities first, so an out-of-range index or a failed load leaves the wheel empty rather
     * than showing the previous province's cities.
     */
    private void showCities(int provinceIndex) {
        cities = Collections.emptyList();
        if (provinceIndex >= 0 && provinceIndex < provinces.size()) {
            Citys province = provinces.get(provinceIndex);
            // children stays null until a load fills it, so a loaded province is read from the
            // database once, while a failed one is tried again the next time it is shown.
            if (province.children == null) {
                try {
                    AddressDatabase.loadAreaTree(activity, province);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (province.children != null) {
                cities = province.children;
            }
        }
        cityWheel.setAdapter(new StringWheelAdapter(names(cities)));
        cityWheel.setCurrentItem(0);
        showDistricts(0);
    }

    private void showDistricts(int cityIndex) {
        districts = Collections.emptyList();
        if (cityIndex >= 0 && cityIndex < cities.size()) {
            Citys city = cities.get(cityIndex);
            // The same lazy load one level down; a city with no districts gives an empty district
            // wheel, which onClick reports as province and city only.
            if (city.children == null) {
                try {
                    AddressDatabase.loadCityTree(activity, city);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (city.children != null) {
                districts = city.children;
            }
        }
        districtWheel.setAdapter(new StringWheelAdapter(names(districts)));
        districtWheel.setCurrentItem(0);
    }

    /**
     * Keeps list order, so a wheel index is also the index into the matching Citys list.
     */
    private static List<String> names(List<Citys> areas) {
        List<String> names = new ArrayList<>();
        for (Citys area : areas) {
            names.add(area.name);
        }
        return names;
    }

    /**
     * Returns the first match, or -1 when there is none or the list is empty; TextUtils.equals
     * treats two nulls as equal, so a null name matches an area whose name is null.
     */
    private static int indexOf(List<Citys> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (TextUtils.equals(areas.get(i).name, name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog; only confirm, with a listener set and non-empty
        // province and city lists, reports. These checks keep getCurrentItem from being -1 here,
        // because a non-empty wheel's current item is clamped into range.
        if (v.getId() == R.id.tv_confirm && listener != null && !provinces.isEmpty() && !cities.isEmpty()) {
            StringBuilder area = new StringBuilder();
            area.append(provinces.get(provinceWheel.getCurrentItem()).name)
                    .append(' ').append(cities.get(cityWheel.getCurrentItem()).name);
            // Example: with an empty district list the result is "province city", with no trailing
            // space.
            if (!districts.isEmpty()) {
                area.append(' ').append(districts.get(districtWheel.getCurrentItem()).name);
            }
            listener.onAction(ACTION_AREA_PICKED, area.toString());
        }
        dialog.dismiss();
    }
}
