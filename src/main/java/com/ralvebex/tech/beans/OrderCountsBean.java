/*
 * Response body whose data holds five independent order counts: delivery, paying, receive, refund
 * and stock. The nested OrderCountsData takes each count from the JSON key of the same name
 * through Gson's @SerializedName.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;
import com.google.gson.annotations.SerializedName;

public class OrderCountsBean extends OkResponse {


    private OrderCountsData data;

    public OrderCountsData getData() {
        return data;
    }

    public void setData(OrderCountsData data) {
        this.data = data;
    }

    /**
     * Each counter is a primitive int, so a key absent from the JSON leaves it at 0. The setters
     * take any int without checks.
     */
    public static class OrderCountsData {
        @SerializedName("deliveryCnt")
        private int deliveryCnt;
        @SerializedName("payingCnt")
        private int payingCnt;
        @SerializedName("receiveCnt")
        private int receiveCnt;
        @SerializedName("refundCnt")
        private int refundCnt;
        @SerializedName("stockCnt")
        private int stockCnt;

        public int getDeliveryCnt() {
            return deliveryCnt;
        }

        public void setDeliveryCnt(int deliveryCnt) {
            this.deliveryCnt = deliveryCnt;
        }

        public int getPayingCnt() {
            return payingCnt;
        }

        public void setPayingCnt(int payingCnt) {
            this.payingCnt = payingCnt;
        }

        public int getReceiveCnt() {
            return receiveCnt;
        }

        public void setReceiveCnt(int receiveCnt) {
            this.receiveCnt = receiveCnt;
        }

        public int getRefundCnt() {
            return refundCnt;
        }

        public void setRefundCnt(int refundCnt) {
            this.refundCnt = refundCnt;
        }

        public int getStockCnt() {
            return stockCnt;
        }

        public void setStockCnt(int stockCnt) {
            this.stockCnt = stockCnt;
        }
    }
}
