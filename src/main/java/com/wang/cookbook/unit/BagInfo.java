package com.wang.cookbook.unit;

import java.util.List;

/**
 * One page of balance log rows and the count of the whole log.
 */
public class BagInfo {
    private int total;
    private List<Bag> data;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<Bag> getData() { return data; }
    public void setData(List<Bag> data) { this.data = data; }
}
