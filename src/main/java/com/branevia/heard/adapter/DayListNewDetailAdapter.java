/*
 * Shows the daily recommendation detail list with two row kinds: date headers (type 1) and
 * resource rows (type 2). A resource row starts playback by raising its local play count and
 * posting a PlayDayListItem on EventBus. From a row the user can also open the push-to-audio
 * screen, a more-menu, or the detail web page. When an item's edit flag is set, the play and menu
 * controls are hidden and a selection checkbox appears whose state is written back to the item.
 */
package com.branevia.heard.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.eventbus.PlayDayListItem;
import com.branevia.heard.extension.BeanExtensionsKt;
import com.branevia.heard.extension.DialogKt;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.response.DayListAll;
import com.branevia.heard.utils.rxjava.util.AntiShake;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * 每日推荐详情
 *
 */
public class DayListNewDetailAdapter extends BaseMultiItemQuickAdapter<DayListAll.DataBean.DailyListBean.ListBean,
        BaseViewHolder> {

    /**
     * One AntiShake is shared by every row. When check(viewId) reports true, the play click or row
     * click is dropped.
     */
    private AntiShake util = new AntiShake();

    public DayListNewDetailAdapter(List<DayListAll.DataBean.DailyListBean.ListBean> data) {
        super(data);
        // Types 1 and 2 must match what each ListBean returns from getItemType(). Any other type
        // falls to the default branch and binds nothing.
        addItemType(1, R.layout.adapter_day_list_header);
        addItemType(2, R.layout.adapter_day_list_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayListAll.DataBean.DailyListBean.ListBean item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_time, item.getData());
                break;
            case 2:
                ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(item.getPoster()), (ImageView) helper.getView(R.id.iv_img));
                helper.setText(R.id.tv_teacher_name, item.getDescr())
                        .setText(R.id.tv_time, TimeUtils.secToTime(item.getDuration()))
                        .setText(R.id.tv_play_time, item.getPlay_times() + "次播放")
                        .setText(R.id.tv_title_name, item.getName())
                        //播放
                        .setOnClickListener(R.id.fl_play, v -> {
                            // Repeated taps that AntiShake flags return here, before the count is
                            // raised or an event is posted.
                            if (util.check(v.getId())) {
                                return;
                            }
                            // The count is raised on the bean itself and the label is refreshed at
                            // once. The displayed number goes up without a reload, for example 41
                            // becomes 42次播放.
                            item.setPlay_times(item.getPlay_times() + 1);
                            helper.setText(R.id.tv_play_time, item.getPlay_times() + "次播放");
                            PlayDayListItem playDayListItem = new PlayDayListItem();
                            playDayListItem.id = item.getRes_id();
                            EventBus.getDefault().post(playDayListItem);
                        })
                        //推送电台
                        .setOnClickListener(R.id.iv_push_to_audio, v -> mContext.startActivity(PushToAudioActivity.initIntent(mContext, item.getRes_id() + "")))
                        .setOnClickListener(R.id.iv_day_list_res_more_menu, v -> DialogKt.showResMoreMenu(mContext,
                                BeanExtensionsKt.asBaseRes(item),
                                () -> {
                                    // The "play" entry of the more-menu repeats the play button's
                                    // steps but skips the AntiShake check. It returns
                                    // Unit.INSTANCE because the callback is a Kotlin function
                                    // type.
                                    item.setPlay_times(item.getPlay_times() + 1);
                                    helper.setText(R.id.tv_play_time, item.getPlay_times() + "次播放");
                                    PlayDayListItem playDayListItem = new PlayDayListItem();
                                    playDayListItem.id = item.getRes_id();
                                    EventBus.getDefault().post(playDayListItem);
                                    return Unit.INSTANCE;
                                },
                                () -> {
                                    // This second menu callback opens the same detail page as the
                                    // row click, with the resource id appended to
                                    // RES_DETIAL_PREFIX and tagged "day_list".
                                    mContext.startActivity(DetailWebActivity.initIntent(mContext,
                                            URLHelper.RES_DETIAL_PREFIX + item.getRes_id(),
                                            item.getName(),
                                            String.valueOf(item.getRes_id()),
                                            "day_list")
                                    );
                                    return Unit.INSTANCE;
                                }));

                helper.itemView.setOnClickListener((v) -> {
                    if (util.check(v.getId())) {
                        return;
                    }

                    // In edit mode, tapping the row does not navigate. Selection happens only
                    // through the checkbox.
                    if (!item.isEdit()) {
                        mContext.startActivity(DetailWebActivity.initIntent(mContext,
                                URLHelper.RES_DETIAL_PREFIX + item.getRes_id(),
                                item.getName(),
                                String.valueOf(item.getRes_id()),
                                "day_list")
                        );
                    }

                });


                CheckBox cbSelect = helper.getView(R.id.cb_select);
                // Every visibility is set on each bind, in both directions. A recycled row that
                // was in edit mode would otherwise keep the wrong controls.
                cbSelect.setVisibility(item.isEdit() ? View.VISIBLE : View.GONE);
                helper.getView(R.id.fl_play).setVisibility(item.isEdit() ? View.GONE : View.VISIBLE);
                helper.getView(R.id.iv_day_list_res_more_menu).setVisibility(item.isEdit() ? View.GONE : View.VISIBLE);
                helper.getView(R.id.tv_day_list_res_more_menu).setVisibility(item.isEdit() ? View.GONE : View.VISIBLE);
                // The old listener is detached before setChecked. Otherwise the recycled view's
                // previous listener would fire and write this item's state into the bean it was
                // bound to before.
                cbSelect.setOnCheckedChangeListener(null);
                cbSelect.setChecked(item.isSelected());
                // The new listener copies the checked state into the item, so the selection
                // survives scrolling and rebinding.
                cbSelect.setOnCheckedChangeListener((compoundButton, b) -> {
                    item.setSelected(b);
                    cbSelect.setChecked(b);
                });
                break;
            default:
                break;
        }
    }
}
