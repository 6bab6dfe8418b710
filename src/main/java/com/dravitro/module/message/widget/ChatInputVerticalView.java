/*
 * Composes a chat input bar that switches between typed text with an emoji popup, a hold-to-talk
 * voice button and an optional panel for sending pictures, and shows a row of club menu shortcuts.
 * The constructor inflates the layout, binds the views and wires the menu listeners; `init` must
 * then be called before any button handling, because it supplies the activity, chat view,
 * presenter and content view and builds the emoji popup that most handlers dismiss or toggle.
 * Clicks, text changes and record-button touches arrive through the bound listeners and are turned
 * into presenter calls (text, question, voice-link toggling) or chat-view calls (voice start and
 * end, content height refresh, mini game). Shared fields `mShowMoreBtn` and `isCanRecord` decide,
 * respectively, how the send and more buttons trade places and whether a press on the record
 * button may record.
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
import android.text.TextUtils;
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
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.message.iview.IChatView;
import com.dravitro.module.message.presenter.ChatPresenter;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.module.message.util.RecorderUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

public class ChatInputVerticalView extends BaseChatInputView implements ChatMenuView.ClickListener {

    private static final String TAG = "ChatInputView";

    EmojiEditText mEditText;
    Button mVoiceBtn;
    Button mRecordBtn;
    Button mFaceBtn;
    StateButton mSendBtn;
    Button mMoreBtn;
    LinearLayout mInputLayout;
    ClickImageView mPictureBtn;
    ClickImageView mTakePhotoBtn;
    LinearLayout mMoreLayout;
    LinearLayout mMenuLayout;

    ChatMenuView mMenuRoom;
    ChatMenuView mMenuRecord;
    ChatMenuView mMenuRank;
    ChatMenuView mMenuMember;
    ChatMenuView mMenuMiniGame;
    ChatMenuView mMenuQuestion;
    ChatMenuView mMenuLianMai;

    private EmojiPopup mEmojiPopup;
    private View rootView;
    private Activity activity;
    private IChatView chatView;
    private ChatPresenter presenter;

    private ViewGroup contentView;

    /**
     * 是否显示更多信息输入按钮
     */
    private boolean mShowMoreBtn;

    /**
     * Layout is inflated into this view itself, so binding must run on the returned root before
     * `initView`, whose menu fields are only assigned by the binding.
     */
    public ChatInputVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_input_vertical, this);
        ButterKnife.bind(this, rootView);
        initView();
    }

    public void init(Activity activity, IChatView chatView, ViewGroup contentView, ChatPresenter presenter, boolean showMoreBtn) {
        this.presenter = presenter;
        this.activity = activity;
        this.chatView = chatView;
        this.contentView = contentView;
        this.mShowMoreBtn = showMoreBtn;
        // With a more button, send is hidden but already enabled so that revealing it is enough;
        // without one, send stays visible but disabled until `onTextChanged` sees text.
        if (mShowMoreBtn) {
            mSendBtn.setVisibility(GONE);
            mSendBtn.setEnabled(true);
            mMoreBtn.setVisibility(VISIBLE);
        } else {
            mSendBtn.setVisibility(VISIBLE);
            mSendBtn.setEnabled(false);
            mMoreBtn.setVisibility(GONE);
        }
        // Built last because the popup anchors to `contentView`, which must already be stored.
        setUpEmojiPopup();
    }

    @Override
    public void showGroupMenu(boolean isFromChat) {
        mMenuLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showC2CMenu() {
        mMenuLayout.setVisibility(GONE);
    }

    /**
     * Routes every menu item's click back to `clickMenu` through the `ChatMenuView.ClickListener`
     * interface.
     */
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

    public void setInputText(String text) {
        mEditText.setText(text);
    }

    private void takePhoto() {
        PictureSelectionModel model = PictureSelector.create(activity).openCamera(PictureMimeType.ofImage());
        model.previewImage(true)//是否可预览图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(true)// 是否显示gif图片
                .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(false)//裁剪框是否可拖拽
                .hideBottomControls(false)//是否显示uCrop工具栏
                .previewEggs(true)//预览的时候是否显示拍照和图库按钮
                .rotateEnabled(true)//裁剪是否可旋转图片
                .scaleEnabled(true);//裁剪是否可放大缩小图片
        // Both camera and gallery flows use request code 188, so the activity's result handler
        // receives the same code for either source.
        model.forResult(188);
    }

    private void selectPicture() {
        PictureSelectionModel model = PictureSelector.create(activity).openGallery(PictureMimeType.ofImage());
        // Gallery picking allows between 1 and 9 images in multi-select mode, compressed and
        // uncropped.
        model.maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽 true or false
                .previewEggs(true)//预览的时候是否显示拍照和图库按钮 true or false
                .rotateEnabled(true)//裁剪是否可旋转图片 true or false
                .scaleEnabled(true);//裁剪是否可放大缩小图片 true or false
        model.forResult(188);
    }

    /**
     * Switches to voice mode: hides the text field and more panel, shows the record button, turns
     * the voice icon into a keyboard icon and closes both soft keyboard and emoji popup.
     */
    private void showAudioButton() {
        RecorderUtil.isHasPermission();
        hideMoreLayout();
        mRecordBtn.setVisibility(VISIBLE);
        mEditText.setVisibility(GONE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_keyboard);
        KeyboardUtils.hideSoftInput(mEditText);
        mEmojiPopup.dismiss();
    }

    /**
     * Returns to typing: focus is requested before opening the soft keyboard so the keyboard
     * attaches to the text field.
     */
    private void hideAudioButton() {
        mRecordBtn.setVisibility(GONE);
        hideMoreLayout();
        mEditText.setVisibility(VISIBLE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_voice);
        mEditText.requestFocus();
        KeyboardUtils.showSoftInput(mEditText);
    }

    /**
     * The text field is made visible first so the popup, built on it, has a visible target; voice
     * mode is also left.
     */
    private void showEmoji() {
        mEditText.setVisibility(VISIBLE);
        mEmojiPopup.toggle();
        hideMoreLayout();
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_voice);
        mRecordBtn.setVisibility(GONE);
    }

    private void hideEmoji() {
        KeyboardUtils.showSoftInput(mEditText);
        mEmojiPopup.dismiss();
        hideMoreLayout();
        mEditText.setVisibility(VISIBLE);
        mVoiceBtn.setBackgroundResource(R.mipmap.btn_chat_voice);
        mRecordBtn.setVisibility(GONE);
    }

    /**
     * The content height refresh runs even when the panel is not shown, and is delayed 50 ms so
     * the layout has settled after the keyboard and emoji popup close.
     */
    private void showMoreLayout() {
        mEmojiPopup.dismiss();
        KeyboardUtils.hideSoftInput(mEditText);
        if (mShowMoreBtn) {
            mMoreLayout.setVisibility(VISIBLE);
        }
        postDelayRefreshContentHeight(50);
    }

    private void hideMoreLayout() {
        if (mShowMoreBtn) {
            mMoreLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onLianMaiStatus(boolean isOpenLianMai) {
        mMenuLianMai.getImage().setImageResource(isOpenLianMai ? R.mipmap.menu_lian_mai : R.mipmap.menu_lian_mai_close);
        mMenuLianMai.getImage().setEnabled(true);
    }

    /**
     * 延时刷新聊天界面高度
     */
    private void postDelayRefreshContentHeight(int delay) {
        // Posted through the text field so the refresh runs on that view's UI thread after the
        // delay.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatView.refreshContentHeight();
            }
        }, delay);
    }

    /**
     * Closes every bottom surface at once; used before menu navigation so no panel or keyboard
     * stays open over the next screen.
     */
    public void closeBottomAndKeyboard() {
        hideMoreLayout();
        mEmojiPopup.dismiss();
        KeyboardUtils.hideSoftInput(mEditText);
    }

    private void setUpEmojiPopup() {

        // Only the two icon listeners change state: the face button shows a keyboard icon while
        // the popup is up and the face icon once it is dismissed; the others only log.
        mEmojiPopup = EmojiPopup.Builder.fromRootView(contentView)
                .setOnEmojiBackspaceClickListener(v -> Log.d(TAG, "Clicked on Backspace"))
                .setOnEmojiClickListener((imageView, emoji) -> Log.d(TAG, "Clicked on emoji"))
                .setOnEmojiPopupShownListener(() -> mFaceBtn.setBackgroundResource(R.mipmap.btn_chat_keyboard))
                .setOnSoftKeyboardOpenListener(keyBoardHeight -> {
                    Log.d(TAG, "Opened soft keyboard");
                })
                .setOnEmojiPopupDismissListener(() -> mFaceBtn.setBackgroundResource(R.mipmap.btn_chat_face))
                .setOnSoftKeyboardCloseListener(() -> Log.d(TAG, "Closed soft keyboard"))
                .build(mEditText);
    }


    /**
     * Single click entry for the bar's buttons and the text field, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voice_btn:
                // Voice mode is detected from the record button's visibility rather than a stored
                // flag.
                if (mRecordBtn.isShown()) {
                    hideAudioButton();
                } else {
                    showAudioButton();
                }
                break;
            // Tapping the text field closes the more panel and emoji popup so the soft keyboard is
            // the only surface open.
            case R.id.chat_input:
                hideMoreLayout();
                mEmojiPopup.dismiss();
                KeyboardUtils.showSoftInput(mEditText);
                break;
            case R.id.face_btn:
                if (mEmojiPopup.isShowing()) {
                    hideEmoji();
                } else {
                    showEmoji();
                }
                break;
            case R.id.more_btn:
                showMoreLayout();
                break;
            case R.id.send_btn: {
                String text = mEditText.getText().toString();
                // Empty text shows a toast instead of sending; clearing the field after a send
                // triggers `onTextChanged` with empty text, which hides or disables the send
                // button again.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(App.getContext(), "请输入聊天内容");
                } else {
                    presenter.sendTextMessage(text);
                    mEditText.setText("");
                }
                break;
            }
            // The picker is launched before the panel is hidden; the panel closes either way.
            case R.id.picture_btn:
                selectPicture();
                hideMoreLayout();
                break;
            case R.id.take_photo_btn:
                takePhoto();
                hideMoreLayout();
                break;
        }
    }

    /**
     * Decides from the length alone, so whitespace-only text still counts as sendable here; null
     * and empty text are treated alike.
     */
    public void onTextChanged(CharSequence charSequence) {
        if (charSequence != null && charSequence.length() > 0) {
            if (mShowMoreBtn) {
                mSendBtn.setVisibility(VISIBLE);
                mMoreBtn.setVisibility(GONE);
            } else {
                mSendBtn.setEnabled(true);
            }
        } else {
            if (mShowMoreBtn) {
                mSendBtn.setVisibility(GONE);
                mMoreBtn.setVisibility(VISIBLE);
            } else {
                mSendBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void clickMenu(int id) {
        // Panels are closed before any branch, including the permission branches that return
        // early.
        closeBottomAndKeyboard();
        switch (id) {
            case R.id.menu_record:
                ARouter.getInstance().build(Uri.parse("/club/clubRecord?isFromClub=true" + "&clubid=" + presenter.getIdentify())).navigation();
                break;
            case R.id.menu_room:
                // Room list type "2" opens the teahouse route, any other value the room list
                // route; every route passes the presenter's identify value as `clubid`.
                if (ClubManager.getInstance().getRoomListType().equals("2")) {
                    ARouter.getInstance().build(Uri.parse("/club/teahouse?clubid=" + presenter.getIdentify())).navigation();
                } else {
                    ARouter.getInstance().build(Uri.parse("/club/clubRoomList?clubid=" + presenter.getIdentify())).navigation();
                }
                break;
            case R.id.menu_rank:
                ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + presenter.getIdentify())).navigation();
                break;
            case R.id.menu_member:
                ARouter.getInstance().build(Uri.parse("/club/clubMember?clubid=" + presenter.getIdentify())).navigation();
                break;
            case R.id.menu_lian_mai:
                // Each missing permission is requested with code 1 and the method returns without
                // toggling, so the user must tap again after granting; the audio-settings
                // permission is checked before the record permission.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager
                        .PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);
                    return;
                }

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager
                        .PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                // The image stays disabled until `onLianMaiStatus` reports the new state, which
                // prevents a second toggle while one is pending.
                mMenuLianMai.getImage().setEnabled(false);
                if (presenter.isOpenLianMai()) {
                    presenter.closeLianMai();
                } else {
                    presenter.openLianMai();
                }
                break;
            case R.id.menu_question:
                // Passes the menu view itself, so the presenter can act on the tapped item.
                presenter.sendQuestionMessage(mMenuQuestion);
                break;
            case R.id.menu_mini_game:
                chatView.showMiniGame();
                break;

            default:
                break;
        }
    }

    /**
     * Records whether the current press was allowed to start recording; reset on every ACTION_DOWN
     * and read by the move and up branches.
     */
    private boolean isCanRecord = true;

    /**
     * Drives hold-to-talk: down starts recording, move flags whether release would cancel, and up
     * or a canceled gesture ends recording and either sends or discards it.
     */
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isCanRecord = true;
                // Without the record permission the press is refused: permission is requested, the
                // flag is cleared and false is returned, so later events of the same gesture end
                // the voice without sending.
                if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager
                        .PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    isCanRecord = false;
                    return false;
                }
                chatView.startSendVoice();
                mRecordBtn.setBackgroundResource(R.drawable.bg_chat_input_voice_press);
                mRecordBtn.setText("松开结束");
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!isCanRecord) {
                    chatView.endSendVoice(false);
                    return false;
                }
                // 手指移出按钮范围时提示松开取消发送
                if (event.getX() < 0 || event.getX() > view.getWidth() ||
                        event.getY() < 0) {
                    chatView.updateSendingStatus(true);
                    mRecordBtn.setText("松开手指 取消发送");
                } else {
                    chatView.updateSendingStatus(false);
                    mRecordBtn.setText("松开结束");
                }
                Logger.i("height=" + view.getHeight() + "width =" + view.getWidth() + " left =" + view.getLeft() + " bottom=" + view
                        .getBottom() + " x = " + event.getX() + " y =" + event.getY());
                break;
            }
            // Only on devices whose manufacturer is "xiaomi" does a canceled gesture end the
            // recording here, allowing 200 px past the right edge: with width 300, x = 450 still
            // sends while x = 510 discards. On other devices this branch only resets the button
            // look.
            case MotionEvent.ACTION_CANCEL:
                mRecordBtn.setText("按住说话");
                mRecordBtn.setBackgroundResource(R.drawable.bg_chat_input_voice);
                if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    if (event.getX() < 0 || event.getX() > view.getWidth() + 200 ||
                            event.getY() < 0) {
                        chatView.endSendVoice(false);
                    } else {
                        chatView.endSendVoice(true);
                    }
                }
                break;
            // Same edge rule as ACTION_MOVE: released outside, or when the press was refused, the
            // voice is discarded; otherwise it is sent.
            case MotionEvent.ACTION_UP:
                mRecordBtn.setText("按住说话");
                mRecordBtn.setBackgroundResource(R.drawable.bg_chat_input_voice);
                if (!isCanRecord || event.getX() < 0 || event.getX() > view.getWidth() ||
                        event.getY() < 0) {
                    chatView.endSendVoice(false);
                } else {
                    chatView.endSendVoice(true);
                }
                break;
        }
        // Returning true claims the gesture so the record button keeps receiving move and up
        // events.
        return true;
    }
}
