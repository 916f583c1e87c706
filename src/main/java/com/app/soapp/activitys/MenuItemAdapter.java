/*
 * Adapts a list of MenuItem objects to rows inflated from the menuitem layout, each showing one
 * image resource and one text. getView reuses a recycled row and its ViewHold tag when one is
 * given. It looks up both child views again on every call before binding them.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter

{ 
    private List<MenuItem> mList;
    private Context mContext;
    public MenuItemAdapter(Context context, List<MenuItem> list)
    {
        this.mContext = context;
        this.mList = list;

    }
    
    @Override
    public Object getItem(int arg0) 
    {
        // A null list is treated as empty: getItem returns null and getCount returns 0.
        if(mList!=null)
        {
            return mList.get(arg0);
        }
        else
        {
            return null;
        }
        
    }
    
    @Override
    public int getCount() 
    {
        if(mList!=null)
        {
            return mList.size();
        }
        else
        {
            return 0;
        }
        
        
    }

    @Override
    public long getItemId(int position) 
    {
        // The item id is just its position.
        return position;
    }
 
    class ViewHold
    {
        public ImageView imageView;
        public TextView textView;

    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ViewHold holder;

        if(convertView == null) 
        {
            holder = new ViewHold();
            // Inflates with no parent, so layout parameters from the row's root are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menuitem, null);
            convertView.setTag(holder);

        } 
        else 
        {
            holder = (ViewHold)convertView.getTag();
            
        }

        holder.imageView = (ImageView)convertView.findViewById(R.id.item_img_menu);
        holder.textView = (TextView)convertView.findViewById(R.id.item_textview);

  
        // Reads mList directly and does not guard against null the way getItem and getCount do.
        holder.imageView.setImageResource(mList.get(position).getImageView());
        holder.textView.setText(mList.get(position).getText());

        return convertView;

    }

}
