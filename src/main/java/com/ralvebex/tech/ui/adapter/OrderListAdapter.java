/*
 * Lists refund orders in a ListView adapter. Each row shows the refund number, the refund status
 * text, up to two products in a nested list, and a line with the first product's quantity and the
 * refund amount. getView inflates a row once, stores an OrderViewHolder in the view's tag and
 * rebinds that holder for each position. The holder reads the adapter's orders list and context
 * directly. setOrders replaces the list and refreshes the rows.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.OrderDetailInfo;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.enums.CoinEnum;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<OrderDetailInfo> orders;
    private LayoutInflater inflater;
    private Context context;
    private boolean expandable;

    public OrderListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private ActionListener actionListener;

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOrders(List<OrderDetailInfo> orders) {
        // The list is kept by reference; notifyDataSetChanged redraws the rows from it.
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, a position outside its range throws from List.get.
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID names a slot, not a particular order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = inflater.inflate(R.layout.item_order_list, parent, false);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * Holds one row's views and its nested product adapter; it is an inner class so that it can
     * read orders, context and getCount from the adapter.
     */
    public class OrderViewHolder {
        TextView orderNo;
        TextView status;
        TextView total;
        NoScrollRecyclerView goodsList;
        OrderProductAdapter productAdapter;
        TextView moreButton;
        TextView countDown;
        TextView followButton;
        View actionLayout;
        TextView doSomethingButton;
        TextView otherButton;
        View root;

        public void initViews(View convertView) {
            root = convertView;
            // The divider is decided when the row is inflated, from the count at that moment; a
            // reused row keeps the visibility it got then.
            if (getCount() == 1) {
                root.findViewById(R.id.line_devide).setVisibility(View.GONE);
            } else {
                root.findViewById(R.id.line_devide).setVisibility(View.VISIBLE);
            }
            goodsList = (NoScrollRecyclerView) root.findViewById(R.id.goodsList);
            orderNo = (TextView) root.findViewById(R.id.orderNo);
            followButton = (TextView) root.findViewById(R.id.btn_order_follow);
            moreButton = (TextView) root.findViewById(R.id.more);
            status = (TextView) root.findViewById(R.id.orderStatus);
            total = (TextView) root.findViewById(R.id.heji);
            countDown = (TextView) root.findViewById(R.id.count_down);
            actionLayout = root.findViewById(R.id.layout_dosomething);
            doSomethingButton = (TextView) root.findViewById(R.id.btn_do_some_thing);
            otherButton = (TextView) root.findViewById(R.id.btn_other_some_thing);

        }

        public void bind(final int position) {
            // orders is non-null here, because getView is only asked for rows while getCount is
            // above zero.
            final OrderDetailInfo order = orders.get(position);
            setupProducts(order.getOrderId(), order.getOrderProducts());
            orderNo.setText("退款单号：" + order.getRefundId());
            status.setText(order.getRefundStatusText());
            OrderDetailInfo.PriceBean price = order.getPrice();
            List<ProductInfo> productInfos = order.getOrderProducts();
            if (null != productInfos && !productInfos.isEmpty()) {
                ProductInfo productInfo = productInfos.get(0);
                if (null != price) {
                    // An amount that is empty or has no decimal point is shown as it is; otherwise
                    // only the part before the dot is kept, so "120.50" becomes "120".
                    if (TextUtils.isEmpty(price.getRmbRefundAmount())
                            || !price.getRmbRefundAmount().contains(".")) {
                        total.setText(new StringBuilder().append("共").append(productInfo.getProductQty())
                                .append("件  退款金额：")
                                .append(TextUtils.isEmpty(price.getCurrencyLogo()) ? CoinEnum.EURO.getName()
                                        : price.getCurrencyLogo())
                                .append(price.getRmbRefundAmount()).toString());
                    } else {
                        total.setText(new StringBuilder().append("共").append(productInfo.getProductQty())
                                .append("件  退款金额：")
                                .append(TextUtils.isEmpty(price.getCurrencyLogo()) ? CoinEnum.EURO.getName()
                                        : price.getCurrencyLogo())
                                .append(price.getRmbRefundAmount().substring(0, price.getRmbRefundAmount()
                                        .indexOf(".")))
                                .toString());
                    }
                }
                // Hides the action layout, the other button, the countdown and the follow button,
                // and runs only when the order has at least one product.
                hideActions(order);
            }
        }

        private void hideActions(OrderDetailInfo order) {
            actionLayout.setVisibility(View.GONE);
            otherButton.setVisibility(View.GONE);
            countDown.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        }

        private void setupProducts(String orderId, List<ProductInfo> products) {
            // The nested adapter and its layout manager are created once per holder and reused
            // each time the row is rebound.
            if (productAdapter == null) {
                productAdapter = new OrderProductAdapter(null);
                // With clickable set, each product row opens the product detail screen.
                productAdapter.setClickable(true);
                goodsList.setLayoutManager(new LinearLayoutManager(context));
                goodsList.setAdapter(productAdapter);
            }
            // At most two products are shown, and the "more" button appears when there are more.
            // subList is a view of the order's own list. A null product list is passed on as it is.
            if (products != null && products.size() > 2) {
                products = products.subList(0, 2);
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            productAdapter.setNewData(products);
        }
    }
}
