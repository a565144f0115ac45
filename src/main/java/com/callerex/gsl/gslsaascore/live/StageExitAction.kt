/*
 * Tells the GslStageManager singleton to exit the stage when invoked.
 */
package com.callerex.gsl.gslsaascore.live

import com.callerex.gaosil.stage.GslStageManager

object StageExitAction : () -> Unit{
    override fun invoke() {
        GslStageManager.getInstance().exitStage()
    }
}
