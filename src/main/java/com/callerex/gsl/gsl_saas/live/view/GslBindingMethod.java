/*
 * Static helper that sets an ImageView's picture from a drawable resource id.
 */
package com.callerex.gsl.gsl_saas.live.view;

import android.widget.ImageView;

public class GslBindingMethod {
    public static void imageSrc(ImageView imageView, int src) {
        imageView.setImageResource(src);
    }
}
