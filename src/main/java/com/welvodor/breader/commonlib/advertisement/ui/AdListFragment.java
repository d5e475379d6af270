/*
 * onCreateDialog builds everything: it inflates the layout, attaches an AdRowAdapter, starts
 * AD_COUNT independent native-ad fetches that each append one row on success, and posts the hint.
 * A failed fetch, or one that yields a non-native ad, just leaves the list one row shorter. Row
 * taps reach this fragment through the adapter's fragment field; a confirmed click calls
 * takeRedPacket, whose response opens AdListMinuteDialog.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.ToastUtils;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.holder.ADListVideoItemViewHolder;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;
import com.welvodor.breader.commonlib.request.RedPacketRequest;
import com.welvodor.breader.commonlib.router.BreaderRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-packet ad list dialog that the shelf's reward icon opens: the lucky-prize position's ads,
 * one row each. A tap on a row opens AdDownloadFragment for its ad (the row's LuckyPrize*
 * ClickListener); an ad clicked through from there earns a red packet, shown in AdListMinuteDialog.
 * Until the first tap, a hint points at the list after HINT_DELAY ms.
 */
public class AdListFragment extends DialogFragment {
    /**
     * Bundle keys for newInstance's flags, which survive recreation as fragment arguments;
     * openSource is a plain field and is not stored there.
     */
    private static final String KEY_FROM_READER = "from_reader";
    private static final String KEY_AUTO_SHOW = "auto_show";
    /** The lucky-prize list's ad position, and how many of its ads the list asks for. */
    public static final int AD_POS = 375;
    public static final int AD_COUNT = 3;
    /**
     * 3000 ms, so the hint appears three seconds after onCreateDialog.
     */
    static final long HINT_DELAY = 3000;
    /**
     * Handed to startChargeActivity by the red-packet dialog's free-ad action; it is null unless
     * setOpenSource ran.
     */
    private String openSource;

    /**
     * Main-looper handler, so the hint runnable changes views on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from posting the hint until the runnable runs; the runnable clears it, and
     * onDestroyView leaves it as it is.
     */
    boolean hintPending;
    final Runnable showHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintPending = false;
            // findViewById returns null if the layout lacks the hint view.
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
            }
        }
    };
    boolean pageClickReported;
    int coinRangeId;
    /** The download dialog of the last tapped ad. */
    AdDownloadFragment downloadDialog;
    /**
     * Set in onCreateDialog before the fetches start, because their success callbacks append to
     * it.
     */
    AdRowAdapter adapter;
    private TextView hintView;

    public static AdListFragment newInstance(boolean fromReader, boolean autoShow) {
        AdListFragment fragment = new AdListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_READER, fromReader);
        args.putBoolean(KEY_AUTO_SHOW, autoShow);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    public String getOpenSource() {
        return openSource;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because setView attaches it to the dialog, so the root's XML
        // layout params are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ad_list_layout, null);
        hintView = view.findViewById(R.id.ad_list_hint);
        // dismissAllowingStateLoss does not throw once state has been saved, where dismiss would.
        view.findViewById(R.id.ad_list_close).setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView list = view.findViewById(R.id.ad_list_recycler);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdRowAdapter(this);
        list.setAdapter(adapter);
        // The fetches run independently, so rows appear in the order the callbacks arrive, not in
        // loop order.
        for (int i = 0; i < AD_COUNT; i++) {
            NativeAdManager.getInstance().fetchNativeAd(AD_POS, new NativeAdManager.FetchAdCallback() {
                @Override
                public void fetchAdSuccess(CachedAd ad, AdConfigModel.AdPosItem adPosItem) {
                    // Only native ads can be bound to a row; any other CachedAd is dropped.
                    if (ad instanceof CachedNativeAd) {
                        adapter.add((CachedNativeAd) ad);
                    }
                }

                @Override
                public void fetchAdFail(int error, String msg, AdConfigModel.AdPosItem adPosItem) {
                }
            });
        }
        // Set before posting so it is already true while the delay runs.
        hintPending = true;
        mainHandler.postDelayed(showHintRunnable, HINT_DELAY);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending hint so it never runs after the view is gone.
        mainHandler.removeCallbacks(showHintRunnable);
    }

    /** After an ad was clicked through: the red packet it earns, shown in AdListMinuteDialog. */
    void takeRedPacket() {
        new RedPacketRequest(new HttpCallback() {
            @Override
            public void success(Object result) {
                Activity activity = getActivity();
                // The fragment may be detached by the time the response arrives, and a null result
                // has nothing to show.
                if (activity == null || result == null) {
                    return;
                }
                AdListMinuteDialog dialog = new AdListMinuteDialog(activity, (RedPacketInfoModel) result, true);
                dialog.setRedPacketCallback(new AdListMinuteDialog.RedPacketCallback() {
                    @Override
                    public void onContinueReadNews(boolean canRefresh) {
                    }

                    @Override
                    public void onContinueReadBook() {
                        // Continuing to read dismisses this ad list as well.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFreeAdAction() {
                        BreaderRouter.startChargeActivity(openSource);
                    }
                });
                dialog.show();
            }

            @Override
            public void fail(String msg) {
                // On failure only the message is toasted; no packet dialog opens.
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * The list's rows: a video ad gets a video row, an app ad and any other ad a picture row. The ad
     * is bound to the row's container, which its network registers; a tap lands on the cover above
     * it, and the download dialog's OK clicks the container.
     */
    static class AdRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row kinds; getItemViewType tests video first, so a video ad that is also an app ad gets
         * TYPE_VIDEO.
         */
        static final int TYPE_IMAGE = 0;
        static final int TYPE_APP = 1;
        static final int TYPE_VIDEO = 2;
        final AdListFragment fragment;
        /**
         * Ads in arrival order; a list index is the row's adapter position.
         */
        final List<CachedNativeAd> ads = new ArrayList<>();

        AdRowAdapter(AdListFragment fragment) {
            this.fragment = fragment;
        }

        void add(CachedNativeAd ad) {
            ads.add(ad);
            // Notifies only the new last row, e.g. index 1 when the second ad arrives, instead of
            // rebinding the whole list.
            notifyItemInserted(ads.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            CachedNativeAd ad = ads.get(position);
            return ad.isNativeVideoAd() ? TYPE_VIDEO : ad.isAppAd() ? TYPE_APP : TYPE_IMAGE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent to get its layout params but not attached, since
            // RecyclerView attaches rows itself.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_item_layout, parent, false);
            // All kinds share one layout; non-video rows get an anonymous plain holder because
            // RecyclerView.ViewHolder is abstract, and only video rows get the
            // ADListVideoItemViewHolder that their click listener needs.
            return viewType == TYPE_VIDEO ? new ADListVideoItemViewHolder(row) : new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CachedNativeAd ad = ads.get(position);
            ViewGroup container = holder.itemView.findViewById(R.id.ad_list_item_container);
            ((TextView) holder.itemView.findViewById(R.id.ad_list_item_title)).setText(ad.mDesc);
            ImageView image = holder.itemView.findViewById(R.id.ad_list_item_img);
            // With no content image, Glide is not called and the ImageView is left as it is.
            if (ad.mContentImg != null) {
                Glide.with(image).load(ad.mContentImg).placeholder(R.mipmap.placeholder_bg_672_376).into(image);
            }
            ad.bindView(container, AD_POS);
            View cover = holder.itemView.findViewById(R.id.ad_list_item_cover);
            // This is the same type onCreateViewHolder was given, so the cast below matches the
            // holder built for video rows.
            int type = getItemViewType(position);
            if (type == TYPE_VIDEO) {
                cover.setOnClickListener(new LuckyPrizeInterceptAdClickListener(this, ad, (ADListVideoItemViewHolder) holder, position));
            } else if (type == TYPE_APP) {
                cover.setOnClickListener(new LuckyPrizeAdOtherClickListener(this, ad, container, position));
            } else {
                cover.setOnClickListener(new LuckyPrizeAdClickListener(this, ad, container, position));
            }
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }
    }
}
