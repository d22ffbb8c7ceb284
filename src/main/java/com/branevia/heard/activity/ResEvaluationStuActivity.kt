/*
 * Shows a student the teacher's evaluation of one of their works, read-only. It uses a
 * MsgListResponse.DataBean from the "evaluation" extra to fill the star grade, a congratulation
 * line, the work's details and the teacher's comment. The only action is a play button that sends
 * the work to the player.
 */
package com.branevia.heard.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.branevia.heard.AActivity
import com.branevia.heard.R
import com.branevia.heard.extension.asResBeanItem
import com.branevia.heard.extension.loadRoundIcon
import com.branevia.heard.utils.TimeUtils
import com.branevia.heard.utils.rxjava.response.MsgListResponse
import com.branevia.heard.widget.RatingBar

class ResEvaluationStuActivity : AActivity() {

    private val evaluation by lazy { intent.getParcelableExtra<MsgListResponse.DataBean>("evaluation") }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_res_evaluation_stu)

        // 标题栏
        initTransparentTitleBar("作品评价")

        val nsEva = evaluation

        // 评级数
        findViewById<RatingBar>(R.id.rb_res_rating_stu).apply {
            // Sets both the star count and the rating to the grade. A grade of 4 therefore draws
            // exactly four stars, all lit, with no empty ones.
            starNum = nsEva.grade
            rating = nsEva.grade
        }
        // 评级描述
        findViewById<TextView>(R.id.tv_res_rating_desc).text = "恭喜恭喜，你的作品获得${nsEva.grade}颗星~"

        // 作品名称
        findViewById<TextView>(R.id.tv_res_title_stu).text = nsEva.res_name
        // 作品简介
        findViewById<TextView>(R.id.tv_res_descr_stu).text = nsEva.works_remark
        // 作品时长
        findViewById<TextView>(R.id.tv_res_duration_stu).text = "时长：" + TimeUtils.secToTime(nsEva.duration)
        // 作品封面
        findViewById<ImageView>(R.id.iv_res_poster_stu).loadRoundIcon(nsEva.poster)
        // 老师的评论
        findViewById<TextView>(R.id.tv_teacher_message).text = nsEva.comment
        // 播放作品
        findViewById<ImageView>(R.id.iv_res_play_stu).setOnClickListener {
            // Reads the same lazily loaded bean as nsEva and plays it as a one-item list.
            sendMsg(arrayListOf(evaluation.asResBeanItem()))
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the shared bottom player view if present, as the teacher's evaluation screen
        // does.
        bottomPlayView?.setResume()
    }
}
