/*
 * Connects a CreateOrgActivity to its layout. The constructor first fills five of the target's
 * view fields by id. It then puts click listeners on the next button, the icon row and the area
 * row, and all three forward to the target's onViewClicked. Those three views are kept here so
 * that unbind can detach their listeners, null the target's fields and release the target.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.StepView;

public class CreateOrgActivity_ViewBinding<T extends CreateOrgActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the btn_next view so that unbind can remove its listener.
     */
    private View view2131296381;

    private View view2131296880;

    private View view2131296947;

    @UiThread
    public CreateOrgActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the type is wrong, and the quoted
        // description goes into the message, so a layout mismatch fails at bind time.
        target.mSvOrgStep = Utils.findRequiredViewAsType(source, R.id.sv_org_step, "field 'mSvOrgStep'", StepView.class);
        target.mIvOrgIcon = Utils.findRequiredViewAsType(source, R.id.iv_org_icon, "field 'mIvOrgIcon'", ImageView.class);
        target.mEtOrgName = Utils.findRequiredViewAsType(source, R.id.et_org_name, "field 'mEtOrgName'", EditText.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        view2131296381 = view;
        // All three listeners call the same onViewClicked, so the activity must tell the views
        // apart by id. The debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_org_icon, "method 'onViewClicked'");
        view2131296947 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_area, "method 'onViewClicked'");
        view2131296880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // This check runs before any field is touched, so a second unbind fails with this message
        // instead of on a nulled view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSvOrgStep = null;
        target.mIvOrgIcon = null;
        target.mEtOrgName = null;
        target.mTvArea = null;
        target.mEtAddress = null;

        // After the listeners are removed, no view holds a callback into the target.
        view2131296381.setOnClickListener(null);
        view2131296381 = null;
        view2131296947.setOnClickListener(null);
        view2131296947 = null;
        view2131296880.setOnClickListener(null);
        view2131296880 = null;

        this.target = null;
    }
}
