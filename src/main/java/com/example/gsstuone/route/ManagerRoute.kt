/*
 * String route paths naming the submit-class and whole-module activities, used as navigation keys
 * for those screens.
 */
package com.example.gsstuone.route

const val WINTER_OR_SUM_ACTIVITY :String = "/submitClass/SumOrWinterVacationActivity"

const val SUBMIT_CLASS_TIME_ACTIVITY :String = "/submitClass/SubmitMonthClassTimeActivity";

const val STUDENT_MANAGER_ACTIVITY = "/wholeModule/StudentManagerActivity";

const val STUDENT_MANAGER_UPDATE_ACTIVITY = "/wholeModule/StudentManagerUpdateActivity";
