package com.callerex.gsl.gsl_saas.live.listener;

import android.view.ViewGroup;

import com.callerex.gsl.common.express.GslBuriedPointExpress;
import com.callerex.gsl.gsl_saas.im.view.GSLNoticeView;
import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs;
import com.callerex.gsl.gsl_saas.live.view.GSCloudEnjoyWebGroup;
import com.callerex.gsl.manager.room.beans.GslLiveStateCache;

import java.util.HashMap;

/**
 * What the CloudEnjoy live presenter needs from its screen: the screen's state, containers and
 * tool bar, by the members GSLLiveActivityByCloudEnjoy implements.
 */
public interface ICloudEnjoyActView {

    /**
     * Tells a teacher's userId apart from a student's.
     */
    boolean isTeacher(String userId);

    GslHomeDataObs getHomeDataObs();

    GSLNoticeView getNoticeView();

    /** Sub-stream (screen share) state by user id. */
    HashMap<String, GslLiveStateCache> getSubVideoStateMap();

    HashMap<String, GslLiveStateCache> getVideoStateMap();

    HashMap<String, GslLiveStateCache> getAudioStateMap();

    /** Where the screen-share view is put. */
    ViewGroup getSubContainer();

    /** Where the teacher's view is put in layout mode 3. */
    ViewGroup getAnchorContainer();

    GSCloudEnjoyWebGroup getWbView();

    void showMsg(String msg);

    GslBuriedPointExpress getPointExpress();

    /** 1 hides the IM area, 2 full screen, others normal. */
    void controlLayoutMode(int mode);

    void updateVideoStatus(boolean open);

    void updateAudioStatus(boolean open);

    void displayAudioAndVideoBtn(boolean visible);
}
