/*
 * Builds a popup list of sort conditions, highlights the selected one and reports a tapped
 * condition with its index. The constructor builds the window and list adapter without showing
 * them, so setSelectedIndex and the show methods work right after construction. selectedIndex is
 * shared between the popup and its inner adapter, and each row's look comes from comparing its
 * position with it. A row tap notifies the listener, moves the highlight and dismisses, and
 * dismissal is forwarded to the optional dismiss listener.
 */
package com.ralvebex.tech.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionSortsData;

import java.util.List;

/**
 * 通用分类列表
 */
public class SortPopupWindowView implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Context                              context;
    private com.bririvan.cc.common.view.popup.window.CommonPopupWindow popupWindow;
    private View                                 anchorView;
    private View                                 contentView;
    private SortSelectListener                   listener;
    private SortAdapter adapter;
    private List<ConditionSortsData>             sorts;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex or a tap changes it.
     */
    private int                                  selectedIndex = 0;

    private int                                  width;
    private int                                  height;
    private PopupWindow.OnDismissListener        dismissListener;

    /**
     * Stored and read at dismiss time, so it may be set after construction.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public SortPopupWindowView(Context context, List<ConditionSortsData> sorts, int width,int height) {
        this.context = context;
        this.width = width;
        this.sorts = sorts;
        this.height =height;
        togglePopup();
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, which redraws the highlight;
     * the adapter exists from construction on.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public void setSortSelectListener(SortSelectListener listener) {
        this.listener = listener;
    }

    private void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopup();
        }
    }



    private void showPopup() {
        contentView = View.inflate(context, R.layout.layout_pop_sorts, null);
        initViews();
        popupWindow = new com.bririvan.cc.common.view.popup.window.CommonPopupWindow(contentView,width,height, true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_down_up_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }



    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void initViews() {
        if(contentView != null) {
            ListView sizeList = (ListView) contentView.findViewById(R.id.sizeRecycler);
            adapter = new SortAdapter();
            sizeList.setDivider(new ColorDrawable(context.getResources().getColor(R.color.color_e5)));
            sizeList.setDividerHeight(context.getResources().getDimensionPixelOffset(R.dimen.px_1));
            sizeList.setAdapter(adapter);
            sizeList.setOnItemClickListener(this);
        }
    }


    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.update();
        // Focus and outside-touch flags are set before showing, so the window opens with them
        // already applied.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(TextView view) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(view);
    }

    public void showAsDropDown(View view) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener != null) {
            // The listener runs before setSelectedIndex, so selectedIndex still holds the previous
            // choice during the call. E.g. with row 1 selected, tapping row 2 calls
            // onSortSelected(sorts.get(2), 2), and then row 2 becomes highlighted.
            listener.onSortSelected(sorts.get(position), position);
        }
        setSelectedIndex(position);
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }

    public static  interface SortSelectListener {
        void onSortSelected(ConditionSortsData sort, int index);
    }


    public class SortAdapter extends BaseAdapter{

        /**
         * Built from the outer context when the adapter is created in initViews, after the
         * constructor has set context.
         */
        private LayoutInflater inflater = LayoutInflater.from(context);
        public class SortItemHolder {
            TextView  title;
            ImageView icon;
            View      root;
            public void bindRoot(View root) {
                this.root = root;
                title = (TextView) root.findViewById(R.id.cateName);
                icon = (ImageView) root.findViewById(R.id.icon_right);
            }

            /**
             * Both branches set the background and the icon, so a recycled row never keeps an
             * earlier row's highlight.
             */
            public void bindData(int pos) {
                ConditionSortsData item = sorts.get(pos);
                title.setText(item.getName());
                if (pos == selectedIndex) {
                    root.setBackgroundResource(R.color.color_f2);
                    icon.setImageResource(R.mipmap.icon_validate);
                } else {
                    root.setBackgroundResource(R.color.white);
                    icon.setImageResource(R.mipmap.icon_normal);
                }
            }
        }
        @Override
        public int getCount() {
            // A null list shows as an empty popup instead of failing.
            return sorts == null ? 0 : sorts.size();
        }

        @Override
        public Object getItem(int position) {
            return sorts == null ? null : sorts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortItemHolder  holder = null;
            // A new row is inflated with the parent for layout params but not attached; its holder
            // is stored in the tag so that recycled rows skip findViewById.
            if (convertView == null) {
                holder = new SortItemHolder();
                convertView = inflater.inflate(R.layout.item_cate_simple, parent, false);
                holder.bindRoot(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SortItemHolder) convertView.getTag();
            }
            holder.bindData(position);
            return convertView;
        }
    }
}
