/*
 * Holds the courseware position of a stage: which course is shown, its current page and step, and
 * the page and step totals. toString lists every field, for logging.
 */
package com.callerex.gaosil.stage.model

/**
 * 课件信息
 */
class GslCourseInfo {
    var stageId: String = ""
    var courseId: Int = 0
    var courseName: String = ""
    var fileType: String = ""
    var solution: String = ""
    var platform: String = ""
    /**
     * The current page and step, set beside totalPageCount and currentPageTotalStepCount, which
     * give their upper bounds.
     */
    var currentPageNum: Int = 0
    var currentStepNum: Int = 0
    var totalPageCount: Int = 0
    var currentPageTotalStepCount: Int = 0

    override fun toString(): String {
        return "GslCourseInfo(stageId='$stageId', courseId=$courseId, courseName='$courseName', fileType='$fileType', solution='$solution', platform='$platform', currentPageNum=$currentPageNum, currentStepNum=$currentStepNum, totalPageCount=$totalPageCount, currentPageTotalStepCount=$currentPageTotalStepCount)"
    }
}
