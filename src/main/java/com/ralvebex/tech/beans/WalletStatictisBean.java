/*
 * Maps a response whose payload sits under a data key into WalletStatictisData. All five values,
 * the amounts and the invite count alike, are kept as strings. Gson matches them to keys of the
 * same name since none is annotated.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;

public class WalletStatictisBean extends OkResponse {
    /**
     * Null when the response has no data key, so callers must check it before reading any amount.
     */
    private WalletStatictisData data;

    public WalletStatictisData getData() {
        return data;
    }

    public void setData(WalletStatictisData data) {
        this.data = data;
    }

    public static class WalletStatictisData {

        private String availableAmount;
        private String drawAmount;
        /**
         * A string like the amounts, so a numeric count has to be parsed by the caller.
         */
        private String inviteCnt;
        private String lastMonthAmount;
        private String thisMonthAmount;

        public String getAvailableAmount() {
            return availableAmount;
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public String getDrawAmount() {
            return drawAmount;
        }

        public void setDrawAmount(String drawAmount) {
            this.drawAmount = drawAmount;
        }

        public String getInviteCnt() {
            return inviteCnt;
        }

        public void setInviteCnt(String inviteCnt) {
            this.inviteCnt = inviteCnt;
        }

        public String getLastMonthAmount() {
            return lastMonthAmount;
        }

        public void setLastMonthAmount(String lastMonthAmount) {
            this.lastMonthAmount = lastMonthAmount;
        }

        public String getThisMonthAmount() {
            return thisMonthAmount;
        }

        public void setThisMonthAmount(String thisMonthAmount) {
            this.thisMonthAmount = thisMonthAmount;
        }
    }
}
