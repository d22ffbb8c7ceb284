package com.branevia.heard.utils.rxjava.util;

import android.view.View;
import android.widget.TextView;

import com.branevia.heard.model.bean.SeriseBean;
import com.branevia.heard.model.network.ChannelItem;
import com.branevia.heard.model.network.HomeDataBean;
import com.branevia.heard.utils.rxjava.ToastUtil;
import com.branevia.heard.utils.rxjava.response.AlreadyBuyResponse;
import com.branevia.heard.utils.shared.User;

import java.util.List;

/**
 * Decides which price, purchase, VIP and "new" hints to show for three kinds of content item: home
 * modules, channel items and SeriseBean. The static helpers either set text, visibility and icons
 * on views, or return a flag. Most conditions are gated by User.isTestUser(), so when it returns
 * false nearly every flag is false and the free icon is shown. The instance method currentType
 * sorts one item into a Type, in a fixed order of checks, and stores it in currentType.
 */
public class Channel {
    /**
     * Defaults to PAY_FOR_TEST_USER, which is also where currentType ends when no earlier check
     * matches.
     */
    public Type currentType = Type.PAY_FOR_TEST_USER;

    public static boolean showVipTip(HomeDataBean.HomeModuleBean homeModuleBean) {
        // Short-circuiting means price_vip is only parsed when free_for_vip is not 1. A
        // non-numeric price_vip makes parseDouble throw. Example: a test user, price 10,
        // free_for_vip 0 and price_vip "8.0" gives true.
        return User.isTestUser() && homeModuleBean.getPrice() > 0 && (homeModuleBean.getFree_for_vip() == 1 || Double.parseDouble(homeModuleBean.getPrice_vip()) > 0);
    }

    /**
     * 付费资源显示购买人数并隐藏该文本，其余显示播放次数
     *
     * @param mTextNums        控制的文本
     * @param homeModuleBean 在首页的数据
     */
    public static void showHomeBuyTip(TextView mTextNums, HomeDataBean.HomeModuleBean homeModuleBean) {
        // Paid, not "vipFree", and the user is a test user: the buyer count is set as text, but
        // the view is hidden.
        if (homeModuleBean.getPrice() != 0 && User.isTestUser() && !"vipFree".equals(homeModuleBean.getPay_mode())) {
            mTextNums.setText(homeModuleBean.getPay_num() + "人购买");
            mTextNums.setVisibility(View.GONE);
        } else {
            // This branch makes the view visible again.
            mTextNums.setText(homeModuleBean.getClick_times() + "人听过");
            mTextNums.setVisibility(View.VISIBLE);
        }
    }

    public static void hideAboutPrice(List<View> aboutPrice) {
        // A null or empty list changes nothing.
        if (aboutPrice == null || aboutPrice.isEmpty()) return;
        for (View v : aboutPrice) {
            v.setVisibility(View.GONE);
        }
    }

    public static void showNeedBuyOrVipTip(SeriseBean seriseBean) {
        // Both branches show the same toast. The first covers VIP test users on "vipFree" items.
        // The second covers test users on priced items not yet purchased, and is checked only when
        // the first fails.
        if (User.isTestUser() && User.vip() && "vipFree".equals(seriseBean.getPay_mode())) {
            ToastUtil.show("该资源暂不开放，敬请期待！");
        } else if (User.isTestUser() && seriseBean.getPrice() > 0 && seriseBean.getPurchased() == 0) {
            ToastUtil.show("该资源暂不开放，敬请期待！");
        }
    }

    public static void showListBuyTip(TextView mTextNums, ChannelItem channelItem) {
        // Same rule as showHomeBuyTip, applied to a ChannelItem.
        if (channelItem.getPrice() != 0 && User.isTestUser() && !"vipFree".equals(channelItem.getPay_mode())) {
            mTextNums.setText(channelItem.getPay_num() + "人购买");
            mTextNums.setVisibility(View.GONE);
        } else {
            mTextNums.setText(channelItem.getClick_times() + "人听过");
            mTextNums.setVisibility(View.VISIBLE);
        }
    }

    public static void channelListTipIcon(TextView mTextDescProgress, int freeTag, int payTag, ChannelItem channelItem) {
        // The free icon wins when the item is free, the user is not a test user, or the pay mode
        // is "vipFree". The 0 arguments leave the top, right and bottom drawables empty.
        if (isFree(channelItem) || !User.isTestUser() || "vipFree".equals(channelItem.getPay_mode())) {
            mTextDescProgress.setCompoundDrawablesWithIntrinsicBounds(freeTag, 0, 0, 0);
        } else {
            mTextDescProgress.setCompoundDrawablesWithIntrinsicBounds(payTag, 0, 0, 0);
        }
    }

    /**
     * Any other type, including null, fails both instanceof tests and counts as not free.
     */
    public static boolean isFree(Object o) {
        if (o instanceof HomeDataBean.HomeModuleBean) {
            return ((HomeDataBean.HomeModuleBean) o).getPrice() == 0;
        } else if (o instanceof ChannelItem) {
            return ((ChannelItem) o).getPrice() == 0;
        }
        return false;
    }

    /**
     * 首页频道（只显示免费）
     *
     * @param channelItem
     * @return true 显示
     */
    public static boolean homeFreeFlag(HomeDataBean.HomeModuleBean channelItem) {
        return User.isTestUser() && channelItem.getPrice() == 0;
    }

    public static void homeBuyTipIcon(TextView mTextDescProgress, int freeTag, int payTag, HomeDataBean.HomeModuleBean homeModuleBean) {
        if (isFree(homeModuleBean) || !User.isTestUser() || "vipFree".equals(homeModuleBean.getPay_mode())) {
            mTextDescProgress.setCompoundDrawablesWithIntrinsicBounds(freeTag, 0, 0, 0);
        } else {
            mTextDescProgress.setCompoundDrawablesWithIntrinsicBounds(payTag, 0, 0, 0);
        }
    }


    public static boolean channelListFreeFlag(ChannelItem channelItem) {
        return User.isTestUser() && channelItem.getPrice() == 0;
    }

    public static boolean channelListNewFlag(ChannelItem channelItem) {
        return User.isTestUser() && channelItem.is_new() == 1;
    }

    public static boolean homeNewFlag(HomeDataBean.HomeModuleBean homeModuleBean) {
        return User.isTestUser() && homeModuleBean.is_new() == 1;
    }

    public static boolean showVipTip(AlreadyBuyResponse.DataBean.ChannelBean channelBean) {
        // Unlike the other showVipTip overloads, this one also accepts VIP users and does not
        // require a price above 0.
        return (User.isTestUser() || User.vip()) && (channelBean.getFree_for_vip() == 1 || Double.parseDouble(channelBean.getPrice_vip()) > 0);
    }

    public static boolean showVipTip(ChannelItem channelItem) {
        return User.isTestUser() && channelItem.getPrice() > 0 && (channelItem.getFree_for_vip() == 1 || Double.parseDouble(channelItem.getPrice_vip()) > 0);
    }

    public static boolean showVipTip(SeriseBean listItemBean) {
        // For SeriseBean, the VIP hint depends on the pay mode rather than on free_for_vip or
        // price_vip.
        return User.isTestUser() && listItemBean.getPrice() > 0 && "vipFree".equals(listItemBean.getPay_mode());
    }

    public static boolean showOpenVip(SeriseBean listItemBean) {
        return User.isTestUser() && !User.vip() && listItemBean.getPrice() > 0 && "vipFree".equals(listItemBean.getPay_mode());
    }

    public static boolean showTextVipFree(SeriseBean listItemBean) {
        // showTextVipFree and showTextVipPriceDiscount cannot both be true, since one needs
        // free_for_vip == 1 and the other needs it not to be 1.
        return (User.isTestUser() || User.vip()) && listItemBean.getFree_for_vip() == 1;
    }

    public static boolean showTextVipPriceDiscount(SeriseBean listItemBean) {
        return (User.isTestUser() || User.vip()) && listItemBean.getFree_for_vip() != 1 && Double.parseDouble(listItemBean.getPrice_vip()) > 0;
    }

    private static boolean vipUser() {
        // Requires both a test user and a VIP, so a VIP who is not a test user fails every vipUser
        // check.
        return User.isTestUser() && User.vip();
    }

    public static boolean freeForVip(Object o) {
        if (o instanceof SeriseBean) {
            SeriseBean seriseBean = (SeriseBean) o;
            return vipUser() && seriseBean.getFree_for_vip() == 1;
        } else if (o instanceof ChannelItem) {
            ChannelItem channelItem = (ChannelItem) o;
            return vipUser() && channelItem.getFree_for_vip() == 1;
        } else if (o instanceof HomeDataBean.HomeModuleBean) {
            HomeDataBean.HomeModuleBean homeModuleBean = (HomeDataBean.HomeModuleBean) o;
            return vipUser() && homeModuleBean.getFree_for_vip() == 1;
        } else {
            return false;
        }
    }

    public static boolean showBorrow(SeriseBean seriseBean) {
        return User.isTestUser() && seriseBean.getBorrow_price() > 0;
    }

    public static boolean showVipPrice(SeriseBean seriseBean) {
        // free_for_vip must be exactly 0 and the item unpurchased. Example: price_vip "5.5",
        // free_for_vip 0 and purchased 0 give true for a test user.
        return User.isTestUser() && Double.parseDouble(seriseBean.getPrice_vip()) > 0 && seriseBean.getFree_for_vip() == 0 && seriseBean.getPurchased() == 0;
    }

    /**
     * Like the other private predicates, this casts by type and returns false for any unrecognised
     * type.
     */
    private boolean payForVip(Object o) {
        if (o instanceof SeriseBean) {
            SeriseBean seriseBean = (SeriseBean) o;
            return vipUser() && seriseBean.getFree_for_vip() == 0 && Double.parseDouble(seriseBean.getPrice_vip()) > 0;
        } else if (o instanceof ChannelItem) {
            ChannelItem channelItem = (ChannelItem) o;
            return vipUser() && channelItem.getFree_for_vip() == 0 && Double.parseDouble(channelItem.getPrice_vip()) > 0;
        } else if (o instanceof HomeDataBean.HomeModuleBean) {
            HomeDataBean.HomeModuleBean homeModuleBean = (HomeDataBean.HomeModuleBean) o;
            return vipUser() && homeModuleBean.getFree_for_vip() == 0 && Double.parseDouble(homeModuleBean.getPrice_vip()) > 0;
        } else {
            return false;
        }
    }

    private boolean payForTestUser(Object o) {
        if (o instanceof SeriseBean) {
            SeriseBean seriseBean = (SeriseBean) o;
            return User.isTestUser() && seriseBean.getPrice() > 0;
        } else if (o instanceof ChannelItem) {
            ChannelItem channelItem = (ChannelItem) o;
            return User.isTestUser() && channelItem.getPrice() > 0;
        } else if (o instanceof HomeDataBean.HomeModuleBean) {
            HomeDataBean.HomeModuleBean homeModuleBean = (HomeDataBean.HomeModuleBean) o;
            return User.isTestUser() && homeModuleBean.getPrice() > 0;
        } else {
            return false;
        }
    }

    private boolean freeForTestUser(Object o) {
        if (o instanceof SeriseBean) {
            SeriseBean seriseBean = (SeriseBean) o;
            return User.isTestUser() && seriseBean.getPrice() == 0;
        } else if (o instanceof ChannelItem) {
            ChannelItem channelItem = (ChannelItem) o;
            return User.isTestUser() && channelItem.getPrice() == 0;
        } else if (o instanceof HomeDataBean.HomeModuleBean) {
            HomeDataBean.HomeModuleBean homeModuleBean = (HomeDataBean.HomeModuleBean) o;
            return User.isTestUser() && homeModuleBean.getPrice() == 0;
        } else {
            return false;
        }
    }

    /**
     * Checks run in order, and the first match wins. Every predicate needs a test user, so other
     * users, and unknown types, always end as PAY_FOR_TEST_USER. Example: a VIP test user with
     * free_for_vip 0 and price_vip "5" gets PAY_FOR_VIP, even when the price is 0.
     */
    public void currentType(Object o) {
        if (freeForVip(o)) {
            currentType = Type.FREE_FOR_VIP;
        } else if (payForVip(o)) {
            currentType = Type.PAY_FOR_VIP;
        } else if (freeForTestUser(o)) {
            currentType = Type.FREE_FOR_TEST_USER;
        } else {
            // Both branches assign the same value, so the payForTestUser result does not change
            // the outcome.
            if (payForTestUser(o)) {
                currentType = Type.PAY_FOR_TEST_USER;
            } else {
                currentType = Type.PAY_FOR_TEST_USER;
            }
        }
    }

    public enum Type {
        FREE_FOR_VIP,//资源对会员免费
        PAY_FOR_VIP,//资源收费，会员有会员价
        FREE_FOR_TEST_USER,//资源免费
        PAY_FOR_TEST_USER//资源收费
    }
}
