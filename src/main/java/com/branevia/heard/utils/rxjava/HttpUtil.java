/*
 * Holds three process-wide Retrofit instances and hands out service proxies built from them. init
 * reads the stored host and falls back to a fixed base URL when it is empty. On that host it
 * builds one client with a token and one without, plus a separate client on a fixed third-party
 * base URL. Every accessor calls create on one of these fields, so init must run first; otherwise
 * the field is still null and the accessor throws NullPointerException.
 */
package com.branevia.heard.utils.rxjava;

import android.util.Log;

import com.branevia.heard.model.http.Client;
import com.branevia.heard.model.service.AudioApi;
import com.branevia.heard.model.service.BillApi;
import com.branevia.heard.model.service.DeviceApi;
import com.branevia.heard.model.service.LogApi;
import com.branevia.heard.model.service.OrgApi;
import com.branevia.heard.model.service.RecordApi;
import com.branevia.heard.model.service.ResApi;
import com.branevia.heard.model.service.ResourceApi;
import com.branevia.heard.model.service.ShareApi;
import com.branevia.heard.model.service.UpdateApi;
import com.branevia.heard.model.service.UserApi;
import com.branevia.heard.model.service.YouZanApi;
import com.branevia.heard.utils.shared.User;

import retrofit2.Retrofit;

public class HttpUtil {
    /**
     * Built by Client.newRetrofit and backs every service accessor except userNoToken and youZan.
     */
    private static Retrofit normalRetrofit;
    private static Retrofit noTokenRetrofit;
    private static Retrofit youzanRetrofit;

    public static void init() {
        // Calling init again after the stored host changes replaces all three instances. Proxies
        // created earlier stay bound to the Retrofit they came from.
        String url = User.host();
        if (url.isEmpty()) {
            url = "https://api.service.example/";
        }
        Log.i("jifefefe", "init: " + url);
        normalRetrofit = Client.newRetrofit(url);
        noTokenRetrofit = Client.newRetrofitNoToken(url);

        youzanRetrofit = Client.newPrimevalRetrofit("https://uic.youzan.com/");//有赞基础url
    }

    /**
     * Each accessor builds a new proxy on every call instead of caching one.
     */
    public static BillApi pay() {
        return normalRetrofit.create(BillApi.class);
    }

    public static ResApi res() {
        return normalRetrofit.create(ResApi.class);
    }

    public static ResourceApi resource() {
        return normalRetrofit.create(ResourceApi.class);
    }

    public static ShareApi share() {
        return normalRetrofit.create(ShareApi.class);
    }

    public static UserApi user() {
        return normalRetrofit.create(UserApi.class);
    }

    /**
     * Same UserApi interface as user(), but built on the client from Client.newRetrofitNoToken.
     */
    public static UserApi userNoToken() {
        return noTokenRetrofit.create(UserApi.class);
    }

    public static YouZanApi youZan() {
        return youzanRetrofit.create(YouZanApi.class);
    }


    public static DeviceApi device() {
        return normalRetrofit.create(DeviceApi.class);
    }

    public static AudioApi audio() {
        return normalRetrofit.create(AudioApi.class);
    }

    public static RecordApi record() {
        return normalRetrofit.create(RecordApi.class);
    }

    public static LogApi log() {
        return normalRetrofit.create(LogApi.class);
    }

    public static OrgApi org() {
        return normalRetrofit.create(OrgApi.class);
    }

    public static UpdateApi update() {
        return normalRetrofit.create(UpdateApi.class);
    }
}
