/*
 * One payment order as the order-info request returns it. orderState "0" means unpaid;
 * createTime is in milliseconds. String getters return "" for null.
 */
package com.talretix.alarm.beans;

public class OrderInfo {
    private boolean success;
    private String orderId;
    private String orderState;
    private String paymentAmount;
    private String paymentDuration;
    private long createTime;

    public boolean getSuccess() {
        return success;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getOrderState() {
        return orderState == null ? "" : orderState;
    }

    public String getPaymentAmount() {
        return paymentAmount == null ? "" : paymentAmount;
    }

    public String getPaymentDuration() {
        return paymentDuration == null ? "" : paymentDuration;
    }

    public long getCreateTime() {
        return createTime;
    }
}
