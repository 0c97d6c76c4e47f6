/*
 * Page of a company's accounts: success flag, page count and the account list.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class AccountResult {
    private boolean success;
    private int totalCount;
    private List<AccountBean> accountList;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<AccountBean> getaccountList() {
        return accountList;
    }
}
