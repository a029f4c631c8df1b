package com.obratix.android.model;

import java.io.Serializable;

/**
 * A coupon granted to the account: title, value with its unit, and validity dates.
 */
public class OrderModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String value;
    public String unit;
    public String startDate;
    public String endDate;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
