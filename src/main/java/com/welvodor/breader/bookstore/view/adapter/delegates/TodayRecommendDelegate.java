/*
 * Binds list rows of type 2 as a block of up to five recommended book cells, with a heading, a
 * subheading and an optional refresh button. onBindViewHolder clears every slot and then loads
 * each cell's cover through bindCover. For the first cell it uses bindCoverWithPalette instead
 * when the layout has the backdrop views, and that path hands a bitmap to CoverImageTarget and
 * PaletteCallback to tint a backdrop. Each bound cell carries its cell model and its row as view
 * tags and shares one click listener, which opens the cell's scheme and reports analytics. The
 * refresh button plays an icon animation and then asks the item action listener to refresh the row
 * at the holder's current position.
 */
package com.welvodor.breader.bookstore.view.adapter.delegates;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookstore.R;
import com.welvodor.breader.bookstore.model.ListItemCellModel;
import com.welvodor.breader.bookstore.model.ListItemModel;
import com.welvodor.breader.bookstore.view.adapter.BookstoreSubFragmentListAdapter;
import com.welvodor.breader.commonlib.helper.AnimationHelper;
import com.welvodor.breader.commonlib.log.sensorDataEvent.BookStoreItemClickEvent;
import com.welvodor.breader.commonlib.model.ChannelEntity;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.utils.GlideUtils;
import com.welvodor.breader.commonlib.view.adapterdelegates.AdapterDelegate;
import com.welvodor.breader.commonlib.view.dialog.GlideRoundTransform;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 今日推荐
 */
public class TodayRecommendDelegate extends AdapterDelegate<List<ListItemModel>> {

    private LayoutInflater inflater;
    /**
     * The activity is held weakly, so binding and cover loading return early once it has been
     * collected.
     */
    private WeakReference<Activity> activityRef;

    // channel信息，用于统计
    private ChannelEntity channel;
    // 来源
    private String sourceName;
    /**
     * These three fields are overwritten by each bind or click; the shared click listener reads
     * the clicked cell's row from its R.id.tag_item tag instead.
     */
    private String title;
    private int selectedCell;
    private ListItemModel currentItem;
    /**
     * Receives reportLog for cell clicks and onRefresh for the refresh button. When it is null,
     * the refresh click skips the animation and the refresh.
     */
    private BookstoreSubFragmentListAdapter.ItemActionListener listener;

    public TodayRecommendDelegate(Activity activity, String sourceName, ChannelEntity channel, BookstoreSubFragmentListAdapter.ItemActionListener listener) {
        this.activityRef = new WeakReference<>(activity);
        // activity must be non-null here because its inflater is read at once.
        this.inflater = activity.getLayoutInflater();
        this.sourceName = sourceName;
        this.listener = listener;
        this.channel = channel;
    }

    /**
     * Returns the row's "swapExp" extra, or "" when extraData is null or empty. If the key is
     * absent the result is null. If the value is not a String, the cast throws, the exception is
     * caught and "" is returned.
     */
    private String getSwapExp(ListItemModel model) {
        String value = "";
        Map<String, Object> extraData = model.extraData;
        if (extraData != null && !extraData.isEmpty()) {
            try {
                value = (String) extraData.get("swapExp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * One listener is shared by all five cells. The clicked cell's model comes from the
     * R.id.tag_scheme tag set during binding, its row from R.id.tag_item, and its 1-based slot
     * from the view id.
     */
    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Maps the clicked layout to its 1-based slot, so a click on ll_item_layout4 reports
            // position 4.
            int id = v.getId();
            if (id == R.id.ll_item_layout1) {
                selectedCell = 1;
            } else if (id == R.id.ll_item_layout2) {
                selectedCell = 2;
            } else if (id == R.id.ll_item_layout3) {
                selectedCell = 3;
            } else if (id == R.id.ll_item_layout4) {
                selectedCell = 4;
            } else if (id == R.id.ll_item_layout5) {
                selectedCell = 5;
            }
            // This tag is set only for a bound cell. clearCell removes it together with the
            // listener, so this line runs only for cells bound with a model.
            ListItemCellModel model = (ListItemCellModel) v.getTag(R.id.tag_scheme);
            Map<String, Object> reportInfo = model.reportInfo;
            String reportStr = "";
            // The report map is serialised through JSONObject into a JSON string. A null map is
            // sent as "".
            if (reportInfo != null) {
                JSONObject jsonObject = new JSONObject(reportInfo);
                reportStr = jsonObject.toString();
            }
            BreaderRouter.navigationBreaderScheme(model.scheme, sourceName, reportStr);
            ListItemModel row = (ListItemModel) v.getTag(R.id.tag_item);
            String swapExp = getSwapExp(row);
            // The row's own title is reported, read from the tag, and not the shared title field,
            // which holds the last bound row.
            listener.reportLog(model, selectedCell, swapExp, channel == null ? "" : channel.getTitle(), row.title, 2);
            Map<String, String> map = new HashMap<>();
            String channelName = channel == null ? "" : channel.getTitle() + "";
            map.put("position", selectedCell + "");
            map.put("bookId", model.bookId);
            map.put("channelName", channelName);
            // The same slot, book id and channel name go to both the statistics tracker and the
            // click event below. The click event also carries swapExp.
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOOK_STORE_TODAY_READ_CLICK", map);
            BookStoreItemClickEvent.trackTodayReadClickEvent(selectedCell, model.bookId, channelName, swapExp);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        return new TodayRecommendHolder(inflater.inflate(R.layout.list_today_recommend_layout, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<ListItemModel> items, int position) {
        return items.get(position).type == 2;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ListItemModel> items, int position,
                                    @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // currentItem is shared by every holder this delegate binds, so it is valid only for the
        // duration of this call.
        currentItem = items.get(position);
        final Activity activity = activityRef.get();
        // With no item or no activity, the holder is left showing whatever it was last bound to.
        if (currentItem == null || activity == null) {
            return;
        }
        title = currentItem.title;
        TodayRecommendHolder todayRecommendHolder = (TodayRecommendHolder) holder;
        //标题
        if (!TextUtils.isEmpty(title)) {
            todayRecommendHolder.title.setText(currentItem.title);
        } else {
            // An empty row title falls back to a fixed default heading.
            todayRecommendHolder.title.setText("优质推荐");
        }
        //副标题
        if (!TextUtils.isEmpty(currentItem.subtitle)) {
            todayRecommendHolder.subTitle.setText(currentItem.subtitle);
        } else {
            todayRecommendHolder.subTitle.setText("");
        }
        // Each of cells 4 and 5 gets half of the screen width minus 57 dip. On a 1080 px screen
        // where 57 dip is 171 px, that gives (1080 - 171) / 2 = 454 px wide and (int)(454 *
        // 0.35733333) = 162 px high.
        int cellWith = ((ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(57)) / 2);
        int cellHeight = (int) (cellWith * 0.35733333f);
        //第四、五个item的封面宽高
        ViewGroup.LayoutParams pams4 = todayRecommendHolder.cover4.getLayoutParams();
        pams4.width = cellWith;
        pams4.height = cellHeight;
        todayRecommendHolder.cover4.setLayoutParams(pams4);

        ViewGroup.LayoutParams pams5 = todayRecommendHolder.cover5.getLayoutParams();
        pams5.width = cellWith;
        pams5.height = cellHeight;
        todayRecommendHolder.cover5.setLayoutParams(pams5);

        // At most five cells are bound, one per fixed slot, and extra entries are ignored. All
        // slots are cleared first, so a null entry, or a list shorter than five, leaves those
        // slots empty.
        clearCell(todayRecommendHolder.cover1, todayRecommendHolder.title1, todayRecommendHolder.subTitle1, todayRecommendHolder.kindTag, todayRecommendHolder.itemLayout1);
        clearCell(todayRecommendHolder.cover2, todayRecommendHolder.title2, todayRecommendHolder.subTitle2, null, todayRecommendHolder.itemLayout2);
        clearCell(todayRecommendHolder.cover3, todayRecommendHolder.title3, todayRecommendHolder.subTitle3, null, todayRecommendHolder.itemLayout3);
        clearCell(todayRecommendHolder.cover4, todayRecommendHolder.title4, todayRecommendHolder.subTitle4, todayRecommendHolder.popular1, todayRecommendHolder.itemLayout4);
        clearCell(todayRecommendHolder.cover5, todayRecommendHolder.title5, todayRecommendHolder.subTitle5, todayRecommendHolder.popular2, todayRecommendHolder.itemLayout5);
        for (int i = 0; i < currentItem.contentList.size(); i++) {
            if (i >= 5) {
                break;
            }
            ListItemCellModel model = currentItem.contentList.get(i);
            if (model == null) {
                continue;
            }
            if (i == 0) {
                // The palette backdrop is used only when the first cell's layout contains both
                // view_bgColor and image_bgColor; otherwise the first cell falls back to a plain
                // cover.
                View baseView = todayRecommendHolder.itemLayout1.findViewById(R.id.view_bgColor);
                ImageView imageView = todayRecommendHolder.itemLayout1.findViewById(R.id.image_bgColor);
                if (baseView != null && imageView != null) {
                    bindCoverWithPalette(todayRecommendHolder.cover1, imageView, baseView, todayRecommendHolder.title1, todayRecommendHolder.subTitle1, model, null, false);
                } else {
                    bindCover(todayRecommendHolder.cover1, todayRecommendHolder.title1, todayRecommendHolder.subTitle1, model, null, false);
                }
                // Cell 1 passes null as its popularity view, so its popularity goes into kindTag
                // here instead.
                todayRecommendHolder.kindTag.setText(model.popularity);
                todayRecommendHolder.itemLayout1.setOnClickListener(cellClickListener);
                // Both tags must be set along with the listener, because cellClickListener reads
                // the cell model and the row from them.
                todayRecommendHolder.itemLayout1.setTag(R.id.tag_scheme, model);
                todayRecommendHolder.itemLayout1.setTag(R.id.tag_item, currentItem);
            }
            if (i == 1) {
                bindCover(todayRecommendHolder.cover2, todayRecommendHolder.title2, todayRecommendHolder.subTitle2, model, null, false);
                todayRecommendHolder.itemLayout2.setOnClickListener(cellClickListener);
                todayRecommendHolder.itemLayout2.setTag(R.id.tag_scheme, model);
                todayRecommendHolder.itemLayout2.setTag(R.id.tag_item, currentItem);
            }
            if (i == 2) {
                bindCover(todayRecommendHolder.cover3, todayRecommendHolder.title3, todayRecommendHolder.subTitle3, model, null, false);
                todayRecommendHolder.itemLayout3.setOnClickListener(cellClickListener);
                todayRecommendHolder.itemLayout3.setTag(R.id.tag_scheme, model);
                todayRecommendHolder.itemLayout3.setTag(R.id.tag_item, currentItem);
            }
            if (i == 3) {
                // Cells 4 and 5 are landscape: they load landscapePicURl with the landscape
                // placeholder and show popularity in popular1 and popular2.
                bindCover(todayRecommendHolder.cover4, todayRecommendHolder.title4, todayRecommendHolder.subTitle4, model, todayRecommendHolder.popular1, true);
                todayRecommendHolder.itemLayout4.setOnClickListener(cellClickListener);
                todayRecommendHolder.itemLayout4.setTag(R.id.tag_scheme, model);
                todayRecommendHolder.itemLayout4.setTag(R.id.tag_item, currentItem);
            }
            if (i == 4) {
                bindCover(todayRecommendHolder.cover5, todayRecommendHolder.title5, todayRecommendHolder.subTitle5, model, todayRecommendHolder.popular2, true);
                todayRecommendHolder.itemLayout5.setOnClickListener(cellClickListener);
                todayRecommendHolder.itemLayout5.setTag(R.id.tag_scheme, model);
                todayRecommendHolder.itemLayout5.setTag(R.id.tag_item, currentItem);
            }
        }
        //换一批
        todayRecommendHolder.refreshLayout.setVisibility(currentItem.isChange ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind so it captures this row's activity.
        todayRecommendHolder.refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (listener != null) {
                    // The refresh request is deferred to the animation's end callback on
                    // refreshImg, so it is made only if that callback fires.
                    new AnimationHelper(activity, todayRecommendHolder.refreshImg).setmCallback(new AnimationHelper.OnAnimCallback() {
                        @Override
                        public void onAnimEnd() {
                            // The refresh request waits for the icon animation to end, and it uses
                            // the holder's current position.
                            int adapterPosition = todayRecommendHolder.getAdapterPosition();
                            // NO_POSITION means the holder is no longer tied to an adapter item,
                            // for example after removal, so no refresh is sent.
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                listener.onRefresh(adapterPosition, 0);
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Loads a cell's cover and fills its texts. A non-empty coverGif is loaded through the
     * activity's Glide with resource disk caching. Otherwise a cover URL built by GlideUtils from
     * the landscape or portrait picture is loaded through the application context. Both paths
     * center-crop and then round the corners by 2, and show the placeholder while loading and on
     * error.
     */
    private void bindCover(ImageView imageView, TextView titleView, TextView subTitleView, ListItemCellModel model, @Nullable TextView popularityView, boolean isLandscape) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // The same drawable serves as both the loading placeholder and the error image.
        int placeholder = isLandscape ? R.mipmap.placeholder_bg_landscape : R.mipmap.placeholder_book_cover_vertical;
        if (!TextUtils.isEmpty(model.coverGif)) {
            Glide.with(activity)
                    .load(model.coverGif)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(placeholder)
                    .transform(new CenterCrop(), new GlideRoundTransform(AppContextHolder.globalContext, 2))
                    .error(placeholder)
                    .into(imageView);
        } else {
            // This request is tied to the application-wide Glide manager rather than to the
            // activity's lifecycle.
            Glide.with(AppContextHolder.globalContext)
                    .load(GlideUtils.coverOssImageUrl(isLandscape ? model.landscapePicURl : model.picUrl))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop(), new GlideRoundTransform(activity, 2))
                    .dontAnimate()
                    .into(imageView);
        }
        titleView.setText(model.title);
        if (!TextUtils.isEmpty(model.subtitle)) {
            // The subtitle is trimmed before display; a missing or empty subtitle clears any text
            // left from an earlier bind.
            subTitleView.setText(model.subtitle.trim());
        } else {
            subTitleView.setText("");
        }
        // Only the landscape cells pass a popularity view; for the others this step is skipped.
        if (popularityView != null)
            popularityView.setText(model.popularity);
    }

    /**
     * Resets one slot to empty. It cancels the view's pending Glide load and releases its image,
     * blanks the texts, and removes the click listener and both tags, so an unbound slot neither
     * responds to clicks nor keeps a model from an earlier row.
     */
    private void clearCell(ImageView coverView, TextView titleView, TextView subTitleView, @Nullable TextView popularityView, View itemLayout) {
        Glide.with(AppContextHolder.globalContext).clear(coverView);
        titleView.setText("");
        subTitleView.setText("");
        if (popularityView != null)
            popularityView.setText("");
        itemLayout.setOnClickListener(null);
        itemLayout.setTag(R.id.tag_scheme, null);
        itemLayout.setTag(R.id.tag_item, null);
    }

    // 加载封面，并按封面主色给背景设置渐变色
    private void bindCoverWithPalette(ImageView coverImg, ImageView imageView, View baseView, TextView titleView, TextView subTitleView, ListItemCellModel model, @Nullable TextView popularityView, boolean isLandscape) {
        // Works like bindCover, but it also feeds the cover to Palette to tint the first cell's
        // backdrop.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        int placeholder = isLandscape ? R.mipmap.placeholder_bg_landscape : R.mipmap.placeholder_book_cover_vertical;
        // GIF covers skip the palette step, so the backdrop and title styling stay as the layout
        // defines them.
        if (!TextUtils.isEmpty(model.coverGif)) {
            Glide.with(activity)
                    .load(model.coverGif)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(placeholder)
                    .transform(new CenterCrop(), new GlideRoundTransform(AppContextHolder.globalContext, 2))
                    .error(placeholder)
                    .into(coverImg);
        } else {
            // The first request shows the cover itself in coverImg.
            Glide.with(AppContextHolder.globalContext).asBitmap()
                    .load(GlideUtils.coverOssImageUrl(isLandscape ? model.landscapePicURl : model.picUrl))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop(), new GlideRoundTransform(activity, 2))
                    .dontAnimate()
                    .into(coverImg);
            // The second request loads the same URL with the same transforms into
            // CoverImageTarget, whose bitmap only feeds Palette. PaletteCallback then loads the
            // URL a third time into the backdrop image.
            Glide.with(AppContextHolder.globalContext)
                    .asBitmap()
                    .load(GlideUtils.coverOssImageUrl(isLandscape ? model.landscapePicURl : model.picUrl))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop(), new GlideRoundTransform(activity, 2))
                    .dontAnimate()
                    .into(new CoverImageTarget(this, imageView, baseView, isLandscape, model, titleView, subTitleView));
        }
        // The texts are set right away, before the palette is ready; PaletteCallback later changes
        // only their colour, padding and line count.
        titleView.setText(model.title);
        if (!TextUtils.isEmpty(model.subtitle)) {
            subTitleView.setText(model.subtitle.trim());
        } else {
            subTitleView.setText("");
        }
        if (popularityView != null)
            popularityView.setText(model.popularity);
    }

    /**
     * Keeps the red, green and blue bytes of color and replaces its alpha. For example, alpha 220
     * and color 0xFF6A5B4C give 0xDC6A5B4C.
     */
    final int withAlpha(int alpha, int color, float ratio) {
        return Color.argb(alpha, (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color >> 0) & 0xFF);
    }

    /**
     * Keeps the red, green and blue bytes of color and forces full opacity. For example,
     * 0x806A5B4C gives 0xFF6A5B4C.
     */
    final int toOpaque(int color, float ratio) {
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, (color >> 0) & 0xFF);
    }

    /**
     * Looks up the views of list_today_recommend_layout once per inflated row so that binding does
     * not search the view tree again. popular1 and popular2 belong to cells 4 and 5, and kindTag
     * belongs to cell 1.
     */
    static class TodayRecommendHolder extends RecyclerView.ViewHolder {
        public View rightLayout;
        public TextView title, subTitle;
        public ImageView cover1, cover2, cover3, cover4, cover5;
        public TextView title1, title2, title3, title4, title5;
        public TextView subTitle1, subTitle2, subTitle3, subTitle4, subTitle5;
        public View itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5;
        public TextView popular1, popular2, kindTag;
        public View refreshLayout;
        public ImageView refreshImg;

        public TodayRecommendHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);

            subTitle = itemView.findViewById(R.id.tv_title_assistant);

            cover1 = itemView.findViewById(R.id.iv_cover1);
            cover2 = itemView.findViewById(R.id.iv_cover2);
            cover3 = itemView.findViewById(R.id.iv_cover3);
            cover4 = itemView.findViewById(R.id.iv_cover4);
            cover5 = itemView.findViewById(R.id.iv_cover5);

            title1 = itemView.findViewById(R.id.tv_title1);
            title2 = itemView.findViewById(R.id.tv_title2);
            title3 = itemView.findViewById(R.id.tv_title3);
            title4 = itemView.findViewById(R.id.tv_title4);
            title5 = itemView.findViewById(R.id.tv_title5);

            subTitle1 = itemView.findViewById(R.id.tv_sub_title1);
            subTitle2 = itemView.findViewById(R.id.tv_sub_title2);
            subTitle3 = itemView.findViewById(R.id.tv_sub_title3);
            subTitle4 = itemView.findViewById(R.id.tv_sub_title4);
            subTitle5 = itemView.findViewById(R.id.tv_sub_title5);

            // These layouts are the click targets and carry the tags. Their ids are the ones
            // cellClickListener maps to slots 1 to 5.
            itemLayout1 = itemView.findViewById(R.id.ll_item_layout1);
            itemLayout2 = itemView.findViewById(R.id.ll_item_layout2);
            itemLayout3 = itemView.findViewById(R.id.ll_item_layout3);
            itemLayout4 = itemView.findViewById(R.id.ll_item_layout4);
            itemLayout5 = itemView.findViewById(R.id.ll_item_layout5);

            popular1 = itemView.findViewById(R.id.tv_popular_tag1);
            popular2 = itemView.findViewById(R.id.tv_popular_tag2);

            kindTag = itemView.findViewById(R.id.tv_kind_tag);
            // refreshLayout takes the click, and refreshImg is the icon that the animation runs
            // on.
            refreshLayout = itemView.findViewById(R.id.refresh_layout);
            refreshImg = itemView.findViewById(R.id.iv_refresh);
        }
    }
}
