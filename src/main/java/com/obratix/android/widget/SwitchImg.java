/*
 * A clickable image toggle that draws one of two bitmaps loaded from XML attributes and flips
 * between them each time a finger lifts. The constructors load the show and hide drawables, and
 * onMeasure sizes the view to the show bitmap. onDraw picks a bitmap from the public status field.
 * onTouchEvent and setStatus change that field, notify the registered OnStatusChangeListener and
 * then request a redraw.
 */
package com.obratix.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;

@SuppressLint("ClickableViewAccessibility") 
public class SwitchImg extends View {

	private Bitmap showBitmap;
	private Bitmap hideBitmap;
	/**
	 * Starts as HIDE; onDraw treats any value other than SHOW as hidden.
	 */
	public int status = HIDE;
	/**
	 * Taken from the show bitmap only; stays 0 when the attributes are missing, which gives a 0x0
	 * view.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private Paint paint;
	private OnStatusChangeListener statusListener;

	public SwitchImg(Context context) {
		this(context, null);
	}
	public static final int SHOW = 1; 
	public static final int HIDE = 0; 

	public SwitchImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	/**
	 * Both bitmaps are decoded only when both attributes are set (ids > 0). Otherwise the bitmaps
	 * stay null and the size stays 0x0.
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		setClickable(true);
		Resources res = context.getResources();
		if (getAttrId(context, attrs, ResourceIds.attr.switchShowImg) > 0
				&& getAttrId(context, attrs, ResourceIds.attr.switchHideImg) > 0) {
			showBitmap = BitmapFactory.decodeResource(res,
					getAttrId(context, attrs, ResourceIds.attr.switchShowImg));
			hideBitmap = BitmapFactory.decodeResource(res,
					getAttrId(context, attrs, ResourceIds.attr.switchHideImg));
			bitmapWidth = showBitmap.getWidth();
			bitmapHeight = showBitmap.getHeight();
			
		}

	}

	/**
	 * Reads one attribute by building a one-element attribute array, so index 0 is that attribute;
	 * returns 0 when it is unset, -1 if reading throws, and recycles the TypedArray in every case.
	 */
	public int getAttrId(Context ctx, AttributeSet attrs, int resId) {

		TypedArray a = ctx.obtainStyledAttributes(attrs, new int[] { resId });
		int ret = 0;
		try {
			ret = a.getResourceId(0, 0);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			ret = -1;
		} finally {
			a.recycle();
		}

		return ret;
	}

	public OnStatusChangeListener getOnStatusChangeListener() {
		return statusListener;
	}

	/**
	 * 开关状态变化监听器
	 */
	public interface OnStatusChangeListener {
		public void OnStatusChange(View switchImg, int status);
	}

	protected void onDraw(Canvas canvas) {
		if (status == SHOW) {
			if (showBitmap != null) {
				canvas.drawBitmap(showBitmap, 0, 0, paint);
			}
		} else {
			if (hideBitmap != null) {
				canvas.drawBitmap(hideBitmap, 0, 0, paint);
			}
		}
	};

	/**
	 * Ignores the parent's measure specs and reports the bitmap size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bitmapWidth, bitmapHeight);
	}

	/**
	 * Returning true consumes every event, so the view keeps getting the gesture after
	 * ACTION_DOWN. Example: status HIDE (0), ACTION_UP sets SHOW (1), the listener gets 1, and the
	 * redraw shows showBitmap.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if (status == SHOW) {
				status = HIDE;
			} else {
				status = SHOW;
			}
			if (statusListener != null) {
				statusListener.OnStatusChange(this, status);
			}
			invalidate();
			break;
		}
		// Lets View run its own press and click handling for this clickable view.
		super.onTouchEvent(event);
		return true;
	};

	public void setOnStatusChangeListener(OnStatusChangeListener listener) {
		statusListener = listener;
	}

	/**
	 * Notifies even when the value is unchanged, and accepts any int.
	 */
	public void setStatus(int status) {
		this.status = status;
		if (statusListener != null) {
			statusListener.OnStatusChange(this, status);
		}
		invalidate();
	}
}
