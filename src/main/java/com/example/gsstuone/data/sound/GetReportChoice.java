/*
 * Posts a period and a question type to the report-choice endpoint, parses the JSON reply into a
 * model chosen by those two values, and hands it to the matching listener if one has been
 * registered. Each delivery carries the parsed object, the raw JSON text and a flat list of audio
 * URLs gathered from that object by the setUrlData and strUrlList helpers. The activity passed to
 * the constructor supplies the progress dialog: getReportChoice shows it after posting, and the
 * response handler dismisses it. Listeners must be set before the reply is handled, because the
 * handler reads these fields at that moment and skips any that are null.
 */
package com.example.gsstuone.data.sound;

import android.os.Message;

import com.example.getApplication.Latte;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.bean.JsonBean;
import com.example.gsstuone.data.Api;
import com.example.httpclick.HttpConnectionUtils;
import com.example.soundStorage.czmn.ChuZhongMoniData;
import com.example.soundStorage.gzmn.GaoZhongMaskData;
import com.example.soundStorage.zhuzhongbean.ChuZhongAnsweringData;
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectChoiceList;
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectData;
import com.example.soundStorage.zhuzhongbean.ChuzhongReadArticleData;
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellData;
import com.example.soundStorage.zhuzhongbean.GaoZhongReadAnsweringData;
import com.example.utils.ExceptionUtil;
import com.example.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//获取听力选择信息
public class GetReportChoice {
    /**
     * Supplies the progress dialog for every request, so it must be non-null before
     * getReportChoice is called.
     */
    private BaseActivity baseActivity;
    /**
     * Receives a single ChuZhongSelectData when question_type is 1 and period is "1".
     */
    private ReportChoiceListener listener; //中学
    /**
     * Receives a list of ChuZhongSelectData when question_type is 1 and period is "2".
     */
    private ReportChoiceGaoListener gaoListener;
    private ReportAnsweringListener answerListener;
    private RecordRetellListener recordRetellListener;
    private ReadArticleListener readarticlelistener;
    private ReadingAnswerListener readAnswerListener;
    /**
     * Used for question_type 0 with period "1"; the field below is used for question_type 0 with
     * period "2".
     */
    private ChuZhongListener mChuZhingListener;
    private GaoZhongListener mGaoZhongListener;
    /**
     * Returns this so the call can be chained; the parsed result is delivered only through the
     * listeners, never through the return value.
     */
    public GetReportChoice getReportChoice(String period,String question_type){
        final List<NameValuePair> parms = new ArrayList<>();
        parms.add(new BasicNameValuePair("period",period));
        parms.add(new BasicNameValuePair("question_type",question_type));
        // The anonymous handler captures period and question_type, so every branch below sees the
        // values this call was made with.
        new HttpConnectionUtils(new AbsHandler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed on every message before msg.what is examined, so it
                // closes even when the reply is not parsed.
                baseActivity.dissDialog();
                try{
                    String data = (String)msg.obj;
                    switch (msg.what) {
                        // Case 1 does nothing beyond the dismissal above; only case 2 is parsed.
                        case 1:
                            break;
                        case 2:
                            try{
                                // A null or empty body is skipped silently: no listener is called
                                // and no message is shown.
                                if(!Tools.isNull(data)){
                                    JSONObject object = new JSONObject(data);
                                    int code = object.getInt("code");
                                    // Any code other than 0 shows the server's "message" text
                                    // instead of calling a listener.
                                    if(code == 0){
                                                                // question_type is parsed again in each branch; a
                                                                // non-numeric value throws NumberFormatException,
                                                                // which the inner catch hands to ExceptionUtil, so
                                                                // no listener is called. Example: "1" with period
                                                                // "2" reaches the list branch.
                                                                if(Integer.valueOf(question_type)==1){
                                                                    // For type 1 the period decides the payload's shape:
                                                                    // "2" means data is an array and "1" means a single
                                                                    // object. Any other period falls through with no
                                                                    // callback.
                                                                    if(period.equals("2")){
                                                                      JsonBean<List<ChuZhongSelectData>> jsons = new Gson().fromJson(data,new TypeToken<JsonBean<List<ChuZhongSelectData>>>() {
                                                                        }.getType());
                                                                        // The URL list is built only when the listener
                                                                        // exists, because the argument is evaluated inside
                                                                        // the null check.
                                                                        if(gaoListener != null) gaoListener.reportChoiceListDataList(jsons.getData(),data,setUrlData(jsons.getData()));

                                                                    }else if(period.equals("1")){
                                                                            //选择模拟
                                                                            JsonBean<ChuZhongSelectData> json = new Gson().fromJson(data,new TypeToken<JsonBean<ChuZhongSelectData>>() {
                                                                            }.getType());
                                                                        // strUrlList dispatches on the runtime type, here
                                                                        // ChuZhongSelectData, and yields the question's own
                                                                        // audio followed by each choice's audio.
                                                                        if(listener != null) listener.reportChoiceData(json.getData(),data,strUrlList(json.getData(),period));

                                                                        }

                                                                 }else if(Integer.valueOf(question_type)==2){
                                                                    JsonBean<ChuZhongAnsweringData> jsonanswer = new Gson().fromJson(data,new TypeToken<JsonBean<ChuZhongAnsweringData>>() {
                                                                    }.getType());
                                                                     // Example: an answering item with two answers gives
                                                                     // five URLs: main, start and end, then the two
                                                                     // answer audios.
                                                                     if(answerListener != null) answerListener.reportAnsweringData(jsonanswer.getData(),data,strUrlList(jsonanswer.getData(),period));

                                                                 }else if(Integer.valueOf(question_type)==3){
                                                                    JsonBean<ChuzhongRecordRetellData> jsonrecordretell = new Gson().fromJson(data,new TypeToken<JsonBean<ChuzhongRecordRetellData>>() {
                                                                    }.getType());
                                                                     // The period is passed through because the
                                                                     // record-retell URL set differs between "1" and "2".
                                                                     if(recordRetellListener!= null) recordRetellListener.recordRetellData(jsonrecordretell.getData(),data,strUrlList(jsonrecordretell.getData(),period));

                                                                 }else if(Integer.valueOf(question_type)==4){
                                                                    JsonBean<ChuzhongReadArticleData> jsonreadarticle = new Gson().fromJson(data,new TypeToken<JsonBean<ChuzhongReadArticleData>>() {
                                                                    }.getType());
                                                                     if(readarticlelistener!=null) readarticlelistener.readArticleData(jsonreadarticle.getData(),data,strUrlList(jsonreadarticle.getData(),period));

                                                                 }else if(Integer.valueOf(question_type)==5){
                                                                    JsonBean<GaoZhongReadAnsweringData> jsonreadanswer = new Gson().fromJson(data,new TypeToken<JsonBean<GaoZhongReadAnsweringData>>() {
                                                                    }.getType());
                                                                     if(readAnswerListener!=null) readAnswerListener.readingAnswerData(jsonreadanswer.getData(),data,strUrlList(jsonreadanswer.getData(),period));
                                                                } else if (Integer.valueOf(question_type)==0){
                                                                    //模拟

                                                                        if(period.equals("1")){
                                                                    JsonBean<ChuZhongMoniData> jsonmonannswer = new Gson().fromJson(data,new TypeToken<JsonBean<ChuZhongMoniData>>() {
                                                                    }.getType());
                                                                            // The mock-exam bundle is flattened by the
                                                                            // setUrlData overload that concatenates its four
                                                                            // sections.
                                                                            if(mChuZhingListener != null) mChuZhingListener.chuzhongData(jsonmonannswer.getData(),data,setUrlData(jsonmonannswer.getData(),period));
                                                                }else if(period.equals("2")){
                                                                   JsonBean<GaoZhongMaskData> jsonmonannswer = new Gson().fromJson(data,new TypeToken<JsonBean<GaoZhongMaskData>>() {
                                                                    }.getType());
                                                                            // This bundle has three sections, and its choice
                                                                            // section is a list rather than a single object.
                                                                            if(mGaoZhongListener != null) mGaoZhongListener.gaozhongData(jsonmonannswer.getData(),data,setUrlData(jsonmonannswer.getData(),period));
                                                                }

                                                                }
                                                 }else{
                                        // Uses the application context, so the message does not
                                        // depend on the activity.
                                        Tools.showInfo(Latte.getApplication(),object.getString("message"));
                                    }
                                }
                            }catch(Exception e){ ExceptionUtil.handle(e);}
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){ExceptionUtil.handle(e);}
            }
        }).postParams(Api.GETREPORTCHOICE,parms);
        // The dialog is shown after the request is handed off; the handler above is what closes
        // it.
        baseActivity.showDialog(baseActivity);
        return this;
    }

    /**
     * Flattens a list of choice questions in order: each question's audio, then each of its choice
     * audios. Example: two questions with three choices each yield 2 × (1 + 3) = 8 URLs; an empty
     * list yields an empty list.
     */
    private List<String> setUrlData(List<ChuZhongSelectData> data){
        List<String> urls = new ArrayList<>();
        if(data.size() > 0){
            for(ChuZhongSelectData d:data){
                urls.add(d.getAudio_url());
                for(ChuZhongSelectChoiceList list: d.getChoice_list()){
                    urls.add(list.getAudio_url());
                }
            }
        }
        return urls;
    }

    /**
     * Concatenates the URLs of the four sections in fixed order: choice, answering, record_retell,
     * read_article. A null section adds nothing, because null fails every instanceof test in
     * strUrlList.
     */
    private List<String> setUrlData(ChuZhongMoniData data,String period){
        List<String> urls = new ArrayList<>();
        urls.addAll(strUrlList(data.choice,period));
        urls.addAll(strUrlList(data.answering,period));
        urls.addAll(strUrlList(data.record_retell,period));
        urls.addAll(strUrlList(data.read_article,period));
        return urls;
    }
    /**
     * Like the overload above, except that choice is a list and goes through the list flattener.
     * record_retell and read_answering follow, in that order.
     */
    private List<String> setUrlData(GaoZhongMaskData data,String period){
        List<String> urls = new ArrayList<>();
        urls.addAll(setUrlData(data.choice));
        urls.addAll(strUrlList(data.record_retell,period));
        urls.addAll(strUrlList(data.read_answering,period));
        return urls;
    }

    /**
     * Picks the URL layout by the object's runtime type. An object of any other type, or a null,
     * returns an empty list. Null values returned by getters are added as they are.
     */
    private List<String> strUrlList(Object data,String period){
        List<String> urls = new ArrayList<>();
        // Uses the same layout as one element of the list flattener: the question's audio, then
        // its choice audios.
        if(data instanceof ChuZhongSelectData){
             ChuZhongSelectData d = (ChuZhongSelectData) data;
                urls.add(d.getAudio_url());
                if(d.getChoice_list().size()>0) {
                    for (ChuZhongSelectChoiceList list : d.getChoice_list()) {
                        urls.add(list.getAudio_url());
                    }
                }
        }else if(data instanceof ChuZhongAnsweringData){
            ChuZhongAnsweringData d = (ChuZhongAnsweringData) data;
            urls.add(d.getAudio_url());
            urls.add(d.getStart_audio_url());
            urls.add(d.getEnd_audio_url());
            if(d.getAnswering_list().size()>0) {
                for (ChuZhongSelectChoiceList list : d.getAnswering_list()) {
                    urls.add(list.getAudio_url());
                }
            }

        }else if(data instanceof ChuzhongRecordRetellData){
           // Period "2" yields seven URLs: main, start, end and four retell audios. Period "1"
           // yields six: main and five retell audios, with no start or end. Any other period
           // yields none.
           if(period.equals("2")){
               //高中
               ChuzhongRecordRetellData d = (ChuzhongRecordRetellData) data;
               urls.add(d.audio_url);
               urls.add(d.start_audio_url);
               urls.add(d.end_audio_url);
               urls.add(d.record_retell.audio_url1);
               urls.add(d.record_retell.audio_url2);
               urls.add(d.record_retell.audio_url3);
               urls.add(d.record_retell.audio_url4);
           }else if(period.equals("1")){

               ChuzhongRecordRetellData d = (ChuzhongRecordRetellData) data;
               urls.add(d.audio_url);
               urls.add(d.record_retell.audio_url1);
               urls.add(d.record_retell.audio_url2);
               urls.add(d.record_retell.audio_url3);
               urls.add(d.record_retell.audio_url4);
               urls.add(d.record_retell.audio_url5);
           }

        }else if(data instanceof ChuzhongReadArticleData){
            // Yields three URLs: the main audio and two read-article audios.
            ChuzhongReadArticleData d = (ChuzhongReadArticleData) data;
            urls.add(d.audio_url);
            urls.add(d.read_article.audio_url1);
            urls.add(d.read_article.audio_url2);
        }else if(data instanceof GaoZhongReadAnsweringData){
            // Yields nine URLs in this order: main, start, end and six read-article audios.
            GaoZhongReadAnsweringData d = (GaoZhongReadAnsweringData) data;
            urls.add(d.audio_url);
            urls.add(d.start_audio_url);
            urls.add(d.end_audio_url);
            urls.add(d.read_article.audio_url1);
            urls.add(d.read_article.audio_url2);
            urls.add(d.read_article.audio_url3);
            urls.add(d.read_article.audio_url4);
            urls.add(d.read_article.audio_url5);
            urls.add(d.read_article.audio_url6);

        }
        // A new list is returned on each call, and the setUrlData overloads append these lists one
        // after another, keeping each one's order.
        return urls;
    }


    /**
     * Each instance is tied to one activity; create it here or through Builder.getInstance before
     * setting listeners.
     */
    public GetReportChoice(BaseActivity b){
        this.baseActivity = b;
    }

    /**
     * The setters only store references; a listener set after a reply has been handled is not
     * called for that reply.
     */
    public  void setListener(ReportChoiceListener listener){
        this.listener  = listener;
    }
    public void setGaoListener(ReportChoiceGaoListener gaoListener) {
        this.gaoListener = gaoListener;
    }
    public void setAnswerListener(ReportAnsweringListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setRecordRetellListener(RecordRetellListener recordRetellListener) {
        this.recordRetellListener = recordRetellListener;
    }

    public void setReadArticleListener(ReadArticleListener readarticlelistener) {
        this.readarticlelistener = readarticlelistener;
    }

    public void setReadingAnswerListener(ReadingAnswerListener readAnswerListener) {
        this.readAnswerListener = readAnswerListener;
    }

    public void setChuZhongListener(ChuZhongListener mChuZhingListener) {
        this.mChuZhingListener = mChuZhingListener;
    }
    public void setGaoZhongListener(GaoZhongListener mGaoZhongListener) {
        this.mGaoZhongListener = mGaoZhongListener;
    }
    /**
     * Each interface receives the parsed data, the raw JSON string the handler parsed and the
     * flattened audio URL list.
     */
    public interface ReportChoiceListener{
        void reportChoiceData(ChuZhongSelectData datalist,String json,List<String> urldatalist);
    }
    public interface ReportChoiceGaoListener{
        void reportChoiceListDataList(List<ChuZhongSelectData> datalist, String json, List<String> urldatalist);
    }

    public interface ReportAnsweringListener{
        void reportAnsweringData(ChuZhongAnsweringData data,String json,List<String> urldatalist);
    }

    public interface RecordRetellListener{
        void recordRetellData(ChuzhongRecordRetellData data, String json, List<String> urldatalist);
    }

    public interface ReadArticleListener{
        void readArticleData(ChuzhongReadArticleData data,String json,List<String> urldatalist);
    }
    public interface ReadingAnswerListener{
        void readingAnswerData(GaoZhongReadAnsweringData data,String json,List<String> urldatalist);
    }

    public interface ChuZhongListener{
        void chuzhongData(ChuZhongMoniData data,String json,List<String> urldatalist);
    }
    public interface GaoZhongListener{
        void gaozhongData(GaoZhongMaskData data,String json,List<String> urldatalist);
    }

    /**
     * Only wraps the constructor and holds no configuration.
     */
    public static class Builder{
        public static GetReportChoice getInstance(BaseActivity b){
            return new GetReportChoice(b);
        }
    }
}
