/*
 * Binds UserVO items to RecyclerView rows whose root view is a TextView showing the user name. A
 * tap passes the name to a FriendListener; a long press passes the row's current position and the
 * user. The list is held by reference, so callers that change it through getDatas must notify the
 * adapter themselves.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.ArrayList;
import java.util.List;

/** One row a friend, showing the user name. A tap and a long press go to the listener. */
public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final FriendListener listener;
    private List<UserVO> datas = new ArrayList<>();

    public FriendAdapter(Context context, FriendListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDatas(List<UserVO> datas) {
        // Keeps the caller's own list rather than a copy, and redraws every row.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /** The list itself, so callers can append to it. */
    public List<UserVO> getDatas() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. No
        // child views are cached, since the root itself is the TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserVO userVO = datas.get(position);
        ((TextView) holder.itemView).setText(userVO.getUserName());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(userVO.getUserName()));
        holder.itemView.setOnLongClickListener(v -> {
            // getAdapterPosition gives the row's position now, not when it was bound, so it stays
            // right after earlier rows were removed.
            listener.onItemLong(holder.getAdapterPosition(), userVO);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface FriendListener {
        void onItemClick(String userName);

        void onItemLong(int pos, UserVO userVO);
    }
}
