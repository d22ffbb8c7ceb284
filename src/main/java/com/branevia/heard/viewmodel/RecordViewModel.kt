/*
 * Manages the data behind the recording screen: topics, the recordings under a topic, save results
 * and recognized text. All LiveData and mode fields live in the companion object, so every
 * RecordViewModel instance and every caller of the static functions share one set of state. Each
 * network function builds a request through HttpUtil and runs it with Request.request. In the
 * Result callback it either posts to the shared LiveData or calls getRecordTopic or getTopicRecord
 * to reload a list. Instance members only forward to the companion functions or hand out its
 * LiveData, clearing some values first.
 */
package com.branevia.heard.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.branevia.heard.model.bean.IdStringBean
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.RecordRes
import com.branevia.heard.model.network.RecordTopic
import com.branevia.heard.model.network.ResBean
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.shared.User

import org.joda.time.DateTime

/**
 * @file     RecordViewModel
 * @brief    录制界面数据管理
 */

class RecordViewModel : ViewModel() {

    companion object {
        /**
         * These are the values for recordType; within this class only TYPE_LISTEN changes
         * behaviour, in the listenName getter.
         */
        const val TYPE_RECORD = "record"

        const val TYPE_LISTEN = "listening"

        const val TYPE_VOICE = "voice"

        /**
         * Backing store for the recordType property; it starts as TYPE_RECORD and is shared by all
         * instances.
         */
        private var _recordType = TYPE_RECORD

        /**
         * Backing store for listenName; the empty string means no name was set, which the getter
         * replaces with a timestamp in listen mode.
         */
        private var _listenName = ""

        // 录制主题
        private val recordTopicData: MutableLiveData<List<RecordTopic>> by lazy {
            MutableLiveData<List<RecordTopic>>()
        }

        // 录制结果
        private val saveRecordResult: MutableLiveData<Boolean> by lazy {
            MutableLiveData<Boolean>()
        }

        // 保存后的录制 id
        private val saveRecordId: MutableLiveData<String> by lazy {
            MutableLiveData<String>()
        }

        // 录制文本结果
        private val recordText: MutableLiveData<String> by lazy {
            MutableLiveData<String>()
        }

        // 录制主题下的录制文件
        private val recordData: MutableLiveData<List<ResBean.ItemsBean>> by lazy {
            MutableLiveData<List<ResBean.ItemsBean>>()
        }


        /**
         * Saves a recording under topicId as a voice resource with isPublic "R" and status "p". On
         * ret true, success is called before true and the new id are posted; postValue delivers
         * later on the main thread, so success runs before observers are notified. ret false calls
         * fail, a null result calls nothing from get, and a failed request reaches fail through
         * over(false).
         */
        fun saveRecord(
            topicId: Long,
            title: String,
            summary: String,
            voiceUrl: String,
            imageUrl: String,
            success: () -> Unit = {},
            fail: () -> Unit = {}
        ) {
            val req = HttpUtil.resource().saveRes(
                User.orgId(),
                topicId = topicId,
                title = title,
                url = voiceUrl,
                imageUrl = imageUrl,
                summary = summary,
                type = "voice",
                isPublic = "R",
                status = "p"
            )
            Request.request(
                req,
                "",
                object : Result<ResultBean<IdStringBean>>() {
                    override fun get(result: ResultBean<IdStringBean>?) {
                        if (result != null) {
                            if (result.ret) {
                                success()
                                saveRecordResult.postValue(true)
                                // This assumes that every ret true response carries data with an
                                // id.
                                saveRecordId.postValue(result.data.id)
                            } else {
                                fail()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                        if (!success) {
                            fail()
                        }
                    }
                }
            )

        }

        /**
         * Saves a standalone voice clip with topicId 0, no image or summary, isPublic and status
         * "T", and the current epoch milliseconds as the title text. Success and failure handling
         * match saveRecord, including posting to the same saveRecordResult and saveRecordId, so
         * observers see no difference between the two kinds of save.
         */
        fun saveVoice(
            voiceUrl: String,
            success: () -> Unit = {},
            fail: () -> Unit = {}
        ) {
            val req = HttpUtil.resource().saveRes(
                User.orgId(),
                topicId = 0,
                title = "${System.currentTimeMillis()}",
                url = voiceUrl,
                imageUrl = "",
                summary = "",
                type = "voice",
                isPublic = "T",
                status = "T"
            )
            Request.request(req, "", object : Result<ResultBean<IdStringBean>>() {
                override fun get(result: ResultBean<IdStringBean>?) {
                    if (result != null) {
                        if (result.ret) {
                            success()
                            saveRecordResult.postValue(true)
                            saveRecordId.postValue(result.data.id)
                        } else {
                            fail()
                        }
                    }
                }

                override fun over(success: Boolean) {
                    if (!success) {
                        fail()
                    }
                }
            })
        }

        /**
         * Deletes the records in ids through the user service. On ret true it reloads both
         * topicId's records and the topic list, so the list contents and the topic data are
         * refreshed together. No callback is taken, so the caller gets no result either way.
         */
        fun deleteRecord(ids: String, topicId: String) {
            val req = HttpUtil.user().deleteRecord(ids)
            Request.request(
                req,
                "",
                object : Result<ResultBean<String>>() {
                    override fun get(result: ResultBean<String>?) {
                        if (result != null && result.ret) {
                            getTopicRecord(topicId)
                            getRecordTopic()
                        }
                    }

                    override fun over(success: Boolean) {

                    }
                }
            )

        }

        /**
         * Updates a voice resource's topic, title, image and summary. On ret true it reloads the
         * records of sourceTopicId unless that is 0, then reloads the topic list, then calls
         * success. A null or ret false response calls neither success nor fail from get; only
         * over(false) calls fail.
         */
        fun modifyRecord(
            resId: String,
            sourceTopicId: Long,
            topicId: Long,
            title: String,
            summary: String,
            imageUrl: String,
            success: () -> Unit = {},
            fail: () -> Unit = {}
        ) {
            val req = HttpUtil.resource().modifyRes(
                resId,
                topicId,
                title,
                "voice",
                imageUrl,
                summary
            )
            Request.request(
                req,
                "",
                object : Result<ResultBean<String>>() {
                    override fun get(result: ResultBean<String>?) {
                        if (result != null && result.ret) {
                            if (sourceTopicId != 0L) {
                                getTopicRecord("$sourceTopicId")
                            }
                            getRecordTopic()
                            success()
                        }
                    }

                    override fun over(success: Boolean) {
                        if (!success) {
                            fail()
                        }
                    }
                }
            )

        }

        /**
         * Loads all topics into recordTopicData. On ret false it posts null, so observers receive
         * null rather than keeping the previous list, while a null result leaves the current value
         * untouched. Most save, modify and delete paths end by calling this to refresh the list.
         */
        @JvmStatic
        fun getRecordTopic() {
            val req = HttpUtil.record().getRecordTopicList()
            Request.request(
                req,
                "",
                object : Result<ResultBean<List<RecordTopic>>>() {
                    override fun get(result: ResultBean<List<RecordTopic>>?) {
                        if (result != null) {
                            if (result.ret) {
                                recordTopicData.postValue(result.data)
                            } else {
                                recordTopicData.postValue(null)
                            }
                        }
                    }

                    override fun over(success: Boolean) {

                    }
                }
            )
        }

        @JvmStatic
        @JvmOverloads
        fun saveTopic(
            name: String,
            desc: String,
            poster: String,
            success: () -> Unit = {},
            fail: () -> Unit = {}
        ) {
            val req = HttpUtil.record().saveRecordTopic(name, desc, poster)
            Request.request(
                req, "",
                object : Result<ResultBean<String>>() {
                    override fun get(result: ResultBean<String>?) {
                        if (result != null) {
                            if (result.ret) {
                                getRecordTopic()
                                success()
                            } else {
                                fail()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                        if (!success) {
                            fail()
                        }
                    }
                }
            )
        }

        /**
         * Follows the same flow as saveTopic, but updates the topic with this id using the new
         * name, desc and poster.
         */
        @JvmStatic
        @JvmOverloads
        fun modifyTopic(
            name: String,
            desc: String,
            poster: String,
            id: String,
            success: () -> Unit = {},
            fail: () -> Unit = {}
        ) {
            val req = HttpUtil.record().modifyRecordTopic(name, desc, poster, id)
            Request.request(
                req, "",
                object : Result<ResultBean<String>>() {
                    override fun get(result: ResultBean<String>?) {
                        if (result != null) {
                            if (result.ret) {
                                getRecordTopic()
                                success()
                            } else {
                                fail()
                            }
                        }
                    }

                    override fun over(success: Boolean) {
                        if (!success) {
                            fail()
                        }
                    }
                }
            )
        }

        /**
         * Deletes the topic with this id and, on ret true, reloads the topic list and then calls
         * success; there is no failure callback.
         */
        @JvmStatic
        @JvmOverloads
        fun deleteTopic(
            id: String,
            success: () -> Unit = {}
        ) {
            val req = HttpUtil.record().deleteRecordTopic(id)
            Request.request(
                req, "",
                object : Result<ResultBean<String>>() {
                    override fun get(result: ResultBean<String>?) {
                        if (result != null) {
                            if (result.ret) {
                                getRecordTopic()
                                success()
                            }
                        }
                    }

                    override fun over(success: Boolean) {

                    }
                }
            )
        }

        /**
         * Fetches one resource by id and passes result.data to success as it is, so success takes
         * a nullable item. Each successful fetch also triggers a topic list reload.
         */
        @JvmStatic
        fun getRecord(
            id: String,
            success: (ResBean.ItemsBean?) -> Unit = {}
        ) {
            val req = HttpUtil.resource().getResById(id)
            Request.request(
                req, "",
                object : Result<ResultBean<ResBean.ItemsBean>>() {
                    override fun get(result: ResultBean<ResBean.ItemsBean>?) {
                        if (result != null) {
                            if (result.ret) {
                                getRecordTopic()
                                success(result.data)
                            }
                        }
                    }

                    override fun over(success: Boolean) {

                    }
                }
            )
        }

        /**
         * Loads the records of topicId. The items go to recordData for subRecord observers, while
         * the topic itself, from channel, goes straight to success. A null or ret false response
         * posts nothing, so the records of the previously loaded topic stay in recordData.
         */
        @JvmStatic
        @JvmOverloads
        fun getTopicRecord(
            topicId: String,
            success: (RecordTopic)-> Unit = {}
        ) {
            val req = HttpUtil.record().getRecords(topicId)
            Request.request(
                req, "",
                object : Result<ResultBean<RecordRes>>() {
                    override fun get(result: ResultBean<RecordRes>?) {
                        if (result != null) {
                            if (result.ret) {
                                recordData.postValue(result.data.items)
                                success(result.data.channel)
                            }
                        }
                    }

                    override fun over(success: Boolean) {

                    }
                }
            )
        }

        /**
         * This uses postValue, so it can be called from any thread; the text is applied later on
         * the main thread.
         */
        fun finishRecordText(text: String) {
            recordText.postValue(text)
        }

        /**
         * Reads the current value directly. Because finishRecordText posts asynchronously, a call
         * right after it can still return the old text. A null value, including after
         * subRecordText cleared it, yields "".
         */
        fun getRecordText(): String {
            return recordText.value ?: ""
        }

    }

    fun getRecordTopics() {
        getRecordTopic()
    }

    @JvmOverloads
    fun getTopicRecords(
        topicId: String,
        success: (RecordTopic)-> Unit = {}
    ) {
        getTopicRecord(topicId, success)
    }

    /**
     * Hands out the shared LiveData without a reset, so a new observer at once receives the last
     * posted topic list.
     */
    fun subRecordTopic(): LiveData<List<RecordTopic>> = recordTopicData

    fun subRecord(): LiveData<List<ResBean.ItemsBean>> = recordData

    /**
     * The value is reset to null before it is handed out, so a new observer doesn't receive true
     * from an earlier save. The observer first gets null and has to ignore it. setValue here
     * requires the main thread.
     */
    fun subRecordSaveResult(): LiveData<Boolean> {
        saveRecordResult.value = null
        return saveRecordResult
    }

    /**
     * This resets the same way as subRecordSaveResult, so a stale id from an earlier save isn't
     * delivered; observers must skip the initial null.
     */
    fun subRecordSaveId(): LiveData<String> {
        saveRecordId.value = null
        return saveRecordId
    }

    /**
     * This resets the same way as subRecordSaveResult, and getRecordText also returns "" until new
     * text is posted.
     */
    fun subRecordText(): LiveData<String> {
        recordText.value = null
        return recordText
    }

    /**
     * The value is stored in the shared _recordType, so setting it through one instance changes it
     * for all.
     */
    var recordType: String
        set(value) {
            _recordType = value
        }
        get() = _recordType

    /**
     * In TYPE_LISTEN mode, an empty stored name reads as the current time formatted yyyyMMddHHmm,
     * a 12-digit string. That value is computed on each read and never stored, so reads in
     * different minutes differ. In any other mode the stored name is returned as it is, even when
     * empty.
     */
    var listenName: String
        set(value) {
            _listenName = value
        }
        get() {
            return if (_recordType == TYPE_LISTEN) {
                if (_listenName.isEmpty()) {
                    DateTime.now().toString("yyyyMMddHHmm")
                } else {
                    _listenName
                }
            } else {
                _listenName
            }
        }

}
