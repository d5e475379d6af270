/*
 * Shows a bottom sheet listing a drama's episodes: a horizontal strip of range tags sits above a
 * three-column episode grid, filled from a CatalogueRequest started in onCreate.
 * handleCatalogueData turns the response into shared state: the tags, the tag-to-group map, the
 * group and episode to preselect around currentVideoNum, and the first locked episode. The two
 * click listeners then read that state. Tapping a tag swaps the episodes field for that group's
 * list. Tapping an episode plays it, asks to unlock it with kandian, or opens recharge through
 * CatalogueListener. After the load, locked episodes are also cached as JSON in preferences.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.CommonUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.advertisement.AdLimitManager;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.http.listener.HttpCallbackUtils;
import com.welvodor.breader.commonlib.view.widget.RecyclerViewItemDecoration;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.play.adapter.CatalogueAdapter;
import com.welvodor.breader.video.play.adapter.CatalogueContentAdapter;
import com.welvodor.breader.video.play.bean.CatalogueGroup;
import com.welvodor.breader.video.play.bean.DramaInfo;
import com.welvodor.breader.video.request.CatalogueRequest;

import java.util.ArrayList;
import java.util.List;

public class VideoCatalogueDialog extends CustomDialog {

    private Activity activity;
    private String dramaId;
    private int currentVideoNum;
    private RecyclerView recyclerViewCatalogue;
    private RecyclerView recyclerViewContent;
    private CatalogueAdapter catalogueAdapter;
    private CatalogueContentAdapter contentAdapter;
    /**
     * Tag labels in group order, appended by handleCatalogueData. The catalogue adapter is built
     * on this list, and positions in it are what tagListener and selectedGroupPos refer to.
     */
    private List<String> tags = new ArrayList<>();
    // 每个标签对应的分组下标（无标签的分组不显示）
    private List<Integer> tagGroups = new ArrayList<>();
    private List<CatalogueGroup> catalogueGroups;
    private int selectedGroupPos;
    private int selectedEpisodePos;
    /**
     * Episodes of the group currently shown in the grid. The field is reassigned, not edited, so
     * contentAdapter receives a new list only through setList. contentListener indexes into this
     * list, so it has to match the grid.
     */
    private List<CatalogueGroup.CatalogueEpisode> episodes = new ArrayList<>();
    /**
     * Set by setCatalogueData. 1 gives the complete-series count text and 0 the updated-so-far
     * text; other values leave numView as laid out.
     */
    private int catalogueType;
    private DramaInfo dramaInfo;
    /**
     * maxNum of the first group in the response, passed to contentAdapter with every setList.
     */
    private int firstMaxNum;
    private RelativeLayout noticeLayout;
    private ImageView imgLeft;
    private TextView itemDesc;
    private TextView itemDesc2;
    /**
     * Filled from the system language in initView. loadData compares it with "en" to pick English
     * or Chinese header text.
     */
    String language = "";

    private CatalogueListener listener;

    private TextView titleView;
    private TextView numView;

    // 第一个未解锁的集数
    private int lockedVideoNum = -1;


    public interface CatalogueListener {
        void jumpVideo(int n);

        void kandianUnlock(int n);

        void showRechargeDialog(int n);
    }

    /**
     * For a null, finishing or destroyed activity the constructor returns right after super. That
     * leaves activity, dramaId, dramaInfo and listener null and currentVideoNum zero.
     */
    public VideoCatalogueDialog(Activity activity, String dramaId, int currentVideoNum, DramaInfo dramaInfo, CatalogueListener listener) {
        super(activity);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.dramaId = dramaId;
        this.activity = activity;
        this.currentVideoNum = currentVideoNum;
        this.dramaInfo = dramaInfo;
        this.listener = listener;
    }

    /**
     * i is a tag position; tagGroups gives its group position. Negative values are
     * ignored. The grid is refreshed only when the chosen group has episodes.
     */
    private CatalogueAdapter.OnItemClickListener tagListener = new CatalogueAdapter.OnItemClickListener() {
        @Override
        public void itemClick(int i) {
            if (i < 0) {
                return;
            }
            // The highlight moves before the group checks, so it changes even when the grid is not
            // refreshed.
            catalogueAdapter.setSelectTagPos(i);

            if (!catalogueGroups.isEmpty()) {
                if (tagGroups.size() > i) {
                    // The tag position is mapped to its group position because groups without a
                    // tag get no tag entry. For example, if only groups 0 and 2 are tagged, tag 1
                    // maps to group 2.
                    episodes = catalogueGroups.get(tagGroups.get(i)).directoryList;
                    if (!episodes.isEmpty()) {
                        contentAdapter.setList(episodes, currentVideoNum, firstMaxNum);
                        contentAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    };

    /**
     * i is a grid position in episodes. An unlocked episode plays. A locked one is unlocked with
     * kandian when kandianAmount covers chargePrice; otherwise the recharge dialog opens. The
     * dialog closes after any listener path, but it stays open on an out-of-range position or a
     * refused out-of-order unlock.
     */
    private CatalogueContentAdapter.OnJumpVideoListener contentListener = new CatalogueContentAdapter.OnJumpVideoListener() {
        @Override
        public void jumpVideo(int i) {
            if (!episodes.isEmpty() && episodes.size() > i) {
                if (episodes.get(i).isUnlock == 1) {
                    if (listener != null) {
                        listener.jumpVideo(episodes.get(i).videoNum);
                    }
                } else {
                    if (episodes.get(i).kandianAmount >= episodes.get(i).chargePrice) {
                        // Only the first locked episode in catalogue order can be unlocked. With
                        // lockedVideoNum 8, tapping locked episode 10 with enough kandian shows a
                        // toast and returns. The toast text depends on AdLimitManager.userLimit().
                        if (episodes.get(i).videoNum != lockedVideoNum) {
                            if (AdLimitManager.getInstance().userLimit()) {
                                CommonUtils.showToast("请按顺序观看哦");
                            } else {
                                CommonUtils.showToast("暂不支持跨集解锁");
                            }
                            return;
                        }
                        if (listener != null) {
                            // Here lockedVideoNum equals the tapped episode's videoNum, so this
                            // unlocks the tapped episode.
                            listener.kandianUnlock(lockedVideoNum);
                        }
                    } else {
                        if (listener != null) {
                            listener.showRechargeDialog(episodes.get(i).videoNum);
                        }
                    }
                }
            } else {
                return;
            }
            dismiss();
        }
    };

    /**
     * Collects up to getAdConfigUnlockNum() locked episodes (isUnlock == 0) in group-then-episode
     * order. It stores them, with the drama id, name and maxNum, as one CatalogueGroup JSON under
     * key_lock_video_value. For example, a limit of 3 with locked 5 and 6 in group 0 and locked 7
     * and 8 in group 1 saves 5, 6 and 7. A limit of zero or less saves an empty list. It reads
     * catalogueGroups and dramaInfo, so it runs after the response is stored.
     */
    private void saveUnlockVideos() {
        int unlockNum = AppConfigManager.getInstance().getAdConfigUnlockNum();
        List<CatalogueGroup.CatalogueEpisode> caches = new ArrayList<>();
        for (int i = 0; i < catalogueGroups.size(); i++) {
            for (int j = 0; j < catalogueGroups.get(i).directoryList.size(); j++) {
                if (catalogueGroups.get(i).directoryList.get(j).isUnlock == 0) {
                    if (caches.size() >= unlockNum) {
                        // This break leaves only the inner loop. Later groups are still walked,
                        // but each stops at its first locked episode because the list is already
                        // full.
                        break;
                    }
                    caches.add(catalogueGroups.get(i).directoryList.get(j));
                }
            }
        }
        CatalogueGroup group1 = new CatalogueGroup();
        group1.videoParentId = dramaId;
        group1.videoParenName = dramaInfo.dramaName;
        group1.videoParenNum = dramaInfo.maxNum;
        group1.directoryList = caches;
        PreferenceUtils.setPreferences("key_lock_video_value", new Gson().toJson(group1));
    }

    /**
     * Fills the header from dramaInfo, then requests the catalogue. It writes to titleView and
     * numView and reads language, so initView must have run first.
     */
    private void loadData() {
        if (dramaInfo != null) {
            if (!TextUtils.isEmpty(dramaInfo.dramaName)) {
                titleView.setText(dramaInfo.dramaName);
            }
            if (!TextUtils.isEmpty(language) && language.equals("en")) {
                if (catalogueType == 1) {
                    numView.setText("All " + dramaInfo.maxNum + " episodes");
                } else if (catalogueType == 0) {
                    numView.setText("Update " + dramaInfo.maxNum + " episodes");
                }
            } else {
                if (catalogueType == 1) {
                    numView.setText(dramaInfo.maxNum + "集全");
                } else if (catalogueType == 0) {
                    numView.setText("已更新" + dramaInfo.maxNum + "集");
                }
            }
        }

        new CatalogueRequest(activity, dramaId, new HttpCallback() {
            @Override
            public void success(Object data) {
                // The response is cast to List<CatalogueGroup>. handleCatalogueData then fills
                // tags, tagGroups, episodes and the selected positions that the refreshes below
                // use.
                catalogueGroups = (List<CatalogueGroup>) data;
                handleCatalogueData(catalogueGroups);
                catalogueAdapter.setList(tags, selectedGroupPos);
                catalogueAdapter.notifyDataSetChanged();
                recyclerViewCatalogue.scrollToPosition(selectedGroupPos);
                if (!episodes.isEmpty()) {
                    contentAdapter.setList(episodes, currentVideoNum, firstMaxNum);
                    contentAdapter.notifyDataSetChanged();
                    // selectedEpisodePos stays at its default 0 when currentVideoNum is not in the
                    // group, so the grid then stays at the top.
                    if (selectedEpisodePos >= 0 && episodes.size() > selectedEpisodePos) {
                        recyclerViewContent.scrollToPosition(selectedEpisodePos);
                    }
                }
                // 保存未解锁的集数据
                saveUnlockVideos();
            }

            @Override
            public void fail(String errorInfo) {
            }

            @Override
            public void failObject(Object errorInfo) {
                HttpCallbackUtils.failObject(this, errorInfo);
            }
        });
    }


    /**
     * Builds a horizontal tag strip and a three-column grid spaced 10dp and 11dp. The adapters
     * receive the shared tags and episodes lists plus the two click listeners. The system language
     * is read here so that loadData can use it.
     */
    private void initView() {
        recyclerViewCatalogue = (RecyclerView) findViewById(R.id.recyclerView_catalogue);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewCatalogue.setLayoutManager(manager);
        catalogueAdapter = new CatalogueAdapter(activity, tags, tagListener);
        recyclerViewCatalogue.setAdapter(catalogueAdapter);

        recyclerViewContent = (RecyclerView) findViewById(R.id.recyclerView_catalogue_content);
        recyclerViewContent.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerViewContent.addItemDecoration(new RecyclerViewItemDecoration(CommonUtils.dipToPixel(10), CommonUtils.dipToPixel(11), 3));
        language = CommonUtils.getSystemLanguage();
        contentAdapter = new CatalogueContentAdapter(activity, language, episodes, contentListener);
        recyclerViewContent.setAdapter(contentAdapter);

        titleView = (TextView) findViewById(R.id.title);
        numView = (TextView) findViewById(R.id.tv_num);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        itemDesc = (TextView) findViewById(R.id.item_desc);
        itemDesc2 = (TextView) findViewById(R.id.item_desc2);
    }

    /**
     * Turns the response into display state. An empty list returns early, leaving tags empty,
     * episodes as the initial empty list and every position at its default.
     */
    private void handleCatalogueData(List<CatalogueGroup> catalogueGroups) {
        if (catalogueGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < catalogueGroups.size(); i++) {
            if (i == 0) {
                firstMaxNum = catalogueGroups.get(i).maxNum;
            }
            String tag = catalogueGroups.get(i).tag;
            // Empty tags are skipped; tagGroups keeps each tag's group position.
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
                tagGroups.add(i);
            }
        }

        // 获取第一个未解锁的集数
        try {
            // Stops at the first group that contains a locked episode. If every episode is
            // unlocked, lockedVideoNum stays -1.
            for (int i = 0; i < catalogueGroups.size(); i++) {
                if (lockedVideoNum == -1) {
                    for (int j = 0; j < catalogueGroups.get(i).directoryList.size(); j++) {
                        if (catalogueGroups.get(i).directoryList.get(j).isUnlock == 0) {
                            lockedVideoNum = catalogueGroups.get(i).directoryList.get(j).videoNum;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Chooses the first tag whose last number reaches currentVideoNum: "a-b" uses b, and a
            // single number uses itself. With tags "1-30" and "31-60" and currentVideoNum 45, 30 <
            // 45 and 60 ≥ 45, so selectedGroupPos becomes 1. If no tag reaches it, the position
            // stays at its default 0; a parse failure sets 0.
            for (int i = 0; i < tags.size(); i++) {
                String[] temp = tags.get(i).split("-");
                if (temp != null) {
                    int startNum = 0;
                    if (temp.length == 2) {
                        startNum = Integer.parseInt(temp[1]);
                    } else if (temp.length == 1) {
                        startNum = Integer.parseInt(temp[0]);
                    }
                    if ((startNum >= currentVideoNum)) {
                        selectedGroupPos = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            selectedGroupPos = 0;
        }
        if (selectedGroupPos >= 0 && tagGroups.size() > selectedGroupPos) {
            // selectedGroupPos is a tag position, mapped to a group through tagGroups as in
            // tagListener.
            episodes = catalogueGroups.get(tagGroups.get(selectedGroupPos)).directoryList;
        }
        try {
            // Finds the grid position of the playing episode for the initial scroll.
            for (int i = 0; i < episodes.size(); i++) {
                if (episodes.get(i).videoNum == currentVideoNum) {
                    selectedEpisodePos = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedEpisodePos = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView looks up its views, and the window slides in with the
        // down animation style.
        setContentView(R.layout.new_video_catalogue_dialog);
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setWindowAnimations(R.style.PopuAnimationDown);

        initView();
        loadData();
    }

    /**
     * Takes effect only if called before the dialog is first shown, because loadData reads
     * catalogueType from onCreate.
     */
    public void setCatalogueData(int type) {
        catalogueType = type;
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are applied after super.show(). They dock the sheet at the bottom
        // across the full width, with its content's height and no decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
