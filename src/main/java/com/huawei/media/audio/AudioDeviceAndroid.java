/*
 * Connects a C++ audio engine to Android's audio APIs: callers set up capture and playback with an
 * Init, Start, repeated Record/PlayAudio, Stop sequence on AudioRecord and AudioTrack, and PCM
 * moves through two direct ByteBuffers. Static flags such as _isPlaying, _isRecording, _startSco
 * and _BlueToothInuseStatus are shared by the audio paths and the routing code. SetAudioMode
 * changes the system mode only when the other direction is idle, and enableBluetooth starts SCO
 * only while audio is active. The inner broadcastReceiver tracks wired-headset, Bluetooth adapter,
 * headset, SCO and volume events. Route and device changes go out through Notify to one of two
 * cached JNIAudioDeviceImpl objects, chosen by jniType, and mEnableAudioRouteManager turns all
 * route handling off.
 */
package com.huawei.media.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

// The purpose of this class is to provide C++ access to audio device APIs in Java.
// It also provides some audio controlling functionalities like volume, audio mode etc.
public class AudioDeviceAndroid extends BroadcastReceiver
{
    /**
     * Source of the AudioManager and TelephonyManager. While it is null, getAudioManager leaves
     * _audioManager null, so most routing methods return early and RegBroadcastReceiver registers
     * nothing.
     */
    private Context _context                = null;
    /**
     * Chooses the implementation in getAudioJniImpl: 0 selects the RTC implementation and any
     * other value selects the meeting one. The field is static, so every instance shares it.
     */
    private static int    jniType          = 0;
    /**
     * Filled lazily by getAudioManager. Callers re-check it for null afterwards because it stays
     * null without a context.
     */
    private AudioManager  _audioManager     = null;
    private AudioTrack    _audioTrack       = null;
    private AudioRecord   _audioRecord      = null;
    /**
     * Effect objects that setAudioEffect attaches to an audio session. FreeAudioEffect releases
     * each non-null one and sets it back to null.
     */
    private AutomaticGainControl agc        = null;
    private NoiseSuppressor suppressor      = null;
    private AcousticEchoCanceler aec        = null;

    /**
     * Each lock guards one device object. The Stop method holds the lock while it releases and
     * nulls the object, and the Play/RecordAudio method checks for null after taking the same
     * lock, so a read or write never touches a released object.
     */
    private final ReentrantLock _playLock   = new ReentrantLock ();
    private final ReentrantLock _recLock    = new ReentrantLock ();

    /**
     * True until the first PlayAudio or RecordAudio call of a session raises the calling thread's
     * priority. The Stop methods set it back so the next session raises priority again.
     */
    private boolean  _doPlayInit            = true;
    private boolean  _doRecInit             = true;

    /**
     * Set by InitRecording to 25 ms of samples, 5 * sampleRate / 200; for example 16000 Hz gives
     * 400 samples and 48000 Hz gives 1200.
     */
    private int      _bufferedRecSamples    = 0;
    /**
     * PlayAudio's running estimate of samples written to the track but not yet played. PlayAudio
     * returns this value.
     */
    private int      _bufferedPlaySamples   = 0;
    /**
     * The previous unsigned 32-bit head position. getPlaybackHeadPosition treats a smaller new
     * value as a wraparound.
     */
    private long     _lastRawPlaybackHeadPosition   = 0;
    /**
     * The extended head position seen at the previous PlayAudio call, used to work out how many
     * samples were played between calls.
     */
    private long     _playPosition = 0;

    /**
     * Counts wraparounds of the 32-bit head counter. Shifted left by 32 bits, it forms the upper
     * part of the extended position.
     */
    private long     _rawPlaybackHeadWrapCount = 0;

    /**
     * Both buffers are direct and hold 960 bytes. PlayAudio takes its outgoing samples from
     * _playBuffer, and RecordAudio stores captured bytes into _recBuffer starting at index 0.
     */
    private ByteBuffer      _playBuffer;
    private ByteBuffer      _recBuffer;
    /**
     * Byte-array copies of the direct buffers. The AudioTrack.write and AudioRecord.read overloads
     * used here take arrays.
     */
    private byte[]          _tempBufPlay;
    private byte[]          _tempBufRec;
    /**
     * Top of the 0..255 volume scale that SetPlayoutVolume accepts and GetPlayoutVolume reports.
     */
    private int maxLevel                    = 255;

    private int headseton= 0;
    /**
     * Event codes passed to updateRouteStatusNow to choose its branch. Type_JustUpdateRoute (10)
     * matches none of the branches, so a broadcast that leaves this default in place causes no
     * notification.
     */
    private int Type_HeadSetPlugOut = 1;
    private int Type_HeadSetPlugIn = 2;
    private int Type_BlueToothDisconnect = 3;
    private int Type_BlueToothConnect=4;
    private int Type_BlueToothInUse=5;
    private int Type_BlueToothEnable=6;
    private int Type_SetSpeakerOn=0;
    private int Type_BlueToothUnUse=7;
    private int Type_JustUpdateRoute = 10;

    private static String logTag = "iMedia HME AD java";
    /**
     * Makes RegBroadcastReceiver and UnRegBroadcastReceiver idempotent, so the receiver is
     * registered at most once and unregistered only after it was registered.
     */
    private boolean _regBroadcastReceiver=false;
    /**
     * Set when InitPlaybackPrepare asked for transient audio focus because music was playing.
     * StopPlaybackPrepare abandons focus only when this is set, then clears it.
     */
    private boolean _musicPause = false;

    /**
     * Set by setAudioSTBMode(1). While true, checkDevice_MODE_IN_COMMUNICATION returns true and
     * every setMode call guarded by it is skipped, leaving the system audio mode as it is.
     */
    private static boolean mSTB_OtherFlag=false;
    /**
     * Action and extra names are written as literal strings, and onReceive compares intent actions
     * against them.
     */
    private static String ACTION_ACTIVE_DEVICE_CHANGED="android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";
    private static String VOLUME_CHANGED_ACTION="android.media.VOLUME_CHANGED_ACTION";
    private static String EXTRA_VOLUME_STREAM_TYPE="android.media.EXTRA_VOLUME_STREAM_TYPE";
    /**
     * 0 means voice communication and 1 means music. mediaType picks the capture source in
     * InitRecording, the stream or attributes in InitPlayback, and the stream in SetPlayoutVolume.
     */
    private static int MediaType_Voice_Communication=0;
    private static int MediaType_Music = 1;
    private static int mediaType    = MediaType_Voice_Communication;

    /**
     * Codes sent as the first argument of Notify to report device and route events; the second
     * argument carries the route type or volume.
     */
    private static int _BlueToothConnect   = 1;
    private static int _BlueToothDisconnect    = 2;
    private static int _BlueToothInuse    = 3;
    private static int _BlueToothUnuse    = 4;
    private static int _HeadsetPlugIn      = 5;
    private static int _HeadSetPlugOut     = 6;
    private static int _RouteChange  = 7;
    private static int _VolumeChange  = 8;
    /**
     * setInputDev turns this id into the value -1 in the USB input parameter.
     */
    private static int _ResetCardID = 100;

    //add for bluetooth
    private static int _RouteStatusNow  = 3;
    /**
     * Stored by SetJavaDefaultRoute.
     */
    private static int _defaultRoute    = 1;

    /**
     * The fixed AudioTrack buffer in bytes. At 16-bit mono it holds 8820 samples, about 184 ms at
     * 48 kHz or about 551 ms at 16 kHz.
     */
    private static int _PlayBufSize    = 17640;   //for play buffer

    //For audio NotifyType
    private static int NotifyType   = 0;

    /**
     * Holds the last SDK level read. Several methods refresh it before they branch on it.
     */
    private static int _APILEVEL    = 0;
    /**
     * Same values as BluetoothProfile.STATE_DISCONNECTED (0) and STATE_CONNECTED (2). They are
     * compared with the headset connection-state extra.
     */
    private static int STATE_DISCONNECTED       = 0;
    private static int STATE_CONNECTED = 2;

    /**
     * Set to 1 when a wired headset is plugged in. An unplug broadcast is ignored while it is 0,
     * and the plug-out branch of updateRouteStatusNow resets it to 0.
     */
    private static int notifyFlag = 0;//0:false 1:true

    private static String BT_STAT_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
    private static String BT_EXTRA = "android.bluetooth.headset.extra.STATE";

    /**
     * Written only by isBluetoothSupported. While it is false, isBluetoothAvailable returns 0
     * whatever the adapter state.
     */
    private static boolean _BlueToothSupport = false;
    /**
     * Route and activity flags are static, so the receiver, the audio paths and every instance of
     * the class see the same values.
     */
    private static boolean _BlueToothConnectStatus = false;
    private static boolean _BlueToothInuseStatus = false;
    private static boolean _HeadSetConnectStatus = false;
    private static boolean _isPlaying = false;
    private static boolean _isRecording = false;
    private static boolean _loudspeakerOn = false;
    /**
     * Set to true in GetCPU_ABI. Until then enableBluetooth does nothing, InitPlaybackPrepare
     * requests no focus, StopPlaybackPrepare skips stopBluetoothSco, and the receiver does not
     * call updateRouteStatusNow.
     */
    private static boolean _JavaInitialized = false;
    private static boolean _blueToothStatus = true;
    private BluetoothAdapter _bluetoothAdapter = null;
    /**
     * True after this class called startBluetoothSco; set to false when it stops SCO.
     * enableBluetooth and the receiver use it to decide whether SCO needs to be torn down.
     */
    private static boolean _startSco = false;
    /**
     * Set when SetPlayoutSpeaker(true) has to take down active SCO first. When the receiver later
     * gets the SCO-disconnected broadcast, it turns the speaker on and clears this flag.
     */
    private static boolean mBluetoothToSpeaker =false;
    /**
     * Set when a headset connects during playback and the delayed BlueToothThread is started;
     * cleared on disconnect or when the adapter turns off.
     */
    private static boolean mBluetoothConnect =false;

    // Set this flag as "false" to disable all audio route management in Java side.
    private static  boolean mEnableAudioRouteManager = true;

    /**
     * One lazily created implementation for each jniType slot: index 0 for type 0 and index 1 for
     * any other type.
     */
    private static JNIAudioDeviceImpl arrImpl[] = new JNIAudioDeviceImpl[2];
    /**
     * Always reports 0.
     */
    private int CheckLowLatency()
    {
        return 0;
    }

    public static void SetContext (Context context)
    {
    }

    /**
     * IsEnable 1 starts SCO only while playing or recording and with a connected headset. It
     * returns -1 when no headset is connected, and 0 when SCO is already running or no audio is
     * active. IsEnable 0 stops SCO without conditions. Any other value does nothing and returns 0,
     * and so does every call before _JavaInitialized or with route management disabled.
     */
    private int enableBluetooth(int IsEnable) {

        if (!_JavaInitialized)
        {
            return 0;
        }

        Log.i(logTag, "====>enableBluetooth mode:" + IsEnable+", mEnableAudioRouteManager:" + mEnableAudioRouteManager);

        if(mEnableAudioRouteManager == false)
        {
            return 0;
        }
        getAudioManager();

        if (null == _audioManager) {
            DoLog("Could not enableBluetooth - no audio manager");
            return -1;
        }

        if (IsEnable == 1) { //enable bluetooth

            // SCO is tied to an active audio session. Outside a session the request is logged and
            // reported as success without starting anything.
            if(_isPlaying||_isRecording) // call or not
            {
                // Both this class's flag and the manager's SCO state must agree before a repeat
                // start is skipped.
                if(_startSco && _audioManager.isBluetoothScoOn())  //if enabled
                {
                    DoLogErr("BlueToothSco Already started!");
                    return 0;
                }

                // isBluetoothConnected also refreshes _BlueToothConnectStatus as it checks.
                if(this.isBluetoothConnected())
                {
                    // SCO routing is switched on before the link is started. updateRouteStatusNow
                    // then notifies only if the computed route differs from _RouteStatusNow.
                    _audioManager.setBluetoothScoOn(true);
                    _audioManager.startBluetoothSco();
                    _startSco = true;
                    updateRouteStatusNow(Type_BlueToothEnable);
                    Log.i(logTag, "===>enableBluetooth setBluetoothScoOn:true ; startBluetoothSco");
                    return 0;
                }
                else{
                    return -1;
                }

            }else{
                DoLogErr(" can not enable blueTooth when not calling!");
                return 0;
            }
        }else if(IsEnable == 0){
            // Runs whether or not SCO was started here, so callers can use it as a general
            // teardown.
            _audioManager.stopBluetoothSco();
            _audioManager.setBluetoothScoOn(false);
            _startSco = false;
            DoLog(" ===>enableBluetooth stopBluetoothSco ; setBluetoothScoOn:false");
        }

        return 0;
    }

    /**
     * Returns 1 only when A2DP routing is on and music is playing, 0 otherwise, and -1 without an
     * audio manager.
     */
    private int isA2dpMusicOn(){
        boolean a2dpOn =false;
        boolean musicActive =false;

        getAudioManager();

        if (null == _audioManager) {
            return -1;
        }

        a2dpOn=_audioManager.isBluetoothA2dpOn();
        musicActive = _audioManager.isMusicActive();

        DoLog("====>BlueTooth a2dp is "+a2dpOn +"  musicActive is "+musicActive);
        if(a2dpOn && musicActive){
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 only when isBluetoothSupported has set _BlueToothSupport, an adapter exists and it
     * is enabled. Any exception from the adapter query is treated as unavailable (0).
     */
    private int isBluetoothAvailable(){
        if(!_BlueToothSupport)
        {
            DoLog("Local Bluetooth is not Support ");
            return 0 ;
        }
        if(null == _bluetoothAdapter)
        {
            return 0;
        }
        try {
            if(_bluetoothAdapter.isEnabled())
            {
                return 1;
            }else{
                DoLog(" Local Bluetooth is unAvailable ");
                return 0;
            }

        } catch (Exception err) {
            Log.i(logTag, "====>isBluetoothAvailable _bluetoothAdapter.isEnabled fail.");
            DoLog(" Local Bluetooth is unAvailable ");
            return 0;
        }

    }

    /**
     * Must run before isBluetoothAvailable can ever return 1, since it alone sets
     * _BlueToothSupport. Support is judged by whether SCO is usable off-call. Returns 1 when
     * supported, 0 when not or when getting the adapter throws, and -1 without a manager.
     */
    private int isBluetoothSupported(){

        getAudioManager();

        if (_audioManager == null) {
            return -1;
        }

        // Also refreshes the cached SDK level as a side effect.
        _APILEVEL = android.os.Build.VERSION.SDK_INT;

        if(_audioManager.isBluetoothScoAvailableOffCall())
        {
            _BlueToothSupport = true;

            if (_bluetoothAdapter == null) {
                try
                {
                    _bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                catch (Exception err)
                {
                    DoLog(err.getMessage());
                    return 0;
                }

            }
            return 1;
        }else{
            _BlueToothSupport = false;
            DoLogErr("Bluetooth is Not Supported");
            return 0;
        }
    }
    /**
     * Queries the HEADSET profile state. _BlueToothConnectStatus is updated only when the adapter
     * is available; if it is unavailable the method returns false and leaves the flag unchanged.
     */
    public boolean isBluetoothConnected(){
        if(1==this.isBluetoothAvailable())// Judge if Bluetooth is available
        {
            int btConnStatus;
            try
            {
                btConnStatus = _bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            } catch (Exception err) {
                Log.i(logTag, "====>isBluetoothConnected getProfileConnectionState fail.");
                return false;
            }
            if(btConnStatus == BluetoothAdapter.STATE_CONNECTED)
            {
                setConnectStatus(true);
                DoLog("BlueTooth Headset is connected!");
            }else{
                setConnectStatus(false);
                DoLog("BlueTooth Headset is disConnected!");
                return false ;
            }

            return true;
        }

        return false;
    }
    private static void setConnectStatus(boolean status) {
        _BlueToothConnectStatus = status;
    }
    /**
     * Returns 1 when the telephony call state is ringing or off-hook, and 0 when idle or when the
     * context or TelephonyManager is missing.
     */
    private int isInSIMCall() {
        DoLog("isInSIMCall begin ");
        if(null == _context)
        {
            DoLog("isInSIMCall null == _context ");
            return 0;
        }

        TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        if(null == tm)
        {
            DoLog("isInSIMCall null == tm ");
            return 0;
        }

        int callStatus = tm.getCallState();
        DoLog("isInSIMCall callStatus is "+ callStatus);

        return (callStatus != TelephonyManager.CALL_STATE_IDLE? 1 : 0);
    }
    /**
     * 2 * 480 bytes hold 480 16-bit mono samples, which is 10 ms at 48 kHz; lower rates use only
     * the front of these buffers. If getting the Bluetooth adapter fails, the failure is logged
     * and _bluetoothAdapter stays null.
     */
    public AudioDeviceAndroid ()
    {
        try
        {
            _playBuffer = ByteBuffer.allocateDirect(2 * 480); // Max 10 ms @ 48 kHz
            _recBuffer  = ByteBuffer.allocateDirect(2 * 480); // Max 10 ms @ 48 kHz

        }
        catch (Exception err)
        {
            DoLog(err.getMessage());
        }

        // The arrays match the direct buffers in length because get(byte[]) and put(byte[]) move
        // the whole array. A longer array would throw a buffer underflow or overflow exception.
        _tempBufPlay = new byte[2 * 480];
        _tempBufRec = new byte[2 * 480];

        try
        {
            if (_bluetoothAdapter == null) {
                _bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
        }
        catch (Exception err)
        {
            Log.i(logTag, "====>AudioDeviceAndroid getDefaultAdapter fail.");
        }
    }

    /**
     * For each of AGC, noise suppression and echo cancellation that the device reports as
     * available, creates the effect on session id and enables it if it is off. The references are
     * kept so FreeAudioEffect can release them.
     */
    private void setAudioEffect(int id) {
        DoLog("setAudioEffect agc:" + AutomaticGainControl.isAvailable() + " ns:"+ NoiseSuppressor.isAvailable() + " aec:"+ AcousticEchoCanceler.isAvailable());

        if (AutomaticGainControl.isAvailable()) {
            agc = AutomaticGainControl.create(id);
            Log.d(logTag,"AGC is " + (agc.getEnabled()? "enabled" : "disabled"));
            if(!agc.getEnabled()) {
                agc.setEnabled(true);
                Log.d(logTag,"check AGC is " + (agc.getEnabled()? "enabled" : "disabled"));
            }
        }

        if (NoiseSuppressor.isAvailable()) {
            suppressor = NoiseSuppressor.create(id);
            Log.d(logTag,"NS is " + (suppressor.getEnabled()? "enabled" : "disabled"));
            if(!suppressor.getEnabled()) {
                suppressor.setEnabled(true);
                Log.d(logTag,"check NS is " + (suppressor.getEnabled()? "enabled" : "disabled"));
            }
        }

        if (AcousticEchoCanceler.isAvailable()) {
            aec = AcousticEchoCanceler.create(id);
            Log.d(logTag,"AEC is " + (aec.getEnabled()? "enabled" : "disabled"));
            if (!aec.getEnabled()) {
                aec.setEnabled(true);
                Log.d(logTag,"check AEC is " + (aec.getEnabled()? "enabled" : "disabled"));
            }
        }
    }

    /**
     * Does nothing for effects that were never created, so it may be called at any time.
     */
    private void FreeAudioEffect()
    {
        DoLog("FreeAudioEffect");
        if(suppressor != null)
        {
            suppressor.release();
            suppressor = null;
        }

        if(agc != null)
        {
            agc.release();
            agc = null;
        }

        if(aec != null)
        {
            aec.release();
            aec = null;
        }
    }

    // Record class implementation
    //////////////////////////////////////////////////////////////////////////
    // ----------------------------------------------------------------------------------------------
    //	InitRecording
    // ----------------------------------------------------------------------------------------------
    private int InitRecording(int audioSource, int sampleRate)
    {
        // InitRecording sets up mono 16-bit capture. It returns the minimum buffer size on
        // success, -2 if construction throws, and -3 if the recorder is not initialized. For
        // example, a minimum of 1280 bytes gives a 3840-byte record buffer.
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat   = AudioFormat.ENCODING_PCM_16BIT;
        int minRecBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        DoLog("min rec buf size is " + minRecBufSize);

        // The record buffer is three times the minimum buffer size
        int recBufSize = 3 * minRecBufSize;

        // 5 / 200 of a second is 25 ms; for example 16000 Hz gives 400 samples.
        _bufferedRecSamples = (5 * sampleRate) / 200;

        // Releases any earlier recorder before a new one is made, so calling Init again never
        // leaves two recorders holding the microphone.
        if (_audioRecord != null)
        {
            try {
                _audioRecord.release();
                _audioRecord = null;
            } catch (Exception err) {
                DoLog(err.getMessage());
            }

        }

        try {
            // The audioSource argument is not used; the source depends on the media type
            audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

            // The caller's audioSource is always replaced: MIC for music, VOICE_COMMUNICATION
            // otherwise.
            if (mediaType == MediaType_Music) {
                audioSource = MediaRecorder.AudioSource.MIC;
            }

            _audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, recBufSize);
            DoLog("Tag: after audioRecord create " + "setAudioSource:" + audioSource);
        } catch (Exception err) {
            DoLog(err.getMessage());
            return -2;
        }
        DoLog("Tag: after audioRecord create " + "mediaType:" + mediaType);

        // check that the audioRecord is ready to be used
        if (_audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            DoLogErr(" AudioRecord state is not ready to be used !");
            return -3;
        }

        return minRecBufSize;
    }

    // ----------------------------------------------------------------------------------------------
    //	StartRecording
    // ----------------------------------------------------------------------------------------------
    private int StartRecording()
    {
        // StartRecording switches to communication mode only when playback is not running, because
        // StartPlayback has already done so otherwise; the switch happens before the null check.
        // It returns -4 without a recorder, -5 if startRecording throws, -6 if recording did not
        // begin, and 0 with _isRecording set.
        DoLog("Tag: enter audioRecord start");
        // start recording
        if(!_isPlaying)
            SetAudioMode(true);

        if (_audioRecord == null)
            return -4;

        try
        {
            _audioRecord.startRecording();
        }
        catch (IllegalStateException err)
        {
            DoLogErr(err.getMessage());
            return -5;
        }
        DoLog("Tag: after audioRecord start");
        // startRecording can return normally without recording, for example when another process
        // holds the microphone, so the state is checked again.
        if (_audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
        {
            DoLogErr("==========> AudioRecord Device has being used by other Process!!!");
            return -6;
        }

        _isRecording = true;

        return 0;
    }

    // ----------------------------------------------------------------------------------------------
    //	Playback class implementation
    // ----------------------------------------------------------------------------------------------
    private int InitPlayback(int sampleRate)
    {
        // InitPlayback returns the minimum track buffer size on success, -2 without a manager, -3
        // if construction throws, and -4 if the track is not initialized. InitPlaybackPrepare runs
        // first and may take audio focus, turn on SCO routing and report the route.
        getAudioManager();

        if (null == _audioManager) {
            return -2;
        }

        // Reads the SDK level from the deprecated string field and stores it for the branch below.
        _APILEVEL = Integer.parseInt(android.os.Build.VERSION.SDK);

        // For SCO
        InitPlaybackPrepare();
        // End

        int minPlayBufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        DoLog("min play buf size is " + minPlayBufSize);
        // The track always gets the fixed 17640-byte buffer; minPlayBufSize is only logged and
        // returned.
        int playBufSize = _PlayBufSize;
        _bufferedPlaySamples = 0;

        // Stops and releases any existing track before a new one replaces it.
        if (_audioTrack != null)
        {
            try {
                _audioTrack.stop();
                _audioTrack.release();
                _audioTrack = null;
            } catch (Exception err) {
                DoLogErr(err.toString());
            }
        }

        try {
            // mediaType = 1 do the SDK judgement; mediaType=0 just set to VOICE

            if (_APILEVEL >= 29 && mediaType == MediaType_Music){
                // On API 29 and later, music uses attribute-based construction with USAGE_MEDIA
                // and a newly generated session. Every other case uses the stream-type
                // constructor: voice call by default, music stream for the music media type.
                AudioAttributes attr= new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

                AudioFormat format=new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                            .setSampleRate(sampleRate).build();

                _audioTrack= new AudioTrack(attr,format,playBufSize,AudioTrack.MODE_STREAM,AudioManager.AUDIO_SESSION_ID_GENERATE);

            }else{

                int streamType = AudioManager.STREAM_VOICE_CALL;//default case
                if (mediaType == MediaType_Music){
                    streamType = AudioManager.STREAM_MUSIC;
                }
                _audioTrack = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,  playBufSize, AudioTrack.MODE_STREAM);
            }
        } catch (Exception err) {
            DoLog(err.getMessage());
            return -3;
        }

        DoLog("Tag: after AudioTrack create " + "mediaType:" + mediaType+ "APILEVEL:"+ _APILEVEL + "playBufSize:"+ playBufSize );

        // check that the audioTrack is ready to be used
        if (_audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            DoLogErr(" AudioTrack state is not ready to be used !");
            return -4;
        }
        return minPlayBufSize;
    }

    // ----------------------------------------------------------------------------------------------
    //	StartPlayback
    // ----------------------------------------------------------------------------------------------
    private int StartPlayback()
    {
        // StartPlayback mirrors StartRecording: communication mode is set only if capture is idle.
        // _isPlaying is set by StartPlaybackPrepare before play() is tried. It returns -5 without
        // a track, -6 if play throws, -7 if the play state is not playing, and 0 otherwise.
        DoLog("Tag: enter AudioTrack start");
        if(!_isRecording)
            SetAudioMode(true);

        if (_audioTrack == null)
            return -5;

        // For SCO
        StartPlaybackPrepare();
        // End

        // start playout
        try
        {
            _audioTrack.play();
        }
        catch (IllegalStateException err)
        {
            DoLogErr(err.toString());
            return -6;
        }
        DoLog("Tag: after AudioTrack start");
        // Check the playout state, 3 means audioTrack is PLAYSTATE_PLAYING
        if (_audioTrack.getPlayState() != 3)
        {
            DoLogErr("AudioTrack state is no Playing");
            return -7;
        }
        _audioTrack.setPlaybackHeadPosition(0);
        return 0;
    }

    // ----------------------------------------------------------------------------------------------
    //	InitPlaybackPrepare
    // ----------------------------------------------------------------------------------------------
    private void InitPlaybackPrepare()
    {
        // For SCO
        Log.i(logTag, "===>InitPlaybackPrepare mEnableAudioRouteManager:" + mEnableAudioRouteManager);
        // When music is playing, requests transient focus on the music stream with no listener and
        // marks _musicPause so StopPlaybackPrepare gives it back. With route management on, turns
        // SCO routing on for a connected headset and reports the current route to native code.
        getAudioManager();
        if (_audioManager.isMusicActive() && _JavaInitialized && mEnableAudioRouteManager) {
            _musicPause=true;
            int result = _audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if(result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
                DoLogErr(" Rsequest AudioFocus failed!");
            
        }


        if(mEnableAudioRouteManager)
        {
            if (isBluetoothConnected()) {
                _audioManager.setBluetoothScoOn(true);
                Log.i(logTag, "===>InitPlaybackPrepare setBluetoothScoOn:true");
                // short wait after switching SCO on
                try {
                    // The pause comes between turning SCO routing on and GetJavaRouteStatus
                    // reading the SCO state for the route report.
                    Thread.sleep(200);
                } catch (InterruptedException err) {
                    DoLog("thread sleep exception:"+err.getMessage());
                }
            }
            
            // GetJavaRouteStatus yields 1 for speaker, 2 for SCO in use, 4 for a wired headset, 3
            // otherwise, or -1 without a manager.
            int routeStatus = GetJavaRouteStatus();
            Notify(_RouteChange, routeStatus);
        }
        // End
    }

    // ----------------------------------------------------------------------------------------------
    //	StartPlaybackPrepare
    // ----------------------------------------------------------------------------------------------
    private void StartPlaybackPrepare()
    {
        // For SCO
        Log.i(logTag, "===>StartPlaybackPrepare mEnableAudioRouteManager:" + mEnableAudioRouteManager);

        // Starts the SCO link for a connected headset, then marks playback active; enableBluetooth
        // and the receiver use _isPlaying to decide whether SCO may start.
        if (isBluetoothConnected() && mEnableAudioRouteManager) {

            _audioManager.startBluetoothSco();
            _startSco = true;
            Log.i(logTag, "===>StartPlaybackPrepare startBluetoothSco");
        }

        // Set variables after StartSCO
        _isPlaying = true;
        // End
    }

    // ----------------------------------------------------------------------------------------------
    //	StopPlaybackPrepare
    // ----------------------------------------------------------------------------------------------
    private void StopPlaybackPrepare()
    {
        // For SCO
        Log.i(logTag, "===>StopPlaybackPrepare mEnableAudioRouteManager:" + mEnableAudioRouteManager);
        // Undoes StartPlaybackPrepare: stops SCO (the stop call only once initialized), turns SCO
        // routing off, clears _isPlaying, and gives back audio focus only if InitPlaybackPrepare
        // took it.
        if (isBluetoothConnected() && mEnableAudioRouteManager)
        {

            if(_JavaInitialized)
            {
                _audioManager.stopBluetoothSco();
            }
            _audioManager.setBluetoothScoOn(false);
            _startSco = false;
            Log.i(logTag, "===>StopPlaybackPrepare stopBluetoothSco ; setBluetoothScoOn:false");
        }

        // Set variables after StopSCO
        _isPlaying = false;

        if(_musicPause&&mEnableAudioRouteManager)
        {
            _audioManager.abandonAudioFocus(null);
            _musicPause = false;
        }else{
            Log.i(logTag, "StopPlaybackPrepare _musicPause:"+_musicPause+", mEnableAudioRouteManager:" + mEnableAudioRouteManager);
        }
        // End
    }

    private void StartRecordingPrepare()
    {
        _isRecording = true;
    }

    private void StopRecordingPrepare()
    {
        _isRecording = false;
    }

    // ----------------------------------------------------------------------------------------------
    //	StopRecording
    // ----------------------------------------------------------------------------------------------
    private int StopRecording()
    {
        // Holds _recLock while stopping, so RecordAudio cannot read from the recorder as it is
        // released. Returns -1 with no recorder, or when stop throws, in which case the recorder
        // is kept and _isRecording is not cleared. On success it resets the mode when playback is
        // idle and returns 0.
        DoLog("Tag: enter AudioRecord stop");
        _recLock.lock();
        try
        {
            if (_audioRecord == null) {
                return -1;
            }


            // stop is called only while recording, but release runs in both cases.
            if (_audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
            {
                // only stop if we are recording
                try {
                    _audioRecord.stop();
                } catch (IllegalStateException e) {
                    DoLog(e.getMessage());
                    _doRecInit = true;
                    return -1;
                }
            }

            _audioRecord.release();

            _audioRecord = null;

            // these must be reset before stopping
            _doRecInit = true;
        }finally
        {

            _recLock.unlock();
        }
        DoLog("Tag: after AudioRecord stop");
        if(!_isPlaying)
        {
            SetAudioMode(false);
        }
        _isRecording = false;
        return 0;
    }

    // ----------------------------------------------------------------------------------------------
    //	StopPlayout
    // ----------------------------------------------------------------------------------------------
    private int StopPlayback()
    {
        // Same locking as StopRecording. flush after stop drops data still queued in the track.
        // After the lock is released, the mode is reset if capture is idle, and
        // StopPlaybackPrepare tears down SCO and focus. The -1 early returns skip both steps.
        DoLog("Tag: enter AudioTrack stop");
        _playLock.lock();
        try{

            if (_audioTrack == null)
                return -1;

            // only stop if we are playing
            if (_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
            {
                try
                {
                    _audioTrack.stop();
                }
                catch (IllegalStateException err)
                {
                    DoLogErr(err.toString());
                    _doPlayInit = true;
                    return -1;
                }
                // Flush the buffers
                _audioTrack.flush();
            }

            // release the object
            _audioTrack.release();
            _audioTrack = null;

            // these must be reset before stopping
            _doPlayInit = true;

        }finally{

            _playLock.unlock();

        }
        DoLog("Tag: after AudioTrack stop");
        if(!_isRecording)
        {
            SetAudioMode(false);
        }
        // Set variables after StopSCO
        StopPlaybackPrepare();
        // End
        return 0;
    }

    private long getPlaybackHeadPosition()
    {
        // The track's head position is a 32-bit counter that wraps; masking reads it as unsigned,
        // and any drop counts as one wrap. For example, a last value of 0xFFFFFF00 followed by
        // 0x100 gives a wrap count of 1 and a result of 0x100000100. Called only from PlayAudio,
        // under _playLock with a non-null track.
        long rawPlaybackHeadPosition = 0xFFFFFFFFL & _audioTrack.getPlaybackHeadPosition();
        if (_lastRawPlaybackHeadPosition > rawPlaybackHeadPosition)
        {
            ++_rawPlaybackHeadWrapCount;
        }
        _lastRawPlaybackHeadPosition = rawPlaybackHeadPosition;
        return rawPlaybackHeadPosition + (_rawPlaybackHeadWrapCount << 32);
    }

    // ----------------------------------------------------------------------------------------------
    //	PlayAudio
    // ----------------------------------------------------------------------------------------------
    private int PlayAudio(int lengthInBytes)
    {
        // lengthInBytes must be at most 960, since only that many bytes are copied out of
        // _playBuffer. Returns the estimated unplayed sample count, -1 after a short write (the
        // estimate is still updated), or -2 when the track is gone.
        _playLock.lock();

        try
        {

            if (_audioTrack == null) {
                return -2; // We have probably closed down while waiting for play lock
            }

            // raise the thread priority on the first run
            if (_doPlayInit) {
                try {
                    // Raises the priority of whichever thread calls PlayAudio, once per session.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                } catch (Exception err) {
                    DoLog("Set play thread priority failed: " + err.getMessage());
                }
                _doPlayInit = false;
            }

            _playBuffer.get(_tempBufPlay);
            int written = _audioTrack.write(_tempBufPlay, 0, lengthInBytes);
            // Rewinding lets the next call's get start at index 0 again; without it the next get
            // would underflow.
            _playBuffer.rewind(); // Reset the position to start of buffer

            // Each 16-bit mono sample is 2 bytes, so the byte count shifted right by one is the
            // sample count.
            _bufferedPlaySamples += (written >> 1);
            long nPlaybackHeadPosition = getPlaybackHeadPosition();
            // If the extended head went below the last saved position, the baseline restarts at 0
            // so the played-samples difference stays non-negative.
            if(nPlaybackHeadPosition < _playPosition)
                _playPosition = 0;

            // Subtracts the samples played since the last call only while the result stays above
            // zero; otherwise the estimate is kept. For example, 160 buffered and 100 played
            // leaves 60, but 160 buffered and 200 played leaves 160.
            if(_bufferedPlaySamples > (nPlaybackHeadPosition - _playPosition))
                _bufferedPlaySamples -= (nPlaybackHeadPosition - _playPosition);
            _playPosition = nPlaybackHeadPosition;

            if (written != lengthInBytes)
            {
                DoLog("written " + written + "lengthInBytes" + lengthInBytes);
                return -1;
            }
        } finally
        {
            _playLock.unlock();
        }

        return _bufferedPlaySamples;
    }

    // ----------------------------------------------------------------------------------------------
    //	RecordAudio
    // ----------------------------------------------------------------------------------------------
    private int RecordAudio(int lengthInBytes)
    {
        // Reads lengthInBytes into _tempBufRec, then copies all 960 bytes of it into _recBuffer
        // from index 0, so bytes past the read length keep earlier contents. Returns -2 without a
        // recorder and -1 on a short read. Exceptions are logged.
        _recLock.lock();
        try
        {
            if (_audioRecord == null)
                return -2; // We have probably closed down while waiting for rec lock

            if (_doRecInit) {
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                } catch (Exception err) {
                    DoLog("Set rec thread priority failed: " + err.getMessage());
                }
                _doRecInit = false;
            }

            // The rewind must come before put, which needs 960 bytes of room from the current
            // position.
            _recBuffer.rewind(); // Reset the position to start of buffer
            int readBytes = _audioRecord.read(_tempBufRec, 0, lengthInBytes);
            _recBuffer.put(_tempBufRec);

            if (readBytes != lengthInBytes) {
                return -1;
            }
        } catch (Exception err) {
            DoLogErr("RecordAudio try failed: " + err.getMessage());
        } finally
        {
            _recLock.unlock();
        }

        return _bufferedPlaySamples;
    }

    // ----------------------------------------------------------------------------------------------
    //	SetPlayoutSpeaker
    // ----------------------------------------------------------------------------------------------
    private int SetPlayoutSpeaker(boolean loudspeakerOn)
    {
        // Returns -1 without a manager and 0 in every other case. Nothing changes if the speaker
        // is already on and on is requested, or if the earpiece or wired route (3 or 4) is active
        // and off is requested. Turning the speaker on while started SCO is in use only stops SCO;
        // the receiver turns the speaker on once SCO reports disconnected.
        getAudioManager();

        if (_audioManager == null) {
            DoLogErr("SetPlayoutSpeaker Could not change audio routing - no audio manager");
            return -1;
        }

        if(mEnableAudioRouteManager == false)
        {
            DoLog("SetPlayoutSpeaker mEnableAudioRouteManager=false HME_A_routeManager Closed");
            return 0;
        }

        // Stored before the early returns, so it always holds the last request.
        _loudspeakerOn = loudspeakerOn;
        Log.i(logTag, "SetPlayoutSpeaker _loudspeakerOn:"+_loudspeakerOn);
        //add for bluetooth
        int routeStatus = GetJavaRouteStatus();
        if(routeStatus == 1 && loudspeakerOn){
            Log.i(logTag, "SetPlayoutSpeaker already loudSpeaker now !");
            return 0;
        }else if (routeStatus ==3 || routeStatus == 4 ){
            if(!loudspeakerOn){
                Log.i(logTag, "SetPlayoutSpeaker already earPiece or headset now !");
                return 0;
            }
        }

        if(loudspeakerOn && _BlueToothInuseStatus && _startSco){
            mBluetoothToSpeaker=true;
            enableBluetooth(0);
            return 0;
        }

        int apiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);

            // Communication mode is forced only during a full call with both directions running,
            // and never in STB mode.
            if(_isPlaying && _isRecording && !(checkDevice_MODE_IN_COMMUNICATION()))
         {
             _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
         }
        _audioManager.setSpeakerphoneOn(loudspeakerOn);
        // Type_SetSpeakerOn always reports the route again, whether or not it changed.
        updateRouteStatusNow(Type_SetSpeakerOn);

        return 0;
    }

    // ----------------------------------------------------------------------------------------------
    //	SetPlayoutVolume
    // ----------------------------------------------------------------------------------------------
    private int SetPlayoutVolume(int level)
    {
        // Takes a level in 0..255. Returns 0 after setting the volume, and -1 for an out-of-range
        // level, a zero stream maximum or a missing manager. The music stream is used for the
        // music media type or in normal mode, and the voice-call stream otherwise.
        int musicVolume = -1;
        int musicMaxVolume = -1;

        int apiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);

        DoLogErr("enter SetPlayoutVolume" + level);

        if (level > maxLevel || level < 0) {
            return -1;
        }

        getAudioManager();

        int iDestLevel = 0;

        if(_audioManager != null)
        {

            int streamType = AudioManager.STREAM_VOICE_CALL;
            if (mediaType == MediaType_Music || _audioManager.getMode() == AudioManager.MODE_NORMAL)
                streamType = AudioManager.STREAM_MUSIC;
            musicMaxVolume  = _audioManager.getStreamMaxVolume(streamType);
            DoLogErr("leve getStreamMaxVolume" + musicMaxVolume);

            if (musicMaxVolume == 0) {
                return -1;
            }

            // This scales 0..255 onto the chosen stream range with integer division; for
            // example, a maximum of 7 and a level of 128 give 896 / 255 = 3.
            iDestLevel = (musicMaxVolume * level) / maxLevel;

            _audioManager.setStreamVolume(streamType, iDestLevel, 0);
            DoLogErr("iDestLevelStream" + iDestLevel);

            musicVolume = 0;
        }
        DoLogErr("leave SetPlayoutVolume" + musicVolume);
        return musicVolume;
    }

    // ----------------------------------------------------------------------------------------------
    //	GetPlayoutVolume
    // ----------------------------------------------------------------------------------------------
    private int GetPlayoutVolume()
    {
        // Chooses the stream only by the current mode: music in normal mode, voice call otherwise.
        // Scales the stream volume up to 0..255; for example 3 of 7 gives 765 / 7 = 109. Returns
        // -1 without a manager or with a zero maximum.
        int musicVolume = -1;
        int musicMaxVolume = -1;
        int streamType = AudioManager.STREAM_MUSIC;

        getAudioManager();

        if(_audioManager != null) // Try to get the current mode
        {

            int mode = _audioManager.getMode();

            if(mode == AudioManager.MODE_NORMAL)
                streamType = AudioManager.STREAM_MUSIC;
            else
                streamType = AudioManager.STREAM_VOICE_CALL;
            musicVolume = _audioManager.getStreamVolume(streamType);
            if(streamType == AudioManager.STREAM_MUSIC){
                Log.i(logTag, "music stream volume:"+musicVolume);
            }else{
                Log.i(logTag, "voice stream volume:"+musicVolume);
            }

            musicMaxVolume = _audioManager.getStreamMaxVolume(streamType);

            Log.i(logTag, "stream maxVolume:"+musicMaxVolume);

            if (musicMaxVolume == 0) {
                return -1;
            }

            musicVolume = (musicVolume * maxLevel) / musicMaxVolume;

            return musicVolume;
        }

        return musicVolume;
    }

    private void restoreVolume(int  iCallRingVolume) // Restore the volume for calling mode
    {
        // Sets the track's stereo gain to its maximum in every mode, so _audioTrack must be
        // non-null; SetAudioMode checks this before calling. In MODE_IN_CALL with a positive
        // stored "oldring" value, the voice-call volume is also set to max * iCallRingVolume / 50;
        // for example, a maximum of 5 and 40 give 4.
        getAudioManager();
        if(null == _audioManager)
        {
            DoLogErr("Could not restoreVolume - no audio manager");
            return;
        }

        if(_audioManager != null)
        {
            int mode = _audioManager.getMode();

            switch (mode) {
                case AudioManager.MODE_NORMAL:
                    _audioTrack.setStereoVolume(AudioTrack.getMaxVolume(),AudioTrack.getMaxVolume());
                    break;
                case AudioManager.MODE_IN_CALL: // in call set the voice call volume from the saved setting
                    if (null != _context) {
                        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(_context);
                        int addRingVolume = preference.getInt("oldring",0);

                        if (addRingVolume > 0) {
                            _audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, (_audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * iCallRingVolume) / 50, 0);
                        }
                    }
                    _audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
                    break;
                case AudioManager.MODE_IN_COMMUNICATION:
                    _audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
                    break;
                default:
                    _audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            }
        }
    }

    //Should set Media type and then get volume
    private void SetMediaType(int type) {
        // Right after the type is stored, the current volume goes to native code as _VolumeChange.
        // GetPlayoutVolume picks its stream by mode, not by this type. Any exception is ignored.
        mediaType =type;
        Log.i(logTag, "SetMediaType mediaType:"+mediaType);


        try
        {
            NotifyType = _VolumeChange;
            int volume = GetPlayoutVolume();
            Log.i(logTag, "VOLUME_CHANGED_ACTION! volume:"+volume);

            Notify(NotifyType, volume);
        } catch (Exception ex) {
        }
    }

    private void SetAudioMode(boolean startCall)
    {
        // Does nothing without a manager or with route management disabled. Unless STB mode is
        // set, switches to communication mode when a call starts and back to normal when it ends,
        // then resets track gain through restoreVolume when a track exists.
        int apiLevel = android.os.Build.VERSION.SDK_INT;

        getAudioManager();

        if(null == _audioManager)
        {
            DoLogErr("Could not set audio mode - no audio manager");
            return;
        }

        Log.i(logTag, "SetAudioMode startCall:"+startCall+", mEnableAudioRouteManager:" + mEnableAudioRouteManager);
        if(mEnableAudioRouteManager == false)
        {
            return;
        }

        if(!checkDevice_MODE_IN_COMMUNICATION())
        {
            //setMode as IN_COMMUNICATION
            if(startCall)
            {
                _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            else
            {
                _audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }

        if(_audioTrack != null)
        {
            int CallRingVolume = 40;
            restoreVolume(CallRingVolume);
        }
        DoLogErr("other device set mode and volume ");
        return;

    }
    private void checkVision()
    {
        // Gathers the build's manufacturer, device, model, hardware and SDK level and passes them
        // through setVision to the JNI implementation.
        int apiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);

        String strManufacturer = android.os.Build.MANUFACTURER.toString();
        String strDevice = android.os.Build.DEVICE.toString();
        String strModel  = android.os.Build.MODEL.toString();
        String strHardware = android.os.Build.HARDWARE.toString();

        setVision(strManufacturer,strDevice,apiLevel,strModel,strHardware);


        return;
    }

    public void setBluetoothA2dpOn() {
        try
        {
            // Stops SCO, waits 500 ms, then routes normal-mode output to A2DP with the SCO route
            // as the mask. If the sleep is interrupted, the stack trace is printed and the routing
            // call is skipped.
            _audioManager.stopBluetoothSco();
            _audioManager.setBluetoothScoOn(false);
            Log.i(logTag, "take off SCO!!");
            Thread.sleep(500);
            _audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_BLUETOOTH_A2DP,AudioManager.ROUTE_BLUETOOTH_SCO);

        }  catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.i(logTag, "SET IN a2dp!!!");
    }

    // start the Audio mode settings
    private boolean checkDevice_MODE_IN_COMMUNICATION()
    {
        // Returns the STB flag; true tells callers to leave the audio mode alone.
        if(mSTB_OtherFlag)
        {
            return true;
        }
        return false;
    }

    public void setAudioSTBMode(int type)
    {
        // 1 turns STB mode on; any other value turns it off.
        if(type == 1)
        {
            mSTB_OtherFlag =true;
        }
        else
        {
            mSTB_OtherFlag =false;
        }
    }

    private int GetBlueToothConnectStatus()
    {
        // Reports 1 for a connected headset and 0 otherwise; the check also refreshes
        // _BlueToothConnectStatus.
        if(isBluetoothConnected())
        {
            return 1;
        }
        else  // no connect or headSet is off
        {
            return 0;
        }
    }
    // end the Audio mode settings

    private int SetBlueToothStatus(boolean yes)
    {
        return 0;
    }

    private int setThreadPriority(int threadPri)
    {
        // Returns 0 when the priority was applied and -1 when setThreadPriority threw.
        int result =0;
        try {
            android.os.Process.setThreadPriority(threadPri);
        } catch (Exception err) {
            DoLog("Set thread priority failed: " + err.getMessage());
            result = -1;
        }
        DoLogErr("Set thread priority success");
        return result;
    }

    private int GetJavaRouteStatus()
    {
        // Later checks override earlier ones, so speaker beats SCO, and SCO beats wired. For
        // example, a wired headset with the speakerphone on gives 1. SCO counts only when the
        // manager reports it and the receiver has set _BlueToothInuseStatus.
        int type = -1;
        getAudioManager();

        if (_audioManager == null) {
            return type;
        }

        boolean headSetStatus;
        boolean bluetootnStatus =false;
        boolean speakerStatus;
        headSetStatus = _audioManager.isWiredHeadsetOn();
        int headType = 3;

        try
        {
            // If this query throws, SCO is treated as off.
            bluetootnStatus = _audioManager.isBluetoothScoOn();
        }
        catch (Exception err)
        {
            DoLog(err.getMessage());
        }

        speakerStatus = _audioManager.isSpeakerphoneOn();




        if(headSetStatus){
            headType =4;
        }
        if(bluetootnStatus && _BlueToothInuseStatus){
            headType =2;
        }
        if(speakerStatus){
            headType =1;
        }

        return headType;

    }
    public void  RegBroadcastReceiver(){
        Log.i(logTag, "begin RegBroadcastReceiver _regBroadcastReceiver="+_regBroadcastReceiver);
        // Registers the inner broadcastReceiver, not this object, for SCO, wired-headset,
        // headset-connection, active-device, adapter-state and volume actions. Needs a non-null
        // context and registers only once.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);//headset plug 耳机
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);// bluetooth headset connection 蓝牙耳机连接
        intentFilter.addAction(ACTION_ACTIVE_DEVICE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// bluetooth adapter
        intentFilter.addAction(VOLUME_CHANGED_ACTION);

        if(_context != null && !_regBroadcastReceiver)
        {
            _context.registerReceiver(broadcastReceiver, intentFilter);
            _regBroadcastReceiver=true;
        }

    }
    /**
     * Unregisters only after a successful RegBroadcastReceiver, so repeated calls do nothing.
     */
    public void  UnRegBroadcastReceiver(){
        Log.i(logTag, "UnRegBroadcastReceiver _regBroadcastReceiver="+_regBroadcastReceiver);
        if(_context != null && _regBroadcastReceiver)
        {
            _context.unregisterReceiver(broadcastReceiver);
            _regBroadcastReceiver=false;
        }
    }

    private void SetJavaDefaultRoute(int defaultRoute)
    {
        Log.i(logTag, "SetJavaDefaultRoute defaultRoute="+defaultRoute);
        _defaultRoute=defaultRoute;
    }

    private int GetConnectDevType()
    {
        //0: default 1 headset 2 bluetooth 3 headset and bluetooth
        int type = -1;

        getAudioManager();

        if (_audioManager == null) {
            return type;
        }

        boolean headSetStatus;
        boolean bluetootnStatus =false;
        headSetStatus = _audioManager.isWiredHeadsetOn();
        // isBluetoothConnected returns false when the adapter is unavailable, and also refreshes
        // _BlueToothConnectStatus.
        bluetootnStatus = isBluetoothConnected();
        type =0;

        if(headSetStatus && bluetootnStatus){
            type=3;
        }else if(headSetStatus)
            type =1;
        else if(bluetootnStatus)
            type=2;

        return type;
    }

    private void getAudioManager()
    {
        // Fetches the AudioManager only once and only when a context exists; every caller has to
        // check _audioManager for null afterwards.
        if(_audioManager == null)
        {
            if(null != _context)
            {
                _audioManager = (AudioManager)_context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
    }
    private void updateRouteStatusNow(int type)
    {
        // Most branches send a device event, then compare GetJavaRouteStatus with _RouteStatusNow
        // and send _RouteChange when they differ. Plug-in and speaker changes always send the
        // route. Bluetooth connect sends only its event. Plug-out is handled only while notifyFlag
        // is 1. Types matching no branch do nothing.
        if (type==Type_HeadSetPlugOut && notifyFlag == 1)
        {
            //Send to Jni that route changed!
            NotifyType = _HeadSetPlugOut;
            Notify(NotifyType, 0);

            try
            {

                // Waits 500 ms after the unplug event before the route is sampled.
                Thread.sleep(500);
            } catch (InterruptedException err) {
                DoLog(err.getMessage());
            }
            // add for bluetooth 更新路由信息
            int routeTypeNow = GetJavaRouteStatus();

            if(routeTypeNow != _RouteStatusNow){
                NotifyType=_RouteChange;
                Notify(_RouteChange, routeTypeNow);
                _RouteStatusNow = routeTypeNow;
            }
            // Cleared so that a second unplug without a new plug-in is not reported.
            notifyFlag = 0;
        } else if (type==Type_HeadSetPlugIn){

            // add for bluetooth 更新路由信息
            NotifyType = _HeadsetPlugIn;
            Notify(NotifyType, 0);

            try
            {

                // The same 500 ms wait comes between the plug-in event and reading the route.
                Thread.sleep(500);
            } catch (InterruptedException err) {
                DoLog(err.getMessage());
            }
            int routeTypeNow = GetJavaRouteStatus();
            _RouteStatusNow = routeTypeNow;
            NotifyType=_RouteChange;
            Notify(_RouteChange, routeTypeNow);

        }else if (type==Type_BlueToothDisconnect){
            NotifyType = _BlueToothDisconnect;
            Notify(NotifyType, 0);
            int routeTypeNow = GetJavaRouteStatus();
            if(_RouteStatusNow!=routeTypeNow){
                NotifyType=_RouteChange;
                Notify(_RouteChange, routeTypeNow);
            }
            _RouteStatusNow=routeTypeNow;
        } else if (type==Type_BlueToothConnect ){

            NotifyType = _BlueToothConnect ;
            Notify(NotifyType, 0);

        }else if(type==Type_SetSpeakerOn){
            int routeTypeNow = GetJavaRouteStatus();
            _RouteStatusNow = routeTypeNow;
            NotifyType=_RouteChange;
            Notify(_RouteChange, routeTypeNow);
        }else if (type==Type_BlueToothInUse){

            //add for bluetooth 更新路由信息
            int routeTypeNow = GetJavaRouteStatus();

            if(_RouteStatusNow!=routeTypeNow){
                NotifyType=_RouteChange;
                Notify(_RouteChange, routeTypeNow);
            }
            _RouteStatusNow = routeTypeNow;

        }else if (type==Type_BlueToothEnable){

            //add for bluetooth 更新路由信息
            int routeTypeNow = GetJavaRouteStatus();
            if(_RouteStatusNow!=routeTypeNow){
                NotifyType=_RouteChange;
                Notify(_RouteChange, routeTypeNow);
            }
            _RouteStatusNow = routeTypeNow;
        }else if (type==Type_BlueToothUnUse){
            //add for bluetooth 更新路由信息
            int routeTypeNow = GetJavaRouteStatus();

            if(_RouteStatusNow!=routeTypeNow){
                NotifyType=_RouteChange;
                Notify(_RouteChange, routeTypeNow);
            }
            _RouteStatusNow = routeTypeNow;
        }
    }



    /**
     * Handles every registered action in turn. Volume changes are reported first, so they still
     * reach native code when route management is disabled. Each routing branch updates the shared
     * flags and picks an event type. At the end, updateRouteStatusNow sends it once initialized;
     * before that only a plug-in updates _RouteStatusNow.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(logTag, "into BroadcastReceiver!");

            int type = AudioDeviceAndroid.this.Type_JustUpdateRoute;
            String action = intent.getAction();

            getAudioManager();

            if(null == _audioManager)
            {
                DoLogErr("Could not  Receiver BroadcastReceiver - no audio manager");
                return;
            }
            if(action == null){
                return;
            }

            if (action.equals(VOLUME_CHANGED_ACTION))
            {
                int stream_type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                int mode = _audioManager.getMode();

                // Reports a volume change only for the stream that is live in the current mode:
                // voice call in communication mode, or music in normal mode.
                if((stream_type == AudioManager.STREAM_VOICE_CALL && mode == AudioManager.MODE_IN_COMMUNICATION)||(stream_type == AudioManager.STREAM_MUSIC && mode == AudioManager.MODE_NORMAL))
                {
                    try
                    {
                        NotifyType = _VolumeChange;
                        int volume = GetPlayoutVolume();
                        Notify(NotifyType, volume);
                    } catch (Exception ex) {
                        return;
                    }
                }
            }
            if(mEnableAudioRouteManager == false)
            {
                Log.i(logTag, "broadcastReceiver mEnableAudioRouteManager=false HME_A_routeManager Closed!");
                return;
            }

            // bluetooth begin
            if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED))
            {
                Log.i(logTag, "onReceive AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED");
                try
                {

                    int bluetooth = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

                    Log.i(logTag, "BroadcastReceiver AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED bluetooth="+bluetooth);

                    // When SCO drops, in-use is cleared and SCO is torn down if this class started
                    // it. If a speaker switch was deferred by SetPlayoutSpeaker, the speaker is
                    // turned on now, with communication mode during a full call, and the event is
                    // reported as a speaker change.
                    if (bluetooth == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                    {
                        type = AudioDeviceAndroid.this.Type_BlueToothUnUse;
                        _BlueToothInuseStatus = false;
                        if(_startSco)
                        {

                            AudioDeviceAndroid.this.enableBluetooth(0);
                        }

                        Log.i(logTag, "BroadcastReceiver BlueTooth is Unuse 1 mBluetoothToSpeaker="+mBluetoothToSpeaker);

                        if(mBluetoothToSpeaker){
                            Log.i(logTag, "BroadcastReceiver BlueTooth is Unuse mBluetoothToSpeaker open speaker");
                            if(_isPlaying && _isRecording)
                            {
                                if(checkDevice_MODE_IN_COMMUNICATION() != true){
                                    _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                    Log.i(logTag, "set mode communication incall");
                                }
                            }
                            _audioManager.setSpeakerphoneOn(true);
                            type = AudioDeviceAndroid.this.Type_SetSpeakerOn;
                            mBluetoothToSpeaker=false;
                        }
                    } else {
                        // Every other SCO state, including connecting, error or a missing extra
                        // (-1), counts as in use only while the adapter is available; otherwise
                        // SCO is torn down.
                        if (1 == AudioDeviceAndroid.this.isBluetoothAvailable())
                        {
                            _BlueToothInuseStatus = true;
                            _BlueToothConnectStatus = true;
                            type = AudioDeviceAndroid.this.Type_BlueToothInUse;
                            Log.i(logTag, "BroadcastReceiver BlueTooth is Inuse");
                        } else {
                            type = AudioDeviceAndroid.this.Type_BlueToothUnUse;
                            _BlueToothInuseStatus = false;                            
                            AudioDeviceAndroid.this.enableBluetooth(0);
                            Log.i(logTag, "BroadcastReceiver BlueTooth is Unuse 2");
                        }
                    }

                }catch (Exception ex) {
                    return;
                }
            }
            else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                Log.i(logTag, "onReceive BluetoothAdapter.ACTION_STATE_CHANGED");
                try {

                    int extraData = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    Log.i(logTag, "BroadcastReceiver BluetoothAdapter.ACTION_STATE_CHANGED");

                    // Adapter off means SCO is torn down and all Bluetooth flags are cleared.
                    // Turning-on, on and turning-off states are only logged, so the type stays
                    // Type_JustUpdateRoute.
                    if (extraData == BluetoothAdapter.STATE_OFF) {
                        Log.i(logTag, "BroadcastReceiver extraData == BluetoothAdapter.STATE_OFF");
                        if(1 == AudioDeviceAndroid.this.isBluetoothAvailable() || _startSco)
                        {
                            AudioDeviceAndroid.this.enableBluetooth(0);
                        }
                        _BlueToothConnectStatus = false;
                        _BlueToothInuseStatus = false;
                        mBluetoothConnect =false;
                        type = AudioDeviceAndroid.this.Type_BlueToothDisconnect;
                    } else {
                        Log.i(logTag, "BroadcastReceiver extraData == BluetoothAdapter.STATE_ON");
                    }

                } catch (Exception ex) {
                    return;
                }
            }
            else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)){
                Log.i(logTag, "onReceive BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");

                try
                {
                    // A missing state extra is read as disconnected.
                    int extraData = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,STATE_DISCONNECTED);
                    Log.i(logTag, "OS3.0 BroadcastReceiver BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED extraData="+extraData);
                    // On connect, any SCO is stopped first. During playback, communication mode is
                    // set and BlueToothThread re-enables SCO after its delay. The event is
                    // Type_BlueToothConnect either way.
                    if(extraData == STATE_CONNECTED)
                    {
                        _BlueToothConnectStatus = true;
                        AudioDeviceAndroid.this.enableBluetooth(0);
                        if (1 == AudioDeviceAndroid.this.isBluetoothAvailable() )
                        {
                            if(_isPlaying)
                            {
                                if(checkDevice_MODE_IN_COMMUNICATION() != true){
                                    _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                    Log.i(logTag, "now is incall set mode com");
                                }
                                Log.i(logTag, "BroadcastReceiver BlueTooth is connected 1 == isBluetoothAvailable() && _isPlaying");
                                mBluetoothConnect=true;
                                new BlueToothThread().start();
                            }
                        }
                        type = AudioDeviceAndroid.this.Type_BlueToothConnect;
                        Log.i(logTag, "BroadcastReceiver OS 3.0 BlueTooth is connected no thread");
                    } else if (extraData == STATE_DISCONNECTED) {

                        if(AudioDeviceAndroid.this.isBluetoothAvailable() == 1 || _startSco)
                        {
                            AudioDeviceAndroid.this.enableBluetooth(0);
                        }
                        _BlueToothConnectStatus = false;
                        _BlueToothInuseStatus = false;
                        mBluetoothConnect =false;
                        type = AudioDeviceAndroid.this.Type_BlueToothDisconnect;
                        Log.i(logTag, "BroadcastReceiver OS 3.0 BlueTooth is disconnected");
                    }
                }catch (Exception ex) {
                    return;
                }
            }
            else if(action.equals(ACTION_ACTIVE_DEVICE_CHANGED)){
                Log.i(logTag, "onReceive ACTION_ACTIVE_DEVICE_CHANGED");
                _APILEVEL = Integer.parseInt(android.os.Build.VERSION.SDK);
                // Below API 28 the broadcast is ignored and returns before any route update.
                if(_APILEVEL < 28){
                    Log.i(logTag, "ACTION_ACTIVE_DEVICE_CHANGED Android 9 以下版本，不需要关注");
                    return;
                }else{
                    BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // With an active device, SCO is stopped and BlueToothThread is started whether
                    // or not audio is playing; the type stays Type_JustUpdateRoute. A missing
                    // device is treated as a disconnect.
                    if (null != device)
                   {
                        _BlueToothConnectStatus = true;
                        AudioDeviceAndroid.this.enableBluetooth(0);
                        new BlueToothThread().start();
                        Log.i(logTag, "BroadcastReceiver OS 9.0 BlueTooth is connected");
                       
                    } else {
                       
                        if(AudioDeviceAndroid.this.isBluetoothAvailable() == 1 || _startSco)
                        {
                            AudioDeviceAndroid.this.enableBluetooth(0);
                        }
                        _BlueToothConnectStatus = false;
                        _BlueToothInuseStatus = false;
                        mBluetoothConnect =false;
                        type = AudioDeviceAndroid.this.Type_BlueToothDisconnect;
                        Log.i(logTag, "BroadcastReceiver OS 9.0 BlueTooth is disconnected");
                    }
                }
            }
            // bluetooth end

            else if (action.equals(Intent.ACTION_HEADSET_PLUG))
            {
                Log.i(logTag, "onReceive Intent.ACTION_HEADSET_PLUG");
                try
                {

                    // A state of 1 means plugged in; a missing extra counts as unplugged.
                    if (intent.getIntExtra("state", 0) ==1) {
                        notifyFlag =1;
                        Log.i(logTag, "headset in!!!");
                        if(checkDevice_MODE_IN_COMMUNICATION() != true && _isPlaying && _isRecording){
                            _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            Log.i(logTag, "BroadcastReceiver set mode in communication!!!");
                        }

                        // During playback the wired headset takes over from SCO, and the speaker
                        // is always switched off.
                        if (_isPlaying && 1 == AudioDeviceAndroid.this.isBluetoothAvailable() ) {
                            AudioDeviceAndroid.this.enableBluetooth(0);
                        }
                        _audioManager.setSpeakerphoneOn(false);//speaker off
                        _HeadSetConnectStatus = true;
                        type = AudioDeviceAndroid.this.Type_HeadSetPlugIn;
                        Log.i(logTag, "BroadcastReceiver headset plugged in!");
                    } else {
                        // An unplug that has no earlier plug-in, such as the sticky broadcast
                        // delivered at registration, is dropped.
                        if (notifyFlag == 0){
                            return;
                        }
                        // After 500 ms, tries to move audio back to a connected Bluetooth headset;
                        // enableBluetooth starts SCO only while audio is active.
                        if(_BlueToothConnectStatus)
                        {
                            try
                            {
                                Thread.sleep(500);
                            } catch (InterruptedException err) {
                                DoLog(err.getMessage());
                            }

                            AudioDeviceAndroid.this.enableBluetooth(1);
                        }
                        _HeadSetConnectStatus = false;
                        type = AudioDeviceAndroid.this.Type_HeadSetPlugOut;
                        Log.i(logTag, "BroadcastReceiver headset plugged out!");
                    }

                } catch (Exception ex) {
                    return;
                }

            }


            Log.i(logTag, "onReceive updateRouteStatusNow _JavaInitialized="+_JavaInitialized+",type="+type);
            if(_JavaInitialized){
                AudioDeviceAndroid.this.updateRouteStatusNow(type);
            }else{
                // Before initialization no events are sent, but the route is still recorded after
                // a plug-in so later comparisons start from it.
                if(type == Type_HeadSetPlugIn){
                    //headset notify
                    _RouteStatusNow = GetJavaRouteStatus();
                }
            }
        }
    };		

    /**
     * Started by the receiver after a headset connects or becomes the active device. After 2 s it
     * turns the speaker off. If playback is running, it sets communication mode and enables SCO;
     * otherwise it routes output to A2DP. Running on its own thread keeps these waits out of the
     * receiver.
     */
    public class BlueToothThread extends Thread{

        @Override

        public void run() {

            try {



                Thread.sleep(2000);

            } catch (InterruptedException err) {

                DoLog(err.getMessage());
            }
            Log.i(logTag, "BlueToothThread");

            _audioManager.setSpeakerphoneOn(false);
            if(_isPlaying){
                _audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                AudioDeviceAndroid.this.enableBluetooth(1);

                Log.i(logTag, "incall set mode com");
            }else{
                AudioDeviceAndroid.this.setBluetoothA2dpOn();
            }
        }

    }
    /**
     * Refreshes the cached SDK level and returns it.
     */
    private int GetAPILevel(){
        _APILEVEL = android.os.Build.VERSION.SDK_INT;

        return _APILEVEL;
    }
    private int getNativeOutputSampleRate() {

        // 0 means not yet known, so the property is queried on every call until it returns a
        // value, then cached. A non-numeric value throws NumberFormatException.
        if (sampleRate_LowLatency == 0 ) {
            getAudioManager();
            if (_audioManager != null) {
                String sampleRateString = _audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                if (sampleRateString != null){
                    sampleRate_LowLatency = Integer.parseInt(sampleRateString);
                }
            }
            
        }
        DoLog("===>sampleRate_LowLatency :"+sampleRate_LowLatency);
        return sampleRate_LowLatency;
    }

    private boolean isAudioLowLatencySupported() {
        // Returns the stored low-latency flag.
        return mAudioLowLatencySupported;
    }

    private int getAudioLowLatencyOutputFrameSize() {

        // Same caching as getNativeOutputSampleRate, applied to the output frames-per-buffer
        // property.
        if (framesPerBuffer_LowLatency == 0 ) {
            getAudioManager();
            if (_audioManager != null) {
                String framesPerBuffer = _audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                if (framesPerBuffer != null){
                    framesPerBuffer_LowLatency = Integer.parseInt(framesPerBuffer);
                }
            }
            
        }

        DoLog("===>framesPerBuffer_LowLatency :"+framesPerBuffer_LowLatency);
        return framesPerBuffer_LowLatency;
    }

    // For low latency audio begin
    private int     sampleRate_LowLatency     = 0;
    private int     framesPerBuffer_LowLatency     = 0; // frames per buffer for the low-latency audio path
    /**
     * Reported by isAudioLowLatencySupported.
     */
    private boolean mAudioLowLatencySupported = false;
    // End   

    //To judge use neon or not
    private int GetCPU_ABI() 
    {
        // Returns 1 for armeabi-v7a, 0 for armeabi or armeabi-v6a, and 2 for any other ABI. v7a is
        // tested first because its name also contains "armeabi". This is where _JavaInitialized
        // becomes true, which turns on SCO handling and the receiver's notifications.
        int flag;

        if (android.os.Build.CPU_ABI.contains("armeabi-v7a")) {
            flag =1;      //use neon
        } else if (!(android.os.Build.CPU_ABI.contains("armeabi-v6a") || android.os.Build.CPU_ABI
                .contains("armeabi"))) {
            flag = 2; //can not use neon
        } else {
            flag = 0; //not use neon
        }

        _JavaInitialized=true;
        return flag;
    }

    private void DoLog(String msg)
    {
        Log.d(logTag, msg);
    }
    private void DoLogErr(String msg)
    {
        Log.e(logTag, msg);
    }

    /**
     * Directory that GetCpuNumCores lists for per-core entries.
     */
    private static String fileName = "/sys/devices/system/cpu/";

    private int GetCpuNumCores() 
    {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        // Counts entries named cpu plus one digit, so cpu0 to cpu9 are matched. Returns 1 when
        // listing throws or returns null; an empty listing gives 0.
        int cores = 1;
        try {
            // Get directory containing CPU info
            File dir = new File(fileName);
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            if (files != null){
                DoLog("CPU Count: "+files.length);
                cores = files.length;
            }
            
        } catch(Exception e) {
            DoLogErr("CPU Count: Failed.");
            cores=1;

        }

        return cores;
    }

    
    /**
     * getAudioJniImpl reads this value on every call.
     */
    public static int getJniType() {
        return AudioDeviceAndroid.jniType;
    }

    /**
     * Changing the type later makes getAudioJniImpl return the other cached implementation; the
     * first one stays cached.
     */
    public static void setJniType(int jniType) {
        AudioDeviceAndroid.jniType = jniType;
    }

    /**
     * Does nothing without a manager or with route management disabled. Mode 1 sends
     * direct-mode=1, and any other value sends direct-mode=0.
     */
    public void setAudioDirectModeOn(int mode) {
        
        getAudioManager();
        if (_audioManager == null) {
            return;
        }
        
        Log.i(logTag, "setAudioDirectModeOn mode:"+mode+", mEnableAudioRouteManager:" + mEnableAudioRouteManager);

        if(mEnableAudioRouteManager == false)
        {
            return;
        }

        if (mode == 1)
        {
            _audioManager.setParameters("direct-mode=1");
        }
        else
        {
            _audioManager.setParameters("direct-mode=0");
        }
    }

    public int getHDMIcard()
    {
        // Expects a reply like "2;1": the first field is returned as the card and the second is
        // passed to setSTBDev. Returns 1 without a manager, and -1 when there is no separator or a
        // field does not parse.
        getAudioManager();
        if (_audioManager == null) {
            return 1;
        }
        String hdmicard = _audioManager.getParameters("STB_AUDIO_HDMI");
        DoLog("===>getParameters :"+hdmicard);
        int card = 0;
        if (hdmicard.contains(";"))
        {
            String[] sArry = hdmicard.split(";");
            try
            {
                card=Integer.parseInt(sArry[0]);
                setSTBDev(Integer.parseInt(sArry[1]));
                return card;
            }catch (Exception err)
            {
                DoLogErr("===>HDMIcard IS error in parseInt!!!!!!!!!!!! ");
                return -1;
            }

        }
        else
        {
            DoLogErr("===>HDMIcard IS error; not contain ;!!!!!!!!!!!! ");
            return -1;// if not contain ; return -1
        }


    }

    public void setInputDev(int usbId){
        String str;
        // For example, usbId 3 sends "audio.usb.input.setting=3", and the reset id 100 sends -1.
        if(usbId == _ResetCardID){
            str = "audio.usb.input.setting="+"-1";
        }
        else{
            str = "audio.usb.input.setting="+usbId;
        }

        DoLog("===>setInputDev :"+str);
        _audioManager.setParameters(str);

        return;
    }


    //Native invoking begin
    public void setVision(String strManufacturer, String strDevice, int apiLevel, String strModel, String strHardware)
    {
        // The build details go unchanged to the JNI implementation selected by jniType.
        getAudioJniImpl().setVision(strManufacturer,  strDevice,  apiLevel,  strModel,  strHardware);
        return;
    }

    public void setSTBDev(int value){
        getAudioJniImpl().setSTBDev(value);
    }

    public void Notify(int type, int value){
        // Single exit point for events to native code; each call uses the implementation chosen by
        // jniType at that moment.
        getAudioJniImpl().Notify(type,value);

    }


    public static JNIAudioDeviceImpl getAudioJniImpl()
    {

        // Creates the implementation for the current jniType on first use and returns the cached
        // one on later calls.
        if(jniType == 0){
            if(arrImpl[0] == null)
            {
                arrImpl[0] = new JNIAudioDeviceRtcImpl();
            }

            return arrImpl[0];
        }
        else
        {
            if(arrImpl[1] == null)
            {
                arrImpl[1] = new JNIAudioDeviceMeetingImpl();
            }
            return arrImpl[1];
        }
    }


    private void SetEnableAudioRouteManager(boolean isSet)
    {
        // The flag is static, so it applies to every instance. False turns enableBluetooth,
        // SetPlayoutSpeaker, SetAudioMode, setAudioDirectModeOn and the receiver's routing
        // branches into no-ops.
        DoLog("SetEnableAudioRouteManager="+isSet);
        mEnableAudioRouteManager = isSet;
    }

    /**
     * Intentionally empty; broadcasts are handled by the broadcastReceiver field, which is what
     * RegBroadcastReceiver registers.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

}
