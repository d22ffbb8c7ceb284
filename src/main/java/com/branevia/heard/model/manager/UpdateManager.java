/*
 * Checks the server for a newer app version, offers it in a dialog and downloads the APK to
 * external storage. Installation starts only if the package name and signatures match the
 * installed app. checkUpdateInfo sends a request whose callback stores the server version, URL,
 * message and forced flag in fields, then sends UP_OK to mHandler, which shows the notice dialog.
 * Its download button requests storage permission before opening the progress dialog and starting
 * a pool thread. That thread reports progress and the end of the stream through mHandler, which
 * updates mProgress and finally calls installApk.
 */
package com.branevia.heard.model.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvivel.thread.GeekThreadPools;
import com.hss01248.dialog.StyledDialog;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.UpdateBean;
import com.branevia.heard.utils.AppLog;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.SysIntentUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.User;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

public class UpdateManager {

    private Context mContext;

    // 提示语
    private String updateMsg = "发现新版本,建议立即更新使用！";
    // 返回的安装包url
    private String apkUrl = "";
    // 是否强制更新
    private Boolean forcedUpdate = false;

    private Dialog noticeDialog;

    private Dialog downloadDialog;
    /* 下载包安装路径 */
    private final String savePath = Environment.getExternalStorageDirectory() + File.separator + "download";
    /**
     * Fixed download target: each download overwrites the same file, and installApk reads it back
     * from this path.
     */
    private final String saveFileName = savePath + File.separator + "HeardApp.apk";

    /* 进度条与通知ui刷新的handler和msg常量 */
    private ProgressBar mProgress;

    /**
     * Message codes for mHandler: UP_OK is sent once a newer version is found, DOWN_UPDATE after
     * each chunk read, and DOWN_OVER once the stream ends.
     */
    private static final int UP_OK = 0;

    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private int progress;

    /**
     * Set by the download dialog's cancel button on the main thread and read by the download loop
     * on the pool thread; volatile makes the change visible across the two threads.
     */
    private volatile boolean interceptFlag = false;
    //服务器最新版本号
    private String serverVersion = "0";


    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdateInfo(boolean isShowDialog) {
        //调用接口更新
        httpPost(isShowDialog);
    }

    /**
     * 获取当前客户端版本信息
     */
    private int getAppVersionCode(Context context) {
        // Stays 0 if the package lookup throws. The UP_OK handler treats 0 as no local version and
        // then shows no dialog.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            AppLog.e(e.getMessage(), e);
        }

        return versionCode;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * UpdateManager must be created on the main thread for dialogs and progress updates to run
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UP_OK: {
                    //获取本地版本号
                    int localVersion = getAppVersionCode(mContext);
                    //提示
                    Log.e("localVersion", "服务器版本：=" + UpdateManager.this.serverVersion + ", 当前版本：=" + localVersion);
                    try {
                        //有新版本
                        if (UpdateManager.this.serverVersion.length() > 0 && localVersion > 0) {
                            showNoticeDialog();
                        }
                    }catch (NumberFormatException e){

                            e.printStackTrace();
                            Toast.makeText(mContext, UpdateManager.this.serverVersion, Toast.LENGTH_SHORT).show();
                           break;

                    }
                    break;
                }

                case DOWN_UPDATE:
                    // mProgress is assigned in showDownloadDialog before downloadApk starts the
                    // thread that sends this message.
                    mProgress.setProgress(progress);
                    break;

                case DOWN_OVER:
                    // Reached only after the stream hit its end. A cancelled download leaves the
                    // loop without this message, so nothing is installed.
                    downloadDialog.dismiss(); // 结束掉进度条对话框

                    // 创建文件
                    mContext.getFilesDir().mkdir();

                    installApk();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示更新的对话框
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(updateMsg);
        // Downloading needs external-storage permission first: if granted, the progress dialog
        // opens and the download starts; if refused, confirmPermission runs.
        builder.setPositiveButton("下载", (dialog, which) -> {
            dialog.dismiss();
            PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
                @Override
                public void onRequestPermissionSuccess() {
                    showDownloadDialog(); // 显示下载框
                }

                @Override
                public void onRequestPermissionFailure() {
                    confirmPermission();
                }
            }, RxPermissions.getInstance(mContext), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
        });

        // A forced update gets no dismiss button, and with setCancelable(false) the notice dialog
        // can then only be left through the download button.
        if (!forcedUpdate) {
            builder.setNegativeButton("以后再说", (dialog, which) -> {
                dialog.dismiss();
            });
        }

        noticeDialog = builder.create();
        // show() can throw if mContext's window is gone, e.g. the Activity finished while the
        // request was running; the catch drops the dialog.
        try {
            noticeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认有没有权限提示对话框
     */
    final void confirmPermission() {
        // Explains why storage permission is needed. Confirming shows the notice dialog again so
        // the permission request can be retried; cancelling closes any notice dialog still showing
        // and ends the flow.
        new android.support.v7.app.AlertDialog.Builder(mContext).setCancelable(false).setTitle("权限确认")
                .setMessage("请允许此权限," + "此权限用于保存下载的应用安装包文件,用于后续应用安装" + "")
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    // 取消权限提示消息框
                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }
                }).setPositiveButton("确定", (dialog, which) -> {
            // 重新显示更新提示
            showNoticeDialog();
        }).create().show();

    }

    /**
     * 显示下载进度对话框
     */
    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setCancelable(false);

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_download_progressbar, null);
        mProgress = (ProgressBar) v.findViewById(R.id.download_progress);

        builder.setView(v);

        // Cancel exists only for optional updates. It sets interceptFlag, so the download loop
        // stops after its current chunk.
        if (!forcedUpdate) {
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
                interceptFlag = true;
            });
        }

        downloadDialog = builder.create();

        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();

        // 下载文件
        downloadApk();
    }

    /**
     * 在线程池中下载apk
     */
    private void downloadApk() {

        GeekThreadPools.executeWithGeekThreadPool(() -> {

            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length; progress is then
                // never computed and keeps its previous value.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                // deleteOnExit only registers removal for VM exit; the FileOutputStream below
                // truncates any earlier file right away.
                apkFile.deleteOnExit();
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];

                // Each chunk is written before interceptFlag is rechecked. read returns -1 at end
                // of stream, and max(numread, 0) keeps that out of count. Example: 512000 of
                // 1024000 bytes gives (0.5 * 100) = 50.
                do {
                    int numread = is.read(buf);
                    count += Math.max(numread, 0);

                    if (length > 0) {
                        progress = (int) (((float) count / length) * 100);
                    }
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();
            } catch (Exception e) {
                AppLog.e(e.getMessage(), e);
                downloadDialog.dismiss();
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            AppLog.e(e.getMessage(), e);
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // A file from another package, or one signed differently, is deleted instead of installed.
        if (!hasSameSignatureAsApp(apkfile)) {
            apkfile.delete();
            return;
        }

        Intent i = SysIntentUtils.getInstallIntent(SysIntentUtils.getUriFromFile(mContext, apkfile));
        mContext.startActivity(i);
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean hasSameSignatureAsApp(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, one with no signatures, or one whose
            // package name differs from this app's.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !mContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so their order in the arrays does not matter, but
            // every signature must appear on both sides.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            AppLog.e(e.getMessage(), e);
            return false;
        }
    }

    /**
     * httppost
     * @param isShowDialog 是否显示dialog
     */
    private void httpPost(boolean isShowDialog) {
        Dialog progressDialog = null;
        if (isShowDialog) {
            progressDialog = StyledDialog.buildProgress("正在检查更新,请稍后...",false).show();
        }
        Long uid = User.uid();
        // Without a logged-in user id, no request is made, and the optional progress dialog is
        // closed before returning.
        if (uid == 0) {
            if (progressDialog != null) {
                StyledDialog.dismiss(progressDialog);
            }
            return;
        }
        Dialog finalProgressDialog = progressDialog;
        // The client version sent and compared is the fixed string "V1.0", not the package
        // versionCode read by getAppVersionCode.
        Request.request(HttpUtil.update().checkUpdate("AN", "V1.0", uid), "检查更新", isShowDialog, new Result<ResultBean<UpdateBean>>() {
            @Override
            public void get(ResultBean<UpdateBean> updateBeanResultBean) {
                if (updateBeanResultBean!=null&& updateBeanResultBean.getRet()){
                    UpdateBean bean = updateBeanResultBean.getData();
                    // The comparison is by character, ignoring case. Against "V1.2", the fourth
                    // characters '0' and '2' differ, giving a negative result and an update offer;
                    // "V1.0" itself gives 0 and, when isShowDialog is set, the latest-version
                    // toast.
                    serverVersion = bean.getVersion_code();

                    //与固定的当前版本号比较
                    if ("V1.0".compareToIgnoreCase(serverVersion) < 0) {
                        //获取版本更新URl
                        apkUrl = bean.getDownload_url();
                        //获取版本更新信息
                        updateMsg = bean.getUpdate_log();
                        //获取是否强制更新信息：1是强制更新
                        if (bean.getForced_flag() == 1) {
                            forcedUpdate = true;
                        }
                        //发送消息
                        mHandler.sendEmptyMessage(UP_OK);
                    } else {
                        if (isShowDialog) {
                            ToastUtil.show("当前已经是最新版本");
                        }
                    }
                }
            }

            @Override
            public void over(boolean isSuccess) {

                //dismiss
                if (isShowDialog) {
                    if (finalProgressDialog != null) {
                        StyledDialog.dismiss(finalProgressDialog);
                    }

                }
            }
        });
    }

}
