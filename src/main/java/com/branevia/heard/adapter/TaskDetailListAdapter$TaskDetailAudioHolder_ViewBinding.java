/*
 * Connects the six views of a task-detail audio row to the fields of a
 * TaskDetailListAdapter.TaskDetailAudioHolder. The constructor looks each view up by id and
 * expected type and fails if one is missing or has another type. unbind nulls the same fields and
 * may run only once per binding, because a second call finds target cleared and throws.
 */
package com.branevia.heard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class TaskDetailListAdapter$TaskDetailAudioHolder_ViewBinding<T extends TaskDetailListAdapter.TaskDetailAudioHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TaskDetailListAdapter$TaskDetailAudioHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvAudioIcon = Utils.findRequiredViewAsType(source, R.id.tv_audio_icon, "field 'mTvAudioIcon'", ImageView.class);
        target.mTvAudioName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mTvAudioName'", TextView.class);
        target.mTvAudioDes = Utils.findRequiredViewAsType(source, R.id.tv_audio_des, "field 'mTvAudioDes'", TextView.class);
        target.mIvAudioDetial = Utils.findRequiredViewAsType(source, R.id.iv_audio_detial, "field 'mIvAudioDetial'", ImageView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvAudioIcon = null;
        target.mTvAudioName = null;
        target.mTvAudioDes = null;
        target.mIvAudioDetial = null;
        target.mLlContent = null;
        target.mTvDelete = null;

        // Cleared last so that the null check above trips on any later call.
        this.target = null;
    }
}
