/*
 * Shared base for search-result adapters: setData stores the show and video lists and has the
 * subclass rebuild its rows. Row ids are simply positions, and three view types are declared for
 * the list to recycle.
 */
package com.lorvozo.templateappglobal.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRelease;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<TemplateCategory> shows = null;
    protected List<TemplateRelease> videos = null;

    public BaseSearchAdapter(Context context) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract void buildRows();

    public void setData(ArrayList<TemplateCategory> shows, List<TemplateRelease> videos) {
        this.shows = shows;
        this.videos = videos;
        buildRows();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Three matches the row types 0 (header), 1 (shows) and 2 (videos) that the subclasses return
     * from getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
