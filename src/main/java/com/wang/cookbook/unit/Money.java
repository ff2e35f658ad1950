package com.wang.cookbook.unit;

/**
 * A withdrawal amount in the grid: its label, its value and whether it is chosen.
 */
public class Money {
    private boolean selected;
    private String money;
    private double num;

    public Money() {
    }

    public Money(boolean selected, String money, double num) {
        this.selected = selected;
        this.money = money;
        this.num = num;
    }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public double getNum() { return num; }
    public void setNum(double num) { this.num = num; }
}
