package com.elrador.onlinebris.views.portofolio;

/**
 * One month's e-statement row of EstatementsActivity: the account, the month (1 to 12) and the
 * year. The fourth argument is null at both callers and is not kept.
 */
public class EstatementItem {

    private final String accountNo;
    private final String month;
    private final String year;

    public EstatementItem(String accountNo, String month, String year, String unused) {
        this.accountNo = accountNo;
        this.month = month;
        this.year = year;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
