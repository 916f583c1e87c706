/*
 * Feeds a RecyclerView that lists users for switching. Each row shows a name and a head image,
 * decoded from stored bytes or taken from a default drawable. A status label appears only on the
 * row whose id matches the user id from AppSite, and it reads as current user or as login
 * depending on the flag set through setlogin. A click listener registered before a row is bound is
 * attached to that row's image and receives the model at the row's position at click time.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.UserInfoModel;

import java.util.List;

public class UserChangeRecycleAdapter extends RecyclerView.Adapter<UserChangeRecycleAdapter.MyViewHolder> {

    private List<UserInfoModel> listUser;
    private Context lContext;
    private int deletePosition;


    public UserChangeRecycleAdapter(Context ctx, List<UserInfoModel> listUser) {
        lContext = ctx;
        this.listUser = listUser;
        // Starts as not logged in, so the matched row shows the login label until setlogin(true)
        // is called and the row is bound again.
        isLogined = false;
    }

    /**
     * Only swaps the list reference; no change notification is sent here.
     */
    public void setData(List<UserInfoModel> listUser) {
        this.listUser = listUser;
    }


    private boolean isLogined;

    public void setlogin(boolean isLogined) {
        this.isLogined = isLogined;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly.
        return listUser.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final UserInfoModel model = listUser.get(position);

        holder.name.setText(model.mUserName);
        // An empty byte array is treated like null, so the default drawable is used instead of
        // decoding.
        if(model.headImgData != null && model.headImgData.length > 0){

            Bitmap bitmap = BitmapFactory.decodeByteArray(model.headImgData,0,model.headImgData.length);
            holder.img.setImageBitmap(bitmap);
        }else{
            holder.img.setImageResource(R.drawable.home_topuser);
        }

        if (model.mId == AppSite.getInstance(lContext).getUserID()){

            if(isLogined) {
                TextView textView = ((TextView)holder.currentUser_layout.findViewById(R.id.txt_user_status));
                textView.setText(lContext.getResources().getString(R.string.str_user_current));
            }else{
                TextView textView = ((TextView)holder.currentUser_layout.findViewById(R.id.txt_user_status));
                textView.setText(lContext.getResources().getString(R.string.str_user_login));
            }
            holder.currentUser_layout.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE, unlike GONE, keeps the label's space in the row's layout.
            holder.currentUser_layout.setVisibility(View.INVISIBLE);
        }

        // The listener is checked at bind time, so one set after a row is bound reaches that row
        // only when it is bound again.
        if (mOnItemLayoutContentClickListener!= null) {
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the image is clicked rather than taken from the
                    // bind call, so a row that has moved since binding still reports its current
                    // entry.
                    int pos = holder.getLayoutPosition();
                    UserInfoModel userInfo = listUser.get(pos);
                    mOnItemLayoutContentClickListener.onItemClick(view,userInfo);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(lContext).inflate(R.layout.layout_user_change_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Finds the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView img;
        public TextView name;

        public LinearLayout currentUser_layout;

        public MyViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.txt_user_name);
            currentUser_layout = (LinearLayout)view.findViewById(R.id.layout_current_user);
            img = (RoundedImageView) view.findViewById(R.id.img_edit_user_head);
        }
    }


    private OnItemLayoutContentClickListener mOnItemLayoutContentClickListener;

    public void setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener mOnItemLayoutContentClickListener) {
        this.mOnItemLayoutContentClickListener = mOnItemLayoutContentClickListener;
    }

    public interface OnItemLayoutContentClickListener {
        void onItemClick(View v, UserInfoModel userInfoModel);

    }
}
