/*
 * Lists scanned Wi-Fi networks as rows that slide open to show a delete button, marking the
 * network that matches the current Wi-Fi as connected. The hosting Context must implement
 * IonSlidingViewClickListener, which receives row and delete taps by position. Each row's
 * SlideButtonView reports back to the adapter, which remembers the open menu so that touching
 * another row closes it first.
 */
package com.branevia.heard.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.heard.R;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.NetUtils;
import com.branevia.heard.widget.SlideButtonView;

import java.util.List;

public  class DeviceDeleteAdapter extends RecyclerView.Adapter<DeviceDeleteAdapter.DeviceViewHolder> implements SlideButtonView.IonSlidingButtonListener{
    //当前展开的菜单
    private SlideButtonView mMenu = null;
    //条目及删除按钮点击的事件接口
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    //关闭菜单
    public void closeMenu(){
        // Must only be called while a menu is open, since it dereferences mMenu. Callers check
        // menuIsOpen() first.
        mMenu.closeMenu();
        mMenu = null;
    }
    private Context mContext;
    private List<ScanResult> mWifiList;

    public DeviceDeleteAdapter(Context context, List<ScanResult> wifiList){
        mContext = context;
        //调用处应该有实现这些接口
        mIDeleteBtnClickListener=(IonSlidingViewClickListener)context;
        mWifiList=wifiList;
    }
    @Override
    public int getItemCount() {
        return mWifiList.size();
    }
    public Object getItemAtIndex(int position) {
        return mWifiList.get(position);
    }
    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        holder.tv_name.setText(mWifiList.get(position).SSID);
        String SSID =NetUtils.getCurrentWifi(mContext).trim().toString();
        String SSID1 =mWifiList.get(position).SSID.trim().toString();
        // Compares the scanned SSID with the current Wi-Fi name exactly, and picks the connected
        // or disconnected label for each row.
        if (mWifiList.get(position).SSID.equals(NetUtils.getCurrentWifi(mContext).toString())){
            holder.tv_stute.setText(R.string.connected);
        }else  holder.tv_stute.setText(R.string.disconnect);
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it still matches after rows shift.
                int n=holder.getLayoutPosition();
                mIDeleteBtnClickListener.onItemClick(v,n);
            }
        });

        //设置内容布局的宽为屏幕宽度
        holder.layout_content.getLayoutParams().width= (int) DeviceUtils.getScreenWidth(mContext);
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the row click, the position is read when the tap happens rather than
                // captured at bind time.
                int n=holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v,n);
            }
        });
    }
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_resutl, parent, false);
        return new DeviceViewHolder(v);
    }
    //侧滑删除
    public void removeData(int position) {
        // Uses notifyItemRemoved instead of a full refresh so the row animates out. The position
        // must be a valid index in mWifiList.
        mWifiList.remove(position);
        notifyItemRemoved(position);
    }

    //删除按钮的点击事件接口
    public interface IonSlidingViewClickListener{
        void onItemClick(View view,int position);
        void onDeleteBtnCilck(View view,int position);
    }
    @Override
    public void onMenuIsOpen(View view) {
        mMenu=(SlideButtonView)view;
    }

    @Override
    public void onDownOrMove(SlideButtonView slideButtonView) {
        // Starting a touch or move on a different row closes the menu that is already open.
        // Touching the open row itself leaves its menu alone.
        if(menuIsOpen()){
            if(mMenu!=slideButtonView){
                closeMenu();
            }
        }
    }

    //是否有菜单打开
    public Boolean menuIsOpen(){
        if(mMenu!=null){
            return true;
        }
        return false;
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class DeviceViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name;//名称
        //、连接状态
        TextView tv_stute;
        TextView btn_Delete;//删除按钮
        ViewGroup layout_content;//item主布局容器


        public DeviceViewHolder(View view){
            super(view);
            tv_name=(TextView)view.findViewById(R.id.tv_wifi_SSID);
            tv_stute=(TextView)view.findViewById(R.id.tv_wifi_state);
            btn_Delete=(TextView)view.findViewById(R.id.tv_delete);
            layout_content=(ViewGroup)view.findViewById(R.id.layout_content);
            ((SlideButtonView)itemView).setSlidingButtonListener(DeviceDeleteAdapter.this);
        }
    }
}
