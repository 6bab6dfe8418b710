/*
 * Shows a club's members in a ListView as a sectioned list of title rows and member rows. setData
 * turns the server list into those rows in arrival order, and queryByKeyWord narrows it to
 * matching members. getView picks one of two layouts by row type. The manage mode that
 * changeManageStatus toggles, together with the viewer's and the member's postType, decides which
 * rows show the kick-out and manage buttons. Those buttons hand the member to the CallBack, and
 * tapping a row may open the user profile route through ARouter.
 */
package com.dravitro.module.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.ClubMemberInfo;
import com.dravitro.module.club.util.ClubUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ClubInfo mClubInfo;
    private CallBack mCallback;
    /**
     * Manage mode starts off (false) and only changeManageStatus flips it; getView reads it for
     * every member row.
     */
    private boolean mIsManageStatus;
    /**
     * Flat list of title and member rows in display order; getCount, getItem and getItemViewType
     * all index into it.
     */
    private List<ListViewItem> mMemberList = new ArrayList<>();
    /**
     * These section flags survive across setData calls, so appending a second page never repeats
     * the 副队长 or 成员 header; only clear() resets them.
     */
    boolean isContainFdz = false;//是否包含副队长
    boolean isContainCy = false;//是否包含成员

    public ClubMemberAdapter(Context context,ClubInfo clubInfo, CallBack callback) {
        this.mContext = context;
        this.mClubInfo = clubInfo;
        this.mCallback = callback;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Flips manage mode and redraws every visible row so the buttons appear or vanish at once;
     * returns the new mode so the caller can update its own toggle.
     */
    public boolean changeManageStatus() {
        mIsManageStatus = !mIsManageStatus;
        notifyDataSetChanged();
        return mIsManageStatus;
    }

    /**
     * Appends rows and never clears first, so call clear() before loading a fresh list. Headers
     * are inserted when a postType is first met, so sections only group correctly if the input
     * arrives ordered by postType. For example, postTypes [1,2,3] give 队长, m1, 副队長... that is 副队长,
     * m2, 成员, m3.
     */
    public void setData(List<ClubMemberInfo> memberInfoList) {
        for (ClubMemberInfo memberInfo : memberInfoList) {
            // postType "1" gets no flag check, so every such member is preceded by its own 队长
            // header.
            if("1".equals(memberInfo.postType)){
                mMemberList.add(new ListViewItem(ListViewItem.ITEM_TYPE.TYPE_TITLE, "队长"));
            } else if("2".equals(memberInfo.postType)) {
                if(!isContainFdz) {
                    isContainFdz = true;
                    mMemberList.add(new ListViewItem(ListViewItem.ITEM_TYPE.TYPE_TITLE, "副队长"));
                }
            } else{
                if(!isContainCy) {
                    isContainCy = true;
                    mMemberList.add(new ListViewItem(ListViewItem.ITEM_TYPE.TYPE_TITLE, "成员"));
                }
            }
            mMemberList.add(new ListViewItem(ListViewItem.ITEM_TYPE.TYPE_MEMBER,memberInfo));
        }
    }

    /**
     * Keeps member rows whose nickname or userid contains keyWord as a substring; e.g. "12"
     * matches userid "3128". All title rows are dropped from the result.
     */
    public void queryByKeyWord(String keyWord) {
        List<ListViewItem> filterList = new ArrayList<>();
        for(ListViewItem memberInfo : mMemberList) {
            if(memberInfo.getType() == ListViewItem.ITEM_TYPE.TYPE_MEMBER){
                if(memberInfo.getContent().nickName.indexOf(keyWord) >= 0 || memberInfo.getContent().userid.indexOf(keyWord) >= 0) {
                    filterList.add(memberInfo);
                }
            }
        }

        // The filtered list replaces the full one, so a later query only searches what is left,
        // and restoring the full list needs clear() plus setData.
        this.mMemberList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Resets the section flags along with the rows, so the next setData writes its headers again.
     */
    public void clear() {
        isContainFdz = false;
        isContainCy = false;
        mMemberList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMemberList.size();
    }

    @Override
    public ListViewItem getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The enum ordinal is the ListView view type: 0 for a title row, 1 for a member row. It stays
     * below getViewTypeCount, as ListView requires.
     */
    @Override
    public int getItemViewType(int position) {
        return mMemberList.get(position).getType().ordinal();
    }

    /**
     * One view type per ITEM_TYPE constant (two), so recycled views are only handed back to rows
     * of the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return ListViewItem.ITEM_TYPE.values().length;
    }

    /**
     * Builds either a title row or a member row. Listeners and every visibility flag are set again
     * on each call, because a recycled view still carries the state of the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
       final ListViewItem data = getItem(position);

        int itemViewType = getItemViewType(position);
        if(itemViewType == ListViewItem.ITEM_TYPE.TYPE_TITLE.ordinal()) {
            viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_club_member_title,position);
            TextView textView = viewHolder.getView(R.id.tv_title);
            textView.setText(data.getTitle());
        }else if(itemViewType == ListViewItem.ITEM_TYPE.TYPE_MEMBER.ordinal()){
            viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_club_member,position);
            //T + 按钮
            ImageView kickOutImgeView = viewHolder.getView(R.id.btn_kickout);
            // The listener is replaced on each bind, so a tap reports the member now shown, not
            // the one the recycled view was first built for.
            kickOutImgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onKickOutBtnClick(data.mContent);
                }
            });

            //推广员
            TextView tuiguangyuanImageView = viewHolder.getView(R.id.tv_tuiguangyuan);
            // When ClubUtils.isNormal is true for the club, the promoter and hang markers are
            // hidden whatever the member's flags say. Otherwise each shows only for the value "2".
            if (ClubUtils.isNormal(mClubInfo)) {
                tuiguangyuanImageView.setVisibility(View.GONE);
            } else {
                tuiguangyuanImageView.setVisibility(
                        "2".equals(data.mContent.isPromoter)
                                ? View.VISIBLE : View.GONE
                );
            }
            //挂起 按钮
            ImageView hangImageView = viewHolder.getView(R.id.iv_hang);
            if (  ClubUtils.isNormal(mClubInfo)) {
                hangImageView.setVisibility(View.GONE);
            } else {
                hangImageView.setVisibility(
                        "2".equals(data.mContent.playState)
                                ? View.VISIBLE : View.GONE
                );
            }
            //管理按钮
            ImageView manageImageView = viewHolder.getView(R.id.iv_manager);
            manageImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onManageBtnClick(data.mContent);
                }
            });

            //头像
            Glide.with(mContext).load(ImageManager.getFullPath(data.mContent.headPic))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .placeholder(R.drawable.head_default_circle))
                    .into((ImageView) viewHolder.getView(R.id.iv_userlogo));

            //昵称
            TextView usernameTv = viewHolder.getView(R.id.tv_username);
            usernameTv.setText(data.getContent().nickName);
            ImageView sexIv = viewHolder.getView(R.id.iv_sex);
            // Any value other than "2", or none, shows the boy icon.
            sexIv.setImageResource("2".equals(data.getContent().sex) ? R.drawable.icon_girl : R.drawable.icon_boy);

            /*点击打开用户资料页*/
            View rootLayout = viewHolder.getView(R.id.root_layout);
            // The profile opens only for a manager per ClubUtils.isManager, or when
            // forbidAddFriend is "1"; otherwise the tap does nothing.
            rootLayout.setOnClickListener(v -> {
                if (ClubUtils.isManager(mClubInfo) || "1".equals(mClubInfo.forbidAddFriend)) {
                    Postcard build = ARouter.getInstance().build("/friends/userProfile");
                    build.withString("userid", data.getContent().userid);

                    // clubid is attached when the viewer's postType is "1", or when it is "2" and
                    // the target's postType is neither "1" nor "2". inClubid is attached in every
                    // case.
                    if ("1".equals(mClubInfo.postType) || ("2".equals(mClubInfo.postType) && !"1".equals(data.getContent().postType) && !"2".equals(data.getContent().postType))) {
                        build.withString("clubid", mClubInfo.clubid);
                    }

                    // inClubid 当前用户所在的club队
                    build.withString("inClubid", mClubInfo.clubid);
                    build.withString("postType", mClubInfo.postType);
                    build.withString("remark", data.getContent().nickName);
                    build.navigation();
                }
            });

            // Button visibility comes from manage mode, narrowed by the viewer's rank. Viewer "1"
            // gets buttons on all rows except postType "1". Viewer "2" gets them except on "1" and
            // "2". Any other viewer gets them on every row while manage mode is on.
            String currentUserType = mClubInfo.postType;
            boolean isManager = mIsManageStatus;
            boolean isNotConfirm = false;
            // The pending-confirmation marker can only be set here, for viewer "1", and needs both
            // transferLeaderVerifyStatus and transferLeaderVerifyLabel to be "1".
            if ("1".equals(currentUserType)) {
                isManager = mIsManageStatus && !"1".equals(data.getContent().postType);

                //判断转移队长标签
                if("1".equals(data.getContent().transferLeaderVerifyStatus)) {
                    isNotConfirm = "1".equals(data.getContent().transferLeaderVerifyLabel) ;
                }
            } else if ("2".equals(currentUserType)) {
                isManager = mIsManageStatus && !"1".equals(data.getContent().postType) && !"2".equals(data.getContent().postType);
            }

            if(isManager) {
                kickOutImgeView.setVisibility(View.VISIBLE);
                manageImageView.setVisibility(View.VISIBLE);
            } else{
                kickOutImgeView.setVisibility(View.GONE);
                manageImageView.setVisibility(View.GONE);
            }

            //显示待确认
            viewHolder.setVisible(R.id.iv_not_confirm, isNotConfirm ? View.VISIBLE : View.GONE);


            //下一项是成员时显示分隔线
            int nextPosition = position+1;
            // A member row followed by another member row shows its divider. The last row of a
            // section, or of the list, uses INVISIBLE, so the row keeps the same height.
            if(nextPosition < getCount() && getItemViewType(nextPosition) == ListViewItem.ITEM_TYPE.TYPE_MEMBER.ordinal() ) {
                viewHolder.setVisible(R.id.view_divider,View.VISIBLE);
            } else {
                viewHolder.setVisible(R.id.view_divider,View.INVISIBLE);
            }

        }

        return viewHolder.getConvertView();
    }

    /**
     * Implemented by the screen that owns the list; it receives the member behind a tapped
     * kick-out or manage button.
     */
    public static interface CallBack {
        void onKickOutBtnClick(ClubMemberInfo memberInfo);
        void onManageBtnClick(ClubMemberInfo memberInfo);
    }

    /**
     * One list row: member rows hold a ClubMemberInfo and no title, title rows hold a title and no
     * content, so reading the wrong field gives null.
     */
    public static class ListViewItem {

        public ListViewItem(ITEM_TYPE type, ClubMemberInfo content) {
            mType = type;
            mContent = content;
        }

        public ListViewItem(ITEM_TYPE type, String title) {
            mType = type;
            mTitle = title;
        }

        private ITEM_TYPE mType;
        private ClubMemberInfo mContent;
        private String mTitle;

        public ITEM_TYPE getType() {
            return mType;
        }

        public ClubMemberInfo getContent() {
            return mContent;
        }

        public void setType(ITEM_TYPE type) {
            this.mType = type;
        }

        public void setContent(ClubMemberInfo content) {
            this.mContent = content;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }
        public String getTitle() {
            return mTitle;
        }

        /**
         * The declaration order sets the ordinals used as view types, and a new constant also
         * raises getViewTypeCount.
         */
        public enum ITEM_TYPE {
            TYPE_TITLE,
            TYPE_MEMBER
        }
    }
}
