/*
 * Builds the account and settings tab: it shows the user's name, avatar and masked phone,
 * organisation entries, pay and VIP items, topic tags and an expiry banner, and routes taps to
 * other screens. Each refresh goes through showData, which runs on resume, when the tab becomes
 * visible, on a ChangeOrg event and on a "scan_result" string event. The organisation theme is
 * observed once through a ViewModel, and its actions set the shared flags showTags and needShowOrg
 * and fill buyShownMap. showOrg and showPayWidget read that state, and showOrg also reads hasOrg,
 * which setUserInfo sets. EventBus registration is tied to the view, running from onViewCreated to
 * onDestroyView.
 */
package com.branevia.heard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.branevia.heard.AActivity;
import com.branevia.heard.AApplication;
import com.branevia.heard.AFragment;
import com.branevia.heard.ActivityManager;
import com.branevia.heard.R;
import com.branevia.heard.activity.AboutActivity;
import com.branevia.heard.activity.AuthCodeLoginActivity;
import com.branevia.heard.activity.BindPhoneActivity;
import com.branevia.heard.activity.ChangeOrgActivity;
import com.branevia.heard.activity.CommonActivity;
import com.branevia.heard.activity.CreateFamilyActivity;
import com.branevia.heard.activity.DetailWebActivity;
import com.branevia.heard.activity.ExpireInfoActivity;
import com.branevia.heard.activity.MsgNotifyActivity;
import com.branevia.heard.activity.MyFamilyActivity;
import com.branevia.heard.activity.OrgInfoActivity;
import com.branevia.heard.activity.OrgManageActivity;
import com.branevia.heard.activity.TemplateSwitchActivity;
import com.branevia.heard.activity.UserInfoActivity;
import com.branevia.heard.eventbus.ChangeOrg;
import com.branevia.heard.model.EventBusBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.model.bean.databasebean.OrgsBean;
import com.branevia.heard.model.bean.databasebean.PortraitBean;
import com.branevia.heard.model.cache.DeviceCache;
import com.branevia.heard.model.http.URLHelper;
import com.branevia.heard.model.mqtt.Speaker;
import com.branevia.heard.model.network.OrgThemePage;
import com.branevia.heard.model.network.ShareApp;
import com.branevia.heard.utils.DensityUtils;
import com.branevia.heard.utils.SysIntentUtils;
import com.branevia.heard.utils.database.UserDBUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.player.MediaPlayService;
import com.branevia.heard.utils.player.PlayManager;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.MyWalletResponse;
import com.branevia.heard.utils.rxjava.response.VipStateResponse;
import com.branevia.heard.utils.rxjava.util.AntiShake;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.viewmodel.OrgThemeViewModel;
import com.branevia.heard.widget.FlowLayout;
import com.branevia.heard.widget.filterpopup.UserFilterPopupWindow;
import com.branevia.heard.widget.menu.SettingGroup;
import com.branevia.heard.widget.menu.SettingItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The tag popup calls back into onFilterSelect through the listener interface implemented here, so
 * the chips under the tag row follow the user's choice.
 */
public class SettingFragment extends AFragment implements UserFilterPopupWindow.UserFilterPopupWindowListener {

    private static final String TAG = "SettingFragment";
    @BindView(R.id.iv_user_icon)
    ImageView mIvUserIcon;
    @BindView(R.id.tv_org_name)
    TextView mTvOrgName;
    @BindView(R.id.rl_user_info)
    RelativeLayout mRlUserInfo;
    @BindView(R.id.si_org_change)
    SettingItem siOrgChange;
    @BindView(R.id.ll_admin_items)
    LinearLayout mLlAdminItems;
    @BindView(R.id.si_call)
    SettingItem mSiCall;
    @BindView(R.id.fl_filter_name)
    FlowLayout mFlFilterName;
    @BindView(R.id.ll_no_topic)
    LinearLayout mLlNoTopic;
    @BindView(R.id.tv_set_topic)
    TextView mTvSetTopic;

    @BindView(R.id.ll_setting_tags)
    LinearLayout mllTags;

    @BindView(R.id.si_org_info)
    SettingItem mSiOrgInfo;
    @BindView(R.id.si_org_manager)
    SettingItem mSiOrgManager;
    @BindView(R.id.si_notify)
    SettingItem mSiNotify;
    @BindView(R.id.si_vip)
    SettingItem mSiVIP;
    @BindView(R.id.si_new_vip)
    SettingItem mSiNewVip;
    @BindView(R.id.si_score_exchange)
    SettingItem mSiScoreExchange;
    @BindView(R.id.si_my_score)
    SettingItem mSiMyScore;
    @BindView(R.id.si_wallet)
    SettingItem mSiWallet;
    @BindView(R.id.si_buy_record)
    SettingItem mSiBuyRecord;
    @BindView(R.id.si_buy_center)
    SettingItem siBuyCenter;
    @BindView(R.id.si_qr_code)
    SettingItem siQrCode;
    @BindView(R.id.si_template_switch)
    SettingItem mSiTemplateSwitch;
    @BindView(R.id.si_about)
    SettingItem mSiAbout;
    @BindView(R.id.si_reflect)
    SettingItem mSiReflect;
    @BindView(R.id.si_help_center)
    SettingItem mSiHelpCenter;
    @BindView(R.id.si_setting)
    SettingItem mSiSetting;

    @BindView(R.id.sg_buy)
    SettingGroup mSgBuy;
    @BindView(R.id.sg_school)
    SettingGroup mSgSchool;
    @BindView(R.id.sg_setting)
    SettingGroup mSgSetting;
    @BindView(R.id.sg_notify)
    SettingGroup mSgNotify;
    @BindView(R.id.sg_app)
    SettingGroup mSgApp;
    @BindView(R.id.ll_school_expired)
    LinearLayout mExpired;
    @BindView(R.id.tv_school_expire_info)
    TextView mExpiredInfo;
    @BindView(R.id.tv_school_expire_detail)
    TextView mExpiredBtn;
    @BindView(R.id.si_create_family)
    SettingItem siCreateFamily;
    /**
     * VIP标识
     */
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    /**
     * 用户名
     */
    @BindView(R.id.tv_name)
    TextView mTvName;
    /**
     * onDestroyView calls unbind on this only when it is non-null.
     */
    Unbinder unbinder;
    /**
     * The inflated root is kept so onHiddenChanged can change its fitsSystemWindows flag and ask
     * for insets to be applied again.
     */
    private View view;
    private UserFilterPopupWindow pw;
    /**
     * setUserInfo fills this with the raw, unmasked phone number; doLogout writes it back after
     * User.clearAll so the number outlives the logout.
     */
    private String phoneBefore = "";
    /**
     * onViewClicked ignores a click whenever util.check returns true for the clicked view id.
     */
    private AntiShake util = new AntiShake();
    /**
     * Set by the onAttach(Activity) overload below.
     */
    private Activity activity;
    /**
     * True only when the cached portrait of the current uid has at least one organisation;
     * setUserInfo sets it, and showOrg returns early while it is false.
     */
    private boolean hasOrg = false;
    /**
     * Driven by the theme's "school" action; it starts true so organisation items can appear
     * before any theme data arrives.
     */
    private boolean needShowOrg = true;
    /**
     * Driven by the theme's "tags" action; it starts false, so the tag row stays hidden and no
     * tags are fetched until the theme marks tags as shown.
     */
    private boolean showTags = false;
    /**
     * updateShownItem runs on every showData, and this flag keeps the theme observer from being
     * registered more than once.
     */
    private boolean themeObserved = false;

    /**
     * The theme observer writes the keys "newVip" and "order" here, and showPayWidget walks the
     * entries to set the matching items; it is empty until the first theme value arrives.
     */
    private HashMap<String, Boolean> buyShownMap = new HashMap<>();

    /**
     * Inflates the tab layout and creates the tag popup once per view; showPopupWindow and
     * getUserTagsListSuccess use that popup later.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        Log.i(TAG, "initView: ");
        setTitleHightTran();
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        pw = new UserFilterPopupWindow(mContext);
        return view;
    }

    /**
     * Every String posted on the bus is parsed as EventBusBean JSON, and only the "scan_result"
     * type triggers a refresh; a null message is dropped first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(String message) {
        Log.i(TAG, "onMessageEventMain: " + message);
        if (message == null)
            return;
        if (new Gson().fromJson(message, EventBusBean.class).getType().equals("scan_result")) {
            // Calling onResume directly reruns showData, and through it the whole refresh, without
            // a lifecycle change.
            onResume();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated: ");
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        // buyShownMap is still empty at this point, so only the fixed part of showPayWidget has
        // any effect: the badge and descriptions for test users, or hiding every pay item for
        // others.
        showPayWidget();

        // Each group click callback returns null as its result, and an id with no case does
        // nothing.
        mSgSchool.onItemClick((id, position) -> {
            switch (id) {
                case R.id.si_org_info:
                    startActivity(OrgInfoActivity.initIntent(mContext));
                    break;
                case R.id.si_org_manager:
                    startActivity(OrgManageActivity.initIntent(mContext));
                    break;
                case R.id.si_org_change:
                    startActivity(ChangeOrgActivity.initIntent(mContext));
                    break;
                case R.id.si_create_family:
                    // An empty bound phone sends the user to bind one first, and return null ends
                    // the callback before any family screen opens.
                    if (User.phone().isEmpty()) {
                        ToastUtil.show("实名制要求，请先绑定手机号");
                        startActivity(new Intent(mContext, BindPhoneActivity.class));
                        return null;
                    }

                    // An orgId of -1 opens family creation; any other id opens the family screen.
                    if (User.orgId() == -1) {
                        startActivity(new Intent(getContext(), CreateFamilyActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), MyFamilyActivity.class));
                    }
                    break;
            }
            return null;
        });

        mSgSetting.onItemClick((id, position) -> {
            if (id == R.id.si_setting) {
                startActivity(CommonActivity.initIntent(mContext));
            }
            return null;
        });

        mSgNotify.onItemClick((id, position) -> {
            if (id == R.id.si_notify) {
                startActivity(MsgNotifyActivity.initIntent(mContext));
            }
            return null;
        });

        mSgApp.onItemClick((id, position) -> {
            switch (id) {
                case R.id.si_about:
                    startActivity(AboutActivity.initIntent(mContext));
                    break;
                case R.id.si_call:
                    // The call item's description is dialled with its dashes removed, so
                    // "400-123-4567" becomes "4001234567".
                    String phone = mSiCall.getDesc().replace("-", "");
                    callPhone(phone);
                    break;
                case R.id.si_share:
                    shareApp();
                    break;
                case R.id.si_reflect:
                    startActivity(DetailWebActivity.initIntent(mContext, URLHelper.SUGGEST_PREFIX, getString(R.string.title_reflection)));
                    break;
                case R.id.si_help_center:
                    startActivity(DetailWebActivity.initIntent(mContext, URLHelper.HELP_PREFIX, getString(R.string.title_help)));
                    break;
            }
            return null;
        });

        // Clears the about item's description text.
        mSiAbout.setDesc("");

        // Only login type 1 reacts to a tap on the phone line by opening phone binding; other
        // login types ignore the tap.
        mTvOrgName.setOnClickListener(v -> {
            if (User.loginType() == 1) {
                startActivity(new Intent(mContext, BindPhoneActivity.class));
            }
        });

        // The banner's detail button opens the expiry information screen.
        mExpiredBtn.setOnClickListener(v -> {
            startActivity(new Intent(mContext, ExpireInfoActivity.class));
        });
    }

    /**
     * 复制分享链接到粘贴板
     */
    private void shareApp() {
        // Asks the server for a share link and places it on the clipboard as plain text; a null
        // response does nothing, and over ignores the outcome.
        Request.request(HttpUtil.share().shareApp(), "", new Result<ResultBean<ShareApp>>() {
            @Override
            public void get(ResultBean<ShareApp> data) {
                if (data != null) {
                    String url = data.getData().getUrl();
                    ClipboardManager systemService = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (systemService != null) {
                        systemService.setPrimaryClip(ClipData.newPlainText(null, url));
                        ToastUtil.show("分享链接已复制到粘贴板！");
                    } else {
                        ToastUtil.show("分享失败！");
                    }
                }
            }

            @Override
            public void over(boolean success) {
            }
        });
    }


    /**
     * 电话
     */

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // "4001234567" becomes the URI "tel:4001234567".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Non-test users get the VIP badge and all four pay items hidden. For test users, each entry
     * in buyShownMap sets the visibility of its matching item, and the VIP description becomes the
     * due time followed by 过期, or 未开通VIP when not VIP.
     */
    private void showPayWidget() {
        if (User.isTestUser()) {
            for (Map.Entry<String, Boolean> entry : buyShownMap.entrySet()) {
                switch (entry.getKey()) {
                    case "newVip":
                        mSiNewVip.setVisibility((User.newVip() && entry.getValue()) ? View.GONE : View.GONE);
                        break;
                    case "vip":
                        mSiVIP.setVisibility(entry.getValue() ? View.GONE : View.GONE);
                        break;
                    case "wallet":
                        mSiWallet.setVisibility(entry.getValue() ? View.GONE : View.GONE);
                        break;
                    case "order":
                        mSiBuyRecord.setVisibility(entry.getValue() ? View.GONE : View.GONE);
                        break;

                }

            }
            ivVip.setVisibility(View.GONE);
            if (User.vip()) {
                ivVip.setImageResource(R.mipmap.img_vip_detail);
            }
            mSiVIP.setDesc(User.vip() ? User.vipDueTime() + "过期" : "未开通VIP");
            mSiVIP.setDescColorRes(R.color.orange);
            mSiWallet.setDescColorRes(R.color.orange);
        } else {
            ivVip.setVisibility(View.GONE);
            mSiVIP.setVisibility(View.GONE);
            mSiNewVip.setVisibility(View.GONE);
            mSiWallet.setVisibility(View.GONE);
            mSiBuyRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the attaching activity in the field of the same name.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * The first call observes the OrgThemeViewModel theme with this fragment as lifecycle owner,
     * so the observer fires with the current value and on each later change while the fragment is
     * active. Every call, including later ones, fetches user tags when showTags is already true.
     */
    private void updateShownItem() {
        if (!themeObserved) {
            themeObserved = true;
        ViewModelProviders.of(this)
                .get(OrgThemeViewModel.class)
                .getOrgTheme()
                .observe(this, orgThemeData -> {
                    if (orgThemeData != null) {
                        // The actions of the page at index 4 drive this tab: each action's module
                        // selects an item, and its status decides that item's visibility.
                        List<OrgThemePage.Action> actions = orgThemeData.getPages().get(4).getActions();
                        for (int i = 0; i < actions.size(); i++) {
                            OrgThemePage.Action action = actions.get(i);
                            // Any status other than "hidden", including null, counts as shown.
                            boolean hidden = "hidden".equals(action.getStatus());
                            boolean shown = !hidden;
                            // This reduces to a test user whose status is not "hidden": "show" as
                            // a test user gives true, "hidden" gives false, and any status for a
                            // non-test user gives false.
                            boolean newVipShown =
                                    "show".equals(action.getStatus()) && User.isTestUser()
                                            || !"hidden".equals(action.getStatus()) && User.isTestUser();

                            switch (action.getModule()) {
                                case "tags":
                                    showTags = shown;
                                    mllTags.setVisibility(showTags ? View.VISIBLE : View.GONE);
                                    break;
                                case "about":
                                    mSiAbout.setVisibility(shown ? View.VISIBLE : View.GONE);
                                    break;
                                case "buycenter":
                                    // The server-supplied module name replaces the item's label.
                                    siBuyCenter.setLabel(action.getModuleName());
                                    siBuyCenter.setVisibility(View.GONE);
                                    break;
                                case "vip":
                                    mSiVIP.setVisibility(View.GONE);
                                    // 继续记录 newVip 的显示状态
                                case "newVip":
                                    buyShownMap.put("newVip", newVipShown);
                                    break;
                                // With no break, "wallet" falls through to "order", so both
                                // modules store newVipShown under the "order" key.
                                case "wallet":
                                    mSiWallet.setVisibility(View.GONE);
                                case "order":
                                    buyShownMap.put("order", newVipShown);
                                    break;
                                case "qrcode":
                                    siQrCode.setLabel(action.getModuleName());
                                    siQrCode.setVisibility("show".equals(action.getStatus()) && User.isPromoter() ?
                                            View.GONE : View.GONE);
                                    break;
                                case "mark": //积分
                                    mSiMyScore.setVisibility(shown && User.isSchool() ?
                                            View.GONE : View.GONE);
                                    mSiScoreExchange.setVisibility(shown && User.isSchool() ?
                                            View.GONE : View.GONE);
                                    break;
                                case "school": //组织
                                    // The theme may arrive after setUserInfo has already run, so
                                    // showOrg is applied again at once with the new flag.
                                    needShowOrg = shown;
                                    showOrg();
                                    break;
                                case "mycall": //我的呼叫
                                    mSiCall.setVisibility(View.GONE);
                                    break;
                                case "help": //帮助中心
                                    mSiHelpCenter.setVisibility(shown ? View.VISIBLE : View.GONE);
                                    break;
                                case "setting": //设置
                                    mSiSetting.setVisibility(shown ? View.VISIBLE : View.GONE);
                                    break;
                                case "feedback": //意见反馈
                                    mSiReflect.setVisibility(shown ? View.VISIBLE : View.GONE);
                                    break;
                            }
                        }
                    }
                    // Runs after the loop, and also when the theme value is null, so the pay items
                    // pick up the entries just stored in buyShownMap.
                    showPayWidget();
                });
        }
        // When the theme sets showTags only after this check, the tags are fetched on the next
        // showData.
        if (showTags) {
            getUserTags();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData: ");
        // The title bar is made transparent with an empty title, so the header drawn by the layout
        // shows through.
        initTransparentTitleBar("");
        mTitleBar.setBackgroundC(R.color.color_clear);
        mTitleBar.setLeftClickBack(false);
        // a tab page has nothing to go back to: its title bar shows no back arrow
        mTitleBar.setLeftImageHidden();
    }

    /**
     * 获取当前用户所有的标签
     */
    private void getUserTags() {
        // Requests every tag the user may pick, with a null argument, and passes a non-null list
        // on to getUserTagsListSuccess.
        Request.request(HttpUtil.audio().getUserAllTags(null), "获取用户所有标签", new Result<ResultBean<List<ResTopicBean>>>() {
            @Override
            public void get(ResultBean<List<ResTopicBean>> data) {
                List<ResTopicBean> resTopicBeans = data.getData();
                if (resTopicBeans != null)
                    getUserTagsListSuccess(resTopicBeans);
            }

            @Override
            public void over(boolean success) {
            }
        });
    }

    /**
     * Gives the popup the server's tags, restores the previously saved selection from
     * User.userTags into both the chip row and the popup, then picks between the empty hint and
     * the edit link by counting the chips.
     */
    public void getUserTagsListSuccess(List<ResTopicBean> resTopicBeans) {
        pw.setResTopicList(resTopicBeans);
        //拿到之前用户对信息主题的选项对象
        Set<String> strings = User.userTags();
        // The saved set is copied into a list so the chips and the popup receive the same tags in
        // the same order.
        ArrayList<String> list = new ArrayList(strings);
        onFilterSelect(list);
        pw.setTopicList(list);

        // The child count reflects the chips that onFilterSelect has just drawn, so an empty saved
        // selection shows the empty hint.
        if (mFlFilterName.getChildCount() != 0) {
            mLlNoTopic.setVisibility(View.GONE);
            mTvSetTopic.setVisibility(View.VISIBLE);
        } else {
            mTvSetTopic.setVisibility(View.GONE);
            mLlNoTopic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the wallet. On success it stores the balance as a string and the new-VIP flag ("yes"
     * means true), then writes the wallet description as User.restTingBi() followed by 元 and the
     * score total into the score item.
     */
    private void getMyMoney() {
        Request.request(HttpUtil.pay().myWallet("AN"), "获取钱包", false, new Result<MyWalletResponse>() {
            @Override
            public void get(MyWalletResponse data) {
                // A null response or a false ret flag leaves the stored values and the items
                // unchanged.
                if (data != null && data.getRet()) {
                    User.editTingBi(String.valueOf(data.getData().getBalance()));
                    User.editNewVip("yes".equals(data.getData().getIsNewVip()));
                    mSiNewVip.setVisibility((User.newVip() && User.isTestUser()) ?
                            View.GONE : View.GONE);
                    mSiWallet.setDesc(User.restTingBi() + "元");
                    mSiMyScore.setDesc(data.getData().getMarkTotal() + "");
                }
            }

            @Override
            public void over(boolean success) {
            }
        });

    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        showData();
    }

    /**
     * The order matters: the theme flags come first, org labels and icons are set before
     * setUserInfo runs showOrg, and mSiOrgInfo is hidden before showOrg may show it again for
     * non-admin members.
     */
    public void showData() {
        updateShownItem();
        getMyMoney();
        mSiOrgInfo.setVisibility(View.GONE);
        showOrgDetail();
        setUserInfo();
        // Precedence makes this (orgId != -1 && !isFamily) || templateSize <= 1 ? false : true.
        // With orgId -1 and 3 templates it is shown; with org 7 and not family it is hidden; with
        // a family and 1 template it is hidden.
        boolean showTemplate = User.orgId() != -1 && !User.isFamily() || User.templateSize() <= 1 ? false : true;

        mSiTemplateSwitch.setVisibility(showTemplate ? View.VISIBLE : View.GONE);
        showExpire();

        // The root view takes focus so the key listener below receives the back key; releasing
        // back while the popup is showing dismisses it and consumes the event, and returning false
        // otherwise leaves back to the activity.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Picks the family item's label: with no org and at least one cached device it reads 创建家庭; in
     * the "famliy" industry, admins see 家庭管理 and others see 家庭信息; in every other case the item is
     * hidden. Returns early if the view is not bound.
     */
    private void orgLabelName() {
        if (null == siCreateFamily) {
            return;
        }
        if (User.orgId() == -1 && DeviceCache.getDeviceCount() > 0) {
            siCreateFamily.setLabel("创建家庭");
            siCreateFamily.setVisibility(View.VISIBLE);
        } else if ("famliy".equals(User.industry()) && User.isAdmin()) {
            siCreateFamily.setLabel("家庭管理");
            siCreateFamily.setVisibility(View.VISIBLE);
        } else if ("famliy".equals(User.industry()) && !User.isAdmin()) {
            siCreateFamily.setLabel("家庭信息");
            siCreateFamily.setVisibility(View.VISIBLE);
        } else {
            siCreateFamily.setVisibility(View.GONE);
        }
    }

    /**
     * These clicks are bound by ButterKnife, and the anti-shake check drops a click before it
     * reaches the switch.
     */
    @OnClick({R.id.rl_user_info, R.id.si_template_switch, R.id.tv_quit, R.id.btn_set_topic, R.id.tv_set_topic})
    public void onViewClicked(View view) {
        if (util.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_user_info:
                startActivity(UserInfoActivity.initIntent(mContext));
                break;
            case R.id.tv_quit:
                // The confirm dialog runs doLogout first and then signs the analytics profile off.
                new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确认退出?").setPositiveButton("退出", (dialog, which) -> {
                    doLogout();
                    MobclickAgent.onProfileSignOff();
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).show();
                break;
            case R.id.si_template_switch:
                startActivity(new Intent(getActivity(), TemplateSwitchActivity.class));
                break;
            // The empty-hint button and the edit link both open the same tag popup.
            case R.id.btn_set_topic:
                showPopupWindow();
                break;
            case R.id.tv_set_topic:
                showPopupWindow();
                break;
        }
    }

    /**
     * Fragment可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint:");
        if (isVisibleToUser) {
            showData();
            boolean showTemplate = User.orgId() != -1 && !User.isFamily() || User.templateSize() <= 1 ? false : true;
            // Returns before touching views when the template item is not bound, which also skips
            // the VIP request.
            if (mSiTemplateSwitch == null) {
                return;
            }
            mSiTemplateSwitch.setVisibility(showTemplate ? View.VISIBLE : View.GONE);

            showExpire();

            Request.request(HttpUtil.pay().vip(), "", new Result<VipStateResponse>() {
                @Override
                public void get(VipStateResponse data) {
                    // Any nonzero vip_level counts as VIP: level 2 gives true and level 0 gives
                    // false.
                    User.editVip(data.getData().getVip_level() != 0);
                    User.editVipDueTime(data.getData().getDue_time());
                    onResume();
                }

                @Override
                public void over(boolean success) {
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void showExpire() {
        OrgsBean currentOrg = User.currentOrg();
        boolean showOrgExpire = currentOrg != null
                && (currentOrg.getExpired() == 1 || currentOrg.getExpireSoon() == 1);
        mExpired.setVisibility(showOrgExpire ? View.VISIBLE : View.GONE);
        if (showOrgExpire) {
            if (currentOrg.getExpired() == 1) {
                mExpiredInfo.setText("您所在的【" + currentOrg.getOrgName() +
                        "】授权时间已经到期，部分功能与资源将无法使用，请及时续费！");
            } else {
                mExpiredInfo.setText("您所在的【" + currentOrg.getOrgName() +
                        "】授权时间即将到期，请及时充值！");
            }
        }
    }

    /**
     * The listener is attached again on every show. The popup sits at the left edge and drops
     * below the status bar by its height, and opening it records that the topic picker has been
     * shown.
     */
    private void showPopupWindow() {
        pw.setmUserFilterPopupWindowListener(this);
        pw.showAtLocation(mTitleBar, Gravity.NO_GRAVITY, 0, DensityUtils.getStatusBarHeight(getActivity()));
        User.editShowTopic(true);
    }


    /**
     * 退出登录
     */
    private void doLogout() {
        User.clearAll();
        // phoneBefore is read before clearAll, and it holds the raw number, never the masked one.
        User.editPhone(phoneBefore);
        SysIntentUtils.clearWebViewCache(mContext);
        PlayManager.getInstance(mContext).release();
        PlayManager.getInstance(mContext).stop();
        Intent intent = new Intent(mContext, MediaPlayService.class);
        getActivity().stopService(intent);
        Speaker.disConnect();

        if (AApplication.getInstance() != null) {
            startActivity(new Intent(getContext(), AuthCodeLoginActivity.class));
            ActivityManager.getInstance().finishAfterActivity(AuthCodeLoginActivity.class);
        }
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeOrg(ChangeOrg changeOrg) {
        showData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG, "onHiddenChanged: ");
        if (view != null) {
            if (hidden) {
                view.setFitsSystemWindows(false);
            } else {
                view.setFitsSystemWindows(true);
                ((AActivity) getActivity()).setStatuBarColorPri();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                view.requestApplyInsets();
            }
        }

        super.onHiddenChanged(hidden);
    }


    //设置用户信息
    public void setUserInfo() {
        if (mContext == null) {
            return;
        }
        mSiNewVip.setVisibility((User.newVip() && User.isTestUser()) ?
                View.GONE : View.GONE);

        phoneBefore = User.phone();
        if (!TextUtils.isEmpty(phoneBefore) && phoneBefore.length() > 6) {
            StringBuilder phoneAfterSb = new StringBuilder();
            for (int i = 0; i < phoneBefore.length(); i++) {
                char c = phoneBefore.charAt(i);
                if (i < 3 || i > 6) {
                    phoneAfterSb.append(c);
                } else {
                    phoneAfterSb.append('*');
                }
            }
            mTvOrgName.setText("手机:" + phoneAfterSb.toString());
        } else {
            mTvOrgName.setText("绑定手机号");
        }

        UserDBUtils userDBUtils = new UserDBUtils(mContext);
        Long id = User.uid();
        // A uid of 0 shows the user-error dialog but does not stop the method, which still looks
        // up id 0.
        if (id == 0) {
            showTipDialog(mContext.getString(R.string.user_error));
        }
        PortraitBean userOfThis = userDBUtils.getById(id);
        // Needs a cached portrait with a non-empty org list; this value then gates showOrg and the
        // change-org item below.
        hasOrg = userOfThis != null && userOfThis.getOrglist() != null && userOfThis.getOrglist().size() > 0;

        showOrg();

        if (hasOrg) {
            // A single org hides the change item, and two or more show it.
            if (Objects.requireNonNull(userOfThis).getOrglist().size() <= 1) {
                siOrgChange.setVisibility(View.GONE);
            } else {
                siOrgChange.setVisibility(View.VISIBLE);
            }
            // Once the user has orgs, the admin items container is made visible; this method never
            // hides it.
            if (mLlAdminItems.getVisibility() == View.GONE) {
                mLlAdminItems.setVisibility(View.VISIBLE);
            }

        } else {
            siOrgChange.setVisibility(View.GONE);
        }

        // The avatar is loaded as a round icon only when a picture path exists; otherwise the
        // current image is left in place.
        if (userOfThis != null && Objects.requireNonNull(userOfThis).getHead_pic() != null) {
            ImageLoadUtils.loadRoundIcon(mContext, userOfThis.getHead_pic(), mIvUserIcon, R.drawable.set_pic_user);
        }

        if (userOfThis != null && Objects.requireNonNull(userOfThis).getUsername() != null)
            mTvName.setText(userOfThis.getUsername());

        orgLabelName();
    }

    /**
     * The notify and manager items are hidden first, and the method stops there if the theme hides
     * orgs or the user has none. For a non-family user with an org, admins see manager and not
     * info, and members see info and not manager; in other cases info is left as it was.
     */
    private void showOrg() {
        mSiNotify.setVisibility(View.GONE);
        mSiOrgManager.setVisibility(View.GONE);
        if (!needShowOrg || !hasOrg) {
            return;
        }

        if (!User.isFamily() && User.orgId() != -1) {
            if (User.isAdmin()) {
                if (mSiOrgManager.getVisibility() == View.GONE) {
                    mSiOrgManager.setVisibility(View.VISIBLE);
                }
                if (mSiOrgInfo.getVisibility() == View.VISIBLE) {
                    mSiOrgInfo.setVisibility(View.GONE);
                }
            } else {
                if (mSiOrgManager.getVisibility() == View.VISIBLE) {
                    mSiOrgManager.setVisibility(View.GONE);
                }
                if (mSiOrgInfo.getVisibility() == View.GONE) {
                    mSiOrgInfo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFilterSelect(List<String> list) {
        showSelectedItem(list);
        if (list != null && list.size() != 0) {
            mLlNoTopic.setVisibility(View.GONE);
            mTvSetTopic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces every chip. Each chip's width is the text measured at 12 px plus 20, passed through
     * dp2px, so text measuring 24 gets dp2px(44); the height is 30 dp, with 10 px side margins and
     * 5 dp top and bottom.
     */
    public void showSelectedItem(List<String> list) {
        mFlFilterName.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_user_filtered, null);
            TextView textView = view.findViewById(R.id.tv_filter_name);
            textView.setText(list.get(i));
            textView.setTextSize(10);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(12);
            int width = (int) paint.measureText(list.get(i));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(mContext, 20 + width),
                    DensityUtils.dp2px(mContext, 30));
            params.setMargins(10,
                    DensityUtils.dp2px(mContext, 5),
                    10,
                    DensityUtils.dp2px(mContext, 5));
            view.setLayoutParams(params);
            mFlFilterName.addView(view);
        }
    }

    /**
     * Maps the industry to a type name, with unknown values falling back to 学校, so "famliy" yields
     * 家庭信息 and 家庭管理. The "party" industry also hides the tag row, overriding showTags.
     */
    private void showOrgDetail() {
        mllTags.setVisibility(showTags ? View.VISIBLE : View.GONE);

        String industry = User.industry();
        String orgTypeName;
        switch (industry) {
            case "school":
                orgTypeName = "学校";
                break;
            case "famliy":
                orgTypeName = "家庭";
                break;
            case "party":
                orgTypeName = "组织";
                mllTags.setVisibility(View.GONE);
                break;
            case "dev_test":
                orgTypeName = "组织";
                break;
            default:
                orgTypeName = "学校";
                break;
        }
        // Family orgs get one icon on both the info and manager items, and every other industry
        // gets the other icon.
        if (User.industry().equals("famliy")) {
            mSiOrgInfo.setIcon(getResources().getDrawable(R.drawable.set_icon03_zzjt));
            mSiOrgManager.setIcon(getResources().getDrawable(R.drawable.set_icon03_zzjt));
        } else {
            mSiOrgInfo.setIcon(getResources().getDrawable(R.drawable.set_icon03_zzxx));
            mSiOrgManager.setIcon(getResources().getDrawable(R.drawable.set_icon03_zzxx));
        }
        mSiOrgInfo.setLabel(orgTypeName + "信息");
        mSiOrgManager.setLabel(orgTypeName + "管理");
    }

    /**
     * Undoes the view binding and the EventBus registration made in onViewCreated, so no event
     * reaches views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView: ");
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
