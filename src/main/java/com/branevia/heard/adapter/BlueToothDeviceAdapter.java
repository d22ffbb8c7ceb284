/*
 * Lists Bluetooth devices, each with a name, an on/off SwitchView and a state icon that is shown
 * only when the device's open flag is non-zero. Switch changes are reported with the row position
 * to the OnItemSwitchChange given at construction. The adapter itself does not write the new state
 * back to the DevicesBean.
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
import com.branevia.heard.model.bean.databasebean.DevicesBean;
import com.branevia.heard.widget.SwitchView;

import java.util.List;

public class BlueToothDeviceAdapter extends RecyclerView.Adapter<BlueToothDeviceAdapter.BlueToothDeviceViewHolder> {

    private Context mContext;
    private List<DevicesBean> mDeviceList;
    private OnItemSwitchChange mOnItemSwitchChange;

    public BlueToothDeviceAdapter(Context mContext, List<DevicesBean> mDeviceList, OnItemSwitchChange onItemSwitchChange) {
        this.mContext = mContext;
        this.mDeviceList = mDeviceList;
        // Must be non-null, since both switch callbacks call it without a check.
        this.mOnItemSwitchChange = onItemSwitchChange;
    }

    @Override
    public BlueToothDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlueToothDeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bluetooth_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final BlueToothDeviceViewHolder holder, final int position) {
        holder.mTvDeviceName.setText(mDeviceList.get(position).getDeviceName());
        holder.mSvItem.setOpened(mDeviceList.get(position).getOpenFlag() != 0);
        holder.mSvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mSvItem.click();
            }
        });
        holder.mSvItem.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The callback runs before the switch is set open, and it receives the position
                // captured when this row was bound.
                mOnItemSwitchChange.OnChanges(position, true);
                holder.mSvItem.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                mOnItemSwitchChange.OnChanges(position, false);
                holder.mSvItem.setOpened(false);
            }
        });
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between states.
        if (mDeviceList.get(position).getOpenFlag() == 0) {
            holder.mIvSelectState.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvSelectState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDeviceList != null ? mDeviceList.size() : 0;
    }

    /**
     * Returns null when no list is set. An out-of-range position still throws
     * IndexOutOfBoundsException from the list.
     */
    public DevicesBean getItemAt(int position) {
        if (mDeviceList != null) {
            return mDeviceList.get(position);
        } else {
            return null;
        }
    }

    class BlueToothDeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView mTvDeviceName;
        @BindView(R.id.iv_select_state)
        ImageView mIvSelectState;
        @BindView(R.id.sv_item)
        SwitchView mSvItem;

        public BlueToothDeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reports the bound position and the new state, with true meaning on.
     */
    public interface OnItemSwitchChange{
        void OnChanges(int position, boolean isOpen);
    }
}
