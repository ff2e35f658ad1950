package com.wang.cookbook.unit;

/**
 * A balance log row. For cate "setApply" (a withdrawal) status 0 is under review, 1 paid, 2 refused.
 */
public class Bag {
    private String info;
    private String cate;
    private int status;
    private String num;
    private String create_time;
    private String balance;

    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getCate() { return cate; }
    public void setCate(String cate) { this.cate = cate; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
}
