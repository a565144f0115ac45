/*
 * A question with an id, a title and its answer options; each option is a nested
 * SelectSubjectChildBean that pairs a label with text.
 */
package com.example.gsstuone.bean.test;

import java.util.List;

public class SelectSubjectBean {
    public int id;
    public String title;
    public List<SelectSubjectChildBean> listSelect;


    public SelectSubjectBean(int id, String title, List<SelectSubjectChildBean> listSelect) {
        this.id = id;
        this.title = title;
        this.listSelect = listSelect;
    }

    public static class SelectSubjectChildBean {
        public String selectX;
        public String content;


        public SelectSubjectChildBean(String selectX, String content) {
            this.selectX = selectX;
            this.content = content;
        }

        /**
         * Formats an option as, for example, {selectX='A', content='To America'}; null fields
         * print as null.
         */
        @Override
        public String toString() {
            return "{" +
                    "selectX='" + selectX + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
