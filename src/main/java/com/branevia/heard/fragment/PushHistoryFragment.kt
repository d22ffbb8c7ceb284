/*
 * Shows two lists of text-to-speech phrases, the user's common phrases and past pushes, as two
 * tabs of a ViewPager, and passes a chosen phrase to the host. onViewCreated wires the views in
 * initView and then loads both lists through notifyTts, which fills the two SimpleTextAdapter
 * instances from one response. Adding, editing and deleting common phrases go through input
 * dialogs and Request calls. An add reloads both lists, while an edit or a delete changes the
 * common adapter's list in place. The host registers its receiver with notifyTextSelect; until
 * then a put action has no effect.
 */
package com.branevia.heard.fragment

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyDialogListener
import com.branevia.heard.R
import com.branevia.heard.adapter.SimpleTextAdapter
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.TtsTextResponse
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.rxjava.ToastUtil

class PushHistoryFragment : Fragment() {

    /**
     * Page titles by pager position. The tab listener compares the selected tab's text with the
     * same literal as the first entry to decide whether the add button shows.
     */
    private val titles by lazy {
        arrayOf("常用语", "历史推送")
    }

    /**
     * Receives the text of a row picked with the put action from either list. It starts as a
     * no-op, so picks made before notifyTextSelect is called are dropped.
     */
    private var textSelectNotify: (String) -> Unit = {}

    /**
     * Adapter for common phrases, created on first use in initView. Its rows report three actions:
     * delete and edit go to the server, and put goes to textSelectNotify.
     */
    private val ttsAdapter by lazy {
        SimpleTextAdapter().apply {
            setOnItemClickListener(object : SimpleTextAdapter.OnItemClickListener {
                override fun onItemClick(
                    position: Int,
                    text: TtsTextResponse.TtsText.Tts,
                    operateType: Int
                ) {
                    if (operateType == SimpleTextAdapter.OPERATE_DEL) {
                        delCommonTts(text)
                    } else if (operateType == SimpleTextAdapter.OPERATE_EDIT) {
                        showEditTtsDialog(text, position)
                    } else if (operateType == SimpleTextAdapter.OPERATE_PUT) {
                        textSelectNotify.invoke(text.ttsText)
                    }
                }
            })

            // Marks this adapter as showing common phrases, as hisAdapter is marked as history.
            contentType = SimpleTextAdapter.TYPE_COMMON
        }
    }

    /**
     * Adapter for pushed history. Only the put action is handled, and any other operate type is
     * ignored.
     */
    private val hisAdapter by lazy {
        SimpleTextAdapter().apply {
            setOnItemClickListener(object : SimpleTextAdapter.OnItemClickListener {
                override fun onItemClick(
                    position: Int,
                    text: TtsTextResponse.TtsText.Tts,
                    operateType: Int
                ) {
                    if (operateType == SimpleTextAdapter.OPERATE_PUT) {
                        textSelectNotify.invoke(text.ttsText)
                    }
                }
            })

            contentType = SimpleTextAdapter.TYPE_HISTORY
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tts_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        // Loads both lists once the views exist. The result arrives later and is applied through
        // the adapters that initView attached.
        notifyTts()
    }

    /**
     * Every view is looked up through requireView, so this may only run while the fragment's view
     * exists, that is after onCreateView has returned it.
     */
    fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_common_text).run {
            layoutManager = LinearLayoutManager(context)
            adapter = ttsAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_history_text).run {
            layoutManager = LinearLayoutManager(context)
            adapter = hisAdapter
        }

        // Tab titles come from the pager adapter's getPageTitle, so they follow the titles array.
        requireView().findViewById<TabLayout>(R.id.tl_push_history)
            .setupWithViewPager(requireView().findViewById(R.id.vp_push_history))

        requireView().findViewById<ConstraintLayout>(R.id.cl_add_common).setOnClickListener {
            showAddTtsDialog()
        }

        // The add button is visible only while the tab whose text equals the first title is
        // selected. The match is by text, so changing titles[0] without changing the literal here
        // would hide the button on every selection.
        requireView().findViewById<TabLayout>(R.id.tl_push_history)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab?.text == "常用语") {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_add_common)
                            .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.cl_add_common)
                            .visibility = View.GONE
                    }
                }
            })

        requireView().findViewById<ViewPager>(R.id.vp_push_history).run {
            adapter = object : PagerAdapter() {
                override fun isViewFromObject(view: View, any: Any): Boolean {
                    return view == any
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }

                // No page is inflated. The two RecyclerViews already in the fragment layout are
                // reused (each leaves the layout as the pager takes it), and each view is also its own
                // page key, which isViewFromObject checks.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // Position 0 maps to the common list and 1 to history. getCount returns 2, so
                    // the else branch only repeats position 0.
                    val view: View = when (position) {
                        0 -> {
                            requireView().findViewById(R.id.rv_common_text)
                        }
                        1 -> {
                            requireView().findViewById(R.id.rv_history_text)
                        }
                        else -> {
                            requireView().findViewById(R.id.rv_common_text)
                        }
                    }
                    (view.parent as? ViewGroup)?.removeView(view)
                    container.addView(view)
                    return view
                }

                // The view is removed from the pager only. It was taken out of the layout in
                // instantiateItem and is not put back there.
                override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                    container.removeView(any as View)
                }

                override fun getCount(): Int {
                    return 2
                }
            }
        }

    }

    /**
     * Replaces any earlier receiver, so only the last one registered gets selections.
     */
    fun notifyTextSelect(selectText: (String) -> Unit) {
        textSelectNotify = selectText
    }

    /**
     * Fetches both lists in one request and replaces each adapter's whole list. A null response
     * leaves both lists as they were. Runs when the view is created and after each successful add.
     */
    private fun notifyTts() {
        Request.request(HttpUtil.device().ttsText(), "请求tts文本", object : Result<TtsTextResponse>() {
            override fun over(success: Boolean) {
            }

            override fun get(response: TtsTextResponse?) {
                response?.let {
                    // Builds a fresh ArrayList from the response items, so later edits and deletes
                    // change this list and not the response's own list. The items themselves are
                    // the same objects.
                    ttsAdapter.texts = (ArrayList<TtsTextResponse.TtsText.Tts>().apply {
                        addAll(ArrayList<TtsTextResponse.TtsText.Tts>().apply {
                            response.data.ttsText.forEach {
                                add(it)
                            }
                        })
                    })

                    ttsAdapter.notifyDataSetChanged()

                    hisAdapter.texts = (ArrayList<TtsTextResponse.TtsText.Tts>().apply {
                        addAll(ArrayList<TtsTextResponse.TtsText.Tts>().apply {
                            response.data.ttsTextHistory.forEach {
                                add(it)
                            }
                        })
                    })

                    hisAdapter.notifyDataSetChanged()
                }
            }

        })
    }

    /**
     * Opens an input dialog with the current phrase set as msg. On confirm, the last text reported
     * by onGetInput is sent as the new phrase for this row. A null text opens nothing.
     */
    private fun showEditTtsDialog(text: TtsTextResponse.TtsText.Tts?, position: Int) {
        text ?: return
        StyledDialog.buildMdInput("修改常用语", "请输入常用语", null, "确认", "取消", object : MyDialogListener() {
            // Holds the latest input. It stays empty if onGetInput has not fired before confirm.
            var input = ""
            override fun onFirst() {
                editCommonTts(text, input, position)
            }

            override fun onSecond() {

            }

            override fun onGetInput(input1: CharSequence?, input2: CharSequence?) {
                super.onGetInput(input1, input2)
                input = input1.toString()
            }
        }).run {
            msg = text.ttsText
            show()
        }
    }

    /**
     * Same dialog flow as editing, but with no preset text. Confirm passes the input to
     * addCommonTts.
     */
    private fun showAddTtsDialog() {
        StyledDialog.buildMdInput("添加常用语", "请输入常用语", null, "确认", "取消", object : MyDialogListener() {
            var input = ""
            override fun onFirst() {
                addCommonTts(input)
            }

            override fun onSecond() {

            }

            override fun onGetInput(input1: CharSequence?, input2: CharSequence?) {
                super.onGetInput(input1, input2)
                input = input1.toString()
            }
        }).show()
    }

    /**
     * The response body is ignored, and the outcome comes only from over. On success both lists
     * are fetched again, so the new row appears wherever the server's list places it.
     */
    private fun addCommonTts(common: String) {
        Request.request(
            HttpUtil.device().addTtsText(common),
            "",
            object : Result<ResultBean<String>>() {
                override fun get(response: ResultBean<String>?) {

                }

                override fun over(success: Boolean) {
                    ToastUtil.show(if (success) "添加成功" else "添加失败")
                    if (success) notifyTts()
                }
            })
    }

    /**
     * Sends the new text under the phrase's id. text is the object taken from ttsAdapter's list,
     * which lets the update on success find it by indexOf.
     */
    private fun editCommonTts(
        text: TtsTextResponse.TtsText.Tts?,
        newText: String,
        position: Int
    ) {
        text ?: return
        Request.request(
            HttpUtil.device().updateTtsText(text.id, newText),
            "",
            object : Result<ResultBean<String>>() {
                override fun get(response: ResultBean<String>?) {

                }

                override fun over(success: Boolean) {
                    ToastUtil.show(
                        if (success) {
                            "修改成功"
                        } else {
                            "修改失败"
                        }
                    )
                    // The row is found by its object in the adapter's list and updated in place,
                    // instead of fetching both lists again.
                    if (success) {
                        val index = ttsAdapter.texts.indexOf(text)
                        // index is -1 when the row is no longer in the list. In that case only the
                        // toast is shown.
                        if (index >= 0) {
                            (ttsAdapter.texts[index] as TtsTextResponse.TtsText.Tts).ttsText =
                                newText
                            ttsAdapter.notifyItemChanged(index)
                        }
                    }
                }
            })
    }

    /**
     * Set while a delete request is in flight. Further delete clicks are ignored until over clears
     * it, so at most one delete runs at a time.
     */
    private var isDeleting = false
    fun delCommonTts(text: TtsTextResponse.TtsText.Tts?) {
        text ?: return
        if (isDeleting) return
        isDeleting = true
        Request.request(
            HttpUtil.device().deleteTtsText(text.id),
            "",
            object : Result<ResultBean<String>>() {
                override fun get(response: ResultBean<String>?) {

                }

                override fun over(success: Boolean) {
                    try {
                        ToastUtil.show(
                            if (success) {
                                "删除成功"
                            } else {
                                "删除失败"
                            }
                        )
                        if (success) {
                            // The deleted row is found by object, removed from the adapter's list
                            // and reported with notifyItemRemoved, so only that row changes
                            // instead of the whole list reloading.
                            val indexOf = ttsAdapter.texts.indexOf(text)
                            ttsAdapter.texts.removeAt(indexOf)
                            ttsAdapter.notifyItemRemoved(indexOf)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Cleared after the try block, so even when updating the list throws, later
                    // deletes are accepted again.
                    isDeleting = false
                }
            })
    }

}
