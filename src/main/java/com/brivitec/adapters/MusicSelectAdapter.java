/*
 * Binds a list of MusicInfoModel entries to rows that show a title, a singer, a play/stop icon and
 * a selection radio button. getView inflates every row fresh and wires click handlers that flip
 * the row's play state, write it back into the model and report it to IMusicItemOnClickListener
 * with an action code. The shared lastImgView field lets a click in one row first reset the
 * previously active row's icon to the play image.
 */
package com.brivitec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.MusicInfoModel;

import java.util.ArrayList;

public class MusicSelectAdapter extends BaseAdapter {

	/**
	 * 音频设置对话框对应的音频条目列表界面视图类
	 */
	private static class ViewHolder{
	
		TextView mTitleView;
		TextView mTextView;
		RadioButton mStatus;
		ImageView micon;
		/**
		 * Row-local play state, seeded from the model and flipped on each click before being
		 * copied back into info.mIsPlaying.
		 */
		boolean ispaly = false;
		MusicInfoModel info = null;
	}
	 private Context mContext;
	 ArrayList<MusicInfoModel> mItems;
	 IMusicItemOnClickListener mlistener = null;
	 /**
	  * Icon of the row last marked as playing, set either while rendering a playing item or on the
	  * latest click; null until one of those happens.
	  */
	 ImageView lastImgView = null;
	 public  MusicSelectAdapter(Context context,ArrayList<MusicInfoModel> items ,IMusicItemOnClickListener listener){
		 this.mContext = context;
		 this.mItems = items;
		 this.mlistener = listener;
	 }
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call and convertView is not reused, so every row gets its
		// own holder and listeners bound to its own position.
		View view = inflater.inflate(R.layout.music_select_item, null);
		final ViewHolder holder = new ViewHolder();
		
		holder.mTitleView = (TextView) view.findViewById(R.id.lst_title);
		holder.mTextView = (TextView) view.findViewById(R.id.lst_desp);
		holder.mStatus = (RadioButton) view.findViewById(R.id.ch_status);
		holder.micon = (ImageView) view.findViewById(R.id.img_view);
		
		MusicInfoModel item = (MusicInfoModel) getItem(position);
		
		if(item != null){
			holder.info= item;
			holder.ispaly = item.mIsPlaying;
			if(holder.ispaly)
			{
				// Remembering this icon lets a later click in any row switch it back to the play
				// image.
				this.lastImgView = holder.micon;
				holder.micon.setImageResource(R.drawable.stop);
			}
			else
			{
				holder.micon.setImageResource(R.drawable.play);
			}
			
			holder.mTitleView.setText(item.mTitle);
			holder.mTextView.setText(item.mSinger);
			// An mStatus of 1 shows the radio button checked; any other value shows it unchecked.
			if(item.mStatus == 1)
			{
				holder.mStatus.setChecked(true);
			}
			else
			{
				holder.mStatus.setChecked(false);
			}
			
			View.OnClickListener onClickListener = new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					MusicInfoModel item = (MusicInfoModel) getItem(position);
					if(item != null && mlistener != null){
						// The state is flipped before choosing the action: a stopped row (false)
						// becomes true and sends code 0 with the stop image, a playing row sends
						// code 2 with the play image.
						holder.ispaly = !holder.ispaly;
						// The previous row's icon is reset before this row's icon becomes the new
						// lastImgView, so at most one icon is left showing stop after a click.
						if(MusicSelectAdapter.this.lastImgView != null)
						 MusicSelectAdapter.this.lastImgView.setImageResource(R.drawable.play);
						MusicSelectAdapter.this.lastImgView = holder.micon;
						holder.info.mIsPlaying = holder.ispaly;
						if(holder.ispaly)
						{
							// 0: play
							mlistener.onClick(0, position, item);
							holder.micon.setImageResource(R.drawable.stop);
						}
						else
						{
							// 2: stop
							mlistener.onClick(2, position,item);
							holder.micon.setImageResource(R.drawable.play);
						}
				
					}
				}
				
			};
			
			holder.mTextView.setOnClickListener(onClickListener);
			holder.mTitleView.setOnClickListener(onClickListener);
			holder.micon.setOnClickListener(onClickListener);
			
			// The listener is attached after setChecked above, so setting the initial check state
			// sends no select event.
			holder.mStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MusicInfoModel item = (MusicInfoModel) getItem(position);
					if(item != null){
						// Marks the item selected in the model and reports it with action code 1.
						item.mStatus = 1;
						
						// 1: select
						if(mlistener != null)
							mlistener.onClick(1, position, item);
					}
				}
			});
		}
		return view;
	}
 
}
