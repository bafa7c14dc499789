/*
 * Lets the user type a product keyword or pick a filter entry, then opens ProductsListActivity
 * with a JSON parameter string and closes itself. The search field and the DesignerCategoryView
 * both report events to this activity through onAction, which dispatches on the action id. Typed
 * keys narrow the category list, a chosen entry starts a filtered list, and a search action starts
 * a keyword list.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.ui.views.layouts.brands.DesignerCategoryView;
import com.ralvebex.tech.ui.views.widget.FiltterSearshEditView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseSwipeDismissActivity implements ActionListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.edittext)
    FiltterSearshEditView mEdittext;
    @Bind(R.id.brandList)
    DesignerCategoryView mBrandList;

    public static void start(Context context) {
        Intent search = new Intent(context, SearchActivity.class);
        context.startActivity(search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        mEdittext.setBtnText(getString(R.string.lable_search), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索关键字
                submitSearch();
            }
        });
        mEdittext.setHintText(getString(R.string.input_interesting_product_key));
        // Both the edit field and the category list report to onAction, so any action id below may
        // come from either view.
        mEdittext.setCallBack(this);

        mBrandList.setCallBack(this);
    }

    private void submitSearch() {

        // key_from 2 makes the list screen use the keyword as its title and query.
        JSONObject json = new JSONObject();
        try {
            json.put("key_from", 2);
            json.put("key_word", mEdittext.getKey());
        } catch (JSONException e) {
            // On an exception the list is still started with whatever keys were already put.
            e.printStackTrace();
        }

        ProductsListActivity.start(this, json.toString());
        // finish removes the search screen, so going back from the list does not return here.
        finish();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onAction(int actionID, Object param) {
        switch (actionID) {
            case 1://点击搜索事件
                submitSearch();
                break;
            case 2://输入关键字事件
                if (param != null) {
                    String key = (String) param;
                    // For example, "a" clears the filter by passing "" and "ab" filters the
                    // category list by "ab".
                    if (key.length() >= 2) {//至少2个字符才提交过滤搜索
                        mBrandList.setKeyAndFilter(key);
                    } else {
                        mBrandList.setKeyAndFilter("");
                    }

                }
                break;
            // A chosen filter entry arrives as ConditionFilterData and opens a list filtered by
            // that entry.
            case 10:
                if (param != null) {
                    ConditionFilterData entity = (ConditionFilterData) param;
                    startWithFilter(entity);
                }
                break;
            case 11:
                // Shows or hides the category list according to the Boolean; any other param type
                // is ignored.
                if (param != null && param instanceof Boolean) {
                    mBrandList.setVisibility((boolean) param ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void startWithFilter(ConditionFilterData entity) {
        JSONObject json = new JSONObject();
        try {
            // key_from 1 makes the list screen use key_title as its title, and the entry's value
            // becomes the list's brand id.
            json.put("key_from", 1);
            json.put("key_title", entity.getName());
            json.put("key_brand_id", entity.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProductsListActivity.start(this, json.toString());
        finish();
    }
}
