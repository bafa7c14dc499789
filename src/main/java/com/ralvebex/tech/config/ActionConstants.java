/*
 * Holds the action strings used to tag in-app notifications about back presses, page changes,
 * condition updates, notification badges, goods totals, order lists and cart changes. Senders and
 * receivers must use the same constant, because matching is by string value alone.
 */
package com.ralvebex.tech.config;

public class ActionConstants {
    public static final String keycodeBack = "action_keycode_back";
    public static final String pageChange = "action_page_change";

    public static final String updateCondition = "action_update_condition";
    public static final String updateConditionCollection = "action_update_condition_collection";
    public static final String updateConditionInner = "action_update_condition_inner";

    public static final String golabNotifyP = "action_golab_condition_notify_p";
    public static final String golabNotifyB = "action_golab_condition_notify_b";
    public static final String golabNotify2 = "action_golab_condition_notify_2";
    public static final String golabNotify3 = "action_golab_condition_notify_3";

    // 清除通知数目信息
    public static final String golabNotifyClear = "action_golab_condition_notify_clear";
    /**
     * Holds exactly the same string as golabNotifyClear, so receivers cannot tell which of the two
     * names a sender used.
     */
    public static final String golabNotifyClearAlt = "action_golab_condition_notify_clear";
    public static final String goodsTotal = "action_goods_total";
    public static final String orderListUpdate = "action_order_list_update";
    public static final String allOrderListUpdate = "action_all_order_list_update";
    public static final String cartChange = "action_cart_change";
    public static final String cartCountChange = "action_cart_count_change";
}
