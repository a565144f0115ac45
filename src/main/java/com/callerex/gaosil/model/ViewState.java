/*
 * Annotation type that declares no elements and only carries the string constant STATE_SUPER_DATA.
 */
package com.callerex.gaosil.model;

public @interface ViewState {

    String STATE_SUPER_DATA = "view_state_fix_super_data";
}
