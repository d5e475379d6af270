/*
 * Rebuilds one page per ad in the model, each an image beside a title, and flips between them
 * every 4000 ms only when there is more than one page. Tapping a page routes to that ad's scheme.
 */
package com.welvodor.breader.bookshelf.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvodor.breader.commonlib.advertisement.model.BookAdResListModel;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.utils.ImageLoaderBK;

/** The shelf's ad banner: one page an ad (image and title), flipping every 4 s; a tap opens it. */
public class BKBannerView extends ViewFlipper {

    public BKBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(4000);
    }

    public void setData(BookAdResListModel model) {
        // Stopping and clearing first lets setData be called again without stacking old pages or
        // leaving a flip running.
        stopFlipping();
        removeAllViews();
        for (final BookAdResListModel.BookAdRes ad : model.getResultList()) {
            LinearLayout page = new LinearLayout(getContext());
            ImageView image = new ImageView(getContext());
            ImageLoaderBK.loadUrl(image, ad.imgUrl);
            // Widths split 1:2 between image and title: with 300 px for the page, 100 go to the
            // image and 200 to the title.
            page.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            TextView title = new TextView(getContext());
            title.setText(ad.title);
            page.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            page.setOnClickListener(v -> BreaderRouter.navigationBreaderScheme(ad.scheme, ""));
            addView(page);
        }
        // A single page, or none, is left still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
