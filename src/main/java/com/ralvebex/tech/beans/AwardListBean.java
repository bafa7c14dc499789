/*
 * Response that nests the rewards two levels down: data is an AwardListWrap, whose rewards list
 * holds one AwardItemData per reward. Every field is read-only from code.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

/**
 * One page of the institution's rewards: one per order placed by a user it invited.
 */
public class AwardListBean extends OkResponse {

    private AwardListWrap data;

    public AwardListWrap getData() {
        return data;
    }

    public static class AwardListWrap {
        private List<AwardItemData> rewards;

        public List<AwardItemData> getRewards() {
            return rewards;
        }

        /**
         * Amounts are text in yuan; created is in epoch milliseconds.
         */
        public static class AwardItemData {
            private String orderId;
            private String phone;
            private String image;
            /**
             * orderAmount, waitAmount and actualAmount are strings, so they must be parsed before
             * any sum or comparison.
             */
            private String orderAmount;
            private String waitAmount;
            private String actualAmount;
            /**
             * created can be passed straight to new java.util.Date(created).
             */
            private long created;

            public String getOrderId() {
                return orderId;
            }

            public String getPhone() {
                return phone;
            }

            public String getImage() {
                return image;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public String getWaitAmount() {
                return waitAmount;
            }

            public String getActualAmount() {
                return actualAmount;
            }

            public long getCreated() {
                return created;
            }
        }
    }
}
