/*
 * Gson model that nests a bank card entry, with bankName and card strings, inside TBean.
 */
package com.dk.hxqb.bean;

/**
 * 银行卡列表, 只有卡的条目被使用
 */
public class BankListBean {

    public static class TBean {

        /**
         * Filled by Gson through reflection; it has no setters.
         */
        public static class BankCardListBean {
            private String bankName;
            private String card;

            public String getBankName() {
                return bankName;
            }

            public String getCard() {
                return card;
            }
        }
    }
}
