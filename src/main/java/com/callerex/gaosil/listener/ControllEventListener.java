/*
 * Declares callbacks for a progress change carrying a ProgressInfo and for a seek stopping.
 */
package com.callerex.gaosil.listener;

import com.callerex.gaosil.model.ProgressInfo;

public interface ControllEventListener {

    void onProgressChange(ProgressInfo progressInfo);

    void onSeekStop();
}
