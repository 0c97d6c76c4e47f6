/*
 * Shows the signed-in user's own payment records: the paged list with the remaining days of
 * PaymentHistoryOfNetActivity, asked for by the session's own user instead of a chosen user id.
 */
package com.talretix.alarm.app;

import com.talretix.alarm.app.api.HttpGet;
import com.talretix.alarm.app.api.RequestHttp;

public class PaymentHistoryListActivity extends PaymentHistoryOfNetActivity {

    @Override
    protected void getDataResources() {
        new HttpGet(this, this) {
            public void onPreExecute() {
            }
        }.execute(RequestHttp.GET_PAYMENTRECORD_LIST, pageIndex + "");
    }
}
