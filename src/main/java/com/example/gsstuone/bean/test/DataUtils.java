/*
 * Builds fixed in-memory sample data: seven sound entries, several lists of audio address strings,
 * short lists of number labels, and two multiple-choice questions with three options each. Every
 * method creates a fresh ArrayList on each call, so callers can change a returned list without
 * affecting later calls. getSoundData takes its address lists from urls, urls1, urls2 and urls3,
 * and editSelect takes its option lists from editSelectChild and editSelectChildOne.
 */
package com.example.gsstuone.bean.test;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * Yields ids 0 to 6 in order. Entries 0 to 3 have type 0, seek 0 and address lists of 7, 5, 4
     * and 2 items. Entries 4 to 6 have type 1, a null address list and seek values 2, 3 and 4, so
     * code reading soundUrls must handle null.
     */
    public static List<EnglishSoundInfo> getSoundData() {
        List<EnglishSoundInfo> listEnglishSoundInfo = new ArrayList<>();
        listEnglishSoundInfo.add(new EnglishSoundInfo(0, 0, "听后选择提高篇", "80", urls(),0));

        listEnglishSoundInfo.add(new EnglishSoundInfo(1, 0, "听后选择提高篇1", "81", urls1(),0));
        listEnglishSoundInfo.add(new EnglishSoundInfo(2, 0, "听后选择提高篇2", "82", urls2(),0));
        listEnglishSoundInfo.add(new EnglishSoundInfo(3, 0, "听后选择提高篇3", "83", urls3(),0));
        listEnglishSoundInfo.add(new EnglishSoundInfo(4, 1, "听后选择提高篇4", "84", null,2));
        listEnglishSoundInfo.add(new EnglishSoundInfo(5, 1, "听后选择提高篇5", "85", null,3));
        listEnglishSoundInfo.add(new EnglishSoundInfo(6, 1, "听后选择提高篇6", "86", null,4));
        return listEnglishSoundInfo;

    }

    /**
     * Seven addresses; the other urls methods return leading runs of this same sequence.
     */
    public static List<String> urls() {
        List<String> urls = new ArrayList<>();
        urls.add("http://fs.pc.kugou.com/202101151303/c1e45e5c2d5e921a54f5d302591b0769/G192/M0A/06/04/AA4DAF5Tcg-AFzsJADsTIx9YQdY265.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/b8b34755811b49fae8f53917f796d712/G222/M05/1D/19/focBAF8HvO2Aa-sTAD-OY-nrPMA609.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/ce8abd7ccc092e3fbc7a4edf109d94ae/G093/M01/1E/17/_YYBAFiqkb2AX9jPAJ4SVAf9yFo964.mp3");
        urls.add("http://fs.pc.kugou.com/202101151305/a06d98ecf1589d3f020a905e647da54f/G189/M04/18/04/_Q0DAF5WM7CAJOp9AD5mXxPRhCQ417.mp3");
        urls.add("http://fs.pc.kugou.com/202101151305/ab85f65b9791cdfe03a635d05c139a50/G194/M01/10/0D/YocBAF5f5byALIzxADxm_NQh94g404.mp3");
        urls.add("http://fs.pc.kugou.com/202101151306/96d2abd2aff67a293dc25074d058d0ec/G124/M09/16/19/XJQEAFyEpDWAHbSCAD578krV-c8783.mp3");
        urls.add("http://fs.pc.kugou.com/202101151306/a88f82e81fdf3f1c67c2771f3589fb5e/G206/M05/09/13/bocBAF5UBWqAa07SADqfOLPG3ig468.mp3");
        return urls;
    }

    /**
     * The first five addresses of urls(), in the same order.
     */
    public static List<String> urls1() {
        List<String> urls = new ArrayList<>();
        urls.add("http://fs.pc.kugou.com/202101151303/c1e45e5c2d5e921a54f5d302591b0769/G192/M0A/06/04/AA4DAF5Tcg-AFzsJADsTIx9YQdY265.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/b8b34755811b49fae8f53917f796d712/G222/M05/1D/19/focBAF8HvO2Aa-sTAD-OY-nrPMA609.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/ce8abd7ccc092e3fbc7a4edf109d94ae/G093/M01/1E/17/_YYBAFiqkb2AX9jPAJ4SVAf9yFo964.mp3");
        urls.add("http://fs.pc.kugou.com/202101151305/a06d98ecf1589d3f020a905e647da54f/G189/M04/18/04/_Q0DAF5WM7CAJOp9AD5mXxPRhCQ417.mp3");
        urls.add("http://fs.pc.kugou.com/202101151305/ab85f65b9791cdfe03a635d05c139a50/G194/M01/10/0D/YocBAF5f5byALIzxADxm_NQh94g404.mp3");
        return urls;
    }

    /**
     * The first four addresses of urls(), in the same order.
     */
    public static List<String> urls2() {
        List<String> urls = new ArrayList<>();
        urls.add("http://fs.pc.kugou.com/202101151303/c1e45e5c2d5e921a54f5d302591b0769/G192/M0A/06/04/AA4DAF5Tcg-AFzsJADsTIx9YQdY265.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/b8b34755811b49fae8f53917f796d712/G222/M05/1D/19/focBAF8HvO2Aa-sTAD-OY-nrPMA609.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/ce8abd7ccc092e3fbc7a4edf109d94ae/G093/M01/1E/17/_YYBAFiqkb2AX9jPAJ4SVAf9yFo964.mp3");
        urls.add("http://fs.pc.kugou.com/202101151305/a06d98ecf1589d3f020a905e647da54f/G189/M04/18/04/_Q0DAF5WM7CAJOp9AD5mXxPRhCQ417.mp3");
        return urls;
    }

    /**
     * The first two addresses of urls(), in the same order.
     */
    public static List<String> urls3() {
        List<String> urls = new ArrayList<>();
        urls.add("http://fs.pc.kugou.com/202101151303/c1e45e5c2d5e921a54f5d302591b0769/G192/M0A/06/04/AA4DAF5Tcg-AFzsJADsTIx9YQdY265.mp3");
        urls.add("http://fs.pc.kugou.com/202101151304/b8b34755811b49fae8f53917f796d712/G222/M05/1D/19/focBAF8HvO2Aa-sTAD-OY-nrPMA609.mp3");
        return urls;
    }

    /**
     * Returns the five strings "1" through "5" in ascending order.
     */
    public static List<String> edit() {
        List<String> urls = new ArrayList<>();
        urls.add("1");
        urls.add("2");
        urls.add("3");
        urls.add("4");
        urls.add("5");
        return urls;
    }

    /**
     * Returns the two strings "1" and "2"; same shape as edit() but shorter.
     */
    public static List<String> editTwo() {
        List<String> urls = new ArrayList<>();
        urls.add("1");
        urls.add("2");
        return urls;
    }


    /**
     * Two questions with ids 1 and 2; the first takes its options from editSelectChild and the
     * second from editSelectChildOne, each a new list of three.
     */
    public static List<SelectSubjectBean> editSelect() {

        List<SelectSubjectBean> list = new ArrayList<>();
        list.add(new SelectSubjectBean(1, "Where is the man going?", editSelectChild()));
        list.add(new SelectSubjectBean(2, "How long is the woman going to stay there?", editSelectChildOne()));

        return list;
    }

    /**
     * Options labelled A, B and C, each label paired with its text in a SelectSubjectChildBean.
     */
    public static List<SelectSubjectBean.SelectSubjectChildBean> editSelectChild() {
        List<SelectSubjectBean.SelectSubjectChildBean> list = new ArrayList<>();
        list.add(new SelectSubjectBean.SelectSubjectChildBean("A", "For one week"));
        list.add(new SelectSubjectBean.SelectSubjectChildBean("B", "For two week"));
        list.add(new SelectSubjectBean.SelectSubjectChildBean("C", "For three week"));
        return list;
    }

    /**
     * Same A, B, C labelling as editSelectChild, with different option texts.
     */
    public static List<SelectSubjectBean.SelectSubjectChildBean> editSelectChildOne() {
        List<SelectSubjectBean.SelectSubjectChildBean> list = new ArrayList<>();
        list.add(new SelectSubjectBean.SelectSubjectChildBean("A", "To America"));
        list.add(new SelectSubjectBean.SelectSubjectChildBean("B", "To Canada"));
        list.add(new SelectSubjectBean.SelectSubjectChildBean("C", "To China"));
        return list;
    }
}
