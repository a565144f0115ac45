// Stand-in for org.tkwebrtc (a renamed WebRTC media engine): software video encoders (none are run here).
package org.tkwebrtc;

public class SoftwareVideoEncoderFactory {
}
