/*
 * Fills a ListView with order summaries. Each row shows up to two products, the order number,
 * status and totals, plus buttons chosen by the order's showWhichBtn code. Rows are recycled
 * through an OrderViewHolder stored as the view's tag: bindViews runs once for each new view, and
 * bind runs on every getView. Button taps reach the ActionListener as an ACTION_ code plus the
 * order, a row tap opens OrderDetailActivity, and the follow link opens LogisticsActivity. Rows
 * awaiting payment run a countdown through CountDownManager; when it ends, the list is refreshed
 * and ACTION_REFRESH is sent.
 */
package com.ralvebex.tech.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvan.cc.common.manager.CountDownManager;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.bririvan.cc.listener.ActionListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.OrderDetailInfo;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.enums.CoinEnum;
import com.ralvebex.tech.ui.activitys.order.LogisticsActivity;
import com.ralvebex.tech.ui.activitys.order.OrderDetailActivity;
import com.ralvebex.tech.utils.TimeFormatUtils;

import java.util.List;

public class OrderListAdapter2 extends BaseAdapter {

    /**
     * Codes passed as the first argument of ActionListener.onAction so the listener can tell which
     * button was pressed.
     */
    public final static int ACTION_CANCEL_ORDER = 135;

    public final static int ACTION_APPLY_REFUND = 246;

    public final static int ACTION_CONFIRM_RECEIVE = 357;

    public final static int ACTION_ORDER_FOLLOW = 468;

    public final static int ACTION_PAY = 579;

    public final static int ACTION_DELETE_ORDER = 99908;

    /**
     * Sent with a null order when a payment countdown finishes, asking the listener to reload the
     * list.
     */
    public final static int ACTION_REFRESH= 1;
    private Context context;

    private List<OrderDetailInfo> orders;

    private LayoutInflater inflater;

    private boolean showActions;

    private ActionListener actionListener;

    public OrderListAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setOrders(List<OrderDetailInfo> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; a position outside the list throws from List.get.
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // A new view gets its holder built and stored as the tag; a recycled view reuses its
        // holder, so bind must reset every control it uses.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = inflater.inflate(R.layout.item_order_list, parent, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    public class OrderViewHolder {

        View rootView;

        NoScrollRecyclerView goodsRecycler;

        TextView orderNoView;

        TextView followView;

        TextView moreView;

        TextView statusView;

        TextView totalView;

        TextView countDownView;

        View actionContainer;

        TextView primaryButton;

        TextView secondaryButton;

        OrderProductAdapter productAdapter;

        CountDownManager countDownHelper;

        public void bindViews(View root) {
            rootView = root;
            // The divider is shown or hidden only when the row view is first created, using the
            // count at that moment: with exactly one order it is hidden.
            if (getCount() == 1) {
                rootView.findViewById(R.id.line_devide).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.line_devide).setVisibility(View.VISIBLE);
            }
            goodsRecycler = (NoScrollRecyclerView) rootView.findViewById(R.id.goodsList);
            orderNoView = (TextView) rootView.findViewById(R.id.orderNo);
            followView = (TextView) rootView.findViewById(R.id.btn_order_follow);
            moreView = (TextView) rootView.findViewById(R.id.more);
            statusView = (TextView) rootView.findViewById(R.id.orderStatus);
            totalView = (TextView) rootView.findViewById(R.id.heji);
            countDownView = (TextView) rootView.findViewById(R.id.count_down);
            actionContainer = rootView.findViewById(R.id.layout_dosomething);
            primaryButton = (TextView) rootView.findViewById(R.id.btn_do_some_thing);
            secondaryButton = (TextView) rootView.findViewById(R.id.btn_other_some_thing);
            // Every holder keeps the instance returned by CountDownManager.getInstance();
            // bindPayState configures and starts it.
            countDownHelper = CountDownManager.getInstance();
        }

        public void bind(int position) {
            final OrderDetailInfo info = orders.get(position);

            bindProducts(info.getOrderId(), info.getOrderProducts());

            orderNoView.setText("订单号：" + info.getOrderId());
            statusView.setText(info.getOrderStatusText());

            final OrderDetailInfo.PriceBean price = info.getPrice();

            if (price != null) {
                // Builds text such as "共3件  合计：" followed by the RMB name and payable RMB amount,
                // then the currency logo and currency total in parentheses; with a null price the
                // total text is not set.
                totalView.setText("共" + info.getTotalQty() + "件  合计：" +
                        CoinEnum.RMB.getName() + price.getRmbAmountPayable() +
                        "(" + price.getCurrencyLogo() + price.totalCurrencyPayable() + ")");
            }

            // Codes map as follows: 1 is delete, 2 is logistics follow only, 3 is pay or cancel
            // with a countdown, 4 is confirm receipt plus follow, and any other value hides the
            // actions; each branch sets the visibility it needs because holders are recycled.
            switch (info.showWhichBtn()) {
                case 2:
                    bindFollowState(info);
                    break;
                case 3: // 待付款
                    bindPayState(info);
                    break;
                case 4:
                    bindReceiveState(info);
                    break;
                case 1:
                    bindDeleteState(info);
                    break;
                default:
                    bindHiddenState(info);
            }

            // 跳转到详情页
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(context, info.getOrderId());
                }
            });
        }

        /**
         * Every control, including the secondary button, ends GONE; the delete label and
         * ACTION_DELETE_ORDER listener are attached but only take effect if the button is made
         * visible.
         */
        private void bindDeleteState(final OrderDetailInfo info) {
            countDownView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);

            secondaryButton.setVisibility(View.GONE);
            secondaryButton.setText(context.getString(R.string.delete_order));
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAction(ACTION_DELETE_ORDER, info);
                    }
                }
            });
        }

        private void bindHiddenState(OrderDetailInfo info) {
            actionContainer.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
        }


        private void bindReceiveState(final OrderDetailInfo info) {
            // The click listener goes on the whole action container rather than on the primary
            // button, so a tap anywhere in the container confirms receipt.
            actionContainer.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);

            primaryButton.setText(context.getString(R.string.comfirmReceived));
            actionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAction(ACTION_CONFIRM_RECEIVE, info);
                    }
                }
            });
            followView.setText(context.getResources().getString(R.string.order_follow));
            followView.setVisibility(View.VISIBLE);
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisticsActivity.start(context, info.getOrderId(), "2");
                }
            });
        }

        /**
         * Shows pay and cancel, and starts a countdown to the order's expiry when that time has
         * not yet passed.
         */
        private void bindPayState(final OrderDetailInfo info) {
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.VISIBLE);
            followView.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            // The duration is expiry minus the stored current time; for example, an expiry of
            // 5,000,000 and a current time of 1,300,000 give 3,700,000 ms, which ticks as
            // hours:minutes:seconds.
            if (info.getExpireTime() >= PreferenceUtils.getCurrentTime(context)) {
                countDownHelper.setDuration(info.getExpireTime() - PreferenceUtils.getCurrentTime(context))
                        .setListener(new CountDownManager.CountDownListener() {
                            @Override
                            public void onTick(long time) {
                                // 60 * 60 * 1000 is one hour in milliseconds: 3,700,000 ms uses
                                // the hour format and 600,000 ms uses minutes:seconds.
                                if (time > 60 * 60 * 1000) {
                                    countDownView.setText(TimeFormatUtils.formatHourMinuteSecondColon(time));
                                } else {
                                    countDownView.setText(TimeFormatUtils.formatMinuteSecondColon(time));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Rebinding the rows and asking the listener to refresh together
                                // replace the expired row's state.
                                notifyDataSetChanged();
                                if (actionListener != null) {
                                    actionListener.onAction(ACTION_REFRESH,null);
                                }
                            }
                        }).start();
            } else {
                // The expiry has already passed, so the countdown text is hidden even though the
                // pay buttons stay visible.
                countDownView.setVisibility(View.GONE);
            }

            primaryButton.setText(context.getString(R.string.to_pay));
            actionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAction(ACTION_PAY, info);
                    }
                }
            });

            // The cancel button reports ACTION_DELETE_ORDER, so the listener receives cancel and
            // delete taps under the same code.
            secondaryButton.setText(context.getString(R.string.cancel_order));
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onAction(ACTION_DELETE_ORDER, info);
                    }
                }
            });
        }

        private void bindFollowState(final OrderDetailInfo info) {
            actionContainer.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            followView.setText(context.getResources().getString(R.string.order_follow));
            followView.setVisibility(View.VISIBLE);
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisticsActivity.start(context, info.getOrderId(), "2");
                }
            });
        }

        private void bindProducts(final String orderNo, List<ProductInfo> products) {
            // The product adapter and layout manager are created once per holder; later binds only
            // replace the data.
            if (productAdapter == null) {
                productAdapter = new OrderProductAdapter(null);
                goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
                goodsRecycler.setAdapter(productAdapter);
            }

            // The listener is replaced on every bind so that a product tap opens the order
            // currently shown in this row.
            productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    OrderDetailActivity.start(context, orderNo);
                }
            });
            // At most two products are shown; for example, five products show the first two and
            // the "more" view, while two or fewer hide it.
            if (products.size() > 2) {
                products = products.subList(0, 2);
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
            productAdapter.setNewData(products);
        }

        /**
         * Stops the countdown only if bindViews has already set the helper.
         */
        public void release() {
            if (countDownHelper != null) {
                countDownHelper.cancel();
            }
        }

    }

}
