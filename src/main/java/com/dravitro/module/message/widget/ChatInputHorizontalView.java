/*
 * A horizontal chat input bar. The user can type text, pick emoji, hold a button to record voice,
 * attach gallery or camera pictures, and open the group menu shortcuts. The constructor inflates
 * the layout and binds views. init must then run before any tap is handled, because it supplies
 * the activity, chat view, presenter and more-panel, and it builds the emoji popup that most click
 * paths dismiss or toggle. Taps come in through onViewClicked and clickMenu, edits through
 * onTextChanged, and presses on the record button through onTouch. Each of these switches which of
 * the text field, record button, emoji popup, soft keyboard and more-panel is visible. Text and
 * voice leave through the presenter and the chat view, and menu entries open router paths that
 * carry the presenter's identify value as clubid.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.CocosActivity;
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
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

/**
 * 聊天信息输入框
 */
public class ChatInputHorizontalView extends BaseChatInputView implements ChatMenuView.ClickListener {
    /**
     * Log tag used by the emoji popup listeners.
     */
    private static final String TAG = "ChatInputView";

    /**
     * The menu-row entries; initView points each one's taps at clickMenu.
     */
    @BindView(R.id.menu_room)
    ChatMenuView mMenuRoom;
    @BindView(R.id.menu_record)
    ChatMenuView mMenuRecord;
    @BindView(R.id.menu_rank)
    ChatMenuView mMenuRank;
    @BindView(R.id.menu_member)
    ChatMenuView mMenuMember;
    @BindView(R.id.menu_mini_game)
    ChatMenuView mMenuMiniGame;
    @BindView(R.id.menu_question)
    ChatMenuView mMenuQuestion;
    @BindView(R.id.menu_lian_mai)
    ChatMenuView mMenuLianMai;
    /**
     * Switches between the text field and the hold-to-talk button, and its background changes with
     * the mode.
     */
    @BindView(R.id.voice_btn)
    Button mVoiceBtn;
    @BindView(R.id.chat_input)
    EmojiEditText mEditText;
    /**
     * Hold-to-talk button. Its touch events go to onTouch, which starts, cancels or finishes a
     * voice message.
     */
    @BindView(R.id.record_btn)
    Button mRecordBtn;
    @BindView(R.id.face_btn)
    Button mFaceBtn;
    /**
     * When mShowMoreBtn is on, this swaps visibility with mMoreBtn depending on whether there is
     * text. Otherwise it stays visible and only its enabled state follows the text.
     */
    @BindView(R.id.send_btn)
    ImageView mSendBtn;
    @BindView(R.id.invite_btn)
    Button mInviteBtn;
    @BindView(R.id.more_btn)
    Button mMoreBtn;
    @BindView(R.id.input_layout)
    LinearLayout mInputLayout;
    @BindView(R.id.menu_layout)
    LinearLayout mMenuLayout;

    /**
     * These views live in the panel handed to init rather than in this view's layout, so init
     * looks them up there instead of binding them.
     */
    TextView mPictureBtn;
    TextView mTakePhotoBtn;
    ViewGroup mMoreLayout;

    /**
     * Set once in init. It picks between the send/more swap and an always-visible send button, and
     * it gates every show or hide of the more-panel.
     */
    private boolean mShowMoreBtn;
    /**
     * Root view the emoji popup is built on.
     */
    private ViewGroup contentView;
    private EmojiPopup mEmojiPopup;
    /**
     * Cleared when a press is refused for lack of record permission, so the move and release
     * events of that same press end the voice without sending it.
     */
    private boolean isCanRecord = true;
    private Activity activity;
    private IChatView chatView;
    private ChatPresenter presenter;
    private View.OnClickListener inviteBtnClickListener;

    private View rootView;

    /**
     * Inflates the layout into this view and binds the annotated fields before initView, which
     * needs them. Everything set by init is still null at this point.
     */
    public ChatInputHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_input_horizontal, this);
        ButterKnife.bind(this, rootView);

        initView();

    }

    /**
     * With showMoreBtn on, send is hidden but already enabled, so it works the moment text makes
     * it visible. With it off, send is visible but disabled until text arrives. Both panel entries
     * close the panel after launching a picker. The popup is built last because it needs
     * contentView and the bound text field.
     */
    public void init(Activity activity, IChatView chatView, ViewGroup contentView, ChatPresenter presenter, boolean showMoreBtn, ViewGroup moreLayout) {
        this.presenter = presenter;
        this.activity = activity;
        this.chatView = chatView;
        this.contentView = contentView;
        mShowMoreBtn = showMoreBtn;
        if (mShowMoreBtn) {
            mSendBtn.setVisibility(View.GONE);
            mSendBtn.setEnabled(true);
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mSendBtn.setVisibility(View.VISIBLE);
            mSendBtn.setEnabled(false);
            mMoreBtn.setVisibility(View.GONE);
        }
        mMoreLayout = moreLayout;
        mPictureBtn = (TextView) mMoreLayout.findViewById(R.id.picture_btn);
        mPictureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPicture();
                hideMoreLayout();
            }
        });
        mTakePhotoBtn = (TextView) mMoreLayout.findViewById(R.id.take_photo_btn);
        mTakePhotoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
                hideMoreLayout();
            }
        });
        setUpEmojiPopup();
    }

    /**
     * Routes all seven menu entries to clickMenu.
     */
    public void initView() {
        mMenuMiniGame.setClickListener(this);
        mMenuRank.setClickListener(this);
        mMenuRecord.setClickListener(this);
        mMenuRoom.setClickListener(this);
        mMenuMember.setClickListener(this);
        mMenuLianMai.setClickListener(this);
        mMenuQuestion.setClickListener(this);
        mInviteBtn.setOnClickListener(inviteBtnClickListener);
    }

    /**
     * Hides the whole menu row, so none of the clickMenu paths can be reached from it.
     */
    @Override
    public void showC2CMenu() {
        mMenuLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the menu row; the question entry is the only one whose visibility depends on the
     * argument.
     */
    @Override
    public void showGroupMenu(boolean showQuestion) {
        mMenuLayout.setVisibility(View.VISIBLE);
        mMenuQuestion.setVisibility(showQuestion ? View.VISIBLE : View.GONE);
    }

    public String getInputText() {
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Button getFaceBtn() {
        return mFaceBtn;
    }

    /**
     * 设置可点击状态
     */
    public void setEnableStatus(boolean enable) {
        mEditText.setEnabled(enable);
        mFaceBtn.setEnabled(enable);
        mVoiceBtn.setEnabled(enable);
        mInviteBtn.setEnabled(enable);
        mSendBtn.setEnabled(enable);
        mRecordBtn.setEnabled(enable);
    }

    public void setInputText(String text) {
        mEditText.setText(text);
    }

    /**
     * Sets the static CocosActivity flag before launching the camera. It uses request code 188,
     * the same as selectPicture, so the two cannot be told apart by request code.
     */
    private void takePhoto() {
        CocosActivity.launchActivityFromCocos = true;
        // 拍照
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage());
        pictureSelectionModel.previewImage(true)
                .enableCrop(false)
                .compress(true)
                .isGif(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .hideBottomControls(false)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true);
        pictureSelectionModel.forResult(188);
    }

    /**
     * Gallery picker in multiple-select mode for one to nine images, reporting with request code
     * 188 like takePhoto.
     */
    private void selectPicture() {
        CocosActivity.launchActivityFromCocos = true;
        // 进入相册
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage());
        pictureSelectionModel.maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE);// 多选

        pictureSelectionModel.previewImage(true)// 是否可预览图片
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(true)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .previewEggs(true)
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true);// 裁剪是否可放大缩小图片

        pictureSelectionModel.forResult(188);
    }

    /**
     * Enters voice mode: the panel, text field, keyboard and emoji popup all close, and the record
     * button appears. The permission request that matters happens on press, in onTouch.
     */
    private void showAudioButton() {
        RecorderUtil.isHasPermission();
        hideMoreLayout();
        mRecordBtn.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mVoiceBtn.setBackgroundResource(R.drawable.btn_chat_keyboard_h);
        KeyboardUtils.hideSoftInput(mEditText);
        mEmojiPopup.dismiss();
    }

    /**
     * Returns to text mode. Focus is requested before showing the keyboard so that the keyboard
     * targets the text field.
     */
    private void hideAudioButton() {
        mRecordBtn.setVisibility(View.GONE);
        hideMoreLayout();
        mEditText.setVisibility(View.VISIBLE);
        mVoiceBtn.setBackgroundResource(R.drawable.icon_chat_horizontal_voice);
        mEditText.requestFocus();
        KeyboardUtils.showSoftInput(mEditText);
    }

    /**
     * Reached only when the popup is not showing, so toggle opens it. The text field is made
     * visible first because the popup is built on it, and voice mode is left.
     */
    private void showEmoji() {
        mEditText.setVisibility(View.VISIBLE);
        mEmojiPopup.toggle();
        hideMoreLayout();
        mVoiceBtn.setBackgroundResource(R.drawable.icon_chat_horizontal_voice);
        mRecordBtn.setVisibility(View.GONE);
    }

    /**
     * Swaps the emoji popup for the soft keyboard and stays in text mode.
     */
    private void hideEmoji() {
        KeyboardUtils.showSoftInput(mEditText);
        mEmojiPopup.dismiss();
        hideMoreLayout();
        mEditText.setVisibility(View.VISIBLE);
        mVoiceBtn.setBackgroundResource(R.drawable.icon_chat_horizontal_voice);
        mRecordBtn.setVisibility(View.GONE);
    }

    /**
     * Closes the popup and keyboard, shows the panel, and then, 50 ms later, asks the chat view to
     * recompute its content height so the visibility changes have taken effect first.
     */
    private void showMoreLayout() {
        mEmojiPopup.dismiss();
        KeyboardUtils.hideSoftInput(mEditText);
        if (mShowMoreBtn) {
            mMoreLayout.setVisibility(VISIBLE);
        }
        postDelayRefreshContentHeight(50);
    }

    /**
     * Without more-button mode the panel is never touched.
     */
    private void hideMoreLayout() {
        if (mShowMoreBtn) {
            mMoreLayout.setVisibility(GONE);
        }
    }

    public void setInviteBtnVisible(int visibility) {
        mInviteBtn.setVisibility(visibility);
    }

    /**
     * Replaces whatever click listener the invite button has, so after this call its taps no
     * longer reach onViewClicked.
     */
    public void setInviteBtnClickListener(View.OnClickListener listener) {
        mInviteBtn.setOnClickListener(listener);
    }

    /**
     * Picks the open or closed icon and re-enables the image that clickMenu disables before asking
     * the presenter to open or close.
     */
    @Override
    public void onLianMaiStatus(boolean isOpenLianMai) {
        mMenuLianMai.getImage().setImageResource(isOpenLianMai ? R.mipmap.menu_lian_mai : R.mipmap.menu_lian_mai_close);
        mMenuLianMai.getImage().setEnabled(true);
    }

    private void postDelayRefreshContentHeight(int delayMillis) {
        // Posting through the text field's queue runs the refresh on the UI thread after the
        // delay.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatView.refreshContentHeight();
            }
        }, delayMillis);
    }

    /**
     * Closes all three input surfaces; clickMenu calls this before handling any entry.
     */
    public void closeBottomAndKeyboard() {
        hideMoreLayout();
        mEmojiPopup.dismiss();
        KeyboardUtils.hideSoftInput(mEditText);
    }

    /**
     * Only the shown and dismiss listeners change state. They swap the face button between the
     * keyboard icon (popup open) and the face icon (popup closed). The other listeners only log.
     */
    private void setUpEmojiPopup() {
        mEmojiPopup = EmojiPopup.Builder.fromRootView(contentView)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClick(View v) {
                        Log.d(TAG, "Clicked on Backspace");
                    }
                })
                .setOnEmojiClickListener(new OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(EmojiImageView imageView, Emoji emoji) {
                        Log.d(TAG, "Clicked on emoji");
                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        mFaceBtn.setBackgroundResource(R.drawable.btn_chat_keyboard_h);
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(int keyBoardHeight) {
                        Log.d(TAG, "Opened soft keyboard");
                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        mFaceBtn.setBackgroundResource(R.drawable.icon_chat_horizontal_face);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        Log.d(TAG, "Closed soft keyboard");
                    }
                })
                .build(mEditText);
    }

    @OnClick({R.id.voice_btn, R.id.chat_input, R.id.face_btn, R.id.send_btn, R.id.invite_btn, R.id.more_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voice_btn:
                // The record button is visible only in voice mode, so isShown tells which way to
                // switch.
                if (mRecordBtn.isShown()) {
                    hideAudioButton();
                } else {
                    showAudioButton();
                }
                break;
            // Tapping the field returns to plain typing: the panel and popup close and the
            // keyboard opens.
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
            case R.id.send_btn:
                // Empty text shows a toast and returns without sending. Otherwise the presenter
                // gets the text and the field is cleared, and clearing fires onTextChanged, which
                // resets the send and more buttons.
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(App.getContext(), "请输入聊天内容");
                    return;
                }
                presenter.sendTextMessage(content);
                mEditText.setText("");
                break;
            case R.id.more_btn://点击加号
                showMoreLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Runs from the text watcher on every edit. With more-button mode on, typing "a" shows send
     * and hides more, and deleting it brings more back. Without that mode, send stays visible and
     * is enabled only while the text is non-empty.
     */
    public void onTextChanged(CharSequence s) {
        if (null != s && s.length() > 0) {
            if (mShowMoreBtn) {
                mSendBtn.setVisibility(View.VISIBLE);
                mMoreBtn.setVisibility(View.GONE);
            } else {
                mSendBtn.setEnabled(true);
            }
        } else {
            if (mShowMoreBtn) {
                mSendBtn.setVisibility(View.GONE);
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mSendBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void clickMenu(int id) {
        closeBottomAndKeyboard();
        switch (id) {
            case R.id.menu_room:
                // The teahouse path is used only when ClubManager's room list type equals "2"; any
                // other value opens the room list path.
                if (ClubManager.getInstance().getRoomListType().equals("2")) {
                    ARouter.getInstance()
                            .build(Uri.parse("/club/teahouse?clubid=" + presenter.getIdentify()))
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build(Uri.parse("/club/clubRoomList?clubid=" + presenter.getIdentify()))
                            .navigation();
                }
                break;
            case R.id.menu_record:
                ARouter.getInstance()
                        .build(Uri.parse("/club/clubRecord?isFromClub=true&clubid=" + presenter.getIdentify()))
                        .navigation();
                break;
            case R.id.menu_rank:
                ARouter.getInstance()
                        .build(Uri.parse("/club/clubRank?clubid=" + presenter.getIdentify()))
                        .navigation();
                break;
            case R.id.menu_member:
                ARouter.getInstance()
                        .build(Uri.parse("/club/clubMember?clubid=" + presenter.getIdentify()))
                        .navigation();
                break;
            case R.id.menu_mini_game:
                chatView.showMiniGame();
                break;
            case R.id.menu_question:
                presenter.sendQuestionMessage(mMenuQuestion);
                break;
            case R.id.menu_lian_mai:
                // Permissions are asked one at a time. A tap with the audio-settings permission
                // missing asks only for that, and a later tap asks for record audio. A tap that
                // requests anything does not toggle; only a tap with both permissions granted
                // does.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 1);
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    // Disabled here; onLianMaiStatus enables it again once a state is reported.
                    mMenuLianMai.getImage().setEnabled(false);
                    if (presenter.isOpenLianMai()) {
                        presenter.closeLianMai();
                    } else {
                        presenter.openLianMai();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hold-to-talk handling for the record button. Down starts recording when permission is
     * granted. Move marks the voice for cancel while the finger is outside the zone. Up sends or
     * drops the voice using the same zone test. The final return reports the event as consumed.
     */
    public boolean onTouch(View view, MotionEvent event) {
        final View ivRecordScope = view;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCanRecord = true;
                // Permission is checked on every press. If it is missing, it is requested and the
                // press is marked refused, so its move and up events end without sending.
                if (ContextCompat.checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    isCanRecord = false;
                    return false;
                }
                chatView.startSendVoice();
                mRecordBtn.setText("松开结束");
                break;
            case MotionEvent.ACTION_MOVE:
                // For a refused press, every move event ends the voice again, not just the first
                // one.
                if (!isCanRecord) {
                    chatView.endSendVoice(false);
                    return false;
                }
                // The zone is the button's width and anything at or below its top edge. On a
                // 300-wide button, x = -5, x = 320 or y = -1 means cancel, while a y far below the
                // button still counts as inside.
                if (event.getX() < 0 || event.getX() > view.getWidth() || event.getY() < 0) {
                    chatView.updateSendingStatus(true);
                    mRecordBtn.setText("松开手指 取消发送");
                } else {
                    chatView.updateSendingStatus(false);
                    mRecordBtn.setText("松开结束");
                }
                Logger.i("height=" + ivRecordScope.getHeight() + "width =" + ivRecordScope.getWidth() + " left =" + ivRecordScope.getLeft() + " bottom=" + ivRecordScope.getBottom() + " x = " + event.getX() + " y =" + event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mRecordBtn.setText("按住说话");
                // The same zone decides on release whether the voice is sent; a refused press
                // sends nothing.
                if (!isCanRecord || event.getX() < 0 || event.getX() > view.getWidth() || event.getY() < 0) {
                    chatView.endSendVoice(false);
                } else {
                    chatView.endSendVoice(true);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // On other devices a cancelled gesture ends nothing here. On the manufacturer
                // checked below, the voice is ended with the right edge widened by 200 px: on a
                // 300-wide button, x = 450 still sends and x = 520 cancels.
                mRecordBtn.setText("按住说话");
                // 当前手机品牌是否为xiaomi
                if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    if (event.getX() < 0 || event.getX() > view.getWidth() + 200 || event.getY() < 0) {
                        chatView.endSendVoice(false);
                    } else {
                        chatView.endSendVoice(true);
                    }
                }
            default:
                break;
        }
        return true;
    }
}
