/*
 * Native binding with jniType 0; Notify, setSTBDev and setVision all run in native code.
 */
package com.huawei.media.audio;

class JNIAudioDeviceRtcImpl extends JNIAudioDeviceImpl{
	JNIAudioDeviceRtcImpl(){
		setJniType(0);
	}
	public native void Notify(int event, int errorCode);
	public native void setSTBDev(int stbDev);
	public native void setVision(String licence, String caPath, int bool, String body, String remoteMac);	

};
