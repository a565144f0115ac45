/*
 * While running, keeps the system AudioManager in communication mode with the microphone unmuted.
 * Output goes to a wired headset if one is plugged in, otherwise to the default device. start
 * saves the mode, speakerphone and mute state that stop restores, and stop also drops the listener
 * and device list. The device choice is recomputed only by start, or by setDefaultAudioDevice
 * while running. The listener hears of it only when the device set or the selection changes.
 */
package com.velmeren.room;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 通话音频路由：进入房间时切到通话模式，按 有线耳机 &gt; 默认设备 选择输出，并在离开时恢复原状态
 */
public class AppRtcAudioManager {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    /**
     * MODE_INVALID until start records the real mode.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn;
    private boolean savedIsMicrophoneMute;
    private AudioDevice defaultAudioDevice;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private final Set<AudioDevice> audioDevices = new HashSet<>();

    private AppRtcAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 有听筒的设备默认用听筒以外的扬声器外放，课堂场景以外放为主
        defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    }

    public static AppRtcAudioManager create(Context context) {
        return new AppRtcAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        // A second start is ignored, so the saved state is never replaced by communication-mode
        // values.
        if (running) {
            return;
        }
        running = true;
        events = audioManagerEvents;
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        updateAudioDeviceState();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        // The mode is restored last, after speakerphone and mute.
        audioManager.setMode(savedAudioMode);
        events = null;
        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
    }

    /** 只接受外放或听筒；没有听筒的设备上听筒请求改为外放 */
    public void setDefaultAudioDevice(AudioDevice device) {
        // BLUETOOTH, WIRED_HEADSET and NONE requests, like EARPIECE without telephony, all become
        // SPEAKER_PHONE.
        if (device == AudioDevice.EARPIECE && hasEarpiece()) {
            defaultAudioDevice = AudioDevice.EARPIECE;
        } else {
            defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
        }
        if (running) {
            updateAudioDeviceState();
        }
    }

    public AudioDevice getDefaultAudioDevice() {
        return defaultAudioDevice;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public Set<AudioDevice> getAudioDevices() {
        // A copy, so callers cannot change the stored set.
        return new HashSet<>(audioDevices);
    }

    private boolean hasEarpiece() {
        // Telephony support is taken as the sign that an earpiece exists.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private void updateAudioDeviceState() {
        Set<AudioDevice> available = new HashSet<>();
        boolean wired = audioManager.isWiredHeadsetOn();
        // With a headset plugged in, only WIRED_HEADSET is listed.
        if (wired) {
            available.add(AudioDevice.WIRED_HEADSET);
        } else {
            available.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                available.add(AudioDevice.EARPIECE);
            }
        }
        // Example: no headset, a phone and EARPIECE as default give available {SPEAKER_PHONE,
        // EARPIECE}, select EARPIECE and turn speakerphone off.
        AudioDevice selected = wired ? AudioDevice.WIRED_HEADSET : defaultAudioDevice;
        // Compared before overwriting; stop clears the set and available is never empty, so the
        // first update after start always reports.
        boolean changed = !available.equals(audioDevices) || selected != selectedAudioDevice;
        audioDevices.clear();
        audioDevices.addAll(available);
        selectedAudioDevice = selected;
        // Speakerphone is on only when SPEAKER_PHONE is selected.
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        if (changed && events != null) {
            events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }
}
