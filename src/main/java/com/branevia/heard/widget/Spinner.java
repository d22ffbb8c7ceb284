package com.branevia.heard.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * A Spinner whose listener learns whether a selection was set by the code
 * (programmaticallySetPosition) or picked by the user, and which reports a programmatic selection
 * even when the position doesn't change.
 */
public class Spinner extends AppCompatSpinner {

    /** Selection listener; isAutoSet is true when the code set the selection. */
    public interface OnItemSelectedListener extends AdapterView.OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean isAutoSet);

        @Override
        default void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onItemSelected(parent, view, position, id, false);
        }

        @Override
        default void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private boolean autoSet;

    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener((AdapterView.OnItemSelectedListener) listener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        if (!(listener instanceof OnItemSelectedListener)) {
            super.setOnItemSelectedListener(listener);
            return;
        }
        OnItemSelectedListener own = (OnItemSelectedListener) listener;
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean wasAutoSet = autoSet;
                autoSet = false;
                own.onItemSelected(parent, view, position, id, wasAutoSet);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                autoSet = false;
                own.onNothingSelected(parent);
            }
        });
    }

    /** Selects position as the code's choice; the listener hears of it even if it was selected already. */
    public void programmaticallySetPosition(int position, boolean animate) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getCount()) return;
        if (getSelectedItemPosition() == position) {
            AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
            if (listener != null) {
                autoSet = true;
                listener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
            }
            return;
        }
        autoSet = true;
        setSelection(position, animate);
    }
}
