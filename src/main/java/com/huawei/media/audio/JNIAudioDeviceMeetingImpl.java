/*
 * Native binding with jniType 1, whose three abstract methods are all implemented in native code.
 */
package com.huawei.media.audio;

class JNIAudioDeviceMeetingImpl extends JNIAudioDeviceImpl{
	JNIAudioDeviceMeetingImpl(){
		setJniType(1);
	}
	public native void Notify(int event, int errorCode);
	public native void setSTBDev(int stbDev);
	public native void setVision(String licence, String caPath, int bool, String body, String remoteMac);	

};
