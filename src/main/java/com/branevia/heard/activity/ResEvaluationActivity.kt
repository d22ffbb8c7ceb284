/*
 * Shows one student work for the teacher to rate and comment on, and submits that rating and
 * comment. Everything comes from the DataBean passed in the "message" extra: initView fills the
 * poster, title, description and duration from it, and chooses between an editable form and a
 * read-only view based on comment_status. The click handlers reuse that same lazily read bean to
 * play the work, open the more menu, open its detail page, or post the evaluation. After a
 * successful submit the screen closes.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.support.v7.widget.CardView
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.asResBeanItem
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.extension.showCommentMore
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.http.URLHelper
import com.branevia.heard.model.network.BaseRes
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil
import com.branevia.heard.utils.rxjava.response.StudentApplyListResponse
import com.branevia.heard.widget.RatingBar

class ResEvaluationActivity : AActivity() {
    /**
     * Read from the intent on first access only, then shared by initView and every click handler
     * below.
     */
    private val evalMsg by lazy { intent.getParcelableExtra<StudentApplyListResponse.DataBean>("message") }
    @SuppressLint("SetTextI18n")
    override fun initView() {
        setContentView(R.layout.activity_res_evaluation)
        initTitleBar("作品评价")
        val message = evalMsg
        val ivPoster = findViewById<ImageView>(R.id.iv_res_poster)
        ivPoster.loadRoundIcon(message.poster)
        // 作品名称
        val tvTitle = findViewById<TextView>(R.id.tv_res_title)
        tvTitle.text = message.res_name
        // 作品简介
        val tvDescr = findViewById<TextView>(R.id.tv_res_desc)
        tvDescr.text = message.works_remark
        // 作品时长
        val tvDuration = findViewById<TextView>(R.id.tv_res_duration)
        tvDuration.text = "时长：" + TimeUtils.secToTime(message.duration)

        val rbRating = findViewById<RatingBar>(R.id.rb_res_rating)
        // Only comment_status 0 lets the user drag the stars; any other status fixes the bar at
        // the saved grade.
        rbRating.seekable = message.comment_status == 0
        rbRating.rating = message.grade
        // Pre-fills the editor with any existing comment, so reopening the screen shows what was
        // typed before.
        findViewById<EditText>(R.id.et_res_evaluation).setText(message.comment)

        val tvRatingNum = findViewById<TextView>(R.id.tv_rating_star_num)
        val tvEvaluation = findViewById<TextView>(R.id.tv_res_evaluation)
        tvEvaluation.text = message.comment
        // Status 1 switches to read-only mode: the saved comment is shown as plain text and the
        // submit row disappears, so nothing can be posted again.
        if (message.comment_status == 1) {
            val etEvaluation = findViewById<EditText>(R.id.et_res_evaluation)
            etEvaluation.visibility = View.GONE
            tvEvaluation.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_res_evaluation_submit).visibility = View.GONE
        }

        // 刷新评级
        fun notifyRating() {
            // A grade of 3 gives "+3颗星". A grade of 0 leaves the label empty instead of showing
            // "+0".
            if (rbRating.rating > 0)
                tvRatingNum.text = "+" + rbRating.rating + "颗星"
            else
                tvRatingNum.text = ""
        }

        // Sets the label once for the initial grade, before any listener exists.
        notifyRating()

        // 评级刷新事件
        rbRating.ratingListener = { notifyRating() }

        // 学生作品
        findViewById<ImageView>(R.id.iv_res_play).setOnClickListener {
            // Plays the work as a one-item list converted from the same bean.
            sendMsg(arrayListOf(evalMsg.asResBeanItem()))
        }

        // 更多
        findViewById<ImageButton>(R.id.ib_res_more).setOnClickListener {
            showCommentMore(BaseRes(evalMsg.res_id, evalMsg.res_name))
        }

        // 资源详情
        findViewById<CardView>(R.id.cd_evaluation_res).setOnClickListener {
            startActivity(
                DetailWebActivity.initIntent(
                    this, URLHelper.RES_DETIAL_PREFIX + evalMsg.res_id
                    , evalMsg.res_name, evalMsg.res_id
                )
            )
        }

        // 提交评价
        findViewById<LinearLayout>(R.id.ll_res_evaluation_submit).setOnClickListener {

            // Blocks submission until at least one star is chosen, so a rating of 0 is never sent.
            if (rbRating.rating == 0) {
                ToastUtil.warn("您还没有给学生作品做出评价哦~")
                return@setOnClickListener
            }

            val etEvaluation = findViewById<EditText>(R.id.et_res_evaluation)
            if (etEvaluation.text.isEmpty()) {
                ToastUtil.warn("您还未输入文字评价哦~")
                return@setOnClickListener
            }



            // Sends works_id, the trimmed-free raw comment text and the rating as a string. The
            // response body is ignored in get, and only the success flag in over is acted on.
            Request.request(HttpUtil.user().commentWorks(evalMsg.works_id
                , etEvaluation.text.toString(), rbRating.rating.toString())
                , ""
                ,
                object : Result<ResultBean<String>>() {
                    override fun get(response: ResultBean<String>?) {
                    }

                    override fun over(success: Boolean) {
                        if (success) {
                            ToastUtil.show("评价成功")
                            // Closes the screen only on success, so a failed request leaves the
                            // typed comment in place for a retry.
                            finish()
                        }
                    }
                })


        }
    }
    override fun onResume() {
        super.onResume()
        // Resumes the shared bottom player view if this screen has one.
        bottomPlayView?.setResume()
    }

    
}
