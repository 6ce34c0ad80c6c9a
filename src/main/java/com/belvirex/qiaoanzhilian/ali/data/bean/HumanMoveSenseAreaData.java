package com.belvirex.qiaoanzhilian.ali.data.bean;

import android.app.Activity;
import android.widget.ImageView;

import com.belvirex.qiaoanzhilian.R;

import java.util.ArrayList;

/** One cell of the 2x2 human detection area grid: its view and whether it is selected (1) or not (0). */
public class HumanMoveSenseAreaData {

    private static final int[] CELL_IDS = {R.id.human_area_1, R.id.human_area_2, R.id.human_area_3, R.id.human_area_4};

    private static HumanMoveSenseAreaData sInstance;

    private ImageView imageView;
    private int showType;

    private HumanMoveSenseAreaData() {
    }

    public HumanMoveSenseAreaData(ImageView imageView, int showType) {
        this.imageView = imageView;
        this.showType = showType;
    }

    public static synchronized HumanMoveSenseAreaData getInstance() {
        if (sInstance == null) {
            sInstance = new HumanMoveSenseAreaData();
        }
        return sInstance;
    }

    /** The grid cells of the activity's layout, in order, all unselected. */
    public ArrayList<HumanMoveSenseAreaData> getMoveSenseAreaDataArrayList(Activity activity) {
        ArrayList<HumanMoveSenseAreaData> list = new ArrayList<>();
        for (int id : CELL_IDS) {
            list.add(new HumanMoveSenseAreaData((ImageView) activity.findViewById(id), 0));
        }
        return list;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
