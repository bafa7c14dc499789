/*
 * Maps a response whose data object holds a draws array into WithDrawItemData records, one per
 * array entry. None of the fields is annotated, so Gson fills each one by its exact name. The
 * nested classes are static, so Gson can create them without an outer instance. Every value except
 * created is kept as a string, as sent.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

public class WithDrawListBean  extends OkResponse {
    /**
     * Null when the data key is absent.
     */
    private WithDrawListWrap data;

    public WithDrawListWrap getData() {
        return data;
    }

    public void setData(WithDrawListWrap data) {
        this.data = data;
    }

    public static class WithDrawListWrap {
        /**
         * Null rather than empty when the draws array is missing, so callers should check it
         * before iterating.
         */
        private List<WithDrawItemData> draws;

        public List<WithDrawItemData> getDraws() {
            return draws;
        }

        public void setDraws(List<WithDrawItemData> draws) {
            this.draws = draws;
        }

        /**
         * Each instance holds one array entry; unknown keys in that entry are ignored and missing
         * ones leave nulls.
         */
        public static class WithDrawItemData  {

            private String bankAddress;
            private String bankcard;
            /**
             * The only numeric field, read as a long; it stays 0 when its key is absent.
             */
            private long created;
            private String drawAmount;
            /**
             * Kept as a string, so an id with leading zeros keeps them.
             */
            private String drawId;
            private String realName;
            /**
             * Both status and statusText are strings, so status comparisons must use equals rather
             * than ==.
             */
            private String status;
            private String statusText;
            private String uid;

            public String getBankAddress() {
                return bankAddress;
            }

            public void setBankAddress(String bankAddress) {
                this.bankAddress = bankAddress;
            }

            public String getBankcard() {
                return bankcard;
            }

            public void setBankcard(String bankcard) {
                this.bankcard = bankcard;
            }

            public long getCreated() {
                return created;
            }

            public void setCreated(long created) {
                this.created = created;
            }

            public String getDrawId() {
                return drawId;
            }

            public void setDrawId(String drawId) {
                this.drawId = drawId;
            }

            public String getDrawAmount() {
                return drawAmount;
            }

            public void setDrawAmount(String drawAmount) {
                this.drawAmount = drawAmount;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatusText() {
                return statusText;
            }

            public void setStatusText(String statusText) {
                this.statusText = statusText;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
