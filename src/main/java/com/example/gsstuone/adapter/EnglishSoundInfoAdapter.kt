/*
 * Binds a RecyclerView list of listening exercises for one period and one question type, and
 * decides for each row whether its material is ready, must be downloaded, or has already been
 * practiced. The material has two layers. One is a shared set per period: a JSON file plus an
 * audio folder under pathPeriod, with a count stored in SharedPreferenceDownManager under a
 * "…Sign" key. The other is a set per item under pathPeriod plus listening_id, with a count stored
 * under the id and a version string stored under "id-question_type". convert and the
 * answer*DownLoad checks read this state to pick labels and icons. A tap goes through
 * gotoDownLoad, which either starts the missing downloads through downFileMp3 and downFileJichuMp3
 * or, when nothing is missing, opens the exercise through gotoAnswer; a successful download writes
 * the counts back and calls notifyDataSetChanged so the rows are bound again.
 */
package com.example.gsstuone.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.example.downfile.DownFileListener
import com.example.downfile.DownFileMp3Listener
import com.example.downfile.FileListDown
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.SoundLookEditWebActivity
import com.example.gsstuone.activity.soundModule.AnswerAnsweringDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerHighRecordRetallDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerReadAnswerDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerReadDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerRecordRetallDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerSelectDubaiActivity
import com.example.gsstuone.activity.soundModule.AnswerSoundActivity
import com.example.gsstuone.bean.sound.answering.AnsweringData
import com.example.gsstuone.bean.sound.choiceList.GetChoiceListData
import com.example.gsstuone.bean.sound.fristMask.FristMaskData
import com.example.gsstuone.bean.sound.highMask.HighMaskData
import com.example.gsstuone.bean.sound.listeningist.ListeningListData
import com.example.gsstuone.bean.sound.readAnswer.ReadAnswerData
import com.example.gsstuone.bean.sound.readArticle.ReadArticleData
import com.example.gsstuone.bean.sound.recordretell.RecordRetellData
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.sound.GetAnswerListNet
import com.example.gsstuone.data.sound.GetReportChoice
import com.example.soundStorage.ChuZhongSelectManager
import com.example.soundStorage.czmn.ChuZhongMoniData
import com.example.soundStorage.gzmn.GaoZhongMaskData
import com.example.soundStorage.zhuzhongbean.ChuZhongAnsweringData
import com.example.soundStorage.zhuzhongbean.ChuZhongSelectData
import com.example.soundStorage.zhuzhongbean.ChuzhongReadArticleData
import com.example.soundStorage.zhuzhongbean.ChuzhongRecordRetellData
import com.example.soundStorage.zhuzhongbean.GaoZhongReadAnsweringData
import com.example.utils.AppCheckPermission
import com.example.utils.Consts
import com.example.utils.FileDelUtils
import com.example.utils.FileSizeUtil
import com.example.utils.LogUtil
import com.example.utils.NetworkUtil
import com.example.utils.Permission
import com.example.utils.SharedPreferenceDownManager
import com.example.utils.SharedPreferenceTokenManager
import com.example.utils.Tools
import com.example.view.RoundProgressBar
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.io.File

/**
 * period picks the storage folder (1 gives "/chuzhong/", 2 gives "/gaozhong/"), and question_type,
 * from 0 to 5, picks the file names, the network calls and the exercise screen. Both stay fixed
 * for the life of the adapter. Callers are expected to pass period 1 or 2, because the per-item
 * path is built only for those values and later branches dereference it with path!!.
 */
class EnglishSoundInfoAdapter(context : Context, layoutId : Int, datas : MutableList<ListeningListData>, period : Int, question_type : Int) : CommonAdapter<ListeningListData>(context, layoutId, datas) {
    /**
     * These defaults are replaced in init by the constructor arguments, which have the same names
     * and shadow the fields inside init.
     */
    private var period : Int = 1
    private var question_type : Int = 1
    /**
     * Both fields are public and are rewritten by every convert call and by every tap, so at any
     * moment they hold the paths of the row bound or tapped last. gotoDownLoad therefore builds
     * its own locals rather than reading these fields.
     */
    var path : String? = null
    var pathPeriod : String? = null

    init {
        this.period = period
        this.question_type = question_type
    }

    /**
     * Each bind first recomputes the paths, then splits on practice_status. A value of 1 shows the
     * five stars and the score, and the down icon is used only to flag missing material. Null or
     * any other value shows a status label set by answerDownLoadView or answerDownLoadFourView. A
     * new click listener is attached on every bind and captures this row's t.
     */
    override fun convert(holder : ViewHolder?, t : ListeningListData?, position : Int) {

        // This list is filled only for practiced rows and is passed to ratingbarAndGif, which
        // indexes 0 to 4, so all five star views must be added in order.
        val list = ArrayList<ImageView>()
        val layout = holder!!.getView<RelativeLayout>(R.id.item_english_sound_layout)
        val itemEnglishSoundTitle = holder.getView<AppCompatTextView>(R.id.item_english_sound_title)
        val item_english_sound_type = holder.getView<AppCompatTextView>(R.id.item_english_sound_type)
        val item_english_sound_img_down = holder.getView<AppCompatImageView>(R.id.item_english_sound_img_down)
        val item_english_sound_finish_layout = holder.getView<LinearLayoutCompat>(R.id.item_english_sound_finish_layout)
        val item_english_sound_finish_num = holder.getView<AppCompatTextView>(R.id.item_english_sound_finish_num)
        val item_english_sound_view = holder.getView<View>(R.id.item_english_sound_view)


        // Only the first row shows this view. Both branches set the visibility because holders are
        // recycled, and a recycled holder would otherwise keep the value from its previous
        // position.
        if (position == 0) {
            item_english_sound_view.visibility = View.VISIBLE
        } else {
            item_english_sound_view.visibility = View.GONE
        }
        itemEnglishSoundTitle.text = t!!.title
        // Example: period 1 and listening_id 42 give pathPeriod = PATH_FILE + "/chuzhong/" and
        // path = PATH_FILE + "/chuzhong/42".
        if (period == 1) {
            pathPeriod = Consts.PATH_FILE + "/chuzhong/"
            path = pathPeriod + t.listening_id
        } else if (period == 2) {
            pathPeriod = Consts.PATH_FILE + "/gaozhong/"
            path = pathPeriod + t.listening_id
        }
        // practice_status is nullable, so it is tested for null before the comparison. Null and
        // any value other than 1 both fall through to the unpracticed branch.
        if (t.practice_status != null && t.practice_status == 1) {

            val item_english_sound_finish_one = holder.getView<ImageView>(R.id.item_english_sound_finish_one)
            val item_english_sound_finish_two = holder.getView<ImageView>(R.id.item_english_sound_finish_two)
            val item_english_sound_finish_three = holder.getView<ImageView>(R.id.item_english_sound_finish_three)
            val item_english_sound_finish_four = holder.getView<ImageView>(R.id.item_english_sound_finish_four)
            val item_english_sound_finish_five = holder.getView<ImageView>(R.id.item_english_sound_finish_five)
            list.add(item_english_sound_finish_one)
            list.add(item_english_sound_finish_two)
            list.add(item_english_sound_finish_three)
            list.add(item_english_sound_finish_four)
            list.add(item_english_sound_finish_five)
            // The finish layout takes the place of the status label and the down icon starts
            // hidden. The checks below turn the icon back on if either layer of material needs
            // downloading.
            item_english_sound_finish_layout.visibility = View.VISIBLE
            item_english_sound_img_down.visibility = View.GONE
            item_english_sound_type.visibility = View.GONE
            // star becomes a zero-based index of the last lit star: star 3 gives 2, which lights
            // stars 0, 1 and 2.
            ratingbarAndGif(t.star.toInt() - 1, list)
            // The score is shown with the points suffix "分".
            item_english_sound_finish_num.setText(t.score + "分")
            //初中模拟，初中高中选择等
            when (this.question_type) {
                0 -> {
                    if (this.period == 1) {

                        if (!answerJichuDownLoad(pathPeriod + "/reportchuzhongmoni", "reportchuzhongmoniSign", pathPeriod + "/reportchuzhongmoniSign")) {
                            // answerDownLoad can delete the item folder when its stored version
                            // differs from t.unique, so simply binding a practiced row can remove
                            // outdated local files.
                            if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                item_english_sound_img_down.visibility = View.GONE
                            } else {
                                item_english_sound_img_down.visibility = View.VISIBLE
                            }
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    } else if (this.period == 2) {
                        if (!answerJichuDownLoad(pathPeriod + "/reportgaozhongmoni", "reportgaozhongmoniSign", pathPeriod + "/reportgaozhongmoniSign")) {
                            if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                item_english_sound_img_down.visibility = View.GONE
                            } else {
                                item_english_sound_img_down.visibility = View.VISIBLE
                            }
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    }
                }
                1 -> {
                    if (!answerJichuDownLoad(pathPeriod + "/reportChoice", "reportChoiceSign", pathPeriod + "/reportChoiceSign")) {
                        if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                            item_english_sound_img_down.visibility = View.GONE
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    } else {
                        item_english_sound_img_down.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    if (!answerJichuDownLoad(pathPeriod + "/reportAnswering", "reportAnsweringSign", pathPeriod + "/reportAnsweringSign")) {
                        if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                            item_english_sound_img_down.visibility = View.GONE
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    } else {
                        item_english_sound_img_down.visibility = View.VISIBLE
                    }
                }
                3 -> {
                    if (!answerJichuDownLoad(pathPeriod + "/reportaretell", "reportaretellSign", pathPeriod + "/reportaretellSign")) {
                        if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                            item_english_sound_img_down.visibility = View.GONE
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    } else {
                        item_english_sound_img_down.visibility = View.VISIBLE
                    }
                }
                4 -> {
                    if (!answerJichuDownLoad(pathPeriod + "/reportreadarticle", "reportreadarticleSign", pathPeriod + "/reportreadarticleSign")) {
                        // Types 4 and 5 have no per-item audio, so the only per-item test is
                        // whether the saved data file exists.
                        if (!answerFourDownLoad(path + "/reportreadarticle_data", t)) {
                            item_english_sound_img_down.visibility = View.GONE
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    } else {
                        item_english_sound_img_down.visibility = View.VISIBLE
                    }
                }
                5 -> {
                    if (!answerJichuDownLoad(pathPeriod + "/reportreadanswering", "reportreadansweringSign", pathPeriod + "/reportreadansweringSign")) {
                        if (!answerFourDownLoad(path + "/reportreadanswering_data", t)) {
                            item_english_sound_img_down.visibility = View.GONE
                        } else {
                            item_english_sound_img_down.visibility = View.VISIBLE
                        }
                    } else {
                        item_english_sound_img_down.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Unpracticed rows keep the finish layout hidden and show the label that the *View
            // helpers write into item_english_sound_type.
            item_english_sound_finish_layout.visibility = View.GONE
            item_english_sound_type.visibility = View.VISIBLE

            when (this.question_type) {
                0 -> {
                    if (this.period == 1) {
                        // The arguments are the item folder, its count key (the listening id), the
                        // shared JSON file, the shared count key and the shared audio folder, in
                        // that order.
                        answerDownLoadView(path!!, t.listening_id.toString(), pathPeriod + "/reportchuzhongmoni", "reportchuzhongmoniSign", pathPeriod + "/reportchuzhongmoniSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                    } else if (this.period == 2) {
                        answerDownLoadView(path!!, t.listening_id.toString(), pathPeriod + "/reportgaozhongmoni", "reportgaozhongmoniSign", pathPeriod + "/reportgaozhongmoniSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                    }
                }
                1 -> {
                    answerDownLoadView(path!!, t.listening_id.toString(), pathPeriod + "/reportChoice", "reportChoiceSign", pathPeriod + "/reportChoiceSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                }
                2 -> {
                    answerDownLoadView(path!!, t.listening_id.toString(), pathPeriod + "/reportAnswering", "reportAnsweringSign", pathPeriod + "/reportAnsweringSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                }
                3 -> {
                    answerDownLoadView(path!!, t.listening_id.toString(), pathPeriod + "/reportaretell", "reportaretellSign", pathPeriod + "/reportaretellSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                }
                4 -> {
                    // Types 4 and 5 pass the data file itself as the item path, so a version
                    // mismatch in getUnique deletes only that file.
                    answerDownLoadFourView(path!! + "/reportreadarticle_data", pathPeriod + "/reportreadarticle", "reportreadarticleSign", pathPeriod + "/reportreadarticleSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                }
                5 -> {
                    answerDownLoadFourView(path!! + "/reportreadanswering_data", pathPeriod + "/reportreadanswering", "reportreadansweringSign", pathPeriod + "/reportreadansweringSign", item_english_sound_type, item_english_sound_img_down, t.total_audio_size, t)
                }
            }
        }

        // The listener reads t, period and question_type at tap time. It repeats the bind-time
        // checks because files and stored counts may have changed since this row was bound.
        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View?) {


                // When this check returns false the tap goes ahead. Otherwise
                // Permission.listenPermission is called instead, and this tap starts no download
                // and opens no screen.
                if (!AppCheckPermission.listenPermission()) {
                    // The public path fields are reset to this row because later binds may have
                    // overwritten them with another row's values.
                    if (period == 1) {
                        pathPeriod = Consts.PATH_FILE + "/chuzhong/"
                        path = pathPeriod + t.listening_id
                    } else if (period == 2) {
                        pathPeriod = Consts.PATH_FILE + "/gaozhong/"
                        path = pathPeriod + t.listening_id
                    }
                    // For each type: if both layers are complete, gotoDownLoad is called directly
                    // and ends in gotoAnswer, which uses no network. If either layer is missing, a
                    // Wi-Fi connection goes straight to gotoDownLoad and any other connection
                    // first shows the mobile-data confirmation.
                    when (question_type) {
                        0 -> {
                            if (period == 1) {
                                if (!answerJichuDownLoad(pathPeriod + "/reportchuzhongmoni", "reportchuzhongmoniSign", pathPeriod + "/reportchuzhongmoniSign")) {
                                    if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                        gotoDownLoad(t)
                                    } else {
                                        if (NetworkUtil.isWifi(mContext)) {
                                            gotoDownLoad(t)
                                        } else {
                                            gotoDownLoadDialog(t)
                                        }
                                    }
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            } else if (period == 2) {

                                if (!answerJichuDownLoad(pathPeriod + "/reportgaozhongmoni", "reportgaozhongmoniSign", pathPeriod + "/reportgaozhongmoniSign")) {
                                    if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                        gotoDownLoad(t)
                                    } else {
                                        if (NetworkUtil.isWifi(mContext)) {
                                            gotoDownLoad(t)
                                        } else {
                                            gotoDownLoadDialog(t)
                                        }
                                    }
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            }
                        }
                        1 -> {

                            if (!answerJichuDownLoad(pathPeriod + "/reportChoice", "reportChoiceSign", pathPeriod + "/reportChoiceSign")) {
                                if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                    gotoDownLoad(t)
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            } else {
                                if (NetworkUtil.isWifi(mContext)) {
                                    gotoDownLoad(t)
                                } else {
                                    gotoDownLoadDialog(t)
                                }
                            }
                        }
                        2 -> {

                            if (!answerJichuDownLoad(pathPeriod + "/reportAnswering", "reportAnsweringSign", pathPeriod + "/reportAnsweringSign")) {
                                if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                    gotoDownLoad(t)
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            } else {
                                if (NetworkUtil.isWifi(mContext)) {
                                    gotoDownLoad(t)
                                } else {
                                    gotoDownLoadDialog(t)
                                }
                            }
                        }
                        3 -> {

                            if (!answerJichuDownLoad(pathPeriod + "/reportaretell", "reportaretellSign", pathPeriod + "/reportaretellSign")) {
                                if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                                    gotoDownLoad(t)
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            } else {
                                if (NetworkUtil.isWifi(mContext)) {
                                    gotoDownLoad(t)
                                } else {
                                    gotoDownLoadDialog(t)
                                }
                            }
                        }
                        4 -> {

                            if (!answerJichuDownLoad(pathPeriod + "/reportreadarticle", "reportreadarticleSign", pathPeriod + "/reportreadarticleSign")) {
                                if (!answerFourDownLoad(path + "/reportreadarticle_data", t)) {
                                    gotoDownLoad(t)
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            } else {
                                if (NetworkUtil.isWifi(mContext)) {
                                    gotoDownLoad(t)
                                } else {
                                    gotoDownLoadDialog(t)
                                }
                            }
                        }
                        5 -> {

                            if (!answerJichuDownLoad(pathPeriod + "/reportreadanswering", "reportreadansweringSign", pathPeriod + "/reportreadansweringSign")) {
                                if (!answerFourDownLoad(path + "/reportreadanswering_data", t)) {
                                    gotoDownLoad(t)
                                } else {
                                    if (NetworkUtil.isWifi(mContext)) {
                                        gotoDownLoad(t)
                                    } else {
                                        gotoDownLoadDialog(t)
                                    }
                                }
                            } else {
                                if (NetworkUtil.isWifi(mContext)) {
                                    gotoDownLoad(t)
                                } else {
                                    gotoDownLoadDialog(t)
                                }
                            }
                        }
                    }
                } else {
                    Permission.listenPermission(mContext)
                }
            }
        })

    }

    /**
     * Holds the single mobile-data confirmation dialog. While it is non-null, further calls to
     * gotoDownLoadDialog do nothing, so repeated taps cannot stack dialogs.
     */
    private var dialogGS : Dialog? = null

    /**
     * Asks before downloading over a connection that is not Wi-Fi. Both buttons dismiss the dialog
     * and clear dialogGS so the next tap can build a fresh one. Only the submit button goes on to
     * gotoDownLoad with the captured row.
     */
    private fun gotoDownLoadDialog(t : ListeningListData) {
        if (dialogGS == null) {
            dialogGS = Tools.showDialog(mContext)
            val view = Tools.showAnswerDialog(mContext, R.layout.dialog_download_tishi, dialogGS)
            val daan_cancel = view.findViewById<Button>(R.id.answer_download_cancel)
            val daan_submit = view.findViewById<Button>(R.id.answer_download_submit)
            val dagtent_content = view.findViewById<TextView>(R.id.answer_download_content)
            // The message says the device is not on Wi-Fi, that about total_audio_size M of mobile
            // data will be used, and asks whether to continue downloading.
            dagtent_content.setText("当前非WIFI环境，预计消耗" + t.total_audio_size + "M手机流量，是否继续下载？")
            dialogGS!!.show()
            daan_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0 : View?) {
                    if (dialogGS != null) {
                        dialogGS!!.dismiss()
                        dialogGS = null
                    }
                }
            })
            daan_submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0 : View?) {
                    if (dialogGS != null) {
                        dialogGS!!.dismiss()
                        dialogGS = null
                    }
                    gotoDownLoad(t)
                }
            })
        }
    }

    /**
     * Chooses the label for an unpracticed row of types 0 to 3. Here pathSign is the shared JSON
     * file and pathLoad is the shared audio folder, unlike the parameter names in
     * answerJichuDownLoad. The row counts as ready only when the JSON exists, the folder's
     * getFileSizes value equals the non-zero shared count, the item's getFileSizes value minus one
     * reaches its non-zero stored count, and the version matches. Example: a stored count of 8
     * with getFileSizes 9 gives 8, which passes; getFileSizes 8 gives 7, so the row shows "未下载".
     */
    private fun answerDownLoadView(path : String, key : String, pathSign : String, signKey : String, pathLoad : String, item_english_sound_type : AppCompatTextView, item_english_sound_img_down : AppCompatImageView, total_audio_size : String, t : ListeningListData) {
        val string = SharedPreferenceDownManager.getInstance().getInt(signKey, 0)
        val stringData = SharedPreferenceDownManager.getInstance().getInt(key, 0)
        val fileSize = FileSizeUtil.getFileSizes(path) - 1  //本地以及下载的文件大小
        // getUnique is not evaluated here, because it can delete the item folder when the stored
        // version does not match.
        LogUtil.i(FileSizeUtil.fileIsExists(pathSign).toString() + " " + FileSizeUtil.fileIsExists(path) + " " + (string != 0) + " " + (FileSizeUtil.getFileSizes(pathLoad) == string) + " " + (stringData != 0) + " " + t.listening_id + " " + (fileSize >= stringData))
        // getUnique comes last in the && chain, so it runs, and can delete the folder, only when
        // every other condition already holds.
        if (FileSizeUtil.fileIsExists(pathSign) && FileSizeUtil.getFileSizes(pathLoad) == string && string != 0 && fileSize >= stringData && stringData != 0 && getUnique(t, path) == true) {
            item_english_sound_type.setText("未练习")
            item_english_sound_img_down.visibility = View.GONE
        } else {
            // Label meaning "not downloaded" followed by the size, for example "未下载  |  35M". The
            // other branch uses "未练习", meaning "not practiced".
            item_english_sound_type.setText("未下载" + "  |  " + total_audio_size + "M")
            item_english_sound_img_down.visibility = View.VISIBLE
        }
    }

    /**
     * Makes the same decision for types 4 and 5, where the item layer is a single data file. Ready
     * needs the shared JSON, a matching non-zero shared count, the data file and a matching
     * version.
     */
    private fun answerDownLoadFourView(path : String, pathSign : String, signKey : String, pathLoad : String, item_english_sound_type : AppCompatTextView, item_english_sound_img_down : AppCompatImageView, total_audio_size : String, t : ListeningListData) {
        val string = SharedPreferenceDownManager.getInstance().getInt(signKey, 0)
        LogUtil.i(FileSizeUtil.fileIsExists(pathSign).toString() + " " + FileSizeUtil.fileIsExists(path) + " " + (string != 0) + " " + (FileSizeUtil.getFileSizes(pathLoad) == string))
        if (FileSizeUtil.fileIsExists(pathSign) && FileSizeUtil.fileIsExists(path) && FileSizeUtil.getFileSizes(pathLoad) == string && string != 0 && getUnique(t, path) == true) {
            item_english_sound_type.setText("未练习")
            item_english_sound_img_down.visibility = View.GONE
        } else {
            item_english_sound_type.setText("未下载" + "  |  " + total_audio_size + "M")
            item_english_sound_img_down.visibility = View.VISIBLE
        }
    }

    /**
     * Starts the downloads for one row, or opens its exercise. These locals shadow the public path
     * fields, so the callbacks created below capture this row's paths and not the fields that
     * convert keeps overwriting.
     */
    private fun gotoDownLoad(t : ListeningListData) {
        var path : String? = null
        var pathPeriod : String? = null
        if (period == 1) {
            pathPeriod = Consts.PATH_FILE + "/chuzhong/"
            path = pathPeriod + t.listening_id
        } else if (period == 2) {
            pathPeriod = Consts.PATH_FILE + "/gaozhong/"
            path = pathPeriod + t.listening_id
        }
        // The item folder is created before any check; if the period folder is missing it is
        // created first with mkdirs. The boolean results of mkdirs and mkdir are not checked.
        val fileD = File(path)
        if (!fileD.exists()) {
            if (!fileD.getParentFile().exists()) {
                fileD.getParentFile().mkdirs()
                fileD.mkdir()
            } else {
                fileD.mkdir()
            }
        }
        // Each type runs up to three steps. First it fetches and downloads the shared set if
        // answerJichuDownLoad says so. Then it fetches and downloads the item set if its own check
        // says so. Last, it opens the exercise through gotoAnswer only when both checks report
        // nothing missing. A tap that starts a download therefore opens nothing;
        // notifyDataSetChanged refreshes the row on success, and a later tap opens it.
        when (this.question_type) {
            0 -> {
                if (this.period == 1) {
                    if (answerJichuDownLoad(pathPeriod + "/reportchuzhongmoni", "reportchuzhongmoniSign", pathPeriod + "/reportchuzhongmoniSign")) {
                        // The response JSON is saved under pathPeriod with the same name the check
                        // looks for. Its audio URL list goes to downFileJichuMp3, which stores the
                        // list size under the Sign key on success.
                        GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setChuZhongListener(object : GetReportChoice.ChuZhongListener {
                            override fun chuzhongData(cdata : ChuZhongMoniData?, data : String?, listStr : MutableList<String>?) {
                                ChuZhongSelectManager.saveStu(data, pathPeriod.toString(), 101, "reportchuzhongmoni")
                                downFileJichuMp3(pathPeriod!! + "/reportchuzhongmoniSign", listStr!!, "reportchuzhongmoniSign")
                            }
                        })
                    }
                    if (answerDownLoad(path!!, t.listening_id.toString(), t)) {
                        // The item JSON is saved in the item folder and its audio list goes to
                        // downFileMp3. On success that method records the count under the
                        // listening id and t.unique as the version.
                        GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getFirstMock(t.listening_id.toString()).setFirstMockListListener(object : GetAnswerListNet.FirstMockListListener {
                            override fun fristMockData(data : FristMaskData?, json : String?, list : MutableList<String>?) {
                                ChuZhongSelectManager.saveStu(json, path.toString(), 101, "reportchuzhongmoni_data")
                                downFileMp3(path!!, list!!, t.listening_id.toString(), t.unique)
                                LogUtil.i(list.toString())
                            }
                        })
                    }
                    // The checks are called again rather than reusing earlier results, because
                    // each call re-reads the files and the stored values.
                    if (!answerJichuDownLoad(pathPeriod + "/reportchuzhongmoni", "reportchuzhongmoniSign", pathPeriod + "/reportchuzhongmoniSign")) {
                        if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                            gotoAnswer(t, pathPeriod + "/reportchuzhongmoni", pathPeriod + "/reportchuzhongmoniSign", path!!, path!! + "/reportchuzhongmoni_data")
                        }
                    }
                } else if (this.period == 2) {
                    if (answerJichuDownLoad(pathPeriod + "/reportgaozhongmoni", "reportgaozhongmoniSign", pathPeriod + "/reportgaozhongmoniSign")) {
                        GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setGaoZhongListener(object : GetReportChoice.GaoZhongListener {
                            override fun gaozhongData(cdata : GaoZhongMaskData?, data : String?, listStr : MutableList<String>?) {
                                ChuZhongSelectManager.saveStu(data, pathPeriod.toString(), 101, "reportgaozhongmoni")
                                downFileJichuMp3(pathPeriod!! + "/reportgaozhongmoniSign", listStr!!, "reportgaozhongmoniSign")
                            }
                        })
                    }
                    if (answerDownLoad(path!!, t.listening_id.toString(), t)) {
                        GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getHighMock(t.listening_id.toString()).setHighMockListListener(object : GetAnswerListNet.HighMockListListener {
                            override fun highMockData(data : HighMaskData?, json : String?, list : MutableList<String>?) {
                                ChuZhongSelectManager.saveStu(json, path.toString(), 101, "reportgaozhongmoni_data")
                                downFileMp3(path!!, list!!, t.listening_id.toString(), t.unique)
                                LogUtil.i(list.toString())
                            }
                        })
                    }
                    if (!answerJichuDownLoad(pathPeriod + "/reportgaozhongmoni", "reportgaozhongmoniSign", pathPeriod + "/reportgaozhongmoniSign")) {
                        if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                            gotoAnswer(t, pathPeriod + "/reportgaozhongmoni", pathPeriod + "/reportgaozhongmoniSign", path!!, path!! + "/reportgaozhongmoni_data")
                        }
                    }
                }
            }
            // Choice questions register a different listener for each period: period 1 receives a
            // single ChuZhongSelectData and period 2 receives a list. Both save to "reportChoice"
            // and download into "reportChoiceSign".
            1 -> {
                if (answerJichuDownLoad(pathPeriod + "/reportChoice", "reportChoiceSign", pathPeriod + "/reportChoiceSign")) {
                    if (this.period == 1) {
                        GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setListener(object : GetReportChoice.ReportChoiceListener {
                            override fun reportChoiceData(data : ChuZhongSelectData?, json : String?, list : MutableList<String>?) {
                                ChuZhongSelectManager.saveStu(json, pathPeriod.toString(), 101, "reportChoice")
                                downFileJichuMp3(pathPeriod!! + "/reportChoiceSign", list!!, "reportChoiceSign")
                            }
                        })
                    } else if (this.period == 2) {
                        GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setGaoListener(object : GetReportChoice.ReportChoiceGaoListener {
                            override fun reportChoiceListDataList(list1 : MutableList<ChuZhongSelectData>?, json : String?, list : MutableList<String>?) {
                                ChuZhongSelectManager.saveStu(json, pathPeriod.toString(), 101, "reportChoice")
                                downFileJichuMp3(pathPeriod!! + "/reportChoiceSign", list!!, "reportChoiceSign")
                            }
                        })
                    }

                }
                if (answerDownLoad(path!!, t.listening_id.toString(), t)) {
                    GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getChoiceListNet(t.listening_id.toString()).setListener(object : GetAnswerListNet.ChoiceListListener {
                        override fun choiceData(data : GetChoiceListData?, json : String?, list : MutableList<String>?) {
                            // Saved as "choice_data", the same name passed to gotoAnswer as
                            // jsonListFile below.
                            ChuZhongSelectManager.saveStu(json, path.toString(), 101, "choice_data")
                            downFileMp3(path!!, list!!, t.listening_id.toString(), t.unique)
                        }
                    })
                }
                if (!answerJichuDownLoad(pathPeriod + "/reportChoice", "reportChoiceSign", pathPeriod + "/reportChoiceSign")) {
                    if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                        gotoAnswer(t, pathPeriod + "/reportChoice", pathPeriod + "/reportChoiceSign", path!!, path!! + "/choice_data")
                    }
                }
            }
            // Types 2 and 3 start the item download before the shared one, the reverse of types 0
            // and 1. Each download uses its own dialog field and its own listener setter.
            2 -> {
                if (answerDownLoad(path!!, t.listening_id.toString(), t)) {
                    GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getAnswering(t.listening_id.toString()).setAnsweringListener(object : GetAnswerListNet.AnsweringListListener {
                        override fun answeringData(data : AnsweringData?, json : String?, list : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(json, path.toString(), 101, "answering_data")
                            downFileMp3(path!!, list!!, t.listening_id.toString(), t.unique)
                            LogUtil.i(list.toString())
                        }
                    })
                }
                if (answerJichuDownLoad(pathPeriod + "/reportAnswering", "reportAnsweringSign", pathPeriod + "/reportAnsweringSign")) {
                    GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setAnswerListener(object : GetReportChoice.ReportAnsweringListener {
                        override fun reportAnsweringData(cdata : ChuZhongAnsweringData?, data : String?, listStr : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(data, pathPeriod.toString(), 101, "reportAnswering")
                            downFileJichuMp3(pathPeriod!! + "/reportAnsweringSign", listStr!!, "reportAnsweringSign")

                        }
                    })
                }
                if (!answerJichuDownLoad(pathPeriod + "/reportAnswering", "reportAnsweringSign", pathPeriod + "/reportAnsweringSign")) {
                    if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                        gotoAnswer(t, pathPeriod + "/reportAnswering", pathPeriod + "/reportAnsweringSign", path!!, path!! + "/answering_data")
                    }
                }
            }
            3 -> {
                if (answerDownLoad(path!!, t.listening_id.toString(), t)) {
                    GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getRecordRetell(t.listening_id.toString()).setRecordRetellListener(object : GetAnswerListNet.RecordRetellListListener {
                        override fun recordretellData(data : RecordRetellData?, json : String?, list : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(json, path.toString(), 101, "reportaretell_data")
                            downFileMp3(path!!, list!!, t.listening_id.toString(), t.unique)
                        }
                    })
                }
                if (answerJichuDownLoad(pathPeriod + "/reportaretell", "reportaretellSign", pathPeriod + "/reportaretellSign")) {
                    GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setRecordRetellListener(object : GetReportChoice.RecordRetellListener {
                        override fun recordRetellData(cdata : ChuzhongRecordRetellData?, data : String?, listStr : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(data, pathPeriod.toString(), 101, "reportaretell")
                            downFileJichuMp3(pathPeriod!! + "/reportaretellSign", listStr!!, "reportaretellSign")
                        }
                    })
                }
                if (!answerJichuDownLoad(pathPeriod + "/reportaretell", "reportaretellSign", pathPeriod + "/reportaretellSign")) {
                    if (!answerDownLoad(path!!, t.listening_id.toString(), t)) {
                        // jsonListFile names the saved item JSON, here path +
                        // "/reportaretell_data", which is the name passed to saveStu above.
                        gotoAnswer(t, pathPeriod + "/reportaretell", pathPeriod + "/reportaretellSign", path!!, path!! + "/reportaretell_data")
                    }
                }
            }
            // Type 4 keeps no per-item audio list. It writes the version marker directly once the
            // data file is saved, and reports success only if the shared material is already
            // complete at that moment.
            4 -> {
                //朗读文章
                if (answerFourDownLoad(path!! + "/reportreadarticle_data", t)) {
                    GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getReadArticle(t.listening_id.toString()).setReadArticleListener(object : GetAnswerListNet.ReadArticleListListener {
                        override fun readarticleData(data : ReadArticleData?, json : String?, listStr : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(json, path.toString(), 101, "reportreadarticle_data")
                            SharedPreferenceDownManager.getInstance().putString("${t.listening_id}-$question_type", t.unique)
                            if (!answerJichuDownLoad(pathPeriod + "/reportreadarticle", "reportreadarticleSign", pathPeriod + "/reportreadarticleSign")) {
                                Tools.showInfo(Latte.getApplication(), "下载成功")
                            }
                            // Rebinds the rows so the label stops showing "未下载" as soon as the
                            // data file is written, since no per-item audio download follows for
                            // this type.
                            notifyDataSetChanged()

                        }
                    })
                }
                if (answerJichuDownLoad(pathPeriod + "/reportreadarticle", "reportreadarticleSign", pathPeriod + "/reportreadarticleSign")) {
                    GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setReadArticleListener(object : GetReportChoice.ReadArticleListener {
                        override fun readArticleData(cdata : ChuzhongReadArticleData?, data : String?, listStr : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(data, pathPeriod.toString(), 101, "reportreadarticle")
                            downFileJichuMp3(pathPeriod!! + "/reportreadarticleSign", listStr!!, "reportreadarticleSign")
                        }
                    })
                }
                if (!answerJichuDownLoad(pathPeriod + "/reportreadarticle", "reportreadarticleSign", pathPeriod + "/reportreadarticleSign")) {
                    if (!answerFourDownLoad(path + "/reportreadarticle_data", t)) {
                        gotoAnswer(t, pathPeriod + "/reportreadarticle", pathPeriod + "/reportreadarticleSign", path!!, path!! + "/reportreadarticle_data")
                    }
                }
            }
            5 -> {
                //朗读回答
                if (answerFourDownLoad(path!! + "/reportreadanswering_data", t)) {
                    GetAnswerListNet.Builder.getInstance(mContext as BaseActivity?).getReadAnswering(t.listening_id.toString()).setReadAnswerListener(object : GetAnswerListNet.ReadAnsweringListListener {
                        override fun readAnswerData(data : ReadAnswerData?, json : String?, listStr : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(json, path.toString(), 101, "reportreadanswering_data")
                            // Written with the same "id-question_type" key format that getUnique
                            // reads, so the row counts as current right after its data file is
                            // saved.
                            SharedPreferenceDownManager.getInstance().putString("${t.listening_id}-$question_type", t.unique)
                            if (!answerJichuDownLoad(pathPeriod + "/reportreadanswering", "reportreadansweringSign", pathPeriod + "/reportreadansweringSign")) {
                                Tools.showInfo(Latte.getApplication(), "下载成功")
                            }
                            notifyDataSetChanged()
                        }
                    })
                }

                if (answerJichuDownLoad(pathPeriod + "/reportreadanswering", "reportreadansweringSign", pathPeriod + "/reportreadansweringSign")) {
                    GetReportChoice.Builder.getInstance(mContext as BaseActivity?).getReportChoice(this.period.toString(), this.question_type.toString()).setReadingAnswerListener(object : GetReportChoice.ReadingAnswerListener {
                        override fun readingAnswerData(cdata : GaoZhongReadAnsweringData?, data : String?, listStr : MutableList<String>?) {
                            ChuZhongSelectManager.saveStu(data, pathPeriod.toString(), 101, "reportreadanswering")
                            downFileJichuMp3(pathPeriod!! + "/reportreadansweringSign", listStr!!, "reportreadansweringSign")
                        }
                    })
                }
                if (!answerJichuDownLoad(pathPeriod + "/reportreadanswering", "reportreadansweringSign", pathPeriod + "/reportreadansweringSign")) {
                    if (!answerFourDownLoad(path + "/reportreadanswering_data", t)) {
                        gotoAnswer(t, pathPeriod + "/reportreadanswering", pathPeriod + "/reportreadansweringSign", path!!, path!! + "/reportreadanswering_data")
                    }
                }

            }
        }
    }

    /**
     * One progress dialog serves the item download and the other serves the shared download. Each
     * is null while not in use, and a non-null value makes the next call reuse that dialog instead
     * of creating another.
     */
    private var mDialog : Dialog? = null
    private var mDialogJichu : Dialog? = null

    /**
     * Starts the item audio download into path and drives a progress dialog. FileListDown.downFile
     * is called before the listener below is registered on the shared FileListDown instance.
     */
    private fun downFileMp3(path : String, strUrls : MutableList<String>, key : String, unique : String) {
        FileListDown.getInstance().downFile(strUrls, path, strUrls.size.toLong())
        var roundProgressBar : RoundProgressBar? = null
        var roundProgressBar04_cancel : AppCompatTextView? = null
        var roundProgressBar04_content : AppCompatTextView? = null
        // When a dialog already exists, only its progress bar and count text are looked up again.
        // The cancel button keeps the handler set when the dialog was created.
        if (mDialog == null) {
            mDialog = Dialog(mContext, R.style.dialogTrans)
            val view = LayoutInflater.from(mContext).inflate(R.layout.show_load_close_dialog, null)
            mDialog!!.setCancelable(false)
            mDialog!!.setContentView(view)
            roundProgressBar = view.findViewById<RoundProgressBar>(R.id.roundProgressBar04_id)
            roundProgressBar04_cancel = view.findViewById<AppCompatTextView>(R.id.roundProgressBar04_cancel)
            roundProgressBar04_content = view.findViewById<AppCompatTextView>(R.id.roundProgressBar04_content)
            // The first text is done/total, for example "0/12" for twelve URLs. onLoading later
            // replaces it with the string supplied by FileListDown.
            roundProgressBar04_content.setText("0" + "/" + strUrls.size)
            // Progress is shown as a percentage, so the maximum is 100 whatever the number of
            // URLs.
            roundProgressBar.setMax(100)
            roundProgressBar04_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v : View?) {
                    // Calls cancel() on the shared FileListDown instance. Nothing in this handler
                    // deletes files or changes stored counts, so the row keeps reporting the
                    // download as missing.
                    FileListDown.getInstance().cancel()
                    mDialog!!.dismiss()
                    mDialog = null
                }
            })

        } else {
            roundProgressBar = mDialog!!.findViewById<RoundProgressBar>(R.id.roundProgressBar04_id)
            roundProgressBar04_content = mDialog!!.findViewById<AppCompatTextView>(R.id.roundProgressBar04_content)
        }
        FileListDown.getInstance().setDownFileListener(object : DownFileListener {
            override fun loadProgress(totalCount : Long, downloadProgress : Long) {
                // Example: downloadProgress 3 of totalCount 8 gives 37.5, truncated to 37.
                // Converting to Float avoids integer division, which would give 0. A totalCount of
                // 0 gives NaN, which toInt turns into 0.
                roundProgressBar!!.setProgress((downloadProgress.toFloat() / totalCount * 100).toInt())
            }

            override fun onFailure() {
                if (mDialog != null) {
                    mDialog!!.dismiss()
                    mDialog = null
                }
                // Deletes the whole item folder, including any JSON already saved in it, so the
                // next check finds it missing and downloads it again.
                FileDelUtils.delete(path)
                Tools.showInfo(Latte.getApplication(), "下载失败")
            }

            // The item dialog is shown only when FileListDown signals the start, whereas the
            // shared dialog is shown as soon as it is built.
            override fun startDown() {
                if (mDialog != null) {
                    mDialog!!.show()
                }

            }

            override fun onLoading(s : String?) {
                roundProgressBar04_content!!.setText(s)
                // The bar restarts at 0 with each new loading message, while the text carries the
                // string that FileListDown reports.
                roundProgressBar!!.setProgress(0)
            }

            // Success writes the item count under key (the listening id) and the version under
            // key-question_type, which are the values answerDownLoad and getUnique read. Without
            // both, the row would still report the download as missing.
            override fun onSuccess() {
                LogUtil.i("下载完成")
                notifyDataSetChanged()
                SharedPreferenceDownManager.getInstance().putInt(key, strUrls.size)
                SharedPreferenceDownManager.getInstance().putString(key + "-" + question_type, unique)
                if (mDialog != null) {
                    mDialog!!.dismiss()
                    mDialog = null
                }
            }
        })
    }

    /**
     * Shared-set counterpart of downFileMp3, using downLoadOne and the separate Mp3 listener slot.
     * Its cancel button calls pauseAll rather than cancel. Success stores only the URL count under
     * the Sign key and no version string, so the shared set is never rejected for a version
     * mismatch.
     */
    private fun downFileJichuMp3(path : String, strUrls : MutableList<String>, key : String) {
        FileListDown.getInstance().downLoadOne(strUrls, path, strUrls.size.toLong())
        var roundProgressBar : RoundProgressBar? = null
        var roundProgressBar04_cancel : AppCompatTextView? = null
        var roundProgressBar04_content : AppCompatTextView? = null
        if (mDialogJichu == null) {
            mDialogJichu = Dialog(mContext, R.style.dialogTrans)
            val view = LayoutInflater.from(mContext).inflate(R.layout.show_load_close_mp_dialog, null)
            mDialogJichu!!.setCancelable(false)
            mDialogJichu!!.setContentView(view)
            roundProgressBar = view.findViewById<RoundProgressBar>(R.id.roundProgressBar04_id)
            roundProgressBar04_cancel = view.findViewById<AppCompatTextView>(R.id.roundProgressBar04_cancel)
            roundProgressBar04_content = view.findViewById<AppCompatTextView>(R.id.roundProgressBar04_content)
            roundProgressBar04_content.setText("0" + "/" + strUrls.size)
            roundProgressBar.setMax(100)
            roundProgressBar04_cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v : View?) {
                    FileListDown.getInstance().pauseAll()
                    if (mDialogJichu != null) {
                        mDialogJichu!!.dismiss()
                        mDialogJichu = null
                    }
                }
            })
            mDialogJichu!!.show()
        } else {
            roundProgressBar = mDialogJichu!!.findViewById<RoundProgressBar>(R.id.roundProgressBar04_id)
            roundProgressBar04_content = mDialogJichu!!.findViewById<AppCompatTextView>(R.id.roundProgressBar04_content)
        }
        FileListDown.getInstance().setDownFileMp3Listener(object : DownFileMp3Listener {
            override fun loadProgress(totalCount : Long, downloadProgress : Long) {
                roundProgressBar!!.setProgress((downloadProgress.toFloat() / totalCount * 100).toInt())
            }

            override fun onFailure() {
                if (mDialogJichu != null) {
                    mDialogJichu!!.dismiss()
                    mDialogJichu = null
                }
                // Deletes the shared audio folder. The shared JSON already saved under pathPeriod
                // is left in place.
                FileDelUtils.delete(path)
                Tools.showInfo(Latte.getApplication(), "下载失败")
            }

            override fun startDown() {
            }

            override fun onLoading(s : String?) {
                LogUtil.i("aaaaa   " + s)
                roundProgressBar04_content!!.setText(s)
                roundProgressBar!!.setProgress(0)
            }

            override fun onSuccess() {
                LogUtil.i("下载完成")
                notifyDataSetChanged()
                // key is the Sign key, for example "reportChoiceSign". answerJichuDownLoad
                // requires this stored value to equal getFileSizes on the audio folder.
                SharedPreferenceDownManager.getInstance().putInt(key, strUrls.size)
                if (mDialogJichu != null) {
                    mDialogJichu!!.dismiss()
                    mDialogJichu = null
                }
            }
        })
    }

    /**
     * Opens the exercise once both layers are present. Unpracticed rows go to a screen chosen by
     * question_type, with the file locations passed as extras. Practiced rows go to
     * SoundLookEditWebActivity with their result URL. Only gotoDownLoad calls this method, and
     * only when its checks find nothing to download.
     */
    private fun gotoAnswer(t : ListeningListData, jichuJsonFile : String, jichuMp3Files : String, listFile : String, jsonListFile : String) {
        val intent = Intent()
        // Uses the same test as convert: null or any value other than 1 counts as unpracticed.
        if (t.practice_status == null || t.practice_status != 1) {
            when (this.question_type) {
                0 -> {
                    // Types 0 and 1 also pass period as an extra. Type 3 instead chooses between
                    // two activities by period.
                    intent.setClass(mContext, AnswerSoundActivity::class.java)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("listFile", listFile)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", t.title)
                    intent.putExtra("period", this.period)
                    mContext.startActivity(intent)
                }
                1 -> {
                    intent.setClass(mContext, AnswerSelectDubaiActivity::class.java)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("listFile", listFile)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", t.title)
                    intent.putExtra("period", this.period)
                    mContext.startActivity(intent)
                }
                2 -> {
                    intent.setClass(mContext, AnswerAnsweringDubaiActivity::class.java)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("listFile", listFile)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", t.title)
                    mContext.startActivity(intent)
                }
                3 -> {
                    if (this.period == 1) {
                        intent.setClass(mContext, AnswerRecordRetallDubaiActivity::class.java)
                    } else if (this.period == 2) {
                        intent.setClass(mContext, AnswerHighRecordRetallDubaiActivity::class.java)
                    }
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("listFile", listFile)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", t.title)
                    mContext.startActivity(intent)
                }
                4 -> {
                    // Types 4 and 5 send no listFile, in line with their lack of per-item audio.
                    intent.setClass(mContext, AnswerReadDubaiActivity::class.java)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", t.title)
                    mContext.startActivity(intent)
                }
                5 -> {
                    intent.setClass(mContext, AnswerReadAnswerDubaiActivity::class.java)
                    intent.putExtra("jichuJsonFile", jichuJsonFile)
                    intent.putExtra("jichuMp3Files", jichuMp3Files)
                    intent.putExtra("jsonListFile", jsonListFile)
                    intent.putExtra("title", t.title)
                    mContext.startActivity(intent)
                }
            }
        } else {
            // The URL appends "&token=" and "&id=" pairs to Api.SOUND_LOOK_EDIT. The id used is
            // listening_stu_id, not listening_id.
            val token = SharedPreferenceTokenManager.getInstance().getString("logintoken", "")
            intent.setClass(mContext, SoundLookEditWebActivity::class.java)
            intent.putExtra("listening_stu_id", t.listening_stu_id)
            intent.putExtra("title", t.title)
            intent.putExtra("question_type", this.question_type)
            intent.putExtra("period", this.period)
            intent.putExtra("url", Api.SOUND_LOOK_EDIT + "&token=" + token + "&id=" + t.listening_stu_id)
            intent.putExtra("jichuJsonFile", jichuJsonFile)
            intent.putExtra("jichuMp3Files", jichuMp3Files)
            intent.putExtra("listFile", listFile)
            intent.putExtra("jsonListFile", jsonListFile)
            mContext.startActivity(intent)
        }
    }

    /**
     * Lights stars 0 through sign with the animated drawable and sets the rest to the off image. A
     * sign below 0 (star 0) leaves all five off, and a sign of 4 or more lights all five. The list
     * needs at least five views, and the drawable must load as an AnimationDrawable for the cast
     * to succeed.
     */
    fun ratingbarAndGif(sign : Int, list : MutableList<ImageView>) {
        for (index in 0..4) {
            if (index <= sign) {
                list.get(index).setImageResource(R.drawable.abunation_list)
                val animationDrawable = list.get(index).drawable as AnimationDrawable
                animationDrawable.start()
            } else {
                list.get(index).setImageResource(R.mipmap.ic_stars_off)
            }
        }
    }

    /**
     * Returns true when the period's shared set must be downloaded: the JSON at path is missing,
     * no count is stored under key, or getFileSizes on the audio folder differs from that count.
     * Example: a stored 20 with getFileSizes 19 gives true. Unlike the item check, this one
     * requires equality rather than a minimum.
     */
    private fun answerJichuDownLoad(path : String, key : String, pathSign : String) : Boolean {
        val string = SharedPreferenceDownManager.getInstance().getInt(key, 0)
        return !FileSizeUtil.fileIsExists(path) || string == 0 || (FileSizeUtil.getFileSizes(pathSign) != string)
    }

    /**
     * Returns true when the item folder must be downloaded. The conditions are tested left to
     * right, so getUnique, which can delete the folder, runs only when the folder exists and the
     * stored count is non-zero and reached. fileSize is getFileSizes minus one: a stored 12 with
     * getFileSizes 12 gives 11 < 12, so the result is true.
     */
    private fun answerDownLoad(path : String, key : String, t : ListeningListData) : Boolean {
        val stringData = SharedPreferenceDownManager.getInstance().getInt(key, 0)
        val fileSize = FileSizeUtil.getFileSizes(path) - 1  //本地以及下载的文件大小
        LogUtil.i((!FileSizeUtil.fileIsExists(path)).toString() + " " + (fileSize < stringData))
        return !FileSizeUtil.fileIsExists(path) || fileSize < stringData || stringData == 0 || !getUnique(t, path)
    }

    /**
     * Types 4 and 5 treat the item as missing only when the data file is absent. The version is
     * compared in answerDownLoadFourView.
     */
    private fun answerFourDownLoad(path : String, t : ListeningListData) : Boolean {
        return !FileSizeUtil.fileIsExists(path)
    }

    /**
     * Compares the version stored under "listening_id-question_type" with t.unique. If no version
     * is stored (Tools.isNull), it returns false and deletes nothing. On a mismatch it deletes
     * path and returns false; on a match it returns true. Example: when the stored version differs
     * from t.unique, the folder is deleted and the caller reports that a download is needed.
     */
    private fun getUnique(t : ListeningListData, path : String) : Boolean {
        val string = SharedPreferenceDownManager.getInstance().getString(t.listening_id.toString() + "-" + question_type, "")  //获得本地网络版号
        LogUtil.i(string)
        var istrue = false
        if (!Tools.isNull(string)) {
            LogUtil.i("unique", string)
            istrue = t.unique.equals(string)
            if (!istrue) {
                FileDelUtils.delete(path)
            }
        }
        return istrue
    }
}
