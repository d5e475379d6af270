/*
 * Bottom sheet that lists a drama's episodes as range tabs over a three-column grid and lets the
 * user jump to one. The caller sets title and counts with setCatalogueData before the first show;
 * onCreate then builds both lists and requests the catalogue for dramaId. populateTags turns the
 * response into tabs, picks the tab covering startEpisode and points the grid at that group's
 * episodes. Tapping a tab swaps the grid contents, and tapping an episode hands its number to the
 * listener either to play or to ask for a recharge, depending on its unlock flag, then closes.
 */
package com.welvodor.breader.bookstore.video.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.bookstore.R;
import com.welvodor.breader.bookstore.video.adapter.CatalogueAdapter;
import com.welvodor.breader.bookstore.video.adapter.CatalogueContentAdapter;
import com.welvodor.breader.video.play.bean.CatalogueGroup;
import com.welvodor.breader.video.request.CatalogueRequest;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.view.widget.RecyclerViewItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoCatalogueDialog extends CustomDialog {
    private Activity activity;
    /**
     * selectedTagPos starts at 0 and is set from the response; updateState chooses the count
     * label; startEpisode goes to the grid adapter with every list.
     */
    private int selectedTagPos, startEpisode, totalCount, updateState;
    private String dramaId, title;
    private RecyclerView tagRecyclerView, contentRecyclerView;
    private List<String> tags = new ArrayList<>();
    // 每个标签对应的分组下标（无标签的分组不显示）
    private List<Integer> tagGroups = new ArrayList<>();
    private CatalogueAdapter tagAdapter;
    /**
     * Holds the whole response; tab positions reach into it through tagGroups.
     */
    private List<CatalogueGroup> catalogueGroups;
    private CatalogueContentAdapter contentAdapter;
    /**
     * After a response or tab tap this is the selected group's directoryList itself; content
     * clicks index into it.
     */
    private List<CatalogueGroup.CatalogueEpisode> episodes = new ArrayList<>();
    private OnCatalogueListener listener;
    private TextView titleView, countView;

    public VideoCatalogueDialog(Activity activity, String dramaId, int startEpisode, OnCatalogueListener listener) {
        super(activity);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.dramaId = dramaId;
            this.activity = activity;
            this.startEpisode = startEpisode;
            this.listener = listener;
        }
    }

    private CatalogueAdapter.OnCatalogueTagClickListener tagClickListener = new CatalogueAdapter.OnCatalogueTagClickListener() {
        @Override
        public void itemClick(int pos) {
            // The tab highlight moves even when no group backs that position.
            tagAdapter.setSelectTagPos(pos);
            if (catalogueGroups.isEmpty() || tagGroups.size() <= pos) {
                return;
            }
            // tagGroups translates tab position to group index, e.g. groups [untagged, 1-30,
            // 31-60] give tabs 0 and 1 mapping to groups 1 and 2.
            episodes = catalogueGroups.get(tagGroups.get(pos)).directoryList;
            if (episodes.isEmpty()) {
                return;
            }
            contentAdapter.setList(episodes, startEpisode);
            contentAdapter.notifyDataSetChanged();
        }

    };
    private CatalogueContentAdapter.OnCatalogueContentClickListener contentClickListener = new CatalogueContentAdapter.OnCatalogueContentClickListener() {
        @Override
        public void jumpVideo(int pos) {
            // Positions outside the current group's list are ignored.
            if (episodes.isEmpty() || episodes.size() <= pos) {
                return;
            }
            // isUnlock of 1 means playable now; any other value routes the same episode number to
            // the recharge flow. The dialog dismisses in both cases, even without a listener.
            if (episodes.get(pos).isUnlock == 1) {
                if (listener != null) {
                    listener.jumpVideo(episodes.get(pos).videoNum);
                }
            } else {
                if (listener != null) {
                    listener.showRechargeDialog(episodes.get(pos).videoNum);
                }
            }
            dismiss();
        }
    };

    private void initView() {
        tagRecyclerView = findViewById(R.id.recyclerView_catalogue);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(manager);
        // Adapters get the current lists up front; the response later pushes server data through
        // setList.
        tagAdapter = new CatalogueAdapter(activity, tags, tagClickListener);
        tagRecyclerView.setAdapter(tagAdapter);
        contentRecyclerView = findViewById(R.id.recyclerView_catalogue_content);
        // Three columns, matching the span count given to the spacing decoration with 10dp and
        // 15dp gaps.
        contentRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        contentRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(CommonUtils.dipToPixel(10.0F), CommonUtils.dipToPixel(15.0F), 3));
        contentAdapter = new CatalogueContentAdapter(activity, episodes, contentClickListener);
        contentRecyclerView.setAdapter(contentAdapter);
        titleView = findViewById(R.id.title);
        countView = findViewById(R.id.tv_num);
    }

    private void loadCatalogue() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // updateState 1 shows the finished total, 0 shows episodes released so far; any other
        // value leaves the layout's own text.
        if (updateState == 1) {
            countView.setText(totalCount + "集全");
        } else if (updateState == 0) {
            countView.setText("已更新" + totalCount + "集");
        }
        new CatalogueRequest(activity, dramaId, new HttpCallback() {
            @Override
            public void success(Object obj) {
                // The response is treated as a List of CatalogueGroup; tags are rebuilt before the
                // tab adapter refresh so selectedTagPos is valid, and the grid refresh is skipped
                // when the chosen group has no episodes.
                catalogueGroups = (List<CatalogueGroup>) obj;
                populateTags(catalogueGroups);
                tagAdapter.setList(tags, selectedTagPos);
                tagAdapter.notifyDataSetChanged();
                tagRecyclerView.scrollToPosition(selectedTagPos);
                if (episodes.isEmpty()) {
                    return;
                }
                contentAdapter.setList(episodes, startEpisode);
                contentAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String errMsg) {

            }
        });
    }

    /**
     * An empty response leaves tags, tagGroups, episodes and selectedTagPos untouched. Untagged
     * groups are skipped, so tab i maps to group tagGroups.get(i).
     */
    private void populateTags(List<CatalogueGroup> groups) {
        if (groups.isEmpty()) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            String tag = groups.get(i).tag;
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            tags.add(tag);
            tagGroups.add(i);
        }
        // Picks the first tab whose upper bound reaches startEpisode: with tags 1-30 and 31-60 and
        // startEpisode 35, 30 is below 35 but 60 is not, so tab 1 is chosen. A single-number tag
        // uses that number; a tag with more than two parts counts as 0. If no tab qualifies, the
        // previous position, 0 at first, stays.
        try {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                String[] s = tag.split("-");
                if (s == null) {
                    continue;
                }
                int lastIndex = 0;
                if (s.length == 2) {
                    lastIndex = Integer.parseInt(s[1]);
                } else if (s.length == 1) {
                    lastIndex = Integer.parseInt(s[0]);
                }
                if (lastIndex >= startEpisode) {
                    selectedTagPos = i;
                    break;
                }
            }
        } catch (Exception e) {
            // A non-numeric part ends the scan and falls back to the first tab.
            selectedTagPos = 0;
        }
        // The bounds check keeps episodes unchanged when no tag exists at the chosen position.
        if (selectedTagPos >= 0 && tagGroups.size() > selectedTagPos) {
            episodes = groups.get(tagGroups.get(selectedTagPos)).directoryList;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.video_catalogue_dialog);
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.PopuAnimationDown);
        // initView must come before loadCatalogue because the callback uses the adapters and views
        // it creates.
        initView();
        loadCatalogue();
    }

    /**
     * Read only in loadCatalogue, so it must be called before the first show to affect the header.
     */
    public void setCatalogueData(String title, int episodesNum, int updateState) {
        this.title = title;
        this.totalCount = episodesNum;
        this.updateState = updateState;
    }

    @Override
    public void show() {
        // Re-applied after each show: bottom anchored, full width, content height, no decor
        // padding.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface OnCatalogueListener {
        void jumpVideo(int videoNum);

        void showRechargeDialog(int videoNum);
    }
}
