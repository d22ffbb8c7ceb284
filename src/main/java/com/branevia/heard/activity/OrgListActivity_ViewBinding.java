/*
 * Connects OrgListActivity to its layout. The constructor looks up the search field and the result
 * list, and wires the search icon's click to onViewClicked. unbind clears those references and the
 * listener, so the bindings are released once and cannot be used again.
 */
package com.branevia.heard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branevia.heard.R;

public class OrgListActivity_ViewBinding<T extends OrgListActivity> implements Unbinder {
    
    protected T target;
    
    private View ivSearchOrg;
    
    @UiThread
    public OrgListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws when a required view is missing from the layout, with the named field in the
        // message.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_serach, "field 'mEtSearch'", EditText.class);
        target.mRcJoinOrg = Utils.findRequiredViewAsType(source, R.id.rc_join_org, "field 'mRcJoinOrg'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_search_org, "method 'onViewClicked'");
        ivSearchOrg = view;
        // The debouncing listener ignores rapid repeat taps, so one tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }
    
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.mEtSearch = null;
        target.mRcJoinOrg = null;
        
        ivSearchOrg.setOnClickListener(null);
        ivSearchOrg = null;
        
        this.target = null;
    }
}
