/*
 * Shows message-centre entries in a RecyclerView, each row with a read or unread badge, the push
 * time and the content. The adapter keeps its own list. The constructor and setList both replace
 * its contents, and setList also refreshes the whole view. Clicks are caught on each row's root
 * view and reported to an optional OnItemClickListener with the adapter position and the entry at
 * that position.
 */
package com.calrenor.handlecar.basf_android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.entity.bean.Xin_Xi_Zhong_Xin_Bean;

import java.util.ArrayList;
import java.util.List;

public class RecylerAdapter extends RecyclerView.Adapter{
    /**
     * The adapter copies the given entries, so later changes to the caller's list are not shown
     * until setList is called again.
     */
    private List<Xin_Xi_Zhong_Xin_Bean> mlist = new ArrayList<>();

    /**
     * A null list makes addAll throw a NullPointerException.
     */
    public RecylerAdapter(List<Xin_Xi_Zhong_Xin_Bean> list) {
        mlist.clear();
        mlist.addAll(list);
    }

    public void setList(List<Xin_Xi_Zhong_Xin_Bean> list){
        mlist.clear();
        mlist.addAll(list);
        // No finer change information is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiaoxi,parent,false);

        return new Holder(itemView);
    }

    /**
     * The cast to Holder holds because onCreateViewHolder only creates Holder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ((Holder) viewHolder).setView(mlist.get(i));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        TextView mTvRead;
        TextView mTVContent;
        TextView mTVTime;

        Holder( View view) {
            super(view);
            mTvRead = view.findViewById(R.id.iv_unread);
            mTVContent =view.findViewById(R.id.tv_content);
            mTVTime =view.findViewById(R.id.tv_time);
            // The click handler is attached once per holder. The position is read at click time,
            // so it stays correct after the holder is rebound to another entry.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = getAdapterPosition();
                    // NO_POSITION is reported while the item is being removed or a layout update
                    // is pending. Such clicks are dropped, and so is any click while no listener
                    // is set.
                    if(mListener!=null&&index!=RecyclerView.NO_POSITION){
                        mListener.onItemClick(index,mlist.get(index));
                    }
                }
            });
        }

        public void setView(Xin_Xi_Zhong_Xin_Bean bean) {
            // Only a readflag of 1 counts as read. Any other value, such as 0, shows the red
            // Unread badge.
            if (bean.getReadflag()==1){
                mTvRead.setText(R.string.Read);
                mTvRead.setBackgroundResource(R.drawable.corners_green);
            }else {
                mTvRead.setText(R.string.Unread);
                mTvRead.setBackgroundResource(R.drawable.corners_red);
            }
            mTVTime.setText(bean.getPushdtm());
            mTVContent.setText(bean.getContent());
        }
    }

    /**
     * The listener is read when a click happens, so one set after rows exist still receives their
     * clicks.
     */
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int index, Xin_Xi_Zhong_Xin_Bean bean);
    }
}
