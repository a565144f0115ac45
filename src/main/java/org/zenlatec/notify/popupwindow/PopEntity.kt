/*
 * Result of one side's fit check: whether the content fits and how much space there is.
 */
package org.zenlatec.notify.popupwindow

class PopEntity {

    var enable: Boolean = false
    var balanceSize: Int = 0
}
