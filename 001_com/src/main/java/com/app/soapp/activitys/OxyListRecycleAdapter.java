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
    private List<OxyInfoModel> listOxymodel;
    private   OnItemLayoutContentClickListener mOnItemLayoutContentClickListener;
    public void setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener mOnItemLayoutContentClickListener)
    {

        this.mOnItemLayoutContentClickListener = mOnItemLayoutContentClickListener;
    }

    public interface OnItemLayoutContentClickListener
   {

       void onItemClick(View view,OxyInfoModel model);
   }


    public OxyListRecycleAdapter(Context mContext, List<OxyInfoModel> listOxymodel)
    {
        this.lContext = mContext;
        this.listOxymodel =listOxymodel;
    }




    @Override
    public int getItemCount() {
        return listOxymodel.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OxyInfoModel oximodel = listOxymodel.get(position);
        holder.tv_date.setText(StringUtil.getTime(oximodel.mDay) + "/" + StringUtil.getTime(oximodel.mMonth + 1));
        holder.tv_year.setText(StringUtil.getTime(oximodel.mYear));
        holder.tv_time.setText(StringUtil.getTime(oximodel.mHour) + ":" + StringUtil.getTime(oximodel.mMinite));
        holder.tv_shoushuo.setText(String.valueOf(oximodel.mHighSpO2));
        holder.tv_shuzhang.setText(String.valueOf(oximodel.mMinSpO2));
        holder.tv_xinlu.setText(String.valueOf(oximodel.mPulse));

        if (oximodel.mHighSpO2 < 120)
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
        else if (oximodel.mHighSpO2 < 130)
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));

        else if (oximodel.mHighSpO2 < 140)
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));

        else if (oximodel.mHighSpO2 < 150)
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));

        else if (oximodel.mHighSpO2 < 160)
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));

        else if (oximodel.mHighSpO2 < 180)
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));

        else holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));


        if (oximodel.mMinSpO2 < 80)
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
        else if (oximodel.mMinSpO2 < 85)
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));

        else if (oximodel.mMinSpO2 < 90)
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));

        else if (oximodel.mMinSpO2 < 95)
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));

        else if (oximodel.mMinSpO2 < 100)
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));

        else if (oximodel.mMinSpO2  < 110)
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));

        else holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));

        switch (OxyCheckHelper.check(oximodel)) {

            case 0:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level0));
                break;
            case 1:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level1));
                break;

            case 2:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level2));
                break;
            case 3:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level3));
                break;

            case 4:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level4));
                break;

            case 5:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level5));
                break;

            case 6:

                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level6));
                break;
        }
        //使第一个Layout 跟屏幕一样宽
        //拿到屏幕距离
        WindowManager wm = (WindowManager) lContext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        //拿到第一个条目的布局
        ViewGroup layoutContent=holder.layout_content;

        //设置宽
        layoutContent.getLayoutParams().width = outMetrics.widthPixels;
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();


                removeRecord(layoutPosition);

            }
        });
        if(mOnItemLayoutContentClickListener!=null)
        {
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    OxyInfoModel oximodel1 = listOxymodel.get(layoutPosition);
                    mOnItemLayoutContentClickListener.onItemClick(v,oximodel1);
                }
            });

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(lContext).inflate(R.layout.layout_record_item,parent,false);
        return new MyViewHolder(v);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView btn_Delete;

        public TextView tv_date ,tv_year,tv_time,tv_shoushuo,tv_shuzhang,tv_xinlu,tv_summary;
       public ViewGroup layout_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_user_edit);
            tv_date = (TextView) itemView.findViewById(R.id.txt_record_date);
            tv_year= (TextView) itemView.findViewById(R.id.txt_record_year);
            tv_time= (TextView) itemView.findViewById(R.id.txt_record_time);
             tv_shoushuo= (TextView) itemView.findViewById(R.id.txt_record_shousuoya);
            tv_shuzhang= (TextView) itemView.findViewById(R.id.txt_record_shuzhangya);
            tv_xinlu= (TextView) itemView.findViewById(R.id.txt_record_xinlu);
            tv_summary = (TextView)itemView.findViewById(R.id.txt_record_summary);
            layout_content=(ViewGroup)itemView.findViewById(R.id.layout_content);

        }
    }


    private  int  deletePosition ;

    public void removeRecord(int layoutPosition) {

        String strTitle = lContext.getResources().getString(R.string.app_name);//标题
        String strContent = lContext.getResources().getString(R.string.str_del_record);//内容
        String ok = lContext.getResources().getString(R.string.str_ok);
        String cancel = lContext.getResources().getString(R.string.str_cancel);
        HaloToast.showInfoDialogE(lContext,strTitle,strContent,listener, null,ok, cancel);

        deletePosition = layoutPosition;
    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            OxyManager.deleteById(DBOpenHelper
                        .getSQLiteDatabase(lContext), listOxymodel.get(deletePosition).mId);

            listOxymodel.remove(deletePosition);
            notifyItemRemoved(deletePosition);

        }
    };

}
