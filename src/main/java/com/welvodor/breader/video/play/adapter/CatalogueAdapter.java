/*
 * Shows the catalogue's group tags in a RecyclerView and marks the tag at selectTagPos as
 * selected. Taps are reported by adapter position through OnItemClickListener. The selected index
 * starts at 0. setSelectTagPos changes it and redraws every row; setList changes it together with
 * the tags.
 */
package com.welvodor.breader.video.play.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.video.R;

import java.util.List;

/** The catalogue's row of group tags ("1-30", "31-60", …); one is selected. */
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.TagHolder> {

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    private final Activity activity;
    private List<String> tags;
    private final OnItemClickListener listener;
    private int selectTagPos;

    public CatalogueAdapter(Activity activity, List<String> tags, OnItemClickListener listener) {
        this.activity = activity;
        this.tags = tags;
        this.listener = listener;
    }

    public void setSelectTagPos(int position) {
        selectTagPos = position;
        notifyDataSetChanged();
    }

    /**
     * setList swaps the tags and selection but does not notify, so the caller must refresh the
     * adapter before the change shows.
     */
    public void setList(List<String> tags, int selectTagPos) {
        this.tags = tags;
        this.selectTagPos = selectTagPos;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(activity).inflate(R.layout.item_catalogue_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.tag.setText(tags.get(position));
        // Only the row equal to selectTagPos is selected; an index outside the list selects none.
        holder.tag.setSelected(position == selectTagPos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, not at bind time, so a row that moved
                    // since binding reports where it is now. It is RecyclerView.NO_POSITION (-1)
                    // while the row is being removed.
                    listener.itemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tags == null ? 0 : tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
