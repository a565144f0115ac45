/*
 * Chooses the audio mode from two tiers: a list of plug actions, where the last entry wins, and a
 * single fallback action that swaps between 0 and 1. init rebuilds both tiers from a list of
 * inputs. devicePlugForChange adds or removes list entries for state 1 or 0, and
 * userClickForChange swaps the winning action's pair. setDefaultAudioMode replaces the fallback
 * and sets the mode that getAudioRouter and the removal of the last entry steer it back to. While
 * that mode is -1, as after construction, no steering happens. setDefaultAudioMode and
 * devicePlugForChange are not synchronized themselves, though the latter delegates to synchronized
 * methods.
 */
package com.huawei.allplatform.audiorouter;

import com.huawei.allplatform.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class AudioDirector {

    private static final String TAG = "AudioDirector";

    /**
     * Ordered list whose last element is the active action; init and handleInsertPlugin create
     * each entry with the plugged mode current and 0 as alternate.
     */
    private List<AudioAction> mFirstPriorityActions = new ArrayList<>();

    /**
     * Used only while the list is empty; it starts null and stays null until init or
     * setDefaultAudioMode runs.
     */
    private AudioAction mSecondPriorityAction;

    /**
     * -1 means no default has been set, which disables steering the fallback.
     */
    private int mDefaultAudioMode;

    public AudioDirector() {
        mDefaultAudioMode = -1;
    }

    /**
     * Clears and rebuilds both tiers, then reports the resulting mode. inputs must be non-null
     * because isEmpty is called on it. Example: inputs [0, 3, 2] set the fallback to (0,1) and
     * build the list [3,2]; the trailing 2 triggers the swap to [2,3], so the result is 3.
     */
    public synchronized int init(List<Integer> inputs) {

        Logger.i(TAG, "init : mFirstPriorityActions size is "
                + mFirstPriorityActions.size() + " content = " + mFirstPriorityActions.toString());
        if (mFirstPriorityActions.size() > 0) {
            mFirstPriorityActions.clear();
        }
        mSecondPriorityAction = null;
        if (!inputs.isEmpty()) {
            Logger.i(TAG, "init : inputs is " + inputs.toString());

            Iterator<Integer> iterator = inputs.iterator();
            while (iterator.hasNext()) {
                Integer integer = iterator.next();
                // Values of 1 or less only replace the fallback, so the last such input wins; any
                // value other than 1, negatives included, gives a fallback showing 0.
                if (integer.intValue() <= 1) {
                    if (integer.intValue() == 1) {
                        mSecondPriorityAction = new AudioAction(1, 0);
                    } else {
                        mSecondPriorityAction = new AudioAction(0, 1);
                    }
                } else {
                    AudioAction audioAction = new AudioAction(integer.intValue(), 0);
                    mFirstPriorityActions.add(audioAction);
                }
            }
        }else {
            Logger.i(TAG, "init : inputs is null!!");
        }

        // Only the last entry is tested, and only the first two positions are exchanged; with
        // exactly two entries this moves a trailing 2 to the front, so the other entry becomes
        // active.
        if (mFirstPriorityActions.size() > 1) {
            Logger.i(TAG, "init : mFirstPriorityActions size = " + mFirstPriorityActions.size()); 
            if (mFirstPriorityActions.get(mFirstPriorityActions.size() - 1)
                    .getAudioMode() == 2) {
                Collections.swap(mFirstPriorityActions, 0, 1);
            }
        }

        // With no input of 1 or less, the fallback follows the default: -1 or 0 shows 0, any other
        // value shows 1.
        if (mSecondPriorityAction == null){
            if (mDefaultAudioMode == 0 || mDefaultAudioMode == -1) {
                mSecondPriorityAction = new AudioAction(0, 1);
            }else {
                mSecondPriorityAction = new AudioAction(1, 0);
            }
        }

        int getAudioMode = getAudioRouter(false);
        Logger.i(TAG, "init : getAudioMode is " + getAudioMode);
        return getAudioMode;
    }

    /**
     * With updateAction set, this undoes a user switch on the active entry. For example, entry
     * (3,0) clicked to (0,3) is swapped back, and 3 is returned.
     */
    public synchronized int getAudioRouter(boolean updateAction) {

        int audioMode;
        if (!mFirstPriorityActions.isEmpty()) {

            Logger.i(TAG, "getAudioRouter : mFirstPriorityActions size == "
                    + mFirstPriorityActions.size());
            
            if (updateAction
                    && mFirstPriorityActions.get(mFirstPriorityActions.size() - 1)
                            .getAudioMode() <= 1) {
                mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).changeMode();
            }
            audioMode = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).getAudioMode();
        } else {
            
            if (mSecondPriorityAction == null){
                Logger.i(TAG, "getAudioRouter : mSecondPriorityAction == null!! ");
                if (mDefaultAudioMode == 0 || mDefaultAudioMode == -1) {
                    mSecondPriorityAction = new AudioAction(0, 1);
                }else {
                    mSecondPriorityAction = new AudioAction(1, 0);
                }
            }
            
            // The fallback is swapped only when a default is set and the fallback differs from it;
            // for example, default 1 turns (0,1) into (1,0) and returns 1.
            if (updateAction && mDefaultAudioMode != -1
                    && mSecondPriorityAction.getAudioMode() != mDefaultAudioMode) {
                mSecondPriorityAction.changeMode();
            }
            audioMode = mSecondPriorityAction.getAudioMode();
        }
        
        Logger.i(TAG, "getAudioRouter : getAudioMode is " + audioMode);
        return audioMode;
    }

    /**
     * Swaps the active action's pair and returns the new current mode; with an empty list this
     * needs the fallback to exist, so init or setDefaultAudioMode must have run.
     */
    public synchronized int userClickForChange() {
        int changeMode;
        if (!mFirstPriorityActions.isEmpty()) {
            changeMode = mFirstPriorityActions.get(mFirstPriorityActions.size() - 1).changeMode();
        } else {
            changeMode = mSecondPriorityAction.changeMode();
        }
        Logger.i(TAG, "userClickForChange : change mode is " + changeMode);
        return changeMode;
    }

    /**
     * A state other than 1 or 0 changes nothing and returns -1.
     */
    public int devicePlugForChange(int mode, int state) {

        if (state == 1) {
            return handleInsertPlugin(mode);
        } else if (state == 0) {
            return handleExtractPlugin(mode);
        } else {
            return -1;
        }
    }

    /**
     * Finds the entry by its plugged mode, so it matches whether or not the user has switched it.
     * Removing one of several entries restores the new last entry to its plugged mode and returns
     * that mode. Removing the only entry hands control to the fallback.
     */
    private synchronized int handleExtractPlugin(int mode) {



        int index = indexOf(mode);
        Logger.i(TAG, "handleExtractPlugin : mFirstPriorityActions = "
                + mFirstPriorityActions.toString() + " index = " + index + " mode  = " + mode);
        if (index == -1) {
            Logger.i(TAG, "handleExtractPlugin : index = " + index + " must return!!!! ");
            return -1;
        } else {

            if (mFirstPriorityActions.size() > 1) {
                mFirstPriorityActions.remove(index);
                int actionMode_max = mFirstPriorityActions.size() - 1;
                // The new active entry may show 0 after an earlier click; swapping makes it report
                // its plugged mode again.
                if (mFirstPriorityActions.get(actionMode_max).getAudioMode() <= 1) {
                    mFirstPriorityActions.get(actionMode_max).changeMode();
                }
                Logger.i(TAG, "handleExtractPlugin : actionMode1 = "
                        + mFirstPriorityActions.get(actionMode_max).getAudioMode());
                return mFirstPriorityActions.get(actionMode_max).getAudioMode();
            } else {
                AudioAction remove = mFirstPriorityActions.remove(index);
                if (mDefaultAudioMode != -1
                        && mSecondPriorityAction.getAudioMode() != mDefaultAudioMode) {
                    mSecondPriorityAction.changeMode();
                }
                Logger.d(TAG,"handleExtractPlugin mDefaultAudioMode : " + mDefaultAudioMode);
                Logger.d(TAG,"handleExtractPlugin mSecondPriorityAction : " + mSecondPriorityAction.getAudioMode());
                
                // -1 is returned when the removed entry was showing 1 or less and the fallback
                // ends on 0. For example, with (3,0) clicked to (0,3), a fallback of (0,1) and
                // default -1, unplugging 3 returns -1.
                if (remove.getAudioMode() <= 1
                        && mSecondPriorityAction.getAudioMode() == 0) {
                    Logger.i(TAG, "handleExtractPlugin : actionMode2 = " + -1);
                    return -1;
                } else {
                    Logger.i(TAG, "handleExtractPlugin : actionMode3 = "
                            + mSecondPriorityAction.getAudioMode());
                    return mSecondPriorityAction.getAudioMode();
                }
            }
        }

    }

    /**
     * Any existing entry for the same mode is dropped, so a re-plug moves a fresh (mode,0) entry
     * to the end; the mode is returned unchanged.
     */
    private synchronized int handleInsertPlugin(int mode) {

        int index = indexOf(mode);

        Logger.i(TAG, "handleInsertPlugin : mFirstPriorityActions size = "
                + mFirstPriorityActions.toString() + " index = " + index + " mode  = " + mode);

        if (index != -1) {
            try {
                mFirstPriorityActions.remove(index);
            } catch (Exception e) {
                Logger.i(TAG, "handleInsertPlugin : error == "  + e.getMessage());
            }
        }

        AudioAction audioAction = new AudioAction(mode, 0);
        mFirstPriorityActions.add(audioAction);

        return mode;
    }

    /**
     * Any value other than 0 makes the fallback show 1; the previous fallback state is discarded.
     */
    public void setDefaultAudioMode(int defaultPriority) {
        if (defaultPriority == 0) {
            mSecondPriorityAction = new AudioAction(0, 1);
        } else {
            mSecondPriorityAction = new AudioAction(1, 0);
        }
        mDefaultAudioMode = defaultPriority;
    }

    /**
     * Compares getPluginMode, so an entry matches whichever of its slots holds the plugged mode;
     * returns the first match or -1.
     */
    private synchronized int indexOf(int mode) {
        if (mFirstPriorityActions.isEmpty()) {
            Logger.i(TAG, "indexOf : List is Empty !!");
            return -1;
        }

        for (int i = 0; i < mFirstPriorityActions.size(); i++) {
            if (mFirstPriorityActions.get(i).getPluginMode() == mode) {
                return i;
            }
        }
        return -1;
    }
}
