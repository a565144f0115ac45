// Stand-in for the lidong android-pdf-view library (not served): document loaded callback.
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
