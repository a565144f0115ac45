// Stand-in for the lidong android-pdf-view library (not served): page change callback.
package com.lidong.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
