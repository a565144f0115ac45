/*
 * Mutable holder for one sign record: each getter and setter reads or writes one of eight fields
 * directly, with no checks or defaults, and toString prints all of them.
 */
package com.example.gsstuone.bean.sign;

public class SignInfo {

    /**
     * The String fields start as null and the int fields as 0 until a setter runs, so an id or tag
     * of 0 looks the same as one that was never set.
     */
    private String contract_address;
    private String contract_card;
    private String contract_mobile;
    private int id;
    private String name;
    private int relative_tag;
    private String student_code;
    private int tag;

    public String getContract_address() {
        return contract_address;
    }

    /**
     * Stores the value exactly as passed, with no trimming or format check, so a later get returns
     * that same reference.
     */
    public void setContract_address(String contract_address) {
        this.contract_address = contract_address;
    }

    public String getContract_card() {
        return contract_card;
    }

    public void setContract_card(String contract_card) {
        this.contract_card = contract_card;
    }

    public String getContract_mobile() {
        return contract_mobile;
    }

    public void setContract_mobile(String contract_mobile) {
        this.contract_mobile = contract_mobile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelative_tag() {
        return relative_tag;
    }

    public void setRelative_tag(int relative_tag) {
        this.relative_tag = relative_tag;
    }

    public String getStudent_code() {
        return student_code;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order on one line. String values are wrapped in
        // single quotes and a null String prints as the word null, while int values print without
        // quotes.
        return "SignInfo{" +
                "contract_address='" + contract_address + '\'' +
                ", contract_card='" + contract_card + '\'' +
                ", contract_mobile='" + contract_mobile + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", relative_tag=" + relative_tag +
                ", student_code='" + student_code + '\'' +
                ", tag=" + tag +
                '}';
    }
}
