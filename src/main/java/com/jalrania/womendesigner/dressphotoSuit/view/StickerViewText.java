package com.jalrania.womendesigner.dressphotoSuit.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A text sticker. It moves, scales and rotates like an image sticker (StickerView does the work);
 * StickerTextView supplies the text. The frame follows setInEdit and the controls also need
 * setControlsVisibility. Its delete control removes the view from its parent itself.
 */
public class StickerViewText extends StickerView {

    private boolean mControlsVisible = true;
    /**
     * Its own listener type; the inherited one stays unused, so edit, click, delete and top report
     * here instead.
     */
    private OperationListener mListener;

    public interface OperationListener {
        void onEdit(StickerViewText stickerViewText);

        void onClick(StickerViewText stickerViewText);

        void onDeleteClick();

        void onTop(StickerViewText stickerViewText);
    }

    public StickerViewText(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setControlsVisibility(boolean visible) {
        mControlsVisible = visible;
        invalidate();
    }

    @Override
    protected boolean controlsShown() {
        // Controls need both edit mode and setControlsVisibility(true).
        return super.controlsShown() && mControlsVisible;
    }

    @Override
    protected void edit() {
        if (mListener != null) {
            mListener.onEdit(this);
        }
    }

    @Override
    protected void click() {
        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    @Override
    protected void delete() {
        ((ViewGroup) getParent()).removeView(this);
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    @Override
    protected void top() {
        // StickerView has already brought the view to the front before calling this.
        if (mListener != null) {
            mListener.onTop(this);
        }
    }
}
