/*
 * Mutable holder for a shadow's colour, vertical offset and blur radius in pixels, with chaining
 * setters. ShadowDrawable reads these values when it is built and on each draw.
 */
package com.mobile.linlimediamobile.view.shade;

/**
 * 阴影参数：颜色、竖直偏移和模糊半径(px)
 */
public class ShadowProperty {
	private int shadowColor;
	private int shadowDy;
	private int shadowRadius;

	public int getShadowColor() {
		return shadowColor;
	}

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public int getShadowDy() {
		return shadowDy;
	}

	public ShadowProperty setShadowDy(int shadowDy) {
		this.shadowDy = shadowDy;
		return this;
	}

	public int getShadowRadius() {
		return shadowRadius;
	}

	public ShadowProperty setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
		return this;
	}
}
