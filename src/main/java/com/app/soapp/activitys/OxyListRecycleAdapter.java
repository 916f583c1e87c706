/*
 * Binds a list of oxygen records to rows. Each row shows the day/month, the year, the time, three
 * numeric readings and a summary label, with text colours picked from fixed thresholds and from
 * OxyCheckHelper.check. The adapter keeps the caller's list by reference and changes it when a row
 * is deleted. The delete control stores the row position and opens a confirm dialog, and only the
 * dialog listener removes the record from the database, the list and the view. An optional
 * content-click listener receives the model of the tapped row.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.StringUtil;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.List;

public class OxyListRecycleAdapter extends RecyclerView.Adapter<OxyListRecycleAdapter.MyViewHolder> {
    private Context lContext;
    /**
     * Held by reference, not copied, so removals made by the dialog listener also change the
     * caller's list.
     */
    private List<OxyInfoModel> listOxymodel;

    /**
     * Set by removeRecord and read later by the dialog listener. Only one pending delete is kept,
     * so a second removeRecord before confirming replaces the first position.
     */
    private int deletePosition;
    /**
     * Stays null until the setter is called, and while it is null, rows are bound without a
     * content click handler.
     */
    private OnItemLayoutContentClickListener mOnItemLayoutContentClickListener;

    public OxyListRecycleAdapter(Context context, List<OxyInfoModel> mListOxymodel) {
        lContext = context;
        listOxymodel = mListOxymodel;
    }

    @Override
    public int getItemCount() {
        return listOxymodel.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OxyInfoModel Hmodel = listOxymodel.get(position);
        // mMonth is stored zero-based, so 1 is added before formatting, and the day comes first:
        // mDay 5 with mMonth 0 shows as day 5 / month 1.
        holder.tv_date.setText(StringUtil.getTime(Hmodel.mDay) + "/" + StringUtil.getTime(Hmodel.mMonth + 1));
        holder.tv_year.setText(StringUtil.getTime(Hmodel.mYear));

        holder.tv_time.setText(StringUtil.getTime(Hmodel.mHour) + ":" + StringUtil.getTime(Hmodel.mMinite));

        holder.tv_shoushuo.setText(Hmodel.mHighSpO2 + "");
        holder.tv_shuzhang.setText(Hmodel.mMinSpO2 + "");
        holder.tv_xinlu.setText(Hmodel.mPulse + "");


        // Bounds are checked in ascending order and the first match wins: mHighSpO2 135 fails <120
        // and <130, so it gets level2, and 180 or more falls through to level6.
        if (Hmodel.mHighSpO2 < 120) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
        } else if (Hmodel.mHighSpO2 < 130) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
        } else if (Hmodel.mHighSpO2 < 140) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
        } else if (Hmodel.mHighSpO2 < 150) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
        } else if (Hmodel.mHighSpO2 < 160) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
        } else if (Hmodel.mHighSpO2 < 180) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
        } else {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
        }

        // Uses the same ascending scheme for mMinSpO2 with bounds 80 to 110: 92 gets level3, and
        // 110 or more gets level6.
        if (Hmodel.mMinSpO2 < 80) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
        } else if (Hmodel.mMinSpO2 < 85) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
        } else if (Hmodel.mMinSpO2 < 90) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
        } else if (Hmodel.mMinSpO2 < 95) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
        } else if (Hmodel.mMinSpO2 < 100) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
        } else if (Hmodel.mMinSpO2 < 110) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
        } else {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
        }

        // The summary colour and label follow the level from OxyCheckHelper.check. For -1 it
        // reuses the level0 colour with its own label. Any other value leaves whatever text and
        // colour the recycled holder had before.
        switch (OxyCheckHelper.check(Hmodel)) {
            case 6:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level6));
                break;
            case 5:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level5));
                break;
            case 4:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level4));
                break;
            case 3:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level3));
                break;
            case 2:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level2));
                break;
            case 1:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level1));
                break;
            case 0:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level0));
                break;
            case -1:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level00));
                break;
        }

        // The screen width is read on every bind and forced onto the content layout, so the
        // content alone is as wide as the screen.
        WindowManager wManager = (WindowManager) lContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);

        holder.layout_content.getLayoutParams().width = dm.widthPixels;

        // The position is read at click time instead of using the bind-time position, because rows
        // shift after removals. NO_POSITION means the holder is no longer bound, so the click is
        // ignored.
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                removeRecord(adapterPosition);
            }
        });


        // The handler is only attached when a listener was set before this bind. A listener set
        // later reaches only rows bound after that.
        if (mOnItemLayoutContentClickListener != null) {
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ilayoutPosition = holder.getAdapterPosition();
                    if (ilayoutPosition == RecyclerView.NO_POSITION) return;

                    // The model is taken from the current list at click time, so the callback gets
                    // the record now shown in that row.
                    OxyInfoModel mHistoryModel = listOxymodel.get(ilayoutPosition);
                    mOnItemLayoutContentClickListener.onItemClick(view, mHistoryModel);
                }
            });
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(lContext).inflate(R.layout.layout_record_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    /**
     * Deletes nothing here. It opens the confirm dialog with the listener field and then records
     * idx for that listener to use.
     */
    public void removeRecord(int idx) {
        HaloToast.showInfoDialogE(lContext, lContext.getResources().getString(R.string.app_name), lContext.getResources().getString(R.string.str_del_record), listener, null, lContext.getResources().getString(R.string.str_ok), lContext.getResources().getString(R.string.str_cancel));
        deletePosition = idx;
    }

    /**
     * The database row is deleted by the record's mId first, while the entry is still in the list.
     * The entry is then removed, and notifyItemRemoved tells the view that later rows move up by
     * one.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            OxyManager.deleteById(DBOpenHelper.getSQLiteDatabase(lContext), listOxymodel.get(deletePosition).mId);
            listOxymodel.remove(deletePosition);
            notifyItemRemoved(deletePosition);
        }
    };

    public void setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener listener) {
        mOnItemLayoutContentClickListener = listener;
    }

    /**
     * Receives the tapped row's view and the model bound to it.
     */
    public static interface OnItemLayoutContentClickListener {
        void onItemClick(View view, OxyInfoModel mHistoryRecordModel);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup layout_content;
        public TextView tv_date, tv_year, tv_time, tv_shoushuo, tv_shuzhang, tv_xinlu, tv_summary;
        public TextView btn_Delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The delete control is a TextView found under the id tv_user_edit.
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_user_edit);
            tv_date = (TextView) itemView.findViewById(R.id.txt_record_date);
            tv_year = (TextView) itemView.findViewById(R.id.txt_record_year);
            tv_time = (TextView) itemView.findViewById(R.id.txt_record_time);
            tv_shoushuo = (TextView) itemView.findViewById(R.id.txt_record_shousuoya);
            tv_shuzhang = (TextView) itemView.findViewById(R.id.txt_record_shuzhangya);
            tv_xinlu = (TextView) itemView.findViewById(R.id.txt_record_xinlu);
            tv_summary = (TextView) itemView.findViewById(R.id.txt_record_summary);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }
}
