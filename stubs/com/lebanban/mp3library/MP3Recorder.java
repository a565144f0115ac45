// Stand-in for the MP3 recorder library (com.lebanban.mp3library): a microphone device, so it records silence.
package com.lebanban.mp3library;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * start() opens the file set by setRecordFile, stop() writes one second of silent MPEG-1 layer III
 * frames to it and closes it, so the file exists at its path after stop(). delMp3relse() releases
 * the recorder (a recording in progress is stopped).
 */
public class MP3Recorder {
    /** 128 kbit/s, 44.1 kHz, mono, no padding: 417 bytes a frame, 38 frames a second. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4};
    private static final int FRAME_SIZE = 417;

    private File file;
    private boolean recording;

    public void setRecordFile(File file) {
        this.file = file;
    }

    public void start() {
        if (file == null) {
            throw new IllegalStateException("record file not set");
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        recording = true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] frame = new byte[FRAME_SIZE];
            System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
            for (int i = 0; i < 38; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delMp3relse() {
        stop();
    }
}
