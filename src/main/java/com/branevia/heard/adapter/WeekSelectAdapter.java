/*
 * Lists the given weekday names in a RecyclerView and lets each row toggle its own selected look.
 * The selection is kept only in view state: a tap flips the name text's selected flag and shows or
 * hides the check icon, and the adapter records nothing.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;

public class WeekSelectAdapter extends RecyclerView.Adapter<WeekSelectAdapter.WeekViewHolder> {

    private Context mContext;
    /**
     * Both the row count and the labels come from this array; a null array yields an empty list.
     */
    private String[] mWeekdays;

    public WeekSelectAdapter(Context context, String[] weekdays) {
        this.mContext = context;
        this.mWeekdays = weekdays;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_week, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        holder.mTvWeekdayName.setText(mWeekdays[position]);
        // A new listener is set on each bind and replaces the one from the holder's previous row.
        // It acts on this holder's views, not on a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view's selected flag serves as the row's toggle state, and the icon
                // visibility is kept in step with it.
                if (holder.mTvWeekdayName.isSelected()) {
                    holder.mTvWeekdayName.setSelected(false);
                    holder.mIvSelectIcon.setVisibility(View.GONE);
                } else {
                    holder.mTvWeekdayName.setSelected(true);
                    holder.mIvSelectIcon.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mWeekdays != null) {
            return mWeekdays.length;
        }
        return 0;
    }

    public void selectAll() {

    }

    public void selecItem(int index) {
        notifyDataSetChanged();
    }

    public int getSelectItems() {
        int selectIndex = 0;

        return selectIndex;
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_weekday_name)
        TextView mTvWeekdayName;
        @BindView(R.id.iv_select_icon)
        ImageView mIvSelectIcon;

        public WeekViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
