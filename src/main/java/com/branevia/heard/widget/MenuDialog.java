/*
 * Bottom-anchored, full-width menu dialog with up to three menu rows and a cancel row, each with
 * optional text and icon, an optional title and one of several layout styles. Callers set items,
 * images, style and the listener before the dialog is first shown, because onCreate reads them
 * only once. onCreate inflates the layout, binds the views through the generated binding class,
 * sizes the window, fills the rows, applies the style and wires the clicks. Each tap reports to
 * the listener, if the row counts as a choice, and then dismisses the dialog.
 */
package com.branevia.heard.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branevia.heard.R;

public class MenuDialog extends Dialog {

    @BindView(R.id.iv_menu1)
    ImageView mIvMenu1;
    @BindView(R.id.iv_menu2)
    ImageView mIvMenu2;
    @BindView(R.id.iv_menu3)
    ImageView mIvMenu3;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.ll_menu1)
    LinearLayout mLlMenu1;
    @BindView(R.id.ll_menu2)
    LinearLayout mLlMenu2;
    @BindView(R.id.ll_menu3)
    LinearLayout mLlMenu3;
    @BindView(R.id.ll_cancel)
    LinearLayout mLlCancel;
    @BindView(R.id.iv_title)
    ImageView mIvTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_menu1)
    TextView mTvMenu1;
    @BindView(R.id.tv_menu2)
    TextView mTvMenu2;
    @BindView(R.id.tv_menu3)
    TextView mTvMenu3;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    /*
    * 0: 没有隐藏的项，全部显示和点击
    * 1: 隐藏取消布局，其中的项靠左显示
    * 2: 取消布局按钮靠左显示，其中的项靠左显示
    * 3: 没有隐藏的项，全部不显示图标
    * */
    private int styleType = 0;


    /**
     * Each row's click handler calls this listener directly, so it must be set before the user can
     * tap a row.
     */
    private OnMenuSelectListener menuSelectListener;


    /**
     * Kept for inflating the layout and for resolving the string and typed array resources in
     * setItem and setItemImg.
     */
    private Context mContext;

    /**
     * Root of the inflated layout, returned by getView; it is null before onCreate runs.
     */
    private View view;

    /**
     * 菜单项显示文字
     */
    String[] mItems;
    /**
     * 菜单项显示的图片
     */
    int[] mItemImg;

    /**
     * Menu 1 to 3 correspond to mItems[0] to mItems[2], and cancel to mItems[3].
     * onMenuCancelSelect fires only when more than three items were supplied.
     */
    public interface OnMenuSelectListener {
        void onMenu1Select();

        void onMenu2Select();

        void onMenu3Select();

        void onMenuCancelSelect();
    }

    public MenuDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setMenuSelectListener(OnMenuSelectListener menuSelectListener) {
        this.menuSelectListener = menuSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null root drops the root's layout params, so initView sets the width on
        // the window instead.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        // Must come before initData, configStyle and initEvent, which all use the bound views.
        ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(true);
        // Order matters: configStyle runs after initData, so style 1 hides the cancel row even
        // when a fourth item filled it.
        initView();
        initData();
        configStyle();
        initEvent();
    }

    public View getView() {
        return view;
    }

    /**
     * Listeners sit on the TextViews only, so taps on the icons or the surrounding LinearLayouts
     * do nothing.
     */
    private void initEvent() {
        mTvMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSelectListener.onMenu1Select();
                dismiss();
            }
        });
        mTvMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSelectListener.onMenu2Select();
                dismiss();
            }
        });
        mTvMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSelectListener.onMenu3Select();
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With four or more items the cancel row carries a real item and the listener
                // hears it. With three or fewer it only closes the dialog.
                if (mItems.length > 3){
                    menuSelectListener.onMenuCancelSelect();
                    dismiss();
                }else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Fills rows by index and ignores items past the fourth. Images are matched by the same index
     * and are optional. For example, two items with one image set text and icon on row 1, only
     * text on row 2, and leave row 3 and cancel as the layout defines them. mItems is read without
     * a null check, so setItem must come first.
     */
    private void initData() {
        if (mItems.length > 0) {
            mTvMenu1.setVisibility(View.VISIBLE);
            mTvMenu1.setText(mItems[0]);
            if (mItemImg != null && mItemImg.length > 0) {
                mIvMenu1.setImageResource(mItemImg[0]);
            }
        }
        if (mItems.length > 1) {
            mTvMenu2.setText(mItems[1]);
            mTvMenu2.setVisibility(View.VISIBLE);
            if (mItemImg != null && mItemImg.length > 1) {
                mIvMenu2.setImageResource(mItemImg[1]);
            }
        }
        if (mItems.length > 2) {
            mTvMenu3.setText(mItems[2]);
            mTvMenu3.setVisibility(View.VISIBLE);
            if (mItemImg != null && mItemImg.length > 2) {
                mIvMenu3.setImageResource(mItemImg[2]);
            }
        }
        if (mItems.length > 3) {
            mTvCancel.setText(mItems[3]);
            mTvCancel.setVisibility(View.VISIBLE);
            if (mItemImg != null && mItemImg.length > 3) {
                mIvCancel.setImageResource(mItemImg[3]);
            }
        }
    }

    /**
     * Clearing the decor padding and using a white background lets the content reach the screen
     * edges. MATCH_PARENT width plus BOTTOM gravity then pins the dialog to the bottom.
     */
    private void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    /**
     * Overloads Dialog.setTitle, so a String argument resolves here and writes into the layout's
     * title TextView, not the window title. mTvTitle is bound in onCreate.
     */
    public void setTitle(String titleText) {
        mTvTitle.setText(titleText);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Works on top of what initData set. Type 1 start-aligns the three menu rows and removes the
     * cancel row. Type 2 left-aligns all four rows and forces the cancel row visible. Type 3 hides
     * the title icon and every row icon. Any other value changes nothing, so re-running it for
     * type 0 does not undo an earlier style.
     */
    public void configStyle() {
        if (styleType == 1) {
            mLlMenu1.setGravity(Gravity.START);
            mLlMenu2.setGravity(Gravity.START);
            mLlMenu3.setGravity(Gravity.START);
            mTvMenu1.setGravity(Gravity.START);
            mTvMenu2.setGravity(Gravity.START);
            mTvMenu3.setGravity(Gravity.START);
            mLlCancel.setVisibility(View.GONE);
        }
        if (styleType == 2) {
            mLlMenu1.setGravity(Gravity.LEFT);
            mLlMenu2.setGravity(Gravity.LEFT);
            mLlMenu3.setGravity(Gravity.LEFT);
            mLlCancel.setGravity(Gravity.LEFT);
            mTvMenu1.setGravity(Gravity.LEFT);
            mTvMenu2.setGravity(Gravity.LEFT);
            mTvMenu3.setGravity(Gravity.LEFT);
            mTvCancel.setGravity(Gravity.LEFT);
            mLlCancel.setVisibility(View.VISIBLE);
        }
        if (styleType == 3) {
            mIvTitle.setVisibility(View.GONE);
            mIvMenu1.setVisibility(View.GONE);
            mIvMenu2.setVisibility(View.GONE);
            mIvMenu3.setVisibility(View.GONE);
            mIvCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Stored as given and read once in onCreate, so later changes do not reach a dialog that has
     * already been created.
     */
    public void setItem(String[] items) {
        mItems = items;
    }

    /**
     * Loads the labels from a string-array resource.
     */
    public void setItem(int itemRes) {
        mItems = mContext.getResources().getStringArray(itemRes);
    }

    public void setItemImg(int[] images) {
        mItemImg = images;
    }

    /**
     * Turns a typed array of drawables into resource ids. An entry that is not a resource becomes
     * 0 through the default argument.
     */
    public void setItemImg(int itemImgRes) {
        TypedArray itemTypedArray = mContext.getResources().obtainTypedArray(itemImgRes);
        int length = itemTypedArray.length();
        int[] imgIds = new int[length];
        for (int i = 0; i < length; i++) {
            imgIds[i] = itemTypedArray.getResourceId(i, 0);
        }
        // Releases the TypedArray, and must come after the last getResourceId call.
        itemTypedArray.recycle();
        mItemImg = imgIds;
    }

    /**
     * 0: 没有隐藏的项，全部显示和点击
     * 1: 隐藏取消布局，其中的项靠左显示
     * 2: 取消布局按钮靠左显示，其中的项靠左显示
     * 3: 全部不显示图标
     * @param styleType
     */
    public void setStyleType(int styleType) {
        // Takes effect in onCreate or on a later configStyle call.
        this.styleType = styleType;
    }
}
