/*
 * Pay duration or payment record: amount, duration, payment time as millisecond text, and the
 * duration flag sent when ordering.
 */
package com.talretix.alarm.beans;

public class PaymentBean {
    private String paymentAmount;
    private String paymentDuration;
    private String paymentTime;
    private String payDurationFlag;

    public String getpaymentAmount() {
        return paymentAmount == null ? "" : paymentAmount;
    }

    public String getpaymentDuration() {
        return paymentDuration == null ? "" : paymentDuration;
    }

    public String getPaymentTime() {
        return paymentTime == null ? "" : paymentTime;
    }

    public String getPayDurationFlag() {
        return payDurationFlag == null ? "" : payDurationFlag;
    }
}
