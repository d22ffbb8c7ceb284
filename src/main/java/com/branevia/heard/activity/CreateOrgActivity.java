/*
 * Screen for creating an organisation: it collects a name, area, address, industry and optional
 * icon. An OrgCreatePresenter, attached as a fragment, loads the lists and performs the creation,
 * while this activity exposes the form values through its OrgCreateView getters. The icon comes
 * from the camera or the album and in both cases passes through the system crop action, after
 * which the cropped file URI becomes imageUri. cropUri holds the pending output file across these
 * round trips and survives recreation through the saved state. After a successful create the user
 * goes to MainActivity, or a topic popup is shown instead when no topics exist and it has not been
 * shown before.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branevia.heard.AActivity;
import com.branevia.heard.R;
import com.branevia.heard.model.bean.DictsBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import com.branevia.heard.presenter.OrgCreatePresenter;
import com.branevia.heard.utils.DensityUtils;
import com.branevia.heard.utils.DeviceUtils;
import com.branevia.heard.utils.PermissionUtil;
import com.branevia.heard.utils.image.ImageLoadUtils;
import com.branevia.heard.utils.image.ImageUtils;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.OrgCreateView;
import com.branevia.heard.widget.MenuDialog;
import com.branevia.heard.widget.StepView;
import com.branevia.heard.widget.dialog.city.AreaSelectDialog;
import com.branevia.heard.widget.filterpopup.UserFilterPopupWindow;
import com.branevia.heard.widget.wheelview.WheelAreaSelectDialog;
import com.branevia.heard.widget.wheelview.WheelSelectDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

/**
 * 创建组织
 */

public class CreateOrgActivity extends AActivity implements OrgCreateView,
    MenuDialog.OnMenuSelectListener, UserFilterPopupWindow.UserFilterPopupWindowListener {
  /**
   * Request codes that onActivityResult uses to tell the crop, camera and album results apart, so
   * they must differ from each other.
   */
  private static final int PICTURE_CROP = 3120;
  private static final int TAKE_PHOTO = 3121;
  private static final int GET_ALBUM = 3122;

  @BindView(R.id.et_org_name) EditText mEtOrgName;
  @BindView(R.id.sv_org_step) StepView mSvOrgStep;
  @BindView(R.id.et_address) EditText mEtAddress;
  @BindView(R.id.iv_org_icon) ImageView mIvOrgIcon;
  @BindView(R.id.tv_area) TextView mTvArea;///显示选择区域
  /**
   * Topics from getTagsListSuccess. The field stays null until they arrive, and createOrgSuccess
   * then goes straight to MainActivity.
   */
  private List<ResTopicBean> mResTopicBean;
  private OrgCreatePresenter mOrgCreatePresenter;

  /**
   * Local URI of the cropped icon. It is set only after a successful crop and cleared once
   * upLoadIconSuccess reports an uploaded url.
   */
  private Uri imageUri;
  /**
   * Target file URI of the pending camera capture or crop. It is saved in onSaveInstanceState so a
   * recreated activity still knows where the output went.
   */
  private Uri cropUri;
  private File mOutputImage;
  private List<DictsBean> industryList;
  private AreaSelectDialog areaDialog;
  private List<String> topicList;
  private UserFilterPopupWindow pw;
  /**
   * Value of User.showTopic() captured when topics arrive. When true, createOrgSuccess skips the
   * topic popup.
   */
  private boolean isShowTopic;


  public static Intent initIntent(Context context){

    return new Intent(context,CreateOrgActivity.class);
  }


  @Override protected void initView() {
    setContentView(R.layout.activity_create_org);
    ButterKnife.bind(this);
    // The presenter is created and given its context here because initData calls it straight away.
    mOrgCreatePresenter = OrgCreatePresenter.newInstance(this);
    mOrgCreatePresenter.setmContext(mContext);//设置依附的页面
    pw=new UserFilterPopupWindow(this);
    getSupportFragmentManager().beginTransaction().add(mOrgCreatePresenter, "OrgCreatePresenter").commit();

  }

  /**
   * Restores cropUri first, so a result delivered to a recreated activity can still find its file.
   * It then sets the two step titles and asks the presenter for industries, areas, topics and the
   * user's tags, whose answers come back through the Success callbacks.
   */
  @Override protected void initData(@Nullable Bundle savedInstanceState) {
    initDefaultTitleBar(R.string.title_create_family);
    if (savedInstanceState != null) {
      cropUri = savedInstanceState.getParcelable("cropUri");
    }
    List<String> list = new ArrayList<>();
    list.add("填写信息");
    list.add("绑定听学机");
    mSvOrgStep.setStepTitles(list);
    mOrgCreatePresenter.getIndustry();
    mOrgCreatePresenter.syncArea();
    mTitleBar.setLeftClickBack(true);
    mOrgCreatePresenter.getTopics();
    mOrgCreatePresenter.getUserAllTags();

  }

  private WheelSelectDialog industryDialog;
  private int industryIndex;

  private void showDialog(View view, List<String> list) {
    DeviceUtils.hideSoftKeyboard(mContext, view);
    // Built on first use and then reused, so names passed on later calls are ignored and the wheel
    // keeps the list from the first call.
    if (industryDialog == null) {
      industryDialog = new WheelSelectDialog(this).setFirstAndData(1, list);
      // The selection is stored for getIndustry, which returns the first entry until one is picked.
      industryDialog.setOnSelectListener(index -> {//接口回调
        industryIndex = index;
      });
      industryDialog.getWindow().setBackgroundDrawable(null);
    }
    industryDialog.show();
  }

  /**
   * 上传图片选择
   */
  private MenuDialog menuDialog;

  private void showPicDialog() {
    //// 底部弹出框
    menuDialog = new MenuDialog(mContext);
    menuDialog.setMenuSelectListener(this);
    String[] items = { "拍照", "相册选取" };
    menuDialog.setItem(items);
    menuDialog.getWindow().setBackgroundDrawable(null);
    menuDialog.show();
    menuDialog.setTitle("上传头像");
  }

  private WheelAreaSelectDialog areaSelectDialog;

  private void showAreaDialog(View view) {
    DeviceUtils.hideSoftKeyboard(mContext, view);
    // Created once and reused. The chosen province, city and district names are joined with spaces
    // into mTvArea, which the next-button check reads, and getArea later reads the selection back
    // from this same dialog.
    if (areaSelectDialog == null) {
      areaSelectDialog = new WheelAreaSelectDialog(this).setFirstAndData(0,0);
      areaSelectDialog.setOnSelectListener((province, city, district) -> {//接口回调
        mTvArea.setText(province.getArea_name() + " " + city.getArea_name() + " " + district.getArea_name());
      });
      areaSelectDialog.getWindow().setBackgroundDrawable(null);
    }
    areaSelectDialog.show();
  }

  //二级区域选择
  private void showAreaDialogNew( View view) {
    DeviceUtils.hideSoftKeyboard(mContext, view);
    // Unlike the wheel dialog, a new AreaSelectDialog is made on every call. getArea(null) after
    // show loads the top level, and picking a level-1 entry requests its children by area code;
    // both answers arrive through getAreaSuccess.
    areaDialog=new AreaSelectDialog(this);
    areaDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AreaBean areaBean= (AreaBean) parent.getSelectedItem();
        if(areaBean.getArea_level() ==1){
          mOrgCreatePresenter.getArea(areaBean.getArea_code());
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    areaDialog.setOnAreaSelectListener(new AreaSelectDialog.OnAreaSelectListener() {
      @Override public void onEnter(AreaBean provinceCode, AreaBean cityCode) {
        mTvArea.setText(provinceCode.getArea_name() + " " + cityCode.getArea_name());
      }
    });
    areaDialog.getWindow().setBackgroundDrawable(null);
    areaDialog.show();
    mOrgCreatePresenter.getArea(null);
  }

  /**
   * Industry names are copied in list order, so the wheel position stored in industryIndex indexes
   * industryList directly. Before getIndustrySuccess has run, only a tip is shown.
   */
  public void toChoseIndustry(View view) {
    if (industryList == null) {
      showTip(getString(R.string.tv_get_area_fail), false);
      return;
    }
    List<String> list=new ArrayList<>();
    for(DictsBean bean:industryList){
      list.add(bean.getName());
    }
    showDialog(view, list);
  }

  @OnClick({ R.id.btn_next, R.id.ll_area, R.id.ll_org_icon })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_org_icon:
        ///上传图像
        showPicDialog();
        break;
      case R.id.ll_area:
        showAreaDialog(view);
        break;
      case R.id.btn_next:
        // Rejects names shorter than three characters, counted without trimming: "ab" fails and
        // "abc" passes. The tip wording depends on User.isParty().
        if (TextUtils.isEmpty(mEtOrgName.getText().toString())||mEtOrgName.getText().toString().length()<3) {
          if(User.isParty()){
            //党建组织
            showTip("请填写组织名称,名称长度大于3个字", false);
          }else {
            //家庭组织
            showTip("请填写家庭或学校名称,名称长度大于3个字", false);
          }


          return;
        }
        // mTvArea is filled only by an area dialog's listener, so this check requires that an area
        // was picked.
        if(TextUtils.isEmpty(mTvArea.getText().toString())){
          showTip("请选择区域", false);
          return;
        }

        // createOrg takes no arguments; the form values are exposed through the OrgCreateView
        // getters below.
        mOrgCreatePresenter.createOrg();
        break;
      default:
        break;
    }
  }

  @Override public void onMenu1Select() {///拍照
    // The camera opens and the menu closes only after the permission is granted. A refusal leaves
    // the menu open and does nothing, and any exception is only printed.
    try {
      PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
        @Override
        public void onRequestPermissionSuccess() {
          takePictureFromCamera();//调用相机
          menuDialog.dismiss();
        }

        @Override
        public void onRequestPermissionFailure() {
        }
      }, RxPermissions.getInstance(mContext), PermissionUtil.proRxErrorHandler(ResponseErroListener.EMPTY));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override public void onMenu3Select() {

  }

  @Override public void onMenu2Select() {
    takePictureFromAlum();
    menuDialog.dismiss();

  }

  private void takePictureFromAlum() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");///打开相冊
    // If no app can handle ACTION_GET_CONTENT for images, nothing is started and the user gets no
    // feedback.
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivityForResult(intent, GET_ALBUM);
    }
  }

  /**
   * The capture file gets a name made of a timestamp plus milliseconds and is placed in the
   * external cache dir.
   */
  private void takePictureFromCamera() {
    //启动一个intent设置文件路径,用来保存从相机中拍摄到的图片
    String photoName =
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date())
            + "-"
            + System.currentTimeMillis()
            + ".jpg";
    mOutputImage = new File(getExternalCacheDir(), photoName);
    if (Build.VERSION.SDK_INT >= 24) {

      cropUri = FileProvider.getUriForFile(this, "com.branevia.heard.provider", mOutputImage);
    } else {
      cropUri = Uri.fromFile(mOutputImage);///获取文件路径
    }
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);////跳转相机指定拍照路径
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    if (intent.resolveActivity(getPackageManager()) != null) {//判断是否有可处理的Activity
      startActivityForResult(intent, TAKE_PHOTO);////拍照
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are dropped, so imageUri keeps its previous value.
    if (resultCode != RESULT_OK) {
      return;
    }
    // Each icon takes two round trips: first the capture or pick, then the crop, whose result
    // returns here as PICTURE_CROP.
    switch (requestCode) {
      case PICTURE_CROP:///裁剪图形

        // At this point cropUri is the crop output file set in cropPicture.
        imageUri = cropUri;
        ImageLoadUtils.loadRoundIcon(mContext,ImageUtils.parsePicturePath(this,imageUri),mIvOrgIcon);

        break;
      case GET_ALBUM:
      case TAKE_PHOTO:
        // An album pick crops the chosen URI. For the camera, cropUri already
        // points at the file given in EXTRA_OUTPUT.
        Uri source = cropUri;
        if (requestCode == GET_ALBUM) {
          source = data.getData();///获取相册的全路径
        }
        cropPicture(source);
        break;
      default:
        break;
    }
  }
  private String imageUrL;

  /**
   * Starts the system crop action on the given source and asks for a 200 by 200 JPEG in a new
   * cache file. The parameter shadows the imageUri field, so the field is not touched here.
   */
  private void cropPicture(Uri imageUri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);////使其有读权限
    String photoName =
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date())
            + "-"
            + System.currentTimeMillis()
            + ".jpg";
    mOutputImage = new File(getExternalCacheDir(), photoName);
    // The source URI is put on the intent and the crop output goes to cropUri. imageUri changes
    // only once the crop succeeds.
    intent.setDataAndType(imageUri, "image/*");
    cropUri = Uri.fromFile(mOutputImage);///将一个路径变成Uri资源标识符

    intent.putExtra("crop", "true");// crop
    intent.putExtra("aspectX", 0);// 输出图片的宽高比
    intent.putExtra("aspectY", 0);
    intent.putExtra("outputX", 200);// 输出图片的宽度
    intent.putExtra("outputY", 200);// 输出图片的高度
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    intent.putExtra("output", cropUri);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    startActivityForResult(intent, PICTURE_CROP);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Paired with the restore at the top of initData.
    outState.putParcelable("cropUri", cropUri);
  }

  @Override public void showLoadView() {
    showLoadingDialog();
  }

  @Override public void hideLoadView() {
    hideLoadingDialog();
  }

  @Override
  public void createOrgSuccess(Long org_id) {
    showTip("创建成功", true);
    // The popup replaces navigation only when topics have loaded, the list is empty and
    // isShowTopic is false. It is placed at the top, offset by the status bar height, and
    // User.editShowTopic(true) is stored. Otherwise MainActivity starts as the root of a new task,
    // clearing this screen and those beneath it.
    if (mResTopicBean != null && mResTopicBean.size() == 0&&(!isShowTopic)) {
      pw.setmUserFilterPopupWindowListener(this);
      pw.showAtLocation(mTitleBar,
              0, 0, DensityUtils.getStatusBarHeight(this));
      User.editShowTopic(true);
    }else {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.setClass(this, MainActivity.class);
      startActivity(intent);
    }
  }

  @Override public void createOrgFail(String message) {
    showTip(message, false);
  }

  @Override public void upLoadIconSuccess(String url) {
    // Clearing imageUri makes getIconPath return the uploaded url from now on instead of the local
    // file.
    imageUri=null;
    this.imageUrL = url;

  }

  @Override public void upLoadIconFail(String message) {
    showTip(message, false);
  }

  @Override public void getIndustrySuccess(List<DictsBean> list) {
    this.industryList = list;
  }

  @Override public void getAreaSuccess(List<AreaBean> list) {
    // Only the AreaSelectDialog from showAreaDialogNew receives this list, so that dialog must
    // exist when the presenter answers.
    areaDialog.setAreaList(list);
  }

  @Override public String getIconPath() {
    try {
      // Prefers the uploaded url only when there is no local crop; otherwise it returns the local
      // path. With neither set, imageUri.getPath() throws and the catch turns that into null, so
      // choosing no icon gives null.
      if(imageUri==null && imageUrL !=null){
        return imageUrL;
      }else {
        return imageUri.getPath();
      }
    }catch (Exception e){
      return null;
    }

  }

  @Override public DictsBean getIndustry() {
    if (industryList == null) {
      return null;
    }
    return industryList.get(industryIndex);//默认取第一项
  }

  @Override public String getAddress() {
    return mEtAddress.getText().toString();
  }

  @Override public AreaBean getArea() {
    // Reads from the wheel dialog built in showAreaDialog, so that dialog must have been opened at
    // least once before this is called.
    return areaSelectDialog.getArea();
  }

  @Override public String getOrgName() {
    return mEtOrgName.getText().toString();
  }

  @Override
  public void onMenuCancelSelect() {

  }

  @Override
  public void getUserTagsListSuccess(List<ResTopicBean> resTopicBeanList) {
    pw.setResTopicList(resTopicBeanList);
  }

  @Override
  public void getTagsListSuccess(List<ResTopicBean> resTopicBeanList) {
    // The flag is read here, so createOrgSuccess sees its value as of topic loading. Duplicate
    // topic names are dropped in first-seen order: names A, B, A give [A, B].
    isShowTopic=User.showTopic();
    mResTopicBean=resTopicBeanList;
    topicList=new ArrayList<>();
    for(int i=0;i<resTopicBeanList.size();i++){
      if(!topicList.contains(resTopicBeanList.get(i).getTopic_name())){
        topicList.add(resTopicBeanList.get(i).getTopic_name());
      }
    }
    pw.setTopicList(topicList);
  }



  @Override
  public void onFilterSelect(List<String> selectList) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
