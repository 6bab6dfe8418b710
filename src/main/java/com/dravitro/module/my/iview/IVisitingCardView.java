/*
 * Callbacks for loading a name card, uploading images, and saving remark or image changes.
 */
package com.dravitro.module.my.iview;

public interface IVisitingCardView {
    void showVisitingCard(String nameCard,String remark);
    void onModifyRemarkSucc(String remark1, String remark2);
    void onModifyRemarkFailed();
    void onUploadSucc(String url,int position);
    void onModifyImageSucc();
    void onModifyImageFailed();
}
