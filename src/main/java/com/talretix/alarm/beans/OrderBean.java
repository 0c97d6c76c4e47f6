/*
 * Reply to creating a payment order: success flag and the new order id.
 */
package com.talretix.alarm.beans;

public class OrderBean {
    private boolean success;
    private String orderId;

    public boolean getSuccess() {
        return success;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }
}
