/*
 * Payment reply: the pay-duration catalogue, or a page of payment records with the remaining days.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class PaymentHistoryResult {
    private boolean success;
    private int totalCount;
    private String surplusDay;
    private List<PaymentBean> paymentRecords;
    private List<PaymentBean> payDurationList;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getSurplusDay() {
        return surplusDay == null ? "" : surplusDay;
    }

    public List<PaymentBean> getPaymentRecords() {
        return paymentRecords;
    }

    public List<PaymentBean> getPayDurationList() {
        return payDurationList;
    }
}
