/*
 * Renders mixed search results with friend and club sections, each made of a count header, result
 * rows and a see-more row, told apart by item type. convert routes each type to its binder, and
 * the binders share findSearch to color matching text. The keyword set through setKeyWord drives
 * the highlight in friend and club rows, while count rows highlight their own number. Rows read
 * the keyword at bind time, so set it before the data is shown or refreshed.
 */
package com.dravitro.module.message.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.model.FriendProfile;
import com.dravitro.module.message.model.SearchFriendInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFriendAdapter extends BaseMultiItemQuickAdapter<SearchFriendInfo, BaseViewHolder> {

    private String keyword = "";

    public SearchFriendAdapter() {
        // Starts with no data. Types 1 and 4 (friend and club counts) share one layout, 2 is a
        // friend row, 5 is a club row, and 3 and 6 (see more) share another layout.
        super(null);
        addItemType(1, R.layout.item_search_friend_count);
        addItemType(4, R.layout.item_search_friend_count);

        addItemType(2, R.layout.item_search_friend_friend);

        addItemType(5, R.layout.item_search_friend_club);

        addItemType(3, R.layout.item_search_friend_more);
        addItemType(6, R.layout.item_search_friend_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFriendInfo item) {
        // A type with no case here leaves its row as inflated, with nothing bound.
        switch (item.getItemType()) {
            case 1:
                setFriendCount(helper, item);
                break;
            case 2:
                setFriend(helper, item);
                break;
            case 3:
            case 6:
                setMore(helper, item);
                break;
            case 5:
                setClub(helper, item);
                break;
            case 4:
                setClubCount(helper, item);
                break;
        }
    }

    private void setClub(BaseViewHolder helper, SearchFriendInfo item) {
        // Club rows always use the orange logo variant, and getIdentifier gives 0 if no drawable
        // has that name.
        String resName = "club_logo_orange_" + item.clubInfo.clubLogo;
        int clubLogo=mContext.getResources().getIdentifier(resName,"drawable", App.getContext().getPackageName());
        helper.setImageResource(R.id.iv_club_logo, clubLogo);
        String clubName = item.clubInfo.clubName;
        helper.setText(R.id.tv_club_name, findSearch(mContext.getResources().getColor(R.color.font_yellow), clubName, keyword));
    }

    private void setMore(BaseViewHolder helper, SearchFriendInfo item) {
        // Type 3 gets the see-more-contacts label and type 6 the see-more-clubs label.
        helper.setText(R.id.text, item.getItemType() == 3 ? "查看更多联系人" : "查看更多战队");
    }

    private void setFriend(BaseViewHolder helper, SearchFriendInfo item) {
        // The avatar is cropped to a circle, with a circular default head shown while it loads.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle);
        Glide.with(mContext).load(ImageManager.getFullPath( item.userInfo.headPic))
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_head));
        String name = item.userInfo.nickName;

        String userid = item.userInfo.userid;

        // For a friend, a remark containing the keyword wins, then a profile name containing it,
        // and otherwise the result's nickname stays. contains is case-sensitive while the
        // highlight is not. With the default empty keyword, any non-empty remark is chosen,
        // because every string contains "".
        if(FriendShipBusiness.getInstance().isFriend(userid)){
            FriendProfile profile = FriendShipBusiness.getInstance().getProfile(userid);
            if(profile != null){
                if(!TextUtils.isEmpty(profile.getRemark()) && profile.getRemark().contains(keyword)){
                    name  = profile.getRemark();
                }else if(!TextUtils.isEmpty(profile.getName()) && profile.getName().contains(keyword)){
                    name  = profile.getName();
                }
            }
        }

        helper.setText(R.id.tv_nickname, findSearch(
                mContext.getResources().getColor(R.color.font_yellow),
                name,
                keyword));
        helper.setImageResource(R.id.iv_sex, "2".equals(item.userInfo.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
    }

    private void setFriendCount(BaseViewHolder helper, SearchFriendInfo item) {
        // For a count of 12, the term passed is "12位", so only that piece of the sentence is
        // colored.
        String count = "共搜索出" + item.count + "位联系人";
        helper.setText(R.id.text, findSearch(
                mContext.getResources().getColor(R.color.font_yellow),
                count,
                item.count + "位"));
    }

    private void setClubCount(BaseViewHolder helper, SearchFriendInfo item) {
        // The unit here is 个, so a count of 3 colors just "3个".
        String count = "共搜索出" + item.count + "个战队";
        helper.setText(R.id.text, findSearch(
                mContext.getResources().getColor(R.color.font_yellow),
                count,
                item.count + "个"));
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    // highlights every case-insensitive occurrence of split in text
    private SpannableString findSearch(int color, String text, String split) {
        SpannableString spanText = null;
        // Matches are found in the original text, ignoring case, so the offsets fit the spans.
        String lowerText = text.toLowerCase();
        String searchString = split.toLowerCase();
        // Pattern.quote makes the term literal, so "." or "(" in a keyword match only themselves,
        // and UNICODE_CASE extends case folding beyond ASCII.
        Pattern example = Pattern.compile(Pattern.quote(split), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = example.matcher(text);
        spanText = new SpannableString(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Each match gets a new span object, because setting the same span again would move it
            // instead of adding a second one.
            spanText.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The result wraps the whole text, with color only on the matched ranges.
        return spanText;
    }
}
