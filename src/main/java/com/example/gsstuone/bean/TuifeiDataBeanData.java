/*
 * Holds a name, a student code, a float account balance and a list of TuifeiDataBeanList rows,
 * each behind a getter and setter. Nothing here totals the rows into the balance.
 */
package com.example.gsstuone.bean;

import java.util.List;

public class TuifeiDataBeanData {

    private String name;
    private String student_code;
    /**
     * A float keeps about seven significant digits, so 12345678.9 is stored as 12345679.0, while
     * the row amounts use double.
     */
    private float account_balance;
    private List<TuifeiDataBeanList> list;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public String getStudent_code() {
        return student_code;
    }

    public void setAccount_balance(float account_balance) {
        this.account_balance = account_balance;
    }

    public float getAccount_balance() {
        return account_balance;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getList; null
     * is accepted.
     */
    public void setList(List<TuifeiDataBeanList> list) {
        this.list = list;
    }

    public List<TuifeiDataBeanList> getList() {
        return list;
    }


}
