// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), a sharing service not rebuilt: its share menu offers only the caller's own entries, since no platform is available.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private final List<String> customerLabels = new ArrayList<>();
    private final List<View.OnClickListener> customerListeners = new ArrayList<>();
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String[] imageArray;

    /** Adds an entry of the caller's own to the menu; the logo is not drawn in this plain menu. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLabels.add(label);
        customerListeners.add(listener);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getImageArray() {
        return imageArray;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    /** Shows the menu in a dialog: the caller's entries, and a note that no platform is available. */
    public void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title != null ? title : "分享")
                .setNegativeButton("取消", null);
        if (customerLabels.isEmpty()) {
            builder.setMessage("没有可用的分享平台");
        } else {
            builder.setItems(customerLabels.toArray(new String[0]),
                    (dialog, which) -> customerListeners.get(which).onClick(null));
        }
        builder.show();
    }
}
