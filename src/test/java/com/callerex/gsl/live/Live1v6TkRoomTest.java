package com.callerex.gsl.live;

import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;

import com.callerex.gsl.common.config.GslGlobalConfigurator;
import com.callerex.gsl.gsl_saas.R;

import org.junit.Test;

/**
 * The 1v6 live class in a room on the TK platform (room 31): the room's teacher, already in the
 * TK room when the student joins, is taken for the teacher.
 */
public class Live1v6TkRoomTest extends Live1v6Screen {

    /**
     * The teacher's id as the TK room lists it.
     */
    private static final String TEACHER = "11_t3100_31";

    @Override
    int room() {
        return 31;
    }

    @Test
    public void theTkRoomsTeacherIsTheTeacher() throws Exception {
        // The global info adopts the TK room's teacher only after joining, so wait for it.
        waitFor(() -> TEACHER.equals(GslGlobalConfigurator.getInstance().getGlobalInfo().teaUserId));
        ViewGroup tiles = screen.findViewById(R.id.ll_video_stu);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // The teacher's id must tag no seat, so the teacher stays out of the student strip.
            assertNotEquals(TEACHER, tiles.getChildAt(i).findViewById(R.id.gsLiveview).getTag());
        }
    }
}
