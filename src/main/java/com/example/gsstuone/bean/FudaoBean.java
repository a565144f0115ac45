/*
 * Holds a long id, title, user_name, update_at string and has_looked int.
 */
package com.example.gsstuone.bean;

public class FudaoBean {
    public long id;
    public String title;
    public String user_name;
    public String update_at;
    public int has_looked;
}
