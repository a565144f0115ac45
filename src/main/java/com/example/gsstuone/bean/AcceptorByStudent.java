/*
 * Holds three public string fields with no methods; callers read and write them directly.
 */
package com.example.gsstuone.bean;

public class AcceptorByStudent {
    public String acceptor_name;
    public String acceptor_code;
    public String acceptor_no;

}
