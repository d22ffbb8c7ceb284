/*
 * Connects MyWalletActivity's ButterKnife-annotated fields and click method to views in the given
 * layout. The constructor looks up each required view by id and assigns it to the target's field.
 * It also wires bt_ensure_pay so that clicks pass through DebouncingOnClickListener to
 * onViewClicked. unbind reverses all of this.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;
import com.branevia.heard.widget.TitleBar;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
    protected T target;

    /**
     * The bt_ensure_pay view is kept so that unbind can remove its click listener.
     */
    private View view;


    @UiThread
    public MyWalletActivity_ViewBinding(final T target, View source) {
        this.target = target;


        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.bt_ensure_pay, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A binding can be cleared only once, because target is set to null at the end. A second
        // unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tvRest = null;
        target.recyclerView = null;
        view.setOnClickListener(null);
        view = null;
        this.target = null;
    }
}
