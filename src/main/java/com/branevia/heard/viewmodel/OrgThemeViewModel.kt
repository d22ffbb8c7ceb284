/*
 * Keeps one process-wide `LiveData` of the organization theme, shared by every instance.
 * `changeTheme` requests the theme over HTTP and posts either the returned data or null.
 * `changeOrgTheme` posts a given theme directly. Instances only expose the data read-only for
 * observing.
 */
package com.branevia.heard.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.branevia.heard.model.bean.ResultBean
import com.branevia.heard.model.network.OrgThemeData
import com.branevia.heard.utils.rxjava.HttpUtil
import com.branevia.heard.utils.rxjava.Request
import com.branevia.heard.utils.rxjava.Result
import com.branevia.heard.utils.shared.User
import kotlin.jvm.JvmStatic

/**
 * 集团主题相关ViewModel
 */
class OrgThemeViewModel : ViewModel() {
    
    companion object {
        // 用于保存app主题变化
        private val orgThemeData: MutableLiveData<OrgThemeData> by lazy { MutableLiveData<OrgThemeData>() }
        
        /**
         * 切换集团主题
         */
        @JvmStatic
        fun changeOrgTheme(orgTheme: OrgThemeData) {
            // `postValue` hands the value to the main thread, so this can be called from any
            // thread.
            orgThemeData.postValue(orgTheme)
        }
        
        /**
         * 请求集团主题配置信息
         */
        @JvmStatic
        fun changeTheme() {
            val observable = HttpUtil.user().orgTheme("0", User.uid(), User.orgId())
            Request.request(observable, "", object : Result<ResultBean<OrgThemeData>>() {
                override fun get(response: ResultBean<OrgThemeData>?) {
                    // A null response or `ret` false still posts null, so observers are notified.
                    if (response != null && response.ret) {
                        orgThemeData.postValue(response.data)
                    } else {
                        orgThemeData.postValue(null)
                    }
                }
                
                override fun over(success: Boolean) {
                    //请求失败时，强制进行通知
                    if(!success){
                        // Posts null on failure even if `get` was never called, so observers are
                        // not left waiting.
                        orgThemeData.postValue(null)
                    }
                }
            })
        }
    }
    
    /**
     * 进行主题请求
     */
    fun changeOrgTheme() {
        // The result lands in the shared companion `LiveData` that `getOrgTheme` returns.
        OrgThemeViewModel.changeTheme()
    }
    
    /**
     * 监听主题变化
     */
    fun getOrgTheme(): LiveData<OrgThemeData> = orgThemeData
}
