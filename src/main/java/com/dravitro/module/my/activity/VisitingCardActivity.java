/*
 * Edits a two-slot card in which each slot holds a picture and a remark. On setup the presenter
 * loads the stored card, and showVisitingCard splits it into the origin fields and fills the
 * views; until then hasLoadData blocks picking pictures and saving. Picking a picture opens a
 * single-image, square-crop gallery. The result is uploaded for the slot held in currentSelectPos,
 * and a successful upload saves the new path together with both remarks. Remarks are saved on the
 * keyboard's done action, and on close or back when either text differs from its last stored
 * value.
 */
package com.dravitro.module.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.module.my.iview.IVisitingCardView;
import com.dravitro.module.my.presenter.VisitingPresenter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

@Route(path = "/my/nameCard")
public class VisitingCardActivity extends BaseMvpActivity implements IVisitingCardView{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visiting_card;
    }

    /**
     * Package-private so the binding class can assign these views and attach the click and focus
     * listeners.
     */
    ImageView pictureView1;
    EditText remarkEditText1;
    ImageView editImageView1;
    ImageView pictureView2;
    EditText remarkEditText2;
    ImageView editImageView2;

    /**
     * These hold the last values known to be stored. They start empty and are set in
     * showVisitingCard. After that, onUploadSucc updates the paths and onModifyRemarkSucc updates
     * the remarks. Close and back compare against the remarks to decide whether to save.
     */
    private String originRemark1 = "";
    private String originPath1 = "";
    private String originRemark2 = "";
    private String originPath2 = "";

    private VisitingPresenter presenter;
    /**
     * The slot, 1 or 2, that the current picture selection is for. It is set before the gallery
     * opens and read when the result comes back.
     */
    private int currentSelectPos;
    /**
     * Becomes true only at the end of showVisitingCard.
     */
    private boolean hasLoadData = false;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // When the activity is shown as a dialog, a touch outside it does not close it, so only
        // the close button or back can leave, and both save changed remarks.
        setFinishOnTouchOutside(false);
        // On the keyboard's done action both remarks are saved, the keyboard is hidden and focus
        // is requested for the slot's picture. Returning true consumes the action, while any other
        // action returns false and keeps its default handling.
        remarkEditText1.setOnEditorActionListener((v,actionId,event)->{
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                modifyRemark();
                KeyboardUtils.hideSoftInput(remarkEditText1);
                pictureView1.requestFocus();
                return true;
            }
            return false;
        });

        remarkEditText2.setOnEditorActionListener((v,actionId,event)->{
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                modifyRemark();
                KeyboardUtils.hideSoftInput(remarkEditText2);
                pictureView2.requestFocus();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        presenter = new VisitingPresenter(this);
        presenter.queryVisitingCardInfo();
    }

    /**
     * While a remark field has focus, its edit icon is hidden and its cursor shown. When it loses
     * focus, the icon is made visible and the cursor hidden.
     */
    void onFocusChange(View openView,boolean hasFocus){
        if (openView.getId() == R.id.et_remark_1){
            editImageView1.setVisibility(hasFocus?View.INVISIBLE:View.VISIBLE);
            remarkEditText1.setCursorVisible(hasFocus);
        }
        else if(openView.getId() == R.id.et_remark_2){
            editImageView2.setVisibility(hasFocus?View.INVISIBLE:View.VISIBLE);
            remarkEditText2.setCursorVisible(hasFocus);
        }
    }

    void onClick(View openView){
        int clickId = openView.getId();
        if(clickId == R.id.img_qrcode_1){
            // Without this guard, an upload could finish before the stored card arrives, and its
            // save would send empty values for the other slot.
            if (!hasLoadData) {
                Toast.makeText(this, "正在加载数据", Toast.LENGTH_SHORT).show();
                return;
            }
            // Remembered so onActivityResult knows which slot the chosen image belongs to.
            currentSelectPos = 1;

            PictureSelectionModel pictureSelectionModel = PictureSelector
                    .create(VisitingCardActivity.this)
                    .openGallery(PictureMimeType.ofImage());
            // Single selection means the result list holds at most one image, which
            // onActivityResult reads as item 0.
            pictureSelectionModel.selectionMode(PictureConfig.SINGLE);
            pictureSelectionModel
                    .enableCrop(true)// 是否裁剪
                    .withAspectRatio(1, 1)// 裁剪比例
                    .previewImage(false)// 是否可预览图片
                    .compress(true)// 是否压缩
                    .isGif(false)// 是否显示gif图片
                    .enableCrop(true)// 是否裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .freeStyleCropEnabled(false)// 是否可拖动裁剪框(固定)
                    .previewEggs(false)// 预览时底部是否显示0/9提示框
                    .rotateEnabled(true) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .isZoomAnim(false)// 图片列表点击 缩放效果
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .forResult(188);//结果回调onActivityResult code
        }
        else if(clickId == R.id.img_qrcode_2){
            if(!hasLoadData){
                Toast.makeText(this,"正在加载数据",Toast.LENGTH_SHORT).show();
                return;
            }

            currentSelectPos = 2;

            PictureSelectionModel pictureSelectionModel = PictureSelector
                    .create(VisitingCardActivity.this)
                    .openGallery(PictureMimeType.ofImage());
            pictureSelectionModel.selectionMode(PictureConfig.SINGLE);
            pictureSelectionModel
                    .enableCrop(true)// 是否裁剪
                    .withAspectRatio(1, 1)// 裁剪比例
                    .previewImage(false)// 是否可预览图片
                    .compress(true)// 是否压缩
                    .isGif(false)// 是否显示gif图片
                    .enableCrop(true)// 是否裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .freeStyleCropEnabled(false)// 是否可拖动裁剪框(固定)
                    .previewEggs(false)// 预览时底部是否显示0/9提示框
                    .rotateEnabled(true) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .isZoomAnim(false)// 图片列表点击 缩放效果
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .forResult(188);//结果回调onActivityResult code
        }
        else if(clickId == R.id.btn_close){
            // A save is sent only when a remark differs from its stored value, and the screen
            // closes either way.
            String remark1 = remarkEditText1.getText().toString();
            String remark2 = remarkEditText2.getText().toString();
            if(!remark1.equals(originRemark1) || !remark2.equals(originRemark2)){
                modifyRemark();
            }
            finish();
        }
    }

    @Override
    public void showVisitingCard(String qrPath,String remark) {

        // Remarks arrive joined by "#&#" and paths by ",". For example, "shop#&#home" sets
        // originRemark1 to "shop" and originRemark2 to "home", while "shop" alone sets only the
        // first. A null value leaves both fields as they were. Three or more parts fill only the
        // first slot, because the second part is read only when there are exactly two.
        String[] pstRemarks = remark == null ? new String[0] : remark.split("#&#");
        if(pstRemarks.length > 0){
            originRemark1 = pstRemarks[0];
        }
        if(pstRemarks.length == 2){
            originRemark2 = pstRemarks[1];
        }
        String[] pstQrPaths = qrPath == null ? new String[0] : qrPath.split(",");
        if(pstQrPaths.length > 0){
            originPath1 = pstQrPaths[0];
        }
        if(pstQrPaths.length == 2){
            originPath2 = pstQrPaths[1];
        }

        // An empty path loads nothing, so the slot keeps whatever image it already shows.
        if(!TextUtils.isEmpty(originPath1)){
            Glide.with(this).load(originPath1).into(pictureView1);
        }

        remarkEditText1.setText(originRemark1);
        // Places the cursor after the text.
        remarkEditText1.setSelection(remarkEditText1.getText().length());
        // The edit icon is hidden when the slot has no remark.
        editImageView1.setVisibility(TextUtils.isEmpty(originRemark1)?View.GONE:View.VISIBLE);

        if(!TextUtils.isEmpty(originPath2)){
            Glide.with(this).load(originPath2).into(pictureView2);
        }

        remarkEditText2.setText(originRemark2);
        remarkEditText2.setSelection(remarkEditText2.getText().length());
        editImageView2.setVisibility(TextUtils.isEmpty(originRemark2)?View.GONE:View.VISIBLE);

        hasLoadData = true;

    }

    @Override
    public void onUploadSucc(String qrPath, int position) {
        if(position == 1){
            originPath1 = qrPath;
        }
        else if(position == 2){
            originPath2 = qrPath;
        }
        // Sends the new path to be saved along with the current text of both remarks.
        modifyRemark();
    }

    @Override
    public void onModifyRemarkSucc(String originRemark1,String originRemark2) {
        // Updates the stored remarks to the values just saved, so a later close or back without
        // edits sends nothing.
        this.originRemark1 = originRemark1;
        this.originRemark2 = originRemark2;
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModifyRemarkFailed() {
        ToastUtils.showShortToast(this, "修改失败");
    }

    @Override
    public void onModifyImageSucc() {
        ToastUtils.showShortToast(this, "修改名片成功");
    }

    @Override
    public void onModifyImageFailed() {
        ToastUtils.showShortToast(this, "修改名片失败");
    }

    @Override
    public void onBackPressed() {
        // Uses the same check as the close button: a save is sent only if either remark changed,
        // and back then proceeds normally.
        String remark1 = remarkEditText1.getText().toString();
        String remark2 = remarkEditText2.getText().toString();
        if(!remark1.equals(originRemark1) || !remark2.equals(originRemark2)){
            modifyRemark();
        }
        super.onBackPressed();
    }

    private void modifyRemark(){
        // Called from several places. Before the data loads it only shows a toast, so no save can
        // send the empty initial values.
        if(!hasLoadData){
            Toast.makeText(this,"正在加载数据",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both remarks and both paths are always sent together, so a change to one slot also
        // resends the other slot's current values.
        presenter.modifyRemark(remarkEditText1.getText().toString(),originPath1,
                remarkEditText2.getText().toString(),originPath2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ImageSelectUtil first, whatever its request code.
        ImageSelectUtil.getInstance().onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            // The request code used by both gallery launches in onClick.
            case 188:
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Takes the compressed copy, matching compress(true) in the picker setup.
                    String path = selectList.get(0).getCompressPath();
                    // Any slot value other than 1 goes to slot 2, including the initial 0.
                    if(currentSelectPos == 1){
                        presenter.uploadFile(path,1);
                        // The local file is shown right away, without waiting for the upload to
                        // finish.
                        Glide.with(this).load(new File(path)).into(pictureView1);
                    }
                    else {
                        presenter.uploadFile(path,2);
                        Glide.with(this).load(new File(path)).into(pictureView2);
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }
}
