/*
 * Wraps one vivo NativeResponse as a mediation-SDK native ad. The constructor copies title,
 * description, icon, images, size and interaction type, and picks an image mode from vivo's
 * material mode. On the UI thread, registerViewForInteraction puts the vivo logo in the binder's
 * logo slot, unwraps any earlier container and inserts a new VivoNativeAdContainer into the
 * TTNativeAdView. It then registers that container with vivo, attaching a NativeVideoView when the
 * image mode is 5, and the lifecycle overrides pause, restart or release that video view. A static
 * display position, set through setDisplayAdPos, decides whether the container is added as the
 * last or the first child.
 */
package com.welvodor.breader.commonlib.advertisement.adn.customadn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.welvodor.breader.commonlib.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;
import com.welvodor.breader.commonlib.advertisement.adhelper.AdPosHelper;
import com.welvodor.breader.commonlib.advertisement.adhelper.AdThreadHelper;

public class VIVOCustomerNativeAd extends GMCustomNativeAd {

    /**
     * Every setter and registerView call reads this response; registerViewForInteraction does
     * nothing when it is null.
     */
    private NativeResponse mNativeResponse;
    /**
     * Created only when a video is bound. It stays null for image ads, so onPause, onResume and
     * onDestroy skip it.
     */
    private NativeVideoView mVideoView;
    /**
     * Static, so one value is shared by all instances: the position set last applies to whichever
     * ad is bound next. It is reset to 0 only after a book-view position has been used.
     */
    private static int sDisplayAdPos;
    /**
     * Context from the adapter's load, used to create the logo image, the container and the video
     * view.
     */
    private Context mContext;



    public VIVOCustomerNativeAd(NativeResponse nativeResponse, Context context) {
        mNativeResponse = nativeResponse;
        mContext = context;
        //必须设置的数据，注意判空，尽量不要返回空，否则会影响展示
        String title = mNativeResponse.getTitle();
        setTitle(title);
        setDescription(mNativeResponse.getDesc());//建议同setTitle，防止title为空
        setIconUrl(mNativeResponse.getIconUrl());
        //目前支持返回图片的物料形式，其他物料形式可以将地址放到扩展字段中
        switch (mNativeResponse.getMaterialMode()) {
            case 1:
                // Mode 1 passes every URL as a list, while modes 2 and 3 use only the first URL. A
                // null or empty list sets no image, but the image mode is still set.
                List<String> imgUrl0 = mNativeResponse.getImgUrl();
                if (imgUrl0 != null && !imgUrl0.isEmpty()) {
                    setImageList(imgUrl0);
                }
                setAdImageMode(4);
                break;
            case 2:
                List<String> imgUrl = mNativeResponse.getImgUrl();
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    setImageUrl(imgUrl.get(0));
                }
                setAdImageMode(3);
                break;
            case 3:
                List<String> iconUrl = mNativeResponse.getImgUrl();
                if (iconUrl != null && !iconUrl.isEmpty()) {
                    setImageUrl(iconUrl.get(0));
                }
                setAdImageMode(2);
                break;
            case 4:
                setAdImageMode(5);
                break;
            default:
                break;
        }
        // Width and height are set only when vivo returns at least two dimensions, e.g. {720,
        // 1280} gives width 720 and height 1280.
        int[] imgDimensions = mNativeResponse.getImgDimensions();
        if(imgDimensions != null && imgDimensions.length > 1){
            setImageWidth(imgDimensions[0]);
            setImageHeight(imgDimensions[1]);
        }
        setSource(title);
        // vivo ad type 2 maps to interaction type 4; every other type maps to 3.
        int adType = mNativeResponse.getAdType();
        if(adType == 2){
            setInteractionType(4);
        }else{
            setInteractionType(3);
        }
    }

    /**
     * Must be called before registerViewForInteraction for the value to affect that binding.
     */
    public static void setDisplayAdPos(int pos) {
        sDisplayAdPos = pos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mVideoView exists only after a video binding, so for image ads these overrides just
        // defer to the superclass.
        if(mVideoView != null){
            mVideoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVideoView != null){
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mVideoView != null){
            mVideoView.start();
        }
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> list1, GMViewBinder viewBinder) {
        // All view work is posted to the UI thread. Any exception inside is caught and printed,
        // which can leave the views partly rebuilt.
        AdThreadHelper.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mNativeResponse != null) {
                        // Binding happens only for TTNativeAdView containers; any other ViewGroup
                        // is left untouched and never registered with vivo.
                        if (container instanceof TTNativeAdView) {
                            TTNativeAdView ttNativeAdView = (TTNativeAdView) container;
                            // The logo slot is made visible and, if it is a ViewGroup, emptied and
                            // given the vivo logo image.
                            View logoView = ttNativeAdView.findViewById(viewBinder.logoLayoutId);
                            if (logoView != null) {
                                logoView.setVisibility(View.VISIBLE);
                                if (logoView instanceof ViewGroup) {
                                    ViewGroup logoV = (ViewGroup) logoView;
                                    logoV.removeAllViews();
                                    ImageView logoImageView = new ImageView(mContext);
                                    logoImageView.setImageResource(R.mipmap.ad_logo_vivo_adn);
                                    logoV.addView(logoImageView);
                                }
                            }

                            // Removes a VivoNativeAdContainer left by an earlier binding of this
                            // view, only the first one found, so rebinding does not stack
                            // containers.
                            for (int i = 0; i < container.getChildCount(); i++) {
                                View view = container.getChildAt(i);
                                if (view instanceof VivoNativeAdContainer) {
                                    container.removeView(view);
                                    break;
                                }
                            }

                            // If the first child is a NativeAdContainer, its children are moved up
                            // into the ad view with their layout params and the wrapper is
                            // dropped.
                            View view = ttNativeAdView.getChildAt(0);
                            if (view != null && view instanceof NativeAdContainer) {
                                NativeAdContainer nativeAdContainer = (NativeAdContainer) view;
                                ttNativeAdView.removeView(nativeAdContainer);
                                // removing shifts the remaining children down, so always take the first one
                                while (nativeAdContainer.getChildCount() > 0) {
                                    View child = nativeAdContainer.getChildAt(0);
                                    nativeAdContainer.removeView(child);
                                    ttNativeAdView.addView(child, child.getLayoutParams());
                                }
                            }

                            VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(mContext);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            vivoNativeAdContainer.setLayoutParams(params);
                            // A book-view position appends the container after the existing
                            // children and clears sDisplayAdPos, so the next ad goes to index 0
                            // unless the position is set again. Any other position inserts it as
                            // the first child.
                            if (AdPosHelper.isBookViewAdPos(sDisplayAdPos)) {
                                ttNativeAdView.addView(vivoNativeAdContainer, params);
                                sDisplayAdPos = 0;
                            } else{
                                ttNativeAdView.addView(vivoNativeAdContainer, 0, params);
                            }
                            // Only the first click view is handed to vivo; with none, registerView
                            // gets null.
                            View clickView = null;
                            if(clickViews != null && !clickViews.isEmpty()){
                                clickView = clickViews.get(0);
                            }
                            TTMediaView mediaView = ttNativeAdView.findViewById(viewBinder.mediaViewId);
                            int mode = getAdImageMode(); //视频还是图片物料
                            // A video view is built only when the binder has a media view and the
                            // image mode is 5. Otherwise the plain registerView is used, including
                            // mode 5 without a media view.
                            if (mediaView != null && mode == 5) {
                                mVideoView = new NativeVideoView(mContext);
                                mediaView.removeAllViews();
                                // The video view replaces the media view's contents, at full width
                                // and wrapped height.
                                mediaView.addView(mVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The video view is registered together with the container, and
                                // playback starts before the listener is attached.
                                mNativeResponse.registerView(vivoNativeAdContainer,null,clickView,mVideoView);
                                mVideoView.start();
                                // Pause, error, completion and start events are forwarded to the
                                // mediation layer, while play and cached are ignored. A null error
                                // is reported as -999 "video error".
                                mVideoView.setMediaListener(new MediaListener() {
                                    @Override
                                    public void onVideoPlay() {
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        callNativeVideoPause();
                                    }

                                    @Override
                                    public void onVideoError(VivoAdError vivoAdError) {
                                        if (vivoAdError != null){
                                            callNativeVideoError(new GMCustomAdError(vivoAdError.getCode(), vivoAdError.getMsg()));
                                        } else {
                                            callNativeVideoError(new GMCustomAdError(-999, "video error"));
                                        }
                                    }

                                    @Override
                                    public void onVideoCompletion() {
                                        callNativeVideoCompleted();
                                    }

                                    @Override
                                    public void onVideoStart() {
                                        callNativeVideoStart();
                                    }

                                    @Override
                                    public void onVideoCached() {
                                    }
                                });
                            } else {
                                mNativeResponse.registerView(vivoNativeAdContainer, null, clickView);
                            }
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

}
