/*
 * Feeds a list view with shop reviews kept in the adapter's own list of Comment beans. Callers
 * load data through addList, which refreshes the view. getView then binds each review's nickname,
 * cost, text, star rating and formatted time into an inflated row. Rows are reused through an
 * ItemView holder stored as each row's tag.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bririvio.personal.util.TimeTools;
import com.bririvio.food.R;
import com.bririvio.food.bean.Comment;

import java.util.ArrayList;

public class ShopCommentAdapter extends BaseAdapter{
    Context context;
    
    ArrayList<Comment> list;
    
    public ShopCommentAdapter(Context context){
        this.context = context;
        list = new ArrayList<Comment>();
    }
    
    /**
     * When isNeedClear is true the current reviews are dropped first, so true acts as a full
     * reload and false as appending another page; elements are added into the adapter's own list
     * rather than keeping the caller's list object.
     */
    public void addList(ArrayList<Comment> list,boolean isNeedClear){
        if(isNeedClear){
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        
        return list.size();
    }

    @Override
    public Comment getItem(int position) {
       
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        Comment comment = list.get(arg0);
        ItemView itemView = null;
        // A null view means there is no recycled row, so the layout is inflated and its child
        // views are looked up only once; later binds read them back from the tag.
        if(arg1==null){
            arg1 = LayoutInflater.from(context).inflate(R.layout.item_detial_comment, null);
            itemView = new ItemView();
            itemView.comNike = (TextView)arg1.findViewById(R.id.comment_shop_nick);
            itemView.comTime = (TextView)arg1.findViewById(R.id.comment_shop_time);
            itemView.comContext=  (TextView)arg1.findViewById(R.id.comment_shop_context);
            itemView.comRating = (RatingBar)arg1.findViewById(R.id.comment_shop_ratingbar);
            itemView.textPrice = (TextView)arg1.findViewById(R.id.comment_shop_price);
            arg1.setTag(itemView);
        }else{
            itemView = (ItemView)arg1.getTag();
        }
        // The nickname is only written when present, so a recycled row bound to a review with a
        // null username keeps the nickname it last displayed.
        if(comment.username!=null){
            itemView.comNike.setText(comment.username);
        }
        // Prefixes the cost with a fixed character before showing it.
        itemView.textPrice.setText("\uffe5"+comment.cost);
        itemView.comContext.setText(comment.content);
        // Converts star into a float for the RatingBar.
        itemView.comRating.setRating(Float.valueOf(comment.star));
        itemView.comTime.setText(TimeTools.getNewTimeString(context, comment.createtime));
        return arg1;
    }

    /**
     * Holder cached in the row's tag so rebinding skips findViewById.
     */
    class ItemView{
        //评论的时间 用户名 评论内容 价格和小星星
        TextView comTime,comNike,comContext,textPrice;
        
        RatingBar comRating;
    }
}
