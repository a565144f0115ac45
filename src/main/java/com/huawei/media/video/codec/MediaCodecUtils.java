/*
 * Answers questions about the device's codecs from MediaCodecList: whether an encoder or decoder
 * exists for a MIME type, and which profile/levels and color formats it reports. Each query calls
 * init, which fills codecInfos from MediaCodecList, then walks the list. The first codec whose
 * direction matches and whose supported types contain the MIME string gives the answer. When
 * nothing matches, the queries return false or a shared empty array. dumpCodecInfo logs these
 * answers for AVC and HEVC.
 */
package com.huawei.media.video.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;

import com.huawei.media.video.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MediaCodecUtils {
    private static final String TAG = "hme_engine_java[MCUtil]";

    /**
     * Codec descriptors listed in MediaCodecList index order. Every query scans this list.
     */
    private static List<MediaCodecInfo> codecInfos;

    /**
     * Returned when no codec matches, so callers can loop over the result without a null check.
     */
    private final static int[] emptyIntArray = new int[0];
    private final static MediaCodecInfo.CodecProfileLevel[] emptyProfileLevelArray = new MediaCodecInfo.CodecProfileLevel[0];

    public enum CodecType {
        ENCODER,
        DECODER
    }

    public static class MimeTypes {
        public static final String VIDEO_AVC = "video/avc";
        public static final String VIDEO_HEVC = "video/hevc";
    }


    private static boolean inited = false;
    public static void init() {
        if (inited) {
            return;
        }

        codecInfos = new LinkedList<MediaCodecInfo>();
        // Get all codec info
        int count = MediaCodecList.getCodecCount();
        for (int index = 0; index < count; index++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
            codecInfos.add(codecInfo);
        }
    }

    public static boolean isCodecSupported(CodecType codecType, String mime) {
        init();

        Iterator<MediaCodecInfo> iterator = codecInfos.iterator();
        while (iterator.hasNext()) {
            MediaCodecInfo codecInfo = iterator.next();
            // Direction comes from isEncoder. For example, a decoder entry is skipped when ENCODER
            // is asked for.
            if ((codecInfo.isEncoder() ? CodecType.ENCODER : CodecType.DECODER) == codecType) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    // The match uses equals, so it is exact and case-sensitive: "video/AVC" would
                    // not match "video/avc".
                    if (type.equals(mime)) {
                        return true;
                    }
                }
            }else {
                continue;
            }
        }
        return false;
    }

    public static CodecProfileLevel[] getSupportedProfileLevel(CodecType codecType, String mime) {
        init();

        Iterator<MediaCodecInfo> iterator = codecInfos.iterator();
        while (iterator.hasNext()) {
            MediaCodecInfo codecInfo = iterator.next();
            if ((codecInfo.isEncoder() ? CodecType.ENCODER : CodecType.DECODER) == codecType) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equals(mime)) {
                        // Only the first matching codec is consulted. Other codecs for the same
                        // MIME type may report different profile/levels.
                        return codecInfo.getCapabilitiesForType(mime).profileLevels;
                    }
                }
            }else {
                continue;
            }
        }
        return emptyProfileLevelArray;
    }

    /**
     * Both fields must match in the same entry. With entries (1,8) and (2,4), asking for (1,4)
     * returns false. An empty array always gives false.
     */
    public static boolean isProfileLevelSupported(CodecProfileLevel[] codecProfileLevels, int profile, int level) {
        for (CodecProfileLevel codecProfileLevel : codecProfileLevels) {
            if (codecProfileLevel.profile == profile && codecProfileLevel.level == level) {
                return true;
            }
        }
        return false;
    }

    public static int[] getSupportedColorFormats(CodecType codecType, String mime) {
        init();

        Iterator<MediaCodecInfo> iterator = codecInfos.iterator();
        while (iterator.hasNext()) {
            MediaCodecInfo codecInfo = iterator.next();
            if ((codecInfo.isEncoder() ? CodecType.ENCODER : CodecType.DECODER) == codecType) {
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equals(mime)) {
                        // As with profile/levels, the first matching codec alone supplies the
                        // color format list.
                        return codecInfo.getCapabilitiesForType(mime).colorFormats;
                    }
                }
            }else {
                continue;
            }
        }
        return emptyIntArray;
    }

    public static void dumpCodecInfo() {
        LogUtils.i(TAG, "video/avc encoder is supported: " + isCodecSupported(CodecType.ENCODER, MimeTypes.VIDEO_AVC));
        LogUtils.i(TAG, "video/avc decoder is supported: " + isCodecSupported(CodecType.DECODER, MimeTypes.VIDEO_AVC));

        LogUtils.i(TAG, "video/hevc encoder is supported: " + isCodecSupported(CodecType.ENCODER, MimeTypes.VIDEO_HEVC));
        LogUtils.i(TAG, "video/hevc decoder is supported: " + isCodecSupported(CodecType.DECODER, MimeTypes.VIDEO_HEVC));

        // Profile/levels are logged for both directions of both types, and color formats for
        // encoders only.
        CodecProfileLevel[] levels = getSupportedProfileLevel(CodecType.ENCODER, MimeTypes.VIDEO_AVC);
        for (CodecProfileLevel level : levels) {
            LogUtils.i(TAG, "support video/avc encoder profile:" + level.profile + ", level:" + level.level);
        }

        levels = getSupportedProfileLevel(CodecType.DECODER, MimeTypes.VIDEO_AVC);
        for (CodecProfileLevel level : levels) {
            LogUtils.i(TAG, "support video/avc decoder profile:" + level.profile + ", level:" + level.level);
        }

        levels = getSupportedProfileLevel(CodecType.ENCODER, MimeTypes.VIDEO_HEVC);
        for (CodecProfileLevel level : levels) {
            LogUtils.i(TAG, "support video/hevc encoder profile:" + level.profile + ", level:" + level.level);
        }

        levels = getSupportedProfileLevel(CodecType.DECODER, MimeTypes.VIDEO_HEVC);
        for (CodecProfileLevel level : levels) {
            LogUtils.i(TAG, "support video/hevc decoder profile:" + level.profile + ", level:" + level.level);
        }

        int[] color = getSupportedColorFormats(CodecType.ENCODER, MimeTypes.VIDEO_AVC);
        for(int c: color) {
            LogUtils.i(TAG, "video/avc encoder support color: " + c);
        }

        color = getSupportedColorFormats(CodecType.ENCODER, MimeTypes.VIDEO_HEVC);
        for(int c: color) {
            LogUtils.i(TAG, "video/hevc encoder support color: " + c);
        }
    }
}
