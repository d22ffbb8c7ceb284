/*
 * Builds and shows PopupWindow menus anchored to a view: choosing how a resource list is played or
 * pushed, the top-right add button, and group actions. Each method inflates a layout and wires row
 * click listeners that act and then dismiss the popup. It gives the window a transparent
 * background with outside touch enabled and shows it under or above the anchor. Play-mode choices
 * set the PlayManager rule before calling the PlayMode listener. Depending on the overload,
 * multi-select is either posted as a MultiClick EventBus event or sent to a MultiClickMode
 * callback.
 */
package com.branevia.heard.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branevia.heard.R;
import com.branevia.heard.activity.EditPlayInfoActivity;
import com.branevia.heard.activity.PushToAudioActivity;
import com.branevia.heard.eventbus.ChangeGroup;
import com.branevia.heard.eventbus.MultiClick;
import com.branevia.heard.listner.JiaobenRightAdd;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.model.network.ResBean;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.player.ruler.Rulers;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.CollGroupList;
import com.branevia.heard.utils.rxjava.util.PlayRecords;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopUtil {

    /**
     * Receives the user's play choice. continuePlay gets the resource's index in the shown list
     * and the saved position.
     */
    public interface PlayMode{
        void continuePlay(int index,int pos);
        void allPlay();
        void randomPlay();
    }

    /**
     * Lets the caller handle the multi-select row itself instead of the MultiClick event.
     */
    public interface MultiClickMode{
        void multiClick();
    }

    /**
     * 选择播放形式
     */
    public static void choosePlayMode(final Context c,View v,Long groupId, List<ResBean.ItemsBean> resList, PlayMode playModeListener){
        final View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_choose_play_mode, null, false);
        // Width is 200dp converted to pixels, and the last argument makes the window focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                dp2px(c,200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView text = (TextView) contentView.findViewById(R.id.tv_playing_name);
        text.setSelected(true);
        int pos = 0;//播放到哪个位置
        int index = -1;//播放到到第几个
        // Looks up the saved play record keyed by the group id as a string.
        PlayRecords playRecords = PlayRecords.getDataFromDB(groupId+"");
        // The continue row shows only when a record exists for a non-zero group and its resource
        // is still in resList. Its label is the fixed prefix plus the saved resource name.
        if (playRecords!=null&&groupId!=0){
            contentView.findViewById(R.id.ll_continue_play).setVisibility(View.VISIBLE);
            text.setText("继续播放-"+playRecords.getResName());
            pos = playRecords.getPos();
            // Linear search by res_id that stops at the first match. For example, ids [a, b, c]
            // with saved resId b give index 1.
            for (int i=0;i< resList.size();i++){
                if (resList.get(i).getRes_id().equals(playRecords.getResId())){
                    index = i;
                    break;
                }
            }
            // The saved resource is no longer in the list, so the row is hidden,
            // PlayRecords.clear() is called and the position falls back to 0.
            if (index==-1){
                contentView.findViewById(R.id.ll_continue_play).setVisibility(View.GONE);
                PlayRecords.clear();
                pos = 0;
            }
        }else {
            contentView.findViewById(R.id.ll_continue_play).setVisibility(View.GONE);
        }
        // Copies into effectively final locals because the click lambdas below capture them.
        int finalIndex = index;
        int finalPos = pos;
        contentView.findViewById(R.id.ll_continue_play).setOnClickListener(vv->{
            // Matches the row being hidden when no saved resource was found.
            if (finalIndex !=-1){
                // Seeks PlayManager to the saved position before the listener runs. For example,
                // index 1 and position 30 set position 30, then call continuePlay(1, 30).
                PlayManager.getInstance(c).setCurrentPos(finalPos);
                playModeListener.continuePlay(finalIndex, finalPos);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_multi_play).setOnClickListener(vv->{
            // This overload reports multi-select as a MultiClick event on the default EventBus.
            EventBus.getDefault().post(new MultiClick());
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_random_play).setOnClickListener(vv->{
            // For both random and list play, the rule is set on the PlayManager singleton before
            // the listener is told.
            PlayManager.getInstance(c).setRule(Rulers.RULER_RANDOM);
            playModeListener.randomPlay();
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_all_play).setOnClickListener(vv->{
            PlayManager.getInstance(c).setRule(Rulers.RULER_LIST);
            playModeListener.allPlay();
            popupWindow.dismiss();
        });
        // A background drawable, here fully transparent, is set together with outside touchable so
        // a tap outside the window dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Shown directly below the anchor with no offset.
        popupWindow.showAsDropDown(v,0,0);
    }

    /**
     * 显示右上角加号按钮弹出
     */
    public static void jiaobenTopRight(Context c, View v, JiaobenRightAdd jiaobenRightAdd){
        final View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_jiaoben_top_right, null, false);
        // A 130dp wide focusable window whose two rows forward to the JiaobenRightAdd callback and
        // then close it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                dp2px(c,130), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.ll_upload).setOnClickListener(view->{
            jiaobenRightAdd.upload();
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_create_dir).setOnClickListener(vv->{
            jiaobenRightAdd.createDir();
            popupWindow.dismiss();
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,0,0);
    }

    /**
     * 选择播放形式
     */
    public static void choosePlayMode(final Context c,View v,Long groupId, List<ResBean.ItemsBean> resList, PlayMode playModeListener,
                                      MultiClickMode multiClickMode){
        final View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_choose_play_mode, null, false);
        // Same flow as the overload above except for the multi-select row.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                dp2px(c,200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView text = (TextView) contentView.findViewById(R.id.tv_playing_name);
        text.setSelected(true);
        int pos = 0;//播放到哪个位置
        int index = -1;//播放到到第几个
        PlayRecords playRecords = PlayRecords.getDataFromDB(groupId+"");
        if (playRecords!=null&&groupId!=0){
            contentView.findViewById(R.id.ll_continue_play).setVisibility(View.VISIBLE);
            text.setText("继续播放-"+playRecords.getResName());
            pos = playRecords.getPos();
            for (int i=0;i< resList.size();i++){
                if (resList.get(i).getRes_id().equals(playRecords.getResId())){
                    index = i;
                    break;
                }
            }
            if (index==-1){
                contentView.findViewById(R.id.ll_continue_play).setVisibility(View.GONE);
                PlayRecords.clear();
                pos = 0;
            }
        }else {
            contentView.findViewById(R.id.ll_continue_play).setVisibility(View.GONE);
        }
        int finalIndex = index;
        int finalPos = pos;
        contentView.findViewById(R.id.ll_continue_play).setOnClickListener(vv->{
            if (finalIndex !=-1){
                PlayManager.getInstance(c).setCurrentPos(finalPos);
                playModeListener.continuePlay(finalIndex, finalPos);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_multi_play).setOnClickListener(vv->{
            // Calls the caller's MultiClickMode instead of posting a MultiClick event.
            multiClickMode.multiClick();
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_random_play).setOnClickListener(vv->{
            PlayManager.getInstance(c).setRule(Rulers.RULER_RANDOM);
            playModeListener.randomPlay();
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_all_play).setOnClickListener(vv->{
            PlayManager.getInstance(c).setRule(Rulers.RULER_LIST);
            playModeListener.allPlay();
            popupWindow.dismiss();
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,0,0);
    }

    /**
     * Converts dp to pixels using the display density, adding 0.5 before truncating so the result
     * rounds to nearest. For example, 130dp at density 2.75 gives 357.5 + 0.5 = 358.
     */
    public static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 选择推送播放形式
     */
    public static void choosePushMode(final Context c,View v,List<ResBean.ItemsBean> resList){
        // An empty list only shows a warning toast and opens nothing.
        if (resList.isEmpty()){
            ToastUtil.warn("资源列表为空");
            return;
        }
        // With one or two resources no popup is shown, and PushToAudioActivity opens directly with
        // the plain intent.
        if (resList.size()<3){
            c.startActivity(PushToAudioActivity.initIntent(c,resList));
            return;
        }
        final View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_choose_push_mode, null, false);
        // From three resources up, the popup offers multi-select, all, random and on-time rows.
        // Every row except multi-select opens PushToAudioActivity through a different initIntent
        // overload.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.ll_multi_play).setOnClickListener(vv->{
            EventBus.getDefault().post(new MultiClick());
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_all_play).setOnClickListener(vv->{
            c.startActivity(PushToAudioActivity.initIntent(c,resList));
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_random_play).setOnClickListener(vv->{
            // The random row passes an extra int argument 1 to initIntent, and the on-time row
            // passes a boolean true.
            c.startActivity(PushToAudioActivity.initIntent(c,resList,1));
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_ontime_play).setOnClickListener(vv->{
            c.startActivity(PushToAudioActivity.initIntent(c,resList,true));
            popupWindow.dismiss();
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,0,0);
    }

    /**
     * 选择推送播放形式
     */
    public static void choosePushMode(final Context c,View v,List<ResBean.ItemsBean> resList,MultiClickMode multiClickMode){
        if (resList.isEmpty()){
            ToastUtil.warn("资源列表为空");
            return;
        }
        if (resList.size()<3){
            c.startActivity(PushToAudioActivity.initIntent(c,resList));
            return;
        }
        final View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_choose_push_mode, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.ll_multi_play).setOnClickListener(vv->{
            // Multi-select goes to the caller's callback here, and the other rows match the
            // overload above.
            multiClickMode.multiClick();
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_all_play).setOnClickListener(vv->{
            c.startActivity(PushToAudioActivity.initIntent(c,resList));
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_random_play).setOnClickListener(vv->{
            c.startActivity(PushToAudioActivity.initIntent(c,resList,1));
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_ontime_play).setOnClickListener(vv->{
            c.startActivity(PushToAudioActivity.initIntent(c,resList,true));
            popupWindow.dismiss();
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(v,0,0);
    }

    /**
     * 分组点更多的弹窗
     */
    public static void groupMore(final Context c, View v, CollGroupList.GroupItem item, boolean direction){
        final View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_group_more, null, false);
        // Sized to its content. Its rows edit or delete the given group.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.ll_edit_playlist).setOnClickListener(vv->{//编辑方案
            // Opens EditPlayInfoActivity with the group's id, name and description under the
            // extras group_id, group_name and group_info.
            Intent intent = new Intent(c, EditPlayInfoActivity.class);
            intent.putExtra("group_id",item.getGroup_id());
            intent.putExtra("group_name",item.getGroup_name());
            intent.putExtra("group_info",item.getGroup_descr());
            c.startActivity(intent);
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.ll_share).setOnClickListener(vv->{//分享方案
        });
        contentView.findViewById(R.id.ll_delete).setOnClickListener(vv->{//删除方案
            // Sends the delete request and closes the popup right away, without waiting for the
            // response.
            deleteGroup(c,item.getGroup_id());
            popupWindow.dismiss();
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // When direction is true the popup is placed above the anchor and centered on it.
        // Otherwise it drops down below the anchor, shifted 50px left.
        if (direction){//在上面
            // Measuring with 0, 0 (unspecified specs) gives the content's natural size before the
            // window is shown, which the position math needs.
            contentView.measure(0,0);
            int popHeight = contentView.getMeasuredHeight();
            int popWidth = contentView.getMeasuredWidth();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Gravity 0 means the offsets are taken as the window's screen position. For example,
            // an anchor at (100, 800), 200px wide, with a popup of 150x120 gives x = 100 + 100 -
            // 75 = 125 and y = 800 - 120 - 20 = 660, leaving a 20px gap above the anchor.
            popupWindow.showAtLocation(v, 0,location[0]+v.getWidth()/2-popWidth/2, location[1]-popHeight-20);
            return;
        }
        popupWindow.showAsDropDown(v,-50,0);
    }

    private static void deleteGroup(Context c,Long groupId){
        // Runs the remove-group call through Request.request. get shows a success toast and posts
        // ChangeGroup on the default EventBus, and over does nothing.
        Request.request(HttpUtil.res().collectRemoveGroup(groupId,""), "删除分组", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse data) {
                Toast.makeText(c, "删除成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ChangeGroup());
            }

            @Override
            public void over(boolean success) {

            }
        });
    }
}
