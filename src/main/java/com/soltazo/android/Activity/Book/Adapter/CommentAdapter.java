/*
 * Binds a list of Comment objects, parsed from JSON by the nested class, to comment rows. The
 * caller builds the adapter and later calls update with a fresh list and the server's total, which
 * onBindViewHolder uses to number floors downward from the top. mContext must be an Activity,
 * because binding casts it to check isDestroyed before calling Glide.
 */
package com.soltazo.android.Activity.Book.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.GlideApp;
import com.soltazo.android.R;
import com.soltazo.android.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The comment rows of the book page's comment tab: avatar, nickname, floor number, date, stars,
 * the volume commented on, the text and its like count. The newest comment has the highest floor.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

    /**
     * One comment as the comment list sends it (keys CommentID, NickName, AvatarURL, Body,
     * DBCreate, Vol, RankStar, LikeCount).
     */
    public static class Comment {
        public String CommentID;
        public String NickName;
        public String AvatarURL;
        public String Body;
        public String DBCreate;
        public String Vol;
        public int RankStar;
        public int LikeCount;

        /**
         * Declared to throw JSONException, so a malformed entry is left for the code that parses
         * the list to handle.
         */
        public Comment(JSONObject o) throws JSONException {
            CommentID = Utils.JsonString("CommentID", o);
            NickName = Utils.JsonString("NickName", o);
            AvatarURL = Utils.JsonString("AvatarURL", o);
            Body = Utils.JsonString("Body", o);
            DBCreate = Utils.JsonString("DBCreate", o);
            Vol = Utils.JsonString("Vol", o);
            RankStar = Utils.JsonInt("RankStar", o);
            LikeCount = Utils.JsonInt("LikeCount", o);
        }
    }

    List<Comment> mData;
    Context mContext;
    /**
     * Server-side comment count; it stays 0 until update is first called.
     */
    int TotalCount;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_comment_item_avatar;
        ImageView[] iv_comment_item_stars;
        TextView tv_comment_item_nickname, tv_comment_item_floor, tv_comment_item_date, tv_comment_item_vol,
                tv_comment_item_content, tv_comment_item_like;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_comment_item_avatar = itemView.findViewById(R.id.iv_comment_item_avatar);
            // Kept in order so that star i is filled when i is below RankStar.
            iv_comment_item_stars = new ImageView[]{
                    itemView.findViewById(R.id.iv_comment_item_star1),
                    itemView.findViewById(R.id.iv_comment_item_star2),
                    itemView.findViewById(R.id.iv_comment_item_star3),
                    itemView.findViewById(R.id.iv_comment_item_star4),
                    itemView.findViewById(R.id.iv_comment_item_star5)};
            tv_comment_item_nickname = itemView.findViewById(R.id.tv_comment_item_nickname);
            tv_comment_item_floor = itemView.findViewById(R.id.tv_comment_item_floor);
            tv_comment_item_date = itemView.findViewById(R.id.tv_comment_item_date);
            tv_comment_item_vol = itemView.findViewById(R.id.tv_comment_item_vol);
            tv_comment_item_content = itemView.findViewById(R.id.tv_comment_item_content);
            tv_comment_item_like = itemView.findViewById(R.id.tv_comment_item_like);
        }
    }

    public CommentAdapter(List<Comment> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Replaces the list; totalCount is the number of comments on the server, used for the floors.
     */
    public void update(List<Comment> mData, int totalCount) {
        this.mData = mData;
        this.TotalCount = totalCount;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Comment comment = mData.get(position);

        // Recycled rows can still hold an earlier avatar. Clearing the Glide request and setting
        // the default image keeps a previous comment's picture from showing, and Glide is skipped
        // once the Activity is destroyed.
        if (!comment.AvatarURL.equals("") && !((Activity) mContext).isDestroyed()) {
            GlideApp.with(mContext).load(comment.AvatarURL).circleCrop().into(holder.iv_comment_item_avatar);
        } else {
            if (!((Activity) mContext).isDestroyed()) {
                GlideApp.with(mContext).clear(holder.iv_comment_item_avatar);
            }
            holder.iv_comment_item_avatar.setImageResource(R.drawable.ic_avatar_iv_default);
        }
        holder.tv_comment_item_nickname.setText(comment.NickName);
        // With 12 comments, the newest (position 0) is floor 12.
        int floor = TotalCount >= mData.size() ? TotalCount - position : position + 1;
        holder.tv_comment_item_floor.setText(Integer.toString(floor) + "樓");
        // The T between date and time becomes a space.
        holder.tv_comment_item_date.setText(comment.DBCreate.replace("T", " "));
        for (int i = 0; i < holder.iv_comment_item_stars.length; i++) {
            // RankStar 3 fills stars 0 to 2 and empties 3 and 4; values above 5 fill all five, and
            // values below 1 fill none.
            holder.iv_comment_item_stars[i].setImageResource(i < comment.RankStar ? R.drawable.ic_star_iv_full : R.drawable.ic_star_iv_empty);
        }
        // Visibility is set in both branches because a recycled row keeps its previous state.
        if (comment.Vol.equals("")) {
            holder.tv_comment_item_vol.setVisibility(View.GONE);
        } else {
            holder.tv_comment_item_vol.setVisibility(View.VISIBLE);
            holder.tv_comment_item_vol.setText(comment.Vol);
        }
        holder.tv_comment_item_content.setText(comment.Body);
        holder.tv_comment_item_like.setText(Integer.toString(comment.LikeCount));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mData == null ? 0 : mData.size();
    }
}
