/*
 * Shows the QR code from a QCRBean passed in the intent, lets the user save it to the gallery, and
 * adds a member to the current organisation by phone number. initIntent stores the bean under the
 * key "qcrBean", and initData reads it back with that key. initView binds the views, creates an
 * OrgInfoPresenter and attaches it as a fragment. initData then draws the QR code, sets the expiry
 * text, wires the phone button and asks the presenter for organisation details. Those details come
 * back through getDetailSuccess or getDetailFail to fill the header.
 */
package com.branevia.heard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.OrgInfoBean;
import com.branevia.heard.model.bean.QCRBean;
import com.branevia.heard.model.network.HttpResponse;
import com.branevia.heard.presenter.OrgInfoPresenter;
import com.branevia.heard.utils.DensityUtils;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.QcrUtils;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.TimeUtils;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.image.ImageUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgInfoView;
import com.tbruyelle.rxpermissions.RxPermissions;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

public class OrgQcrActivity extends AActivity implements OrgInfoView {


  @BindView(R.id.iv_org_icon)
  ImageView mIvOrgIcon;
  @BindView(R.id.tv_org_name)
  TextView mTvOrgName;
  @BindView(R.id.tv_org_address)
  TextView mTvOrgAddress;
  @BindView(R.id.iv_qcr)
  ImageView mIvQcr;
  @BindView(R.id.tv_expires_tips)
  TextView mTvExpiresTips;
  @BindView(R.id.tv_qcr_tips)
  TextView mTvQcrTips;
  @BindView(R.id.et_input_phone)
  EditText etInputPhone;
  //组织信息p层
  private OrgInfoPresenter mOrgInfoPresenter;


  /**
   * initData reads the bean back with getSerializableExtra under this same key and expects it to
   * be present.
   */
  public static Intent initIntent(Context context, QCRBean qcrBean){
    Intent intent = new Intent(context, OrgQcrActivity.class);
    intent.putExtra("qcrBean", qcrBean);
    return intent;
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_org_qcr);
    ButterKnife.bind(this);
    mOrgInfoPresenter = OrgInfoPresenter.newInstance(this);
    // The presenter is attached through the fragment manager under the tag "OrgInfoPresenter".
    // commit is asynchronous, so the fragment joins the activity after this call rather than
    // during it.
    getSupportFragmentManager().beginTransaction().add(mOrgInfoPresenter, "OrgInfoPresenter").commit();
    mOrgInfoPresenter.setmContext(this);
    // tv_save has no bound field, so its listener is set on a direct lookup.
    findViewById(R.id.tv_save).setOnClickListener(view -> {
          saveQr();
      }
    );
  }

  private void saveQr(){
    ImageView ivQr = findViewById(R.id.iv_qcr);
    // Saving needs iv_qcr to hold a BitmapDrawable, which initData sets when the bean carries QR data.
    // The bitmap is taken before the permission request, and the callback saves that bitmap.
    if (!(ivQr.getDrawable() instanceof BitmapDrawable)
        || ((BitmapDrawable) ivQr.getDrawable()).getBitmap() == null) {
      ToastUtil.show("保存失败");
      return;
    }
    BitmapDrawable bitmapDrawable = (BitmapDrawable) ivQr.getDrawable();
    Bitmap bitmap = bitmapDrawable.getBitmap();
    // PermissionUtil asks for external storage access through RxPermissions and calls back on
    // grant or refusal; the save runs only in the grant branch.
    PermissionUtil.externalStorage( new PermissionUtil.RequestPermission() {
      @Override
      public void onRequestPermissionSuccess() {
        // insertImage returns null when MediaStore could not store the image, and that is the
        // failure reported here. The title is the current epoch milliseconds plus ".jpg".
        if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + ".jpg", "") == null) {
          ToastUtil.show("保存失败");
          return;
        }
        ToastUtil.show("保存成功");
      }

      @Override
      public void onRequestPermissionFailure() {
       ToastUtil.show("无法获取存储权限，保存失败");
      }
    }, RxPermissions.getInstance(mContext),  PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));
  }


  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
      // This method ends by calling mOrgInfoPresenter, so it relies on initView having created it
      // first.
      initTitleBar("添加成员");
    // Side length of the square QR bitmap: 200dp converted to pixels for this screen.
    int qcSize = DensityUtils.dp2px(mContext, 200);
    QCRBean qcrBean = (QCRBean) getIntent().getSerializableExtra("qcrBean");
    // Without QR data nothing is drawn here, and mIvQcr keeps whatever the layout gave it.
    if (!TextUtils.isEmpty(qcrBean.getQrcode_data())) {
      mIvQcr.setImageBitmap(QcrUtils.create2DCoderBitmap(qcrBean.getQrcode_data(), qcSize, qcSize));
    }
    // An expiry string is converted from UTC to local time for display. Without one, both the
    // expiry line and the QR hint are hidden.
    if (!TextUtils.isEmpty(qcrBean.getExpires_in())){
      mTvExpiresTips.setText("过期时间："+ TimeUtils.utc2Local(qcrBean.getExpires_in()));

    } else {
      mTvExpiresTips.setVisibility(View.GONE);
      mTvQcrTips.setVisibility(View.GONE);
    }
    findViewById(R.id.btn_input_phone).setOnClickListener(view -> {
      // Empty input and input that fails RegularTools.isMobile each stop with a toast before any
      // request is sent.
      CharSequence phoneNum = etInputPhone.getText().toString();
      if (TextUtils.isEmpty(phoneNum)){
        ToastUtil.show("手机号不能为空");
        return;
      }
      if (!RegularTools.isMobile(phoneNum.toString())){
        ToastUtil.show("请输入正确的电话号码");
        return;
      }
      // The request sends the literal action "addByPhone" with the logged-in user's id, the
      // organisation id and the number. On success the field is cleared, ready for the next
      // number.
      Request.request(HttpUtil.org().joinFamily("addByPhone", User.uid(), User.orgId(), phoneNum.toString()), "通过手机号添加成员", new Result<HttpResponse>() {
        @Override
        public void get(HttpResponse o) {
          ToastUtil.show("添加成功");
          etInputPhone.setText("");
        }

        @Override
        public void over(boolean isLoadings) {

        }
      });
    });
    //获取组织详细信息
    mOrgInfoPresenter.getOrgDetail();
  }

  @Override
  public void showLoadView() {
    showLoadingDialog();
  }

  @Override
  public void hideLoadView() {
    hideLoadingDialog();
  }

  /**
   * Fills the header from the fetched organisation. Without a logo URL, a 45dp circular icon is
   * drawn from the first character of the organisation name; otherwise the logo is loaded as a
   * circle from the URL.
   */
  @Override
  public void getDetailSuccess(OrgInfoBean orgInfoBean) {
    mTvOrgName.setText(orgInfoBean.getOrg_name());
      mTvOrgAddress.setText(orgInfoBean.getArea_name());
    if (TextUtils.isEmpty(orgInfoBean.getOrg_logo())) {
      mIvOrgIcon.setImageBitmap(ImageUtils.createCircleIcon(mContext, DensityUtils.dp2px(mContext, 45),
          DensityUtils.dp2px(mContext, 45), orgInfoBean.getOrg_name().substring(0, 1)));
    } else {
      ImageLoadUtils.loadCircleIcon(mContext, orgInfoBean.getOrg_logo(), mIvOrgIcon);
    }
  }

  /**
   * A failed detail request only shows its message; the QR code and the phone form stay usable.
   */
  @Override
  public void getDetailFail(String mes) {
    showTip(mes, false);
  }

  @Override
  public void toJoinOrg() {

  }

  @Override
  public void exitOrgSuccess() {

  }

  @Override
  public void exitOrgFail(String mes) {

  }
}
