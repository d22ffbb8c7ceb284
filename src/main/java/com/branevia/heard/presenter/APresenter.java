/*
 * Base for presenters that live as Fragments: each subclass gets its view from a static factory
 * and its Context on attach or through setmContext. Any still-active mSubscription is unsubscribed
 * on destroy.
 */
package com.branevia.heard.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.branevia.heard.view.AppView;

import rx.Subscription;

public abstract class APresenter<V extends AppView> extends Fragment {
    protected V mView;
    protected Context mContext;
    protected Subscription mSubscription;

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * initStart runs here, inside the superclass constructor, before subclass field initializers
     * run, so a subclass field set in initStart must have no initializer or the initializer
     * overwrites it.
     */
    public APresenter() {
        initStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected void initStart (){

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
