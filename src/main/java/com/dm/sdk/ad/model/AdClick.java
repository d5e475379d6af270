/*
 * Records one touch on an ad view. It keeps where the finger went down and where it came up, both
 * relative to the parent view (float) and on the screen (int), plus the view's size and a slide
 * value. Coordinates start at -999, which marks a point not yet captured, and reset writes that
 * marker back. The ...Text getters return each value as a string for callers that build text, and
 * toString prints every field.
 */
package com.dm.sdk.ad.model;

public class AdClick {

    /**
     * -999 is the not-yet-recorded marker shared by all eight down and up coordinate fields; reset
     * restores it.
     */
    public float downParentX = -999; // 按下父View中X坐标
    public float downParentY = -999; // 按下父View中Y坐标
    public int downScreenX = -999; // 按下屏幕上X坐标
    public int downScreenY = -999; // 按下屏幕上Y坐标


    public float upParentX = -999; // 手势抬起父View中X坐标
    public float upParentY = -999; // 手势抬起父View中Y坐标
    public int upScreenX = -999; // 手势抬起屏幕上X坐标
    public int upScreenY = -999; // 手势抬起屏幕上Y坐标

    public int viewWidth = 0; // 视图宽度
    public int viewHeight = 0; // 视图高度

    public int slide = 0; // 滑动

    public String getDownParentXText() {
        // Concatenating a float gives a decimal form, so the unset value reads "-999.0" here,
        // while the int getters such as getDownScreenXText give "-999".
        return downParentX + "";
    }

    public void setDownParentX(float downParentX) {
        this.downParentX = downParentX;
    }

    public void setDownScreenX(int downScreenX) {
        this.downScreenX = downScreenX;
    }

    public String getDownParentYText() {
        return downParentY + "";
    }

    public void setDownParentY(float downParentY) {
        this.downParentY = downParentY;
    }

    public void setDownScreenY(int downScreenY) {
        this.downScreenY = downScreenY;
    }

    public String getDownScreenXText() {
        return downScreenX + "";
    }

    public void setUpParentX(float upParentX) {
        this.upParentX = upParentX;
    }

    public void setSlide(int slide) {
        this.slide = slide;
    }

    public String getDownScreenYText() {
        return downScreenY + "";
    }

    public void setUpParentY(float upParentY) {
        this.upParentY = upParentY;
    }

    public void setUpScreenX(int upScreenX) {
        this.upScreenX = upScreenX;
    }

    public String getSlideText() {
        return slide + "";
    }

    public void setUpScreenY(int upScreenY) {
        this.upScreenY = upScreenY;
    }

    public String getUpParentXText() {
        return upParentX + "";
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public String getUpParentYText() {
        return upParentY + "";
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public String getUpScreenXText() {
        return upScreenX + "";
    }

    public String getUpScreenYText() {
        return upScreenY + "";
    }

    public String getViewHeightText() {
        return viewHeight + "";
    }

    public String getViewWidthText() {
        return viewWidth + "";
    }


    /**
     * Clears only the eight down and up coordinates back to -999. viewWidth, viewHeight and slide
     * keep their values, so a caller reusing this object for a new touch must set those itself.
     */
    public void reset() {
        setDownParentX(-999);
        setDownParentY(-999);
        setDownScreenX(-999);
        setDownScreenY(-999);
        setUpParentX(-999);
        setUpParentY(-999);
        setUpScreenX(-999);
        setUpScreenY(-999);
    }

    @Override
    public String toString() {
        // The slide value is printed under the label sld, not slide, so anything reading this
        // output must look for that key.
        return "AdClick{" +
                "downParentX=" + downParentX +
                ", downParentY=" + downParentY +
                ", downScreenX=" + downScreenX +
                ", downScreenY=" + downScreenY +
                ", viewWidth=" + viewWidth +
                ", viewHeight=" + viewHeight +
                ", upParentX=" + upParentX +
                ", upParentY=" + upParentY +
                ", upScreenX=" + upScreenX +
                ", upScreenY=" + upScreenY +
                ", sld=" + slide +
                '}';
    }
}
