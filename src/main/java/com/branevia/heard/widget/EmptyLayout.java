/*
 * Switches a vertical layout between the host's own children and a single empty-state view showing
 * a no-network or no-data message. The host calls getContentViews() once its children exist, to
 * record them. showNoNet() and showNoData() remove every child and add the empty view, and show()
 * puts the recorded children back in their order. The type field remembers which of the three
 * states is shown, so repeating a call for the current state does nothing.
 */
package com.branevia.heard.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branevia.heard.AApplication;
import com.branevia.heard.R;
import com.branevia.heard.utils.rxjava.NetworkUtils;
import com.branevia.heard.utils.rxjava.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class EmptyLayout extends LinearLayout {
    private ImageView ivReload,ivBack;
    private TextView tvReload;
    private Button btReload;
    private ProgressDialog progressDialog;
    private View emptyView;
    private List<View> contentViews = new ArrayList<>();
    /**
     * Starts at HAVE_DATA, so show() does nothing until an empty state has been shown.
     */
    private TYPE type = TYPE.HAVE_DATA;
    private static enum TYPE{
        NO_NET, NO_DATA, HAVE_DATA;
    }


    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initDialog(context);
        initEmptyView(context);
    }

    private void initDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中，请稍等......");
            progressDialog.setCancelable(true);
        }
    }

    private void initEmptyView(Context context) {
        // Inflated with no parent, so its layout params are set by hand to fill this layout.
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ivReload = (ImageView) emptyView.findViewById(R.id.iv_reload);
        tvReload = (TextView) emptyView.findViewById(R.id.tv_reload);
        btReload = (Button) emptyView.findViewById(R.id.bt_reload);
        ivBack = (ImageView) emptyView.findViewById(com.vincent.filepicker.R.id.iv_back);
    }

    /**
     * Appends every current child; call it once, since a second call records the same views again
     * and show() would then try to add each of them twice.
     */
    public void getContentViews() {
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void showBack() {
        ivBack.setVisibility(View.VISIBLE);
    }
    public void back(Back back) {
        ivBack.setOnClickListener(view -> back.back());
    }
    public interface Back {
        void back();
    }

    public void showNoNet(String s, EmptyRetry retry) {
        //只有无网状态才显示
        if (!"UnKnown".equals(NetUtil.getNetworkType(AApplication.getApplicationInstants()))) {
            // Any network type other than "UnKnown" leaves the layout untouched.
            return;
        }
        // The type check also keeps emptyView from being added while it is already a child.
        if (type != TYPE.NO_NET) {
            type = TYPE.NO_NET;
            hide();
            ivReload.setImageResource(R.mipmap.img_prompt_jcwl);
            tvReload.setText(s);
            btReload.setVisibility(VISIBLE);
            btReload.setOnClickListener(view -> {
                // Retry runs only with a network; it shows the loading dialog for about a second
                // and calls retry(), but type stays NO_NET, so the host must call show() to
                // restore its content.
                if (NetworkUtils.isNetworkAvailable(AApplication.getContext())) {
                    showDialog();
                    retry.retry();
                } else {
                    Toast.makeText(AApplication.getContext(), "暂无网络", Toast.LENGTH_SHORT).show();
                }

            });
            addView(emptyView);
        }
    }

    /**
     * showNoNet() and showNoData() set their own image, so a custom image must be set after them.
     */
    public void setEmptyIv(int id) {
        ivReload.setImageResource(id);
    }

    public void showNoData(String s) {
        if (type != TYPE.NO_DATA) {
            type = TYPE.NO_DATA;
            hide();
            ivReload.setImageResource(R.mipmap.img_prompt_xgsj);
            tvReload.setText(s);
            btReload.setVisibility(GONE);
            addView(emptyView);
        }
    }

    /**
     * Removes the content views as well; they stay listed in contentViews for show().
     */
    public void hide() {
        removeAllViews();
    }

    public void show() {
        showChildren();
    }

    private void showChildren() {
        if (type != TYPE.HAVE_DATA) {
            type = TYPE.HAVE_DATA;
            hide();
            for (View view : contentViews) {
                addView(view);
            }
        }
    }

    public interface EmptyRetry {
        void retry();
    }

    private void showDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        timer.start();
    }

    /**
     * Dismisses the loading dialog one second after showDialog() starts it.
     */
    private  CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            timer.cancel();
        }
    };
}
