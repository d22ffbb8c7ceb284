/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome through the
 * RequestPermission callback. Each named helper passes a fixed permission set to
 * requestPermission. requestPermission drops permissions that are already granted and answers at
 * once when nothing is left. Otherwise it subscribes to the RxPermissions request with an
 * ErrorHandleSubscriber built on the caller's RxErrorHandler. proRxErrorHandler builds such a
 * handler from the application instance and a response-error listener.
 */
package com.branevia.heard.utils;

import android.Manifest;

import com.branevia.heard.AApplication;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErroListener;

import timber.log.Timber;

/**
 * 权限申请工具类<br />
 * 申请相机、位置等权限需要动态申请<br />
 * 需要使用申请权限时调用相应方法即可,权限申请成功或失败通过传入的接口返回,建议是在申请成功的方法中启动相应的的功能
 */
public class PermissionUtil {
    /**
     * Private, so the class is used only through its static methods.
     */
    private PermissionUtil(){
    }
    
    /**
     * 筛选出尚未授予的权限并申请,全部已授予时直接回调成功
     */
    public static void requestPermission(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler,String... permission){
        
        // A null or empty permission list returns without calling either callback, so the caller
        // hears nothing back.
        if (permission == null || permission.length == 0){
            return;
        }
        
        List<String> requestPermissionList = new ArrayList<>();//需申请的权限列表
        
        // Keeps only permissions not yet granted. For example, with CAMERA granted and
        // READ_PHONE_STATE denied, launchReadPhoneState requests only READ_PHONE_STATE.
        for (String aPermission : permission){
            if (!rxPermission.isGranted(aPermission)){
                requestPermissionList .add(aPermission);
            }
        }
        
        if (requestPermissionList.size() == 0){
            // Runs synchronously on the caller's thread, before requestPermission returns.
            requestPermission.onRequestPermissionSuccess();//已经申请允许全部,调用成功回调
        }else {
            // RxPermissions combines the request into one Boolean that is true only when every
            // listed permission is granted. Errors in the stream go to the RxErrorHandler rather
            // than to the callback.
            rxPermission
                    .request(requestPermissionList.toArray(new String[requestPermissionList.size()]))
                    .subscribe(new ErrorHandleSubscriber<Boolean>(rxErrorHandler) {
                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                Timber.tag(TAG).d("Request permissons success");
                                requestPermission.onRequestPermissionSuccess();//申请成功后回调
                            } else {
                                Timber.tag(TAG).d("Request permissons failure");
                                requestPermission.onRequestPermissionFailure();//申请失败后回调
                                try {
                                    throw new Exception();
    
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }
    
    public static void launchCamera(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.CAMERA);
    }
    
    
    public static void launchReadPhoneState(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        // Asks for READ_PHONE_STATE together with CAMERA, while readPhonestate below asks for
        // READ_PHONE_STATE alone.
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA);
    }
    
    public static void externalStorage(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    
    public static void sendSms(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.SEND_SMS);
    }
    
    public static void fineLocation(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.ACCESS_FINE_LOCATION);
    }
    
    public static void callPhone(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.CALL_PHONE);
    }

    public static void readPhonestate(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.READ_PHONE_STATE);
    }


    public static void recordState(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        // Asks for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE in one request, so success means both
        // were granted.
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    
    public static void readPhoneState1(RequestPermission requestPermission,RxPermissions rxPermission,RxErrorHandler rxErrorHandler){
        // Same pattern, with READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE.
        requestPermission(requestPermission,rxPermission,rxErrorHandler,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    
    /**
     * Tag for the Timber debug lines written when a request result arrives.
     */
    public static final String TAG = "Permission";
    
    /**
     * Result callback. For a non-empty list with something left to ask, onRequestPermissionSuccess
     * runs when all permissions are granted and onRequestPermissionFailure when any is refused.
     */
    public interface RequestPermission{
        void onRequestPermissionSuccess();
        void onRequestPermissionFailure();
    }
    
    /**
     * @return 错误处理器
     * */
    public static RxErrorHandler proRxErrorHandler(ResponseErroListener responseErroListener){
        // Binds the handler to the application instance, and errors passed to this handler go to
        // the given listener.
        return RxErrorHandler.builder().with(AApplication.getApplicationInstants())
                             .responseErroListener(responseErroListener)
                             .build();
    }

}
