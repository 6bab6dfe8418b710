/*
 * Looks up app version data over HTTP with OkHttp, starting with a version file under /native/.
 * For channel 2000 outside development builds, it falls back to a server endpoint when the first
 * request cannot connect. Responses arrive on OkHttp worker threads, so each view call is posted
 * through the supplied Handler. A successful first lookup also updates NetworkConfig's gate list
 * and the App HTTP mode flag. Results reach the view through handleVersion or onNetError, except
 * that a server answer whose code is not 1 produces no view call.
 */
package com.dravitro.module.my.presenter;

import android.os.Handler;

import com.dravitro.fl.App;
import com.dravitro.fl.util.Constant;
import com.dravitro.module.my.iview.IUpgradeView;
import com.dravitro.nettylib.constant.NetworkConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePresenter {

    private IUpgradeView view ;

    /**
     * Runs every view callback. Passing a Handler tied to the main looper keeps view calls on the
     * UI thread.
     */
    private Handler mHandler ;

    public UpgradePresenter(IUpgradeView view, Handler handler) {
        this.view = view ;

        mHandler = handler ;
    }

    /**
     * Builds a new client on each call, with 5-second connect and read timeouts. A slow host
     * therefore fails within seconds and goes to onNetError or to the fallback.
     */
    private OkHttpClient getOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(5 , TimeUnit.SECONDS)
                .readTimeout(5 , TimeUnit.SECONDS) ;
        return builder.build() ;
    }

    public void checkCDNVersion() {
        final String channelId = Constant.getChannelId();
        final String channelName = Constant.getChannelName();
        StringBuilder sb = new StringBuilder();
        if(NetworkConfig.DEV){
            sb.append(NetworkConfig.getHttpUrl() + "/native/");
        }else {
            sb.append(NetworkConfig.getHttpUrl() + "/native/");
        }

        // Channel 2000 reads from hall/ and any other channel reads from channel/<name>/. For
        // example, a channel named abc gives <base>/native/channel/abc/getversion?t=<millis>.
        if (!"2000".equals(channelId)) {
            sb.append("channel/").append(channelName).append("/");
        } else {
            sb.append("hall/");
        }
        // The current time in milliseconds is appended as t so each URL differs, which keeps
        // caches from returning an old version file.
        long t = System.currentTimeMillis();
        sb.append("getversion").append("?t=").append(t);
        Request request = new Request.Builder()
                .url(sb.toString())
                .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only channel 2000 in non-development builds tries the server endpoint;
                        // every other case reports a network error directly. Only a connection
                        // failure leads here, not an error status.
                        if (!"2000".equals(channelId) || NetworkConfig.DEV) {
                            view.onNetError();
                        } else {
                            checkServerVersion();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status closes the response to release the connection, then reports a
                // network error without any fallback.
                if (!response.isSuccessful()) {
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onNetError();
                        }
                    });
                    return;
                }
                // string() reads the whole body and closes it, so the body can be read only once.
                String respStr = response.body().string();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(respStr);
                    final String verifyVersion = obj.optString("androidVerifyVersion");
                    final String androidVersion = obj.optString("androidAppVersion");
                    final String androidNewVersion = obj.optString("androidNewAppVersion");
                    final String apkUrl = obj.optString("androidUrl");
                    // The gate list in NetworkConfig is replaced only when the array is present
                    // and not empty. Each element is cast to String.
                    JSONArray gateArray = obj.optJSONArray("gateList");
                    if( gateArray != null && gateArray.length() > 0 ){
                        String []gateList = new String[gateArray.length()];
                        for( int i = 0 ; i < gateArray.length() ; i++ ){
                            gateList[i] = (String) gateArray.get(i);
                        }
                        NetworkConfig.setGateList(gateList);
                    }
                    // An httpMod value of 1 turns HTTP mode on. A missing key defaults to 0, which
                    // turns it off.
                    App.setHttpMod(obj.optInt("httpMod",0) == 1);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.handleVersion(androidVersion,verifyVersion,androidNewVersion,apkUrl);
                        }
                    });

                } catch (JSONException e) {
                    // A malformed body is logged and reported as a network error.
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onNetError();
                        }
                    });
                }
            }
        });
    }


    /**
     * Fallback lookup against /svr/getversion. Its reply wraps the version fields inside a data
     * string, which is parsed as a JSON object of its own.
     */
    private void checkServerVersion() {
        Request request = new Request.Builder()
                .url(NetworkConfig.getHttpUrl() + "/svr/getversion")
                .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onNetError();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onNetError();
                        }
                    });
                    return;
                }
                String respStr = response.body().string();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(respStr);
                    // A code other than 1 ends here, so the view gets neither handleVersion nor
                    // onNetError.
                    if( obj.optInt("code") == 1 ){
                        String dataObj = obj.optString("data");
                        // If data is missing, optString gives an empty string, and parsing it
                        // throws JSONException, which is reported as a network error.
                        JSONObject jsonObject = new JSONObject(dataObj);
                        // In this reply the verify field is named verifyVersion, while the version
                        // file uses androidVerifyVersion.
                        final String verifyVersion = jsonObject.optString("verifyVersion");
                        final String androidVersion = jsonObject.optString("androidAppVersion");
                        final String androidNewVersion = jsonObject.optString("androidNewAppVersion");
                        // apkUrl is read from the top-level object, not from data. optString
                        // returns an empty string when the key is missing.
                        final String apkUrl = obj.optString("androidUrl");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.handleVersion(androidVersion,verifyVersion,androidNewVersion,apkUrl);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onNetError();
                        }
                    });
                }
            }
        });
    }
}
