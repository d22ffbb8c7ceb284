/*
 * Lets the user change a single organisation field. initData reads the field code and bean from
 * the intent, shows only the edit box, area row or logo row for that code, and wires the title
 * bar's right button to save. save validates the value and passes it to the presenter, which
 * answers through modifyOrgSuccess or modifyOrgFail. A logo takes a longer path: camera or album,
 * then crop, then upload, and only then the modify call. imageUri carries the picture between
 * those results and is kept across recreation.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.OrgInfoBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.presenter.OrgInfoSettingPresenter;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.PictureQuality;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.image.ImageUtils;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgInfoSettingView;
import com.branevia.heard.widget.MenuDialog;
import com.branevia.heard.widget.wheelview.WheelAreaSelectDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

/**
 * Edits one field of the current organisation, picked by the request code OrgInfoActivity
 * starts it with: admin email (3117), admin phone (3118), address (3119), area (3120), name
 * (3121) or logo (3122). Saving sends only that field to user/v1/org/modify and finishes with
 * RESULT_OK, upon which OrgInfoActivity reloads the details.
 */
public class OrgInfoSettingActivity extends AActivity implements OrgInfoSettingView,
        MenuDialog.OnMenuSelectListener {
    /**
     * Each code serves as both the request code the caller uses and the value of mType.
     * getTitleText, getCurrentText and save all switch on it.
     */
    private static final int TYPE_EMAIL = 3117;
    private static final int TYPE_PHONE = 3118;
    private static final int TYPE_ADDRESS = 3119;
    private static final int TYPE_AREA = 3120;
    private static final int TYPE_NAME = 3121;
    private static final int TYPE_PIC = 3122;

    /**
     * Request codes of the picture steps, apart from the field codes above and within the lower
     * 16 bits that FragmentActivity accepts.
     */
    private static final int PICTURE_CROP = 3130;
    private static final int TAKE_PHOTO = 3131;
    private static final int GET_ALBUM = 3132;

    @BindView(R.id.et_org_setting)
    EditText mEtOrgSetting;
    @BindView(R.id.ll_area)
    LinearLayout mLlArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.ll_org_icon)
    LinearLayout mLlOrgIcon;
    @BindView(R.id.iv_org_icon)
    ImageView mIvOrgIcon;

    private OrgInfoSettingPresenter mOrgInfoSettingPresenter;
    private OrgInfoBean mOrgInfoBean;
    /**
     * Read once in initData. An intent without "type" gives TYPE_NAME.
     */
    private int mType;
    /** The area picked in the wheel, null until one is picked. */
    private AreaBean mArea;
    /**
     * Created on the first tap of the area row and reused after that.
     */
    private WheelAreaSelectDialog areaSelectDialog;
    /**
     * A new dialog is made on each tap of the logo row, so the menu callbacks always dismiss the
     * one on screen.
     */
    private MenuDialog menuDialog;
    /** The camera output, then the crop output once the crop has started. */
    private Uri imageUri;
    /** The cropped logo's local path, null until a picture is cropped. */
    private String mIconPath;

    /**
     * type is the field to edit (3117–3122, the same codes the caller's onActivityResult checks);
     * orgInfoBean holds the current values shown before editing and the organisation's id.
     */
    public static Intent initIntent(Context context, int type, OrgInfoBean orgInfoBean) {
        Intent intent = new Intent(context, OrgInfoSettingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orgInfoBean", orgInfoBean);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_org_info_setting);
        ButterKnife.bind(this);
        mOrgInfoSettingPresenter = OrgInfoSettingPresenter.newInstance(this);
        mOrgInfoSettingPresenter.setmContext(this);
        getSupportFragmentManager().beginTransaction().add(mOrgInfoSettingPresenter, "OrgInfoSettingPresenter").commit();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("type", TYPE_NAME);
        mOrgInfoBean = (OrgInfoBean) getIntent().getSerializableExtra("orgInfoBean");
        // A missing bean is replaced by an empty one, so the getters below return null fields
        // instead of failing, and getOrgId falls back to the user's organisation.
        if (mOrgInfoBean == null) {
            mOrgInfoBean = new OrgInfoBean();
        }
        // After the activity is recreated, for example while the camera app ran, the pending
        // picture's Uri is restored, so onActivityResult can still crop it.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        initDefaultTitleBar(getTitleText());
        mTitleBar.setRightText("保存");
        // The lambda returns Unit.INSTANCE because onClick takes a Kotlin function that returns
        // Unit.
        mTitleBar.onClick(() -> {
            save();
            return Unit.INSTANCE;
        });

        // Only the part that edits this field is shown.
        mEtOrgSetting.setVisibility(View.GONE);
        mLlArea.setVisibility(View.GONE);
        mLlOrgIcon.setVisibility(View.GONE);
        switch (mType) {
            case TYPE_AREA:
                mLlArea.setVisibility(View.VISIBLE);
                mTvArea.setText(mOrgInfoBean.getArea_name());
                // The area wheel reads the local area table, so it is brought up to date first.
                mOrgInfoSettingPresenter.syncArea();
                break;
            case TYPE_PIC:
                mLlOrgIcon.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadRoundIcon(mContext, PictureQuality.s100(mOrgInfoBean.getOrg_logo()),
                        mIvOrgIcon, R.drawable.set_icon_zztx1);
                break;
            default:
                mEtOrgSetting.setVisibility(View.VISIBLE);
                String value = getCurrentText();
                mEtOrgSetting.setText(value);
                // Puts the cursor after the current text. A null field shows empty text with the
                // cursor at 0.
                mEtOrgSetting.setSelection(value == null ? 0 : value.length());
                // Name and address keep the layout's default input type.
                if (mType == TYPE_PHONE) {
                    mEtOrgSetting.setInputType(InputType.TYPE_CLASS_PHONE);
                } else if (mType == TYPE_EMAIL) {
                    mEtOrgSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                // For example, TYPE_ADDRESS gives the hint 请输入地址.
                mEtOrgSetting.setHint("请输入" + getTitleText());
                break;
        }
    }

    /**
     * The field's name, as the title and in the hint. The name and logo follow the industry like
     * OrgInfoActivity's labels.
     */
    private String getTitleText() {
        // Party users always see 组织. Other users see 学校 when the industry equals "school", and 家庭
        // for any other value, null included. So a non-party school editing its logo gets the
        // title 学校头像.
        String kind = User.isParty() ? "组织" : ("school".equals(mOrgInfoBean.getIndustry()) ? "学校" : "家庭");
        switch (mType) {
            case TYPE_EMAIL:
                return "管理员邮箱";
            case TYPE_PHONE:
                return "管理员电话";
            case TYPE_ADDRESS:
                return "地址";
            case TYPE_AREA:
                return "所在区域";
            case TYPE_PIC:
                return kind + "头像";
            case TYPE_NAME:
            default:
                return kind + "名称";
        }
    }

    /**
     * initData calls this only in its default branch, so area and logo never reach it.
     */
    private String getCurrentText() {
        switch (mType) {
            case TYPE_EMAIL:
                return mOrgInfoBean.getEmail();
            case TYPE_PHONE:
                return mOrgInfoBean.getTel();
            case TYPE_ADDRESS:
                return mOrgInfoBean.getAddress();
            default:
                return mOrgInfoBean.getOrg_name();
        }
    }

    /**
     * Uses the bean's id when it has one, else the current user's organisation, which also covers
     * the empty bean from initData.
     */
    private Long getOrgId() {
        return mOrgInfoBean.getId() != null ? mOrgInfoBean.getId() : User.orgId();
    }

    /**
     * Checks the edited value and sends it. A new logo is uploaded first; upLoadIconSuccess then
     * saves its key.
     */
    private void save() {
        DeviceUtils.hideSoftKeyboard(mContext, mEtOrgSetting);
        // The text is read for every type. The box is only hidden for area and logo, so it is
        // still bound.
        String text = mEtOrgSetting.getText().toString().trim();
        switch (mType) {
            case TYPE_PIC:
                // mIconPath is set only when a crop returns RESULT_OK, so a photo taken without a
                // finished crop still fails this check.
                if (TextUtils.isEmpty(mIconPath)) {
                    showTip("请选择图片", false);
                    return;
                }
                mOrgInfoSettingPresenter.uploadLogo(mIconPath);
                break;
            case TYPE_AREA:
                if (mArea == null) {
                    showTip("请选择区域", false);
                    return;
                }
                // The arguments after the id are name, logo key, area, address, phone and email,
                // in that order. Each call fills one of them and passes null for the rest.
                mOrgInfoSettingPresenter.modifyOrgInfo(getOrgId(), null, null, mArea, null, null, null);
                break;
            case TYPE_NAME:
                // The same rule as creating: at least 3 characters.
                if (text.length() < 3) {
                    showTip("请填写名称,名称长度大于3个字", false);
                    return;
                }
                mOrgInfoSettingPresenter.modifyOrgInfo(getOrgId(), text, null, null, null, null, null);
                break;
            case TYPE_ADDRESS:
                if (TextUtils.isEmpty(text)) {
                    showTip("请填写地址", false);
                    return;
                }
                mOrgInfoSettingPresenter.modifyOrgInfo(getOrgId(), null, null, null, text, null, null);
                break;
            case TYPE_PHONE:
                if (!RegularTools.isMobile(text)) {
                    showTip("请填写正确的手机号", false);
                    return;
                }
                mOrgInfoSettingPresenter.modifyOrgInfo(getOrgId(), null, null, null, null, text, null);
                break;
            case TYPE_EMAIL:
                // The whole trimmed text must match Android's Patterns.EMAIL_ADDRESS.
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    showTip("请填写正确的邮箱", false);
                    return;
                }
                mOrgInfoSettingPresenter.modifyOrgInfo(getOrgId(), null, null, null, null, null, text);
                break;
            // Any other code sends nothing.
            default:
                break;
        }
    }

    @OnClick({R.id.ll_area, R.id.ll_org_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_area:
                // Opens the area wheel; the logo row opens the photo menu.
                showAreaDialog(view);
                break;
            case R.id.ll_org_icon:
                showPicDialog();
                break;
            default:
                break;
        }
    }

    private void showAreaDialog(View view) {
        // Hides the keyboard before the wheel opens.
        DeviceUtils.hideSoftKeyboard(mContext, view);
        if (areaSelectDialog == null) {
            areaSelectDialog = new WheelAreaSelectDialog(this).setFirstAndData(0, 0);
            areaSelectDialog.setOnSelectListener((province, city, district) -> {
                // The deepest level picked is saved, as when the organisation was created.
                mArea = areaSelectDialog.getArea();
                // Joins the levels that are not null with single spaces. A province and city with
                // no district show the two names separated by one space, with nothing after them.
                StringBuilder name = new StringBuilder();
                for (AreaBean area : new AreaBean[]{province, city, district}) {
                    if (area != null) {
                        name.append(name.length() == 0 ? "" : " ").append(area.getArea_name());
                    }
                }
                mTvArea.setText(name.toString());
            });
            areaSelectDialog.getWindow().setBackgroundDrawable(null);
        }
        areaSelectDialog.show();
    }

    private void showPicDialog() {
        // Rebuilt on each tap, so menuDialog always refers to the dialog that the callbacks
        // dismiss.
        menuDialog = new MenuDialog(mContext);
        menuDialog.setMenuSelectListener(this);
        menuDialog.setItem(new String[]{"拍照", "相册选取"});
        menuDialog.getWindow().setBackgroundDrawable(null);
        menuDialog.show();
        menuDialog.setTitle("上传头像");
    }

    @Override
    public void onMenu1Select() {
        // The camera starts only after the permission is granted, and then the menu closes. On
        // refusal nothing happens and the menu stays open.
        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                takePictureFromCamera();
                menuDialog.dismiss();
            }

            @Override
            public void onRequestPermissionFailure() {
            }
        }, RxPermissions.getInstance(mContext), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
    }

    @Override
    public void onMenu2Select() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, GET_ALBUM);
        }
        menuDialog.dismiss();
    }

    @Override
    public void onMenu3Select() {

    }

    @Override
    public void onMenuCancelSelect() {

    }

    private File newImageFile() {
        // The time-of-day text plus the millisecond clock keeps two files made within the same
        // second distinct.
        String photoName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date())
                + "-" + System.currentTimeMillis() + ".jpg";
        return new File(getExternalCacheDir(), photoName);
    }

    private void takePictureFromCamera() {
        File outputImage = newImageFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, "com.branevia.heard.provider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // With no camera app nothing starts, and imageUri still names the unused file.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * Crops source to a 200 by 200 picture written to a new file, which imageUri then names.
     */
    private void cropPicture(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The grant lets the cropping app read a content Uri from the album or the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        // imageUri now names the crop output, so the PICTURE_CROP result reads the cropped file
        // and no longer the camera's.
        imageUri = Uri.fromFile(newImageFile());
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Together with aspect 1:1, this asks for a square result 200 pixels on each side.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PICTURE_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step ends the chain quietly and keeps any logo picked earlier.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_ALBUM:
                if (data != null && data.getData() != null) {
                    cropPicture(data.getData());
                }
                break;
            case TAKE_PHOTO:
                // With EXTRA_OUTPUT set, the camera writes to imageUri and need not return a Uri,
                // so the stored one is cropped.
                cropPicture(imageUri);
                break;
            case PICTURE_CROP:
                // The crop output is a file Uri, so its path is the local file that uploadLogo
                // later reads.
                mIconPath = imageUri.getPath();
                // Previews the cropped picture; nothing is sent until the title bar's save.
                ImageLoadUtils.loadRoundIcon(mContext, ImageUtils.parsePicturePath(this, imageUri), mIvOrgIcon);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the place the camera or cropper writes to across process death.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void showLoadView() {
        showLoadingDialog();
    }

    @Override
    public void hideLoadView() {
        hideLoadingDialog();
    }

    @Override
    public void upLoadIconSuccess(String objectKey) {
        // Second step of a logo save: the uploaded object's key goes into the logo position.
        mOrgInfoSettingPresenter.modifyOrgInfo(getOrgId(), null, objectKey, null, null, null, null);
    }

    @Override
    public void upLoadIconFail(String message) {
        showTip(message, false);
    }

    @Override
    public void modifyOrgSuccess() {
        showTip("修改成功", true);
        // Only success closes the screen. modifyOrgFail leaves it open, so the user can correct
        // the value and save again.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void modifyOrgFail(String message) {
        showTip(message, false);
    }
}
