/*
 * Handles the broadcasts sent by the playback notification buttons: "play" toggles playback
 * through PlayManager, "next" skips, and "cancel" stops playback and ends the process. Play
 * proceeds at once on Wi-Fi or when User.playNet() is non-zero. Otherwise a dialog asks the user
 * first, and confirming both plays and stores playNet as 1, so later plays on mobile data skip the
 * question.
 */
package com.branevia.heard.utils.player;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branevia.heard.AApplication;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.shared.User;

public class MusicReceiver extends BroadcastReceiver {
    private AApplication application;
    @Override
    public void onReceive(Context context, Intent intent) {
        application = AApplication.getApplicationInstants();
        String action = intent.getAction();
        if ("play".equals(action)) {
            if ("WIFI".equals(DeviceUtils.getNetworkTypeString(context)) || User.playNet() != 0){
                PlayManager.getInstance(context).dispatch();
            }else {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("当前处于非WIFI联网，是否继续？\n (设置中的通用选项可以设置非WIFI是否播放)")
                        .setPositiveButton("确定", (dialog, which) -> {
                           PlayManager.getInstance(context).dispatch();
                           User.editPlayNet(1);
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setCancelable(false)
                        .create().show();
            }

        } else if ("next".equals(action)) {
            PlayManager.getInstance(context).next();
        } else if ("cancel".equals(action)) {
            PlayManager.getInstance(context).stop();
            // Stops playback and then ends the whole process, not only the service.
            System.exit(0);
        }
    }

}
