/*
 * Bottom input bar of a chat screen that switches between text entry, a hold-to-talk record
 * button, an emoji popup and an extra panel with photo buttons, plus a row of group menu items.
 * The constructor inflates view_chat_input, binds the views through ButterKnife and hooks the menu
 * listeners. init must run before any user interaction, because the emoji popup, the picture
 * pickers, menu actions and voice callbacks all use the activity, chat view, content view and
 * presenter it stores. Clicks go through onViewClicked, menu taps through clickMenu, and
 * record-button touches through onTouch, which drives recording via the IChatView start, update
 * and end calls.
 */
package com.dravitro.module.message.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.module.message.iview.IChatView;
import com.dravitro.module.message.presenter.ChatPresenter;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.module.message.util.RecorderUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

/**
 * 聊天界面底部布局
 */
public class ChatInputView extends BaseChatInputView implements ChatMenuView.ClickListener {
    private static final String TAG = "ChatInputView";

    Button mVoiceBtn;
    EmojiEditText mEditText;
    StateButton mRecordBtn;
    Button mFaceBtn;
    StateButton mSendBtn;
    Button mMoreBtn;
    LinearLayout mInputLayout;
    ClickImageView mPictureBtn;//发送图片
    ClickImageView mTakePhotoBtn;//拍照发送
    LinearLayout mMoreLayout;

    ChatMenuView mMenuLianMai;
    ChatMenuView mMenuQuestion;
    ChatMenuView mMenuMiniGame;
    ChatMenuView mMenuRank;
    ChatMenuView mMenuRecord;
    ChatMenuView mMenuRoom;
    ChatMenuView mMenuMember;
    LinearLayout mMenuLayout;

    private ChatPresenter presenter;
    private EmojiPopup mEmojiPopup;
    private Activity activity;
    private IChatView chatView;
    private ViewGroup contentView;
    /**
     * Reset on each ACTION_DOWN and set false when the record permission is missing, so the MOVE
     * and UP events of that same press end without sending.
     */
    private boolean isCanRecord = true;
    private View rootView;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the layout to this view, and inflate then returns the
        // root, so rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
        ButterKnife.bind(this, rootView);
        // initView must follow bind because it dereferences the menu fields that ButterKnife
        // fills; called earlier it would throw NullPointerException.
        initView();
    }

    /**
     * Stores the collaborators used by every handler below; the emoji popup is built here rather
     * than in the constructor because it needs contentView as its root.
     */
    public void init(Activity activity, IChatView chatView, ViewGroup contentView, ChatPresenter presenter) {
        this.presenter = presenter;
        this.activity = activity;
        this.chatView = chatView;
        this.contentView = contentView;
        setUpEmojiPopup();
    }

    public void initView() {
        mMenuMiniGame.setClickListener(this);
        mMenuRank.setClickListener(this);
        mMenuRecord.setClickListener(this);
        mMenuRoom.setClickListener(this);
        mMenuMember.setClickListener(this);
        mMenuLianMai.setClickListener(this);
        mMenuQuestion.setClickListener(this);
    }

    public String getInputText() {
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setInputText(String content) {
        mEditText.setText(content);
    }

    @Override
    public void showGroupMenu(boolean isLianMaiRoom) {
        mMenuLayout.setVisibility(View.VISIBLE);
        mMenuLianMai.setVisibility(isLianMaiRoom ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showC2CMenu() {
        mMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the camera for one image with cropping disabled; the result goes back to the activity
     * with request code 188, the same code selectPicture uses, so the receiver sees the same code
     * for both sources.
     */
    private void takePhoto() {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage());

        model
                .previewImage(true)// 是否可预览图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true);// 裁剪是否可放大缩小图片
        model.forResult(188);
    }

    private void selectPicture() {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage());

        // The gallery lets the user pick from 1 to 9 images before returning.
        model.maxSelectNum(9)
                .minSelectNum(1)
                .selectionMode(2);// 多选
        model.previewImage(true)// 是否可预览图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true);// 裁剪是否可放大缩小图片
        model.forResult(188);
    }

    /**
     * Switches to voice mode by hiding the text field, panel, keyboard and emoji popup and showing
     * the record button; the voice button turns into a keyboard icon so its next tap reverts. The
     * permission check result is not used here; recording is gated by the check in onTouch on
     * ACTION_DOWN.
     */
    private void showAudioButton() {
        //检测是否有录音权限
        RecorderUtil.isHasPermission();
        mMoreLayout.setVisibility(View.GONE);
        mRecordBtn.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_keyboard);
        KeyboardUtils.hideSoftInput(mEditText);
        mEmojiPopup.dismiss();
    }

    /**
     * Leaves voice mode and focuses the text field before showing the keyboard so the keyboard
     * attaches to it.
     */
    private void hideAudioButton() {
        mRecordBtn.setVisibility(View.GONE);
        mMoreLayout.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_voice);
        mEditText.requestFocus();
        KeyboardUtils.showSoftInput(mEditText);
    }

    /**
     * toggle opens the popup when it is closed; mFaceBtn's icon changes through the shown and
     * dismiss listeners set in setUpEmojiPopup, not here.
     */
    private void showEmoji() {
        mEditText.setVisibility(VISIBLE);
        mEmojiPopup.toggle();
        mMoreLayout.setVisibility(GONE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_voice);
        mRecordBtn.setVisibility(GONE);

    }
    /**
     * Returns from emoji to keyboard input, also leaving voice mode if it was active.
     */
    private void hideEmoji() {
        KeyboardUtils.showSoftInput(mEditText);
        mEmojiPopup.dismiss();
        mMoreLayout.setVisibility(GONE);
        mEditText.setVisibility(VISIBLE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_voice);
        mRecordBtn.setVisibility(GONE);
    }

    /**
     * The content height refresh is posted 50 ms later rather than run at once, so it follows the
     * panel's visibility change.
     */
    private void showMoreLayout() {
        mEmojiPopup.dismiss();
        KeyboardUtils.hideSoftInput(mEditText);
        mMoreLayout.setVisibility(View.VISIBLE);
        postDelayRefreshContentHeight(50);
    }

    private void hideMoreLayout() {
        mMoreLayout.setVisibility(View.GONE);
    }

    //连麦开关状态变化
    @Override
    public void onLianMaiStatus(boolean openStatus) {
        mMenuLianMai.getImage().setImageResource(openStatus ? R.mipmap.menu_lian_mai : R.mipmap.menu_lian_mai_close);
        mMenuLianMai.getImage().setEnabled(true);
    }

    /**
     * Posting through mEditText runs the refresh on the UI thread; chatView must already be set by
     * init.
     */
    private void postDelayRefreshContentHeight(int delay) {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatView.refreshContentHeight();
            }
        }, delay);
    }

    /**
     * clickMenu calls this first for every menu item, collapsing panel, emoji popup and keyboard.
     */
    public void closeBottomAndKeyboard() {
        hideMoreLayout();
        mEmojiPopup.dismiss();
        KeyboardUtils.hideSoftInput(mEditText);
    }

    /**
     * The popup is anchored to contentView and types into mEditText; only the shown and dismiss
     * listeners change anything, swapping mFaceBtn between keyboard and face icons, while the
     * others only log.
     */
    private void setUpEmojiPopup(){
        mEmojiPopup = EmojiPopup.Builder.fromRootView(contentView)
                .setOnEmojiBackspaceClickListener(view -> Log.d(TAG, "Clicked on Backspace"))
                .setOnEmojiClickListener((view, emoji) -> Log.d(TAG, "Clicked on emoji"))
                .setOnEmojiPopupShownListener(() -> mFaceBtn.setBackgroundResource(R.mipmap.btn_chat_keyboard))
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> Log.d(TAG, "Opened soft keyboard"))
                .setOnEmojiPopupDismissListener(() -> mFaceBtn.setBackgroundResource(R.mipmap.btn_chat_face))
                .setOnSoftKeyboardCloseListener(() -> Log.d(TAG, "Closed soft keyboard"))
                .build(mEditText);
    }

    /**
     * Shared click handler for the views bound in ChatInputView_ViewBinding, chosen by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chat_input:
                mMoreLayout.setVisibility(View.GONE);
                mEmojiPopup.dismiss();
                KeyboardUtils.showSoftInput(mEditText);
                break;
            case R.id.face_btn: {
                // The face button toggles between emoji popup and keyboard depending on whether
                // the popup is currently showing.
                if (mEmojiPopup.isShowing()){
                    hideEmoji();
                } else {
                    showEmoji();
                }
                break;
            }
            case R.id.send_btn: {
                // Sends the text as typed; the send button is only visible while the field is
                // non-empty, and clearing the field afterwards fires onTextChanged, which brings
                // back the more button.
                String content = mEditText.getText().toString();
                presenter.sendTextMessage(content);
                mEditText.setText("");
                break;
            }
            case R.id.more_btn:
                showMoreLayout();
                break;
            case R.id.picture_btn:
                selectPicture();
                // The panel is hidden after the picker has been launched.
                mMoreLayout.setVisibility(View.GONE);
                break;
            case R.id.take_photo_btn:
                takePhoto();
                mMoreLayout.setVisibility(View.GONE);
                break;
            case R.id.voice_btn:
                // isShown tells voice mode apart, since the record button only becomes visible in
                // showAudioButton.
                if (mRecordBtn.isShown()) {
                    hideAudioButton();
                } else {
                    showAudioButton();
                }
                break;
        }
    }

    /**
     * Fed by the text watcher on every edit: typing "a" shows send and hides more, deleting it
     * back to empty reverses that.
     */
    public void onTextChanged(CharSequence s) {
        if (s != null && s.length() > 0) {
            mSendBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setVisibility(View.GONE);
        } else {
            mSendBtn.setVisibility(View.GONE);
            mMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickMenu(int id) {
        closeBottomAndKeyboard();
        switch (id) {
            case R.id.menu_mini_game:
                chatView.showMiniGame();
                break;
            case R.id.menu_question:
                presenter.sendQuestionMessage(mMenuQuestion);
                break;
            case R.id.menu_rank:
                ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + presenter.getIdentify())).navigation();
                break;
            case R.id.menu_record:
                ARouter.getInstance().build(Uri.parse("/club/clubRecord?isFromClub=true&clubid=" + presenter.getIdentify())).navigation();
                break;
            case R.id.menu_room:
                // A room list type of "2" opens the teahouse route; any other value opens the room
                // list.
                if (ClubManager.getInstance().getRoomListType().equals("2")) {
                    ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + presenter.getIdentify())).navigation();
                } else {
                    ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + presenter.getIdentify())).navigation();
                }
                break;
            case R.id.menu_member:
                ARouter.getInstance().build(Uri.parse("/club/clubMember?clubid=" + presenter.getIdentify())).navigation();
                break;
            case R.id.menu_lian_mai:
                // The two permissions are requested one at a time and the method returns after
                // each request, so the item must be tapped again after granting; both are needed
                // before the toggle runs.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);
                    return;
                }
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                // Stays disabled until onLianMaiStatus reports the new state, which blocks
                // repeated taps while the presenter switches.
                mMenuLianMai.getImage().setEnabled(false);
                if (presenter.isOpenLianMai()) {
                    presenter.closeLianMai();
                } else {
                    presenter.openLianMai();
                }
                break;
        }

    }

    /**
     * Drives hold-to-talk: DOWN checks the permission and starts recording, MOVE marks the gesture
     * as cancelling when the finger leaves the left, right or top edge, UP ends with send or
     * cancel. Returning true keeps the gesture's later events coming here; DOWN returns false when
     * the permission is missing.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                mRecordBtn.setText("按住 说话");
                mRecordBtn.setBackgroundColor(getResources().getColor(R.color.gray_e6));
                // Only the left, right and top edges count as outside; a release below the button
                // still sends. A refused press sends nothing.
                if (!isCanRecord || event.getX() < 0 || event.getX() > v.getWidth()
                        || event.getY() < 0) {
                    chatView.endSendVoice(false);
                } else {
                    chatView.endSendVoice(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Reset on each press so a refusal on an earlier press does not carry over.
                isCanRecord = true;
                if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    isCanRecord = false;
                    return false;
                }
                // Recording starts only after the permission is confirmed, and the button switches
                // to its pressed colour and release text.
                chatView.startSendVoice();
                mRecordBtn.setBackgroundColor(getResources().getColor(R.color.gray_bb));
                mRecordBtn.setText("松开 结束");
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isCanRecord) {
                    chatView.endSendVoice(false);
                    return false;
                }
                // With a 300-pixel-wide button, x = -5, x = 310 or y = -1 marks the gesture as
                // cancelling; x = 150, y = 500 stays sending, because vertically only the top edge
                // is checked.
                if (event.getX() < 0 || event.getX() > v.getWidth()
                        || event.getY() < 0) {
                    chatView.updateSendingStatus(true);
                    mRecordBtn.setText("松开手指 取消发送");
                } else {
                    chatView.updateSendingStatus(false);
                    mRecordBtn.setText("松开 结束");
                }
                Logger.i("height=" + v.getHeight() + "width =" + v.getWidth()
                        + " left =" + v.getLeft() + " bottom=" + v.getBottom()
                        + " x = " + event.getX() + " y =" + event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                mRecordBtn.setText("按住 说话");
                mRecordBtn.setBackgroundColor(getResources().getColor(R.color.gray_e6));
                // Only on devices whose manufacturer matches this string does a cancel end the
                // recording; elsewhere it resets the text and colour without calling endSendVoice.
                // The right edge allows 200 extra pixels here: with width 300, x = 450 still sends
                // and x = 510 cancels.
                if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    if (event.getX() < 0
                            || event.getX() > v.getWidth() + 200
                            || event.getY() < 0) {
                        chatView.endSendVoice(false);
                    } else {
                        chatView.endSendVoice(true);
                    }
                }
                break;
        }
        return true;
    }
}
