/*
 * Holds a ViewFlipper of banner pages with an n/m text pinned bottom-end above it.
 * setRecommendModel rebuilds the pages, while startAutoScroll and stopAutoScroll run the 4000 ms
 * flipping separately, so a caller starts it after setting data. The expanded flag is shared by
 * the page taps and the collapse animation. It decides whether a tap expands the view (scaleY 1.5,
 * onExpand) or routes to the banner's scheme. startCollapseAnim animates back to scale 1, then
 * clears the flag and reports onCollapse.
 */
package com.welvodor.breader.bookshelf.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvodor.breader.bookshelf.model.BannerRecommendModel;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.utils.ImageLoaderBK;

/**
 * The shelf's recommendation banner: one page a banner, auto-scrolling every 4 s, with an "n/m"
 * indicator. A tap on a collapsed banner expands it (listener onExpand); a tap on an expanded one
 * opens its scheme; startCollapseAnim folds it back (onCollapse).
 */
public class BKExpandableBannerView extends FrameLayout {

    public interface OnExpandListener {
        void onExpand();

        void onCollapse();
    }

    private final ViewFlipper flipper;
    private final TextView indicator;
    private BannerRecommendModel recommendModel;
    private OnExpandListener expandListener;
    /**
     * Starts false, so the first tap on any page expands rather than navigates.
     */
    private boolean expanded;

    public BKExpandableBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Automatic flips go through showNext, so overriding it keeps the indicator in step with
        // the page shown.
        flipper = new ViewFlipper(context) {
            @Override
            public void showNext() {
                super.showNext();
                updateIndicator();
            }
        };
        flipper.setFlipInterval(4000);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public BannerRecommendModel getBannerRecommendModel() {
        return recommendModel;
    }

    public void setRecommendModel(BannerRecommendModel model) {
        recommendModel = model;
        flipper.removeAllViews();
        // A null model only clears the pages.
        if (model == null) {
            return;
        }
        for (final BannerRecommendModel.BannerInfo banner : model.bannerList) {
            LinearLayout page = new LinearLayout(getContext());
            ImageView image = new ImageView(getContext());
            ImageLoaderBK.loadUrl(image, banner.imgUrl);
            page.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            TextView title = new TextView(getContext());
            title.setText(banner.title);
            page.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            page.setOnClickListener(v -> {
                if (expanded) {
                    BreaderRouter.navigationBreaderScheme(banner.scheme, "");
                } else {
                    setExpanded(true);
                }
            });
            flipper.addView(page);
        }
        // Shows the first page's position, e.g. "1/3" for three banners, or an empty text when the
        // list is empty.
        updateIndicator();
    }

    public void startAutoScroll() {
        // One page or none never flips.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
    }

    public void stopAutoScroll() {
        flipper.stopFlipping();
    }

    public void showIndicator() {
        indicator.setVisibility(VISIBLE);
    }

    public void hideIndicator() {
        indicator.setVisibility(GONE);
    }

    /** Folds an expanded banner back to its row height over 300 ms. */
    public void startCollapseAnim() {
        if (expanded) {
            // Does nothing when already collapsed; the flag and the listener change only in the
            // end action, once scaleY has reached 1.
            animate().scaleY(1f).setDuration(300).withEndAction(() -> setExpanded(false)).start();
        }
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        // 1.5 stretches the view vertically around its pivot; setting false puts it straight back
        // to 1.
        setScaleY(expand ? 1.5f : 1f);
        if (expandListener != null) {
            if (expand) {
                expandListener.onExpand();
            } else {
                expandListener.onCollapse();
            }
        }
    }

    private void updateIndicator() {
        int count = flipper.getChildCount();
        // getDisplayedChild is zero-based, hence the +1: the third of four pages shows "3/4".
        indicator.setText(count == 0 ? "" : (flipper.getDisplayedChild() + 1) + "/" + count);
    }
}
