/*
 * Reuses CategoryListChildAdapter's single-line name rows under its own type, adding no behaviour.
 */
package com.hk.zalromex.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类弹窗的一级列表（分类），行与城市弹窗的二级列表相同
 */
public class MilkCategoryListAdapter extends CategoryListChildAdapter {

    public MilkCategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> itemList) {
        super(context, itemList);
    }
}
