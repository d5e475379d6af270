/*
 * Lists one catalogue group's episodes in a RecyclerView. Each row shows the episode number in the
 * language's form and shows the lock icon unless isUnlock is 1. A row is selected when its
 * videoNum equals currentVideoNum. Taps report the adapter position within this list, not the
 * episode number, so the listener maps it back to an episode. setList replaces the episodes and
 * current episode without notifying the adapter.
 */
package com.welvodor.breader.video.play.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.video.R;
import com.welvodor.breader.video.play.bean.CatalogueGroup;

import java.util.List;

/**
 * The catalogue's grid of one group's episodes: the episode number ("EP n" in English), a lock
 * on locked ones, the current one selected. A tap reports the position in the group.
 */
public class CatalogueContentAdapter extends RecyclerView.Adapter<CatalogueContentAdapter.EpisodeHolder> {

    public interface OnJumpVideoListener {
        void jumpVideo(int position);
    }

    private final Activity activity;
    private final String language;
    private List<CatalogueGroup.CatalogueEpisode> episodes;
    private final OnJumpVideoListener listener;
    /**
     * This is compared with videoNum, not with the position. In the group "31-60", episode 31 sits
     * at position 0 and is selected when this is 31. It starts at 0 until setList sets it.
     */
    private int currentVideoNum;

    public CatalogueContentAdapter(Activity activity, String language, List<CatalogueGroup.CatalogueEpisode> episodes, OnJumpVideoListener listener) {
        this.activity = activity;
        this.language = language;
        this.episodes = episodes;
        this.listener = listener;
    }

    /** firstMaxNum is the first group's maxNum, as the dialog read it. */
    public void setList(List<CatalogueGroup.CatalogueEpisode> episodes, int currentVideoNum, int firstMaxNum) {
        this.episodes = episodes;
        this.currentVideoNum = currentVideoNum;
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(activity).inflate(R.layout.item_catalogue_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        CatalogueGroup.CatalogueEpisode episode = episodes.get(position);
        // Only the exact language "en" gives "EP 5" for episode 5. Any other value, including
        // null, gives "第5集".
        holder.num.setText("en".equals(language) ? "EP " + episode.videoNum : "第" + episode.videoNum + "集");
        // Any value other than 1 shows the lock, so an unset 0 counts as locked.
        holder.lock.setVisibility(episode.isUnlock == 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setSelected(episode.videoNum == currentVideoNum);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time; it can be -1 while the row is being
                    // removed.
                    listener.jumpVideo(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return episodes == null ? 0 : episodes.size();
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        final TextView num;
        final ImageView lock;

        EpisodeHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.tv_episode);
            lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
