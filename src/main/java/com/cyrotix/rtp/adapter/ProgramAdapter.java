/*
 * Turns a list of TvProgram objects into RecyclerView rows, each inflated from item_program and
 * showing only the title. The adapter keeps the caller's list itself rather than a copy, so the
 * caller changes it and must notify the adapter. The click listener is read when a tap happens,
 * not when a row is bound, so it can be set or replaced at any time.
 */
package com.cyrotix.rtp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotix.rtp.R;
import com.cyrotix.rtp.network.model.TvProgram;

import java.util.List;

/**
 * One card a program, showing its title. A tap hands the program's video_url to the listener.
 */
public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {

    private final Context context;
    /**
     * This is the caller's list, not a copy; getItemCount reads its size live, so changes made
     * without a notify call leave the RecyclerView out of step.
     */
    private final List<TvProgram> programList;
    private OnItemClickListener itemClickListener;

    public ProgramAdapter(Context context, List<TvProgram> programList) {
        this.context = context;
        this.programList = programList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click handler captures the program bound at this position; a rebind
        // installs a new handler for the new program.
        final TvProgram program = programList.get(position);
        holder.titleTv.setText(program.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set, and a listener set after binding
                // still receives taps.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(program.getVideoUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return programList.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped program's video_url, which is null when the JSON entry has no
         * video_url.
         */
        void onItemClick(String url);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
        }
    }
}
