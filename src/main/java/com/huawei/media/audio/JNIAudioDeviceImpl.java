/*
 * Base type for native audio callbacks; each subclass constructor sets jniType to identify which
 * native binding backs it.
 */
package com.huawei.media.audio;

abstract class JNIAudioDeviceImpl{
	protected int jniType;

	protected void setJniType(int type){
		jniType=type;
	}
	public int getJniType(){
		return jniType;
	}
	public abstract void Notify(int event, int errorCode);
	public abstract void setSTBDev(int stbDev);
	public abstract void setVision(String licence, String caPath, int bool, String body, String remoteMac);	
};
