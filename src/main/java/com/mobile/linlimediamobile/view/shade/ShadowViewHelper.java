/*
 * Gives a view a white rounded-rectangle background with a drop shadow drawn by
 * Paint.setShadowLayer. bindShadowHelper installs a ShadowDrawable and enlarges the padding by the
 * room the shadow needs. draw then insets the rectangle by the same amounts, so the padding and
 * the drawn card must stay in step.
 */
package com.mobile.linlimediamobile.view.shade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给 View 加上白色圆角背景和柔和的阴影
 */
public class ShadowViewHelper {

	/**
	 * 设置带阴影的圆角背景，并按阴影大小加大内边距，使内容留在卡片内
	 *
	 * @param rx 圆角的横向半径(px)
	 * @param ry 圆角的纵向半径(px)
	 */
	public static void bindShadowHelper(ShadowProperty property, View view, float rx, float ry) {
		int r = property.getShadowRadius();
		int dy = property.getShadowDy();
		// A software layer is needed because setShadowLayer on shapes is not rendered with
		// hardware acceleration before API 28.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		view.setBackground(new ShadowDrawable(property, rx, ry));
		// Example: radius 10 and dy 4 add 10 on the left and right, 6 on top and 14 at the bottom,
		// leaving room for a shadow shifted down by dy.
		view.setPadding(view.getPaddingLeft() + r, view.getPaddingTop() + Math.max(0, r - dy),
				view.getPaddingRight() + r, view.getPaddingBottom() + r + dy);
	}

	/** 在阴影留白内画圆角矩形，阴影由 Paint 的 shadowLayer 画出 */
	private static class ShadowDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final ShadowProperty property;
		private final float rx, ry;
		private final RectF rect = new RectF();

		ShadowDrawable(ShadowProperty property, float rx, float ry) {
			this.property = property;
			this.rx = rx;
			this.ry = ry;
			paint.setColor(Color.WHITE);
			// The shadow values are captured once here. Later changes to the property move the
			// inset rectangle in draw, but not the shadow itself.
			paint.setShadowLayer(property.getShadowRadius(), 0, property.getShadowDy(), property.getShadowColor());
		}

		@Override
		public void draw(Canvas canvas) {
			int r = property.getShadowRadius();
			int dy = property.getShadowDy();
			rect.set(getBounds());
			// Uses the same insets as the padding in bindShadowHelper: r horizontally, r-dy on top
			// (not below 0) and r+dy at the bottom.
			rect.inset(r, 0);
			rect.top += Math.max(0, r - dy);
			rect.bottom -= r + dy;
			canvas.drawRoundRect(rect, rx, ry, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
