/*
 * Lists the user's collection groups inside a dialog. Tapping a group moves one resource from its
 * current group into the tapped one through a network request. On success it posts refresh events
 * on EventBus, closes both dialogs and shows a toast; on failure it only shows a toast.
 */
package com.branevia.heard.adapter;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branevia.heard.R;
import com.branevia.heard.eventbus.ChangeGroup;
import com.branevia.heard.eventbus.RefreshPlaylistDetail;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.response.CollGroupList;

import java.util.List;

import org.greenrobot.eventbus.EventBus;


public class DialogGroupListAdapter extends BaseQuickAdapter<CollGroupList.GroupItem, BaseViewHolder>{


    private String dataId;
    private Dialog dialog;
    private Dialog dialogDetail;
    /**
     * The source group id. It must be non-null, because move() calls toString() on it.
     */
    private Long fromGroupId;

    public DialogGroupListAdapter(int layoutResId, @Nullable List<CollGroupList.GroupItem> data, Long fromGroupId,
                                  String dataId, Dialog dialog, Dialog dialogDetail) {
        super(layoutResId, data);
        this.fromGroupId=fromGroupId;
        this.dataId = dataId;
        this.dialog = dialog;
        this.dialogDetail = dialogDetail;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollGroupList.GroupItem item) {
        helper.setText(R.id.tv_pls_name,item.getGroup_name())
          .setText(R.id.tv_coll_num,item.getTotal()+"集");
        helper.itemView.setOnClickListener(view -> {
            move(item.getGroup_id());
        });
        // A group with an empty or null poster gets the bundled music icon instead.
        if(TextUtils.isEmpty(item.getPoster())){
            ImageLoadUtils.loadRoundIcon(mContext, R.mipmap.icon_music, (ImageView) helper.getView(R.id.iv_pls_icon));
        }else {
            ImageLoadUtils.loadRoundIcon(mContext, item.getPoster(), (ImageView) helper.getView(R.id.iv_pls_icon));
        }
    }

    private void move(Long groupId){
        // Calls collectMove with type "R", the resource id, null for the third argument, then the
        // source and target group ids as strings. The second argument is the request's
        // description.
        Request.request(HttpUtil.res().collectMove("R", dataId, null, fromGroupId.toString(), groupId.toString()), "移动资源到另一个分组", new Result<HttpResponse>() {
            @Override
            public void get(HttpResponse data) {

            }

            @Override
            public void over(boolean success) {
                // On success, the refresh events are posted before the dialogs are dismissed. The
                // detail dialog closes first, then the list dialog.
                if (success) {
                    EventBus.getDefault().post(new RefreshPlaylistDetail());
                    EventBus.getDefault().post(new ChangeGroup());
                    dialogDetail.dismiss();
                    dialog.dismiss();
                    Toast.makeText(mContext, "移动成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "移动失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
