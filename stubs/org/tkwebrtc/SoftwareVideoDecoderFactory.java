// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): software video decoders (none are run here).
package org.tkwebrtc;

public class SoftwareVideoDecoderFactory {
}
