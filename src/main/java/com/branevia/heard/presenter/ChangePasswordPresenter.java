/*
 * Validates the old, new and confirmation passwords read from the view and reports the first
 * problem through passwordError. Only then does it send the change request, with both passwords
 * passed through SecurityUtils.toConvertPW. On a successful reply it saves the converted new
 * password through User and tells the view.
 */
package com.branevia.heard.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.branevia.heard.model.bean.ResultBean;
import com.branevia.heard.utils.RegularTools;
import com.branevia.heard.utils.SecurityUtils;
import com.branevia.heard.utils.rxjava.HttpUtil;
import com.branevia.heard.utils.rxjava.Request;
import com.branevia.heard.utils.rxjava.Result;
import com.branevia.heard.utils.shared.User;
import com.branevia.heard.view.ChangePasswordView;

public class ChangePasswordPresenter extends APresenter<ChangePasswordView> {

    public static ChangePasswordPresenter newInstance(@NonNull ChangePasswordView view) {
        ChangePasswordPresenter presenter = new ChangePasswordPresenter();
        presenter.mView = view;
        return presenter;
    }

    public void changePassword(Long uid) {
        String oldPassword = mView.getOldPassword();
        String newPassword = mView.getNewPassword();
        String confirmPassword = mView.getConfirmPassword();
        if (TextUtils.isEmpty(oldPassword)) {
            mView.passwordError("旧密码不能为空");
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            mView.passwordError("新密码不能为空");
            return;
        }
        // RegularTools.checkPassword returns the literal success when the format passes; any other
        // string is the message shown to the user.
        String checkPassword = RegularTools.checkPassword(newPassword);
        if (!checkPassword.equals("success")) {
            mView.passwordError(checkPassword);
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            mView.passwordError("请再次输入新密码");
            return;
        }
        // Checked last, after both fields are known to be non-empty, so an empty confirmation gets
        // its own message instead of a mismatch.
        if (!newPassword.equals(confirmPassword)) {
            mView.passwordError("两次密码输入不一致");
            return;
        }

        mView.showLoadView();
        Request.request(HttpUtil.user().modifyPW(uid, SecurityUtils.toConvertPW(oldPassword), SecurityUtils.toConvertPW(newPassword)), "修改密码", new Result<ResultBean<String>>() {

            @Override
            public void get(ResultBean<String> bean) {
                // Only a non-null reply whose ret is true stores the password locally; the stored
                // form is the converted one, matching what was sent.
                if (bean != null && bean.getRet()) {
                    User.editPassword(SecurityUtils.toConvertPW(newPassword));
                    mView.chageSucess("");
                }

            }

            @Override
            public void over(boolean success) {
                mView.hideLoadView();
            }
        });
    }
}
