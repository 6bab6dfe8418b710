/*
 * Shows a tea house's current floor and lets the user step up or down between floors. Floor data
 * come from the TeaHouseBusiness singleton. refreshStairsInfo builds a local list with a lobby
 * entry 0 at index 0, followed by the model's floors, and finds the current floor's index.
 * controlElevator then updates the label and greys out the button at either end. A click moves the
 * index, writes the chosen floor back into the shared table model and asks the presenter set by
 * init to switch floors, so init must be called before the first click.
 */
package com.dravitro.module.club.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.model.ClubModel;
import com.dravitro.module.club.presenter.TeaHousePresenter;

import java.util.ArrayList;
import java.util.List;

public class THStairsView extends RelativeLayout {

    TextView mCurFloorText;
    TextView mCurFloorText2;
    ClickImageView mUpFloorBtn;
    ClickImageView mDownFloorBtn;
    private View rootView;
    private TeaHousePresenter mPresenter;
    /**
     * Once data has loaded, index 0 holds the lobby entry. The list stays empty until then.
     */
    private List<Integer> floors = new ArrayList<>();
    /**
     * Position within floors of the floor being shown; 0 means the lobby.
     */
    private int floorIndex;

    public THStairsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.view_teahouse_stairs, this);
        ButterKnife.bind(this, rootView);

        initView();
    }

    public void init(TeaHousePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public void initView() {
        refreshStairsInfo();
    }

    public void refreshStairsInfo() {
        ClubModel.QueryTHTableModel model = TeaHouseBusiness.getInstance().getThTableInfo();
        // Without table info, the view's visibility, buttons and label stay as they are.
        if (model == null) {
            return;
        }
        setVisibility(VISIBLE);
        handlerLocalFloors(model);
        controlElevator();
    }


    private void handlerLocalFloors(ClubModel.QueryTHTableModel model) {
        List<Integer> floors = model.floorList;
        this.floors.clear();
        // Example: floorList [1, 2, 3] gives floors [0, 1, 2, 3]. Business floor 2 gives index 2,
        // and floor -1 gives index 0. If no entry matches, floorIndex keeps its previous value.
        this.floors.add(0);
        this.floors.addAll(floors);
        for (int i = 0; i < this.floors.size(); i++) {
            //楼层值为-1时对应大厅
            if (TeaHouseBusiness.getInstance().getFloor() == -1 && this.floors.get(i) == 0) {
                this.floorIndex = i;
                break;
            }
            if (this.floors.get(i) == TeaHouseBusiness.getInstance().getFloor()) {
                this.floorIndex = i;
                break;
            }
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.up_floor_btn:
                // This relies on controlElevator having disabled the button at each end to keep
                // floorIndex within the list.
                floorIndex++;
                controlElevator();
                break;
            case R.id.down_floor_btn:
                floorIndex--;
                controlElevator();
                break;
        }

        int ret = floors.get(floorIndex);
        // Index 0 is written back as -1, the lobby value the business uses, not as the list's 0.
        int curFloor = floorIndex == 0 ? -1 : ret;
        TeaHouseBusiness.getInstance().getThTableInfo().floor = curFloor + "";
        mPresenter.switchFloor();
    }

    public void checkStairs() {
        if (floorIndex < floors.size()) {
            if (floors.get(floorIndex) != TeaHouseBusiness.getInstance().getFloor()) {
                // Only a mismatch between the shown floor and the business floor triggers a
                // reload, and handlerLocalFloors then recomputes the index from the fresh list.
                floorIndex = TeaHouseBusiness.getInstance().getFloorIndex();
                ClubModel.QueryTHTableModel model = TeaHouseBusiness.getInstance().getThTableInfo();
                handlerLocalFloors(model);
                controlElevator();
            }
        }
    }

    public void controlElevator() {
        mUpFloorBtn.setEnabled(true);
        setImageColor(mUpFloorBtn, false);
        mDownFloorBtn.setEnabled(true);
        setImageColor(mDownFloorBtn, false);

        // Both buttons are reset first, and then the end ones are disabled. With floors [0, 1, 2,
        // 3], index 3 disables up and index 0 disables down. With an empty list both are disabled
        // and the label below is left untouched.
        if (floorIndex >= floors.size() - 1) {
            mUpFloorBtn.setEnabled(false);
            setImageColor(mUpFloorBtn, true);
        }
        if (floorIndex <= 0) {
            mDownFloorBtn.setEnabled(false);
            setImageColor(mDownFloorBtn, true);
        }

        if (floorIndex < floors.size()) {
            if (floorIndex == 0) {
                mCurFloorText.setText("大");
                mCurFloorText2.setText("厅");
            } else {
                mCurFloorText.setText(floors.get(floorIndex) + "");
                mCurFloorText2.setText("楼");
            }
        }
    }

    private void setImageColor(ImageView imageView, boolean isGray) {
        if (isGray) {
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 renders the icon in grey, and a null filter restores its colours.
            cm.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            imageView.setColorFilter(filter);
        } else {
            imageView.setColorFilter(null);
        }
    }
}
