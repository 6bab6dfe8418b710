/*
 * Sends name card requests through the Netty client: querying the current card, uploading a base64
 * image, saving an image path at a slot position, and saving two remarks with their cards.
 * uploadFile only returns a URL and its position through onUploadSucc; recording the image on the
 * card takes a separate modifyImagePath call. Results go to the IVisitingCardView, and a reply
 * counts as a success only when it parses and its code is 1.
 */
package com.dravitro.module.my.presenter;

import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.my.iview.IVisitingCardView;
import com.dravitro.module.my.model.VisitingCardModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.UploadClient;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VisitingPresenter {

    /**
     * One Gson instance is reused by all the response callbacks.
     */
    private final Gson gson;
    private IVisitingCardView view ;

    public VisitingPresenter(IVisitingCardView view) {
        this.view = view ;
        gson = new Gson();
    }

    public void queryVisitingCardInfo(){
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map. The card is shown only when the reply parses and its code
        // is 1; any other reply makes no view call.
        Request request= new Request("querynamecardV2", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(data);
                VisitingCardModel.QueryVisitingCardModel response = gson.fromJson(data, VisitingCardModel.QueryVisitingCardModel.class);
                if( response != null ){
                    if( response.code == 1 ){
                        view.showVisitingCard(response.persNameCard,response.persNCRemark);
                    }
                }
            }

            @Override
            public void onFail(int code) {

            }
        });
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Uploads base64 image data for the current user with fixed settings: compressed, POST, .png
     * suffix, use 2. The position is passed through to onUploadSucc so the caller knows which slot
     * the returned URL belongs to.
     */
    public void uploadFile(String base64Data, final int position ){
        Map<String ,String > params = new HashMap<>();
        params.put("compress", "1");
        params.put("getform", "POST");
        // getCurUserInfo() is dereferenced directly, so a current user must be set before this is
        // called.
        params.put("userid", LoginManager.getInstance().getCurUserInfo().userid);
        params.put("suffix", ".png");
        params.put("use", "2");
        UploadClient uploadClient = new UploadClient();
        uploadClient.doUpload(base64Data, params, new UploadClient.FileUploadListener() {
            @Override
            public void onSuccess(String url) {
                view.onUploadSucc(url ,position);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Saves an uploaded image path for one slot. A reply that is not a success and a transport
     * failure both end in onModifyImageFailed.
     */
    public void modifyImagePath(String path, final int position){
        Map<String,String> params = new HashMap<>();
        params.put("persNameCard", path);
        params.put("position", String.valueOf(position));
        Request request = new Request("modifynamecardV2", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(data);
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                if( response != null && response.code == 1){
                    view.onModifyImageSucc();
                }else {
                    view.onModifyImageFailed();
                }
            }

            @Override
            public void onFail(int code) {
                view.onModifyImageFailed();
            }
        });
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Saves both remark and card pairs in one modifynamecardV2 request. On success the view gets
     * the raw remarks, not the encoded ones.
     */
    public void modifyRemark(final String remark1 , String nameCard1 ,
                             final String remark2 ,  String nameCard2 ){
        Map<String,String > params = new HashMap<>();
        // Remarks are URL-encoded with the single-argument URLEncoder.encode, which uses the
        // platform default charset; for example, a space becomes +. Card paths are sent without
        // encoding.
        params.put("persNCRemark1", URLEncoder.encode(remark1));
        params.put("persNameCard1",nameCard1);
        params.put("persNCRemark2",URLEncoder.encode(remark2));
        params.put("persNameCard2",nameCard2);
        Request request = new Request("modifynamecardV2", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(data);
                BaseResponse response = gson.fromJson(data, BaseResponse.class);
                if( response != null && response.code == 1 ){
                    view.onModifyRemarkSucc(remark1,remark2);
                }else {
                    view.onModifyRemarkFailed();
                }
            }

            @Override
            public void onFail(int code) {
                view.onModifyRemarkFailed();
            }
        });
        NettyClient.getInstance().sendMessage(request);
    }
}
