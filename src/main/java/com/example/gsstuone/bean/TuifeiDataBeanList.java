/*
 * One row with a school name and three double amounts, each behind a getter and setter.
 */
package com.example.gsstuone.bean;

public class TuifeiDataBeanList {

    private String school_name;
    private double pay;
    private double expend;
    /**
     * balance is stored independently; nothing checks that it equals pay minus expend.
     */
    private double balance;

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_name() {
        return school_name;
    }

    /**
     * Doubles hold binary fractions, so 0.1 plus 0.2 gives 0.30000000000000004; compare amounts
     * with a tolerance or round them before display.
     */
    public void setPay(double pay) {
        this.pay = pay;
    }

    public double getPay() {
        return pay;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }

    public double getExpend() {
        return expend;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }
}
