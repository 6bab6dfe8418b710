/*
 * Feeds a ViewPager with profile cards, one page per entry. Each page is inflated fresh when it is
 * created and filled with the head picture, nickname, age derived from the birth field and a sex
 * icon. A tap on the card passes the entry to the card listener. The notifyDataSetChanged override
 * and getItemPosition share mChildCount, so that a refresh rebuilds pages already on screen
 * instead of keeping their stale content.
 */
package com.dravitro.fl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.Util;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FindViewPagerAdapter extends PagerAdapter {
	List<FindItem.ResultEntity> lists = new ArrayList<>();
	private LayoutInflater inflater;
	Context context;
	/**
	 * Number of getItemPosition calls still to answer with POSITION_NONE after the latest refresh.
	 */
	private int mChildCount ;

	public FindViewPagerAdapter(Context context ) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;

	}

    /**
     * Replaces the list reference and refreshes, which also resets the rebuild counter.
     */
    public void setLists(List<FindItem.ResultEntity> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }
	/**
	 * The position is not checked; one outside the list throws from List.get.
	 */
	public FindItem.ResultEntity getItemAtPosition(int position){
		return lists.get(position);
	}

	/**
	 * Appends to whatever list setLists last stored, so that list must accept additions.
	 */
	public void addData(List<FindItem.ResultEntity> list) {
		lists.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * The object is the page view returned by instantiateItem, so it can be removed directly.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public void notifyDataSetChanged() {
		// Takes the page count before the base call, so each page the pager asks about can be
		// rebuilt.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Example: after a refresh with 3 entries, mChildCount is 3; the first three pages the
		// pager checks get POSITION_NONE and are destroyed and recreated, then the default answer
		// applies again.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final FindItem.ResultEntity result = lists.get(position);
		View view = inflater.inflate(R.layout.item_find_content, container, false);
		RoundedImageView imgBg = (RoundedImageView) view.findViewById(R.id.img_bg);
		RelativeLayout relativeRoot = (RelativeLayout) view.findViewById(R.id.relative_root);
		ImageView imgSex = (ImageView) view.findViewById(R.id.img_sex);
		TextView tName = (TextView) view.findViewById(R.id.t_name);
		TextView t_age = (TextView) view.findViewById(R.id.t_age);
		
		// Empty fields leave the views as inflated, so no stale content carries over, because
		// every page is a new view.
		if (!StringUtil.isEmpty(result.headPic)){
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.icon_find_big_default)
                    .error(R.drawable.icon_find_big_default);
            Glide.with(context).load(ImageManager.getFullPath(result.headPic)).apply(options).into(imgBg);
		}
		
		if (!StringUtil.isEmpty(result.nickName)){
			tName.setText(result.nickName);
		}

		if (!StringUtil.isEmpty(result.birth)){
			t_age.setText(String.valueOf(Util.getAge(result.birth)));
		}

		// "2" shows the girl icon and anything else, including a missing sex, the boy icon.
		if ("2".equals(result.sex)){
			imgSex.setImageResource(R.drawable.icon_girl_age);
		}else {
			imgSex.setImageResource(R.drawable.icon_boy_age);
		}

		relativeRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardItemClickListener!=null){
					cardItemClickListener.OnCardItemClick(result);
				}
			}
		});
		((ViewPager) container).addView(view);
		return view;
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, as instantiateItem returns it.
		return view == object;
	}

	CardItemClickListener cardItemClickListener;

	public void setCardItemClickListener(CardItemClickListener cardItemClickListener) {
		this.cardItemClickListener = cardItemClickListener;
	}

	public interface CardItemClickListener{
		void OnCardItemClick(FindItem.ResultEntity result);
	}


}
