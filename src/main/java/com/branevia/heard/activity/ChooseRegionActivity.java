/*
 * Lists the child areas of the parent code passed in the intent, reading them only from the local
 * database. Picking an item that has children opens another instance of this screen one level
 * deeper. Picking a leaf saves its code as the user's area and posts ChooseRegion, and every
 * screen in the chain finishes on that event. Pressing Enter in the search field replaces the list
 * with keyword matches from the same database. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.branevia.heard.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.adapter.ChooseCityAdapter;
import com.branevia.heard.eventbus.ChooseRegion;
import com.branevia.heard.model.network.DataBean;
import com.branevia.heard.utils.RvUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseRegionActivity extends AActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.et_search)
    EditText etSearch;

    private ChooseCityAdapter adapter;
    private List<DataBean> regions = new ArrayList<>();
    /**
     * Null when the screen is opened from the city screen's search box, which passes no
     * parent_code.
     */
    private String parentCode;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_choose_region);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initTitle();
        // Without a parent_code only the title is set up, and the list stays empty until a search.
        if (getIntent().getStringExtra("parent_code") == null) {
            return;
        } else {
            parentCode = getIntent().getStringExtra("parent_code");
            tvCityName.setText(getIntent().getStringExtra("parent_name"));
            getRegions();
        }
    }


    /**
     * If the parent has no children, shows a short toast and closes instead of showing an empty
     * list.
     */
    private void getRegions() {
        if (parentCode == null) {
            finish();
            return;
        }
        // Assigning a new list here is safe because the adapter does not exist yet: getRegions
        // runs once, from initView.
        regions = DataBean.getDataFromDBByParentCode(parentCode);
        if (regions.isEmpty()) {
            Toast.makeText(mContext, "没有下一级", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initRecyclerView();
        }
    }



    /**
     * Builds the adapter on the first call and only notifies it afterwards. The search handler
     * depends on this to refresh the same list object it edits.
     */
    private void initRecyclerView() {
        if (adapter == null) {
            adapter = new ChooseCityAdapter(R.layout.adapter_choose_city_item, regions);
            RvUtil.initRvLinear(recyclerView, mContext);
            recyclerView.setAdapter(adapter);

            this.adapter.setOnItemClickListener((adapter, view, position) -> {
                // Each level repeats the same test. Children open a deeper screen, and no children
                // make this item the final choice.
                List<DataBean> subRegions = DataBean.getDataFromDBByParentCode(regions.get(position).getArea_code());
                if (!subRegions.isEmpty()) {
                    Intent intent = new Intent(this, ChooseRegionActivity.class);
                    intent.putExtra("parent_code", regions.get(position).getArea_code());
                    intent.putExtra("parent_name", regions.get(position).getArea_name());
                    startActivity(intent);
                } else {
                    // An empty area code is stored as null.
                    User.editAreaId(TextUtils.isEmpty(regions.get(position).getArea_code()) ? null :
                            regions.get(position).getArea_code());
                    // Every open ChooseCityActivity and ChooseRegionActivity is subscribed, so the
                    // whole stack of area screens finishes.
                    EventBus.getDefault().post(new ChooseRegion());
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseRegion(ChooseRegion chooseRegion) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitle() {
        titleBar.setLeftClickBack(true);
        titleBar.setRightText("取消");
        titleBar.setLeftClickBack(true);
        titleBar.setBackgroundC(R.color.white);
        titleBar.setTitle("地区选择");
        titleBar.setLeftImage(R.mipmap.nav_btn_back_black);
        titleBar.setRightTextC(R.color.colorPrimary2);
        titleBar.findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }

    @OnClick(R.id.fl_search)
    public void onViewClicked() {

    }

    // Enter in the search box filters the local regions by keyword
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Enter is handled. Returning true consumes it, while the key-up and
        // all other keys fall through to the default dispatch.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            String key_word = etSearch.getText().toString();
            // The header shows the typed keyword in place of the parent name.
            tvCityName.setText(key_word);
            // Matches are looked up once to test and again to fill. When nothing matches, the list
            // is emptied but still pushed to the adapter. If the screen was opened without a
            // parent_code, that first call creates the adapter.
            if (!DataBean.getDataFromDBByKey(key_word).isEmpty()){
                regions.clear();
                regions.addAll(DataBean.getDataFromDBByKey(key_word));
                initRecyclerView();
            }else {
                regions.clear();
                initRecyclerView();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
