package com.wang.cookbook.unit;

import java.util.List;

/**
 * One page of recipes and the count of the whole list.
 */
public class CookInfo {
    private int total;
    private List<CookBook> data;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<CookBook> getData() { return data; }
    public void setData(List<CookBook> data) { this.data = data; }
}
