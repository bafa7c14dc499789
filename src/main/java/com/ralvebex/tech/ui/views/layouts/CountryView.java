/*
 * Country picker view with three parts: a vertical list of countries sorted by
 * CountryInfoComparator, with sticky headers and dividers, a five-column grid of hot countries,
 * and a letter side bar for jumping. Data comes either from CountryManager through onResult,
 * requested once by onLoad, or directly through setCountryList. Both paths go through
 * loadCountries, which normalizes first letters, sorts, rebuilds the letter index and refreshes
 * both adapters. Taps on either list are reported to the ActionListener given to setCallBack, as
 * CALLBACK_COUNTRY or CALLBACK_HOT_COUNTRY with the tapped CountryInfoData.
 */
package com.ralvebex.tech.ui.views.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.decoration.StickyHeaderDecoration;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarTipsView;
import com.bririvan.cc.common.view.quicksidebar.QuickSideBarView;
import com.bririvan.cc.common.view.quicksidebar.listener.OnLetterTouchListener;
import com.bririvan.cc.common.view.recyclerview.DividerItemDecoration;
import com.bririvan.cc.listener.ActionListener;
import com.bririvan.cc.listener.OnViewClickListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.CountryBean;
import com.ralvebex.tech.manager.CountryManager;
import com.ralvebex.tech.ui.adapter.DesignerAdapter;
import com.ralvebex.tech.utils.CountryInfoComparator;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CountryView extends BaseView implements OnViewClickListener, OnLetterTouchListener, CountryManager.CountryCallback {

    public static final int CALLBACK_HOT_COUNTRY = 11;
    public static final int CALLBACK_COUNTRY = 12;

    private RecyclerView recyclerView;
    private RecyclerView hotCountryRecycler;
    private QuickSideBarView sideBar;
    private QuickSideBarTipsView sideBarTips;
    private DesignerAdapter countryAdapter;
    private HotCountryAdapter hotCountryAdapter;
    /**
     * Created with the view and refilled in place by loadCountries; it is the source for both the
     * sorted main list and the hot-country filter.
     */
    private List<CountryBean.CountryInfoData> countries = new ArrayList<>();
    private CountryInfoComparator pinyinComparator;
    /**
     * Maps each first letter to the index of its first country in the sorted list; rebuilt on
     * every refresh.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    /**
     * Lets requestCountries ask CountryManager only once per view; the retry in showError does not
     * check it.
     */
    private boolean needLoadCountries = true;
    private ActionListener callBack;

    public CountryView(Context context) {
        this(context, null);
    }

    public CountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.indicator_country_content_shop, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sideBar = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        sideBarTips = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        sideBar.setOnQuickSideBarTouchListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        pinyinComparator = new CountryInfoComparator();
        // The list is still empty at this point, so this sort has no effect until data arrives.
        Collections.sort(countries, pinyinComparator);

        countryAdapter = new DesignerAdapter(getContext(), countries);
        recyclerView.setAdapter(countryAdapter);
        countryAdapter.setItemClickListener(CountryView.this);

        hotCountryRecycler = (RecyclerView) findViewById(R.id.recy_hotcountry);
        hotCountryAdapter = new HotCountryAdapter();
        hotCountryRecycler.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        hotCountryRecycler.setAdapter(hotCountryAdapter);

        // The decoration takes its headers from countryAdapter, so headers follow the adapter's
        // current contents.
        StickyHeaderDecoration decor = new StickyHeaderDecoration(countryAdapter);
        recyclerView.addItemDecoration(decor);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.color_f5)));

    }

    /**
     * A null list is ignored and the previous data stays. An empty list clears the main list, the
     * hot list and the side bar letters.
     */
    private void loadCountries(List<CountryBean.CountryInfoData> countryInfoList) {
        if (countryInfoList != null) {
            countries.clear();
            countries.addAll(countryInfoList);
            if (countries != null) {
                normalizeFirstChars(countries);
            } else {
                showToast("暂无国家！");
            }
            refreshList();
            // Runs after refreshList has sorted countries in place, so hot countries appear in the
            // same order as the main list.
            hotCountryAdapter.setData(getHotCountry());
        }
    }

    private List<CountryBean.CountryInfoData> getHotCountry() {
        List<CountryBean.CountryInfoData> result = new ArrayList<>();
        for (CountryBean.CountryInfoData data : countries) {
            // Only an isHot value of exactly 1 counts as hot.
            if (data.getIsHot() == 1) {
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        sideBarTips.setText(letter, position, y);
        // A letter with no entry in the index only updates the tip and does not scroll.
        if (letterPositions.containsKey(letter)) {
            recyclerView.scrollToPosition(letterPositions.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean show) {
        sideBarTips.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public CountryBean.CountryInfoData getCountry(int index) {
        // Returns null before the adapter exists; otherwise index lookup is left to the adapter.
        return (countryAdapter == null) ? null : countryAdapter.getCountry(index);
    }

    /**
     * isAttachedToWindow needs API level 19, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void requestCountries() {
        if (needLoadCountries) {
            CountryManager.getInstance(getContext()).loadCountries(isAttachedToWindow(), CountryView.this);
            // Cleared right after the request, whatever its outcome, so a failed load is retried
            // only through the error page.
            needLoadCountries = false;
        }
    }

    @Override
    public void onResult(Object object, boolean success) {
        // A Response carries status or an error, while a List carries the countries; any other
        // object is ignored.
        if (object instanceof Response) {
            hideEmptyView();
            if (((Response) object).isSuccess()) {
                showEmptyPage(getStringRes(R.string.has_no_country_enter_platform));
            } else {
                // An invalid token is handed to TokenInvalidHandler, and the error is still shown
                // below.
                if (((Response) object).isInvalidToken()) {
                    //token 失效
                    TokenInvalidHandler.handleTokenInvalid(getContext());
                }

                // The full error page appears only when no countries are shown yet; with data
                // already listed, a toast keeps the list visible.
                if (countries == null || countries.isEmpty()) {
                    showError((Response) object);
                } else {
                    showToast(((Response) object).getErrorMessage());
                }

            }

        } else if (object instanceof List) {
            loadCountries((List) object);
        }

    }

    //标准化首字母
    private List<CountryBean.CountryInfoData> normalizeFirstChars(List<CountryBean.CountryInfoData> countries) {
        // Examples: "b" becomes "B", "" or null becomes "#", and "1" becomes "#"; matches tests
        // the whole string, so a multi-character value such as "Ab" also becomes "#".
        if (countries != null) {
            for (int i = 0; i < countries.size(); i++) {
                CountryBean.CountryInfoData country = countries.get(i);
                String firstChar = country.getFirstChar();
                if (TextUtils.isEmpty(firstChar)) {
                    country.setFirstChar("#");
                } else if (firstChar.matches("[A-Z]") || firstChar.matches("[a-z]")) {
                    country.setFirstChar(firstChar.toUpperCase());
                } else {
                    country.setFirstChar("#");
                }
            }
        }

        return countries;
    }

    private void refreshList() {
        List<CountryBean.CountryInfoData> filterDateList = new ArrayList<>();

        List<CountryBean.CountryInfoData> filledData = countries;
        // filterDateList is only an alias of countries, so the sort below reorders countries
        // itself.
        filterDateList = filledData;

        hideEmptyView();

        Collections.sort(filterDateList, pinyinComparator);

        updateSideBarLetters(filterDateList);

        // The adapter's contents are replaced wholesale with the sorted list.
        countryAdapter.clearCountries();
        countryAdapter.addAll(filterDateList);
    }

    /**
     * 更新侧边栏上的字母
     */
    private void updateSideBarLetters(List<CountryBean.CountryInfoData> countries) {
        // Example: sorted first letters A, A, B, # give the index {A:0, B:2, #:3} and side bar
        // letters [A, B, #]. The letters follow sort order, so the comparator decides where "#"
        // appears.
        if (countries != null) {
            letterPositions.clear();
            ArrayList<String> letters = new ArrayList<>();
            for (int i = 0; i < countries.size(); i++) {
                CountryBean.CountryInfoData data = countries.get(i);
                if (!letterPositions.containsKey(data.getFirstChar())) {
                    letterPositions.put(data.getFirstChar(), i);
                    letters.add(data.getFirstChar());
                }
            }
            sideBar.setLetters(letters);
        }
    }


    /**
     * 加载失败页
     */
    private void showError(Response response) {
        // The retry calls CountryManager directly rather than requestCountries, so it still loads
        // even though needLoadCountries is already false.
        EmptyViewUtils.showResponseError(this, response, new OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryManager.getInstance(getContext()).loadCountries(isAttachedToWindow(), CountryView.this);
            }
        });

    }

    @Override
    public void onLoad() {
        super.onLoad();

        requestCountries();
    }

    /**
     * For callers that already hold the data; nothing is requested from CountryManager.
     */
    public void setCountryList(List<CountryBean.CountryInfoData> data) {
        loadCountries(data);
    }

    public void setCallBack(ActionListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Only redraws the current items; it does not re-sort or rebuild the letter index.
     */
    public void refresh() {
        if (countryAdapter != null) {
            countryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClick(View view, int position) {
        if (countryAdapter != null) {
            // The position comes from the main list adapter; a null country or a missing callback
            // means nothing is reported.
            CountryBean.CountryInfoData data = getCountry(position);
            if (data != null && callBack != null) {
                callBack.onAction(CALLBACK_COUNTRY, data);
            }
        }
    }

    private class HotCountryAdapter extends RecyclerView.Adapter {

        private List<CountryBean.CountryInfoData> countries;

        private LayoutInflater inflater;

        public HotCountryAdapter() {
            this.inflater = LayoutInflater.from(getContext());
        }

        public void setData(List<CountryBean.CountryInfoData> data) {
            // Keeps the given list reference; getHotCountry builds a new list on each load.
            countries = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return (countries == null) ? 0 : countries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HotCountryViewHolder) holder, position);
        }

        public void bindItem(HotCountryViewHolder holder, int position) {
            holder.bind(position);
        }

        public HotCountryViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_hotcountrry, parent, false);
            HotCountryViewHolder hotCountryViewHolder = new HotCountryViewHolder(v);
            return hotCountryViewHolder;
        }

        public class HotCountryViewHolder extends RecyclerView.ViewHolder {

            private CountryBean.CountryInfoData country;
            private TextView nameText;

            public HotCountryViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.recy_item);
            }

            /**
             * The click listener reads the holder's country field, which each bind overwrites, so
             * a recycled holder reports the country it currently shows.
             */
            public void bind(int position) {
                country = countries.get(position);
                nameText.setText(country.getChineseName());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onAction(CALLBACK_HOT_COUNTRY, country);
                        }
                    }
                });
            }
        }
    }
}
