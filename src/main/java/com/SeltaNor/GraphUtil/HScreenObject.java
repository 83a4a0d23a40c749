/*
 * A bitmap that moves by a whole-number speed on each mover call and caches its height, width and
 * half-width. Every dimension setter it overrides refreshes that cache through reset, and getAlto
 * and getAncho return the cached values instead of measuring the rectangle.
 */
package com.SeltaNor.GraphUtil;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

public class HScreenObject extends HBitmap {
	private int acel_y, acel_x;
	private float alto, ancho, centro;

	public HScreenObject(Resources res, int resid, BitmapFactory.Options options) {
		super(res, resid, options);
		reset();
	}

	@Override
	public void setDimensiones(int posX_0, int posY_0, int posX1, int posY1) {
		super.setDimensiones(posX_0, posY_0, posX1, posY1);
		reset();
	}

	@Override
	public void setDimensiones(RectF miRect) {
		super.setDimensiones(miRect);
		reset();
	}

	/**
	 * Overloads rather than overrides the float setAlto, so a float argument reaches HBitmap's
	 * version and leaves the cache stale. Direct edits through getDimensiones do the same.
	 */
	public void setAlto(int alto) {
		super.setAlto(alto);
		reset();
	}

	public void setAncho(int ancho) {
		super.setAncho(ancho);
		reset();
	}

	private void reset() {
		alto = super.getAlto();
		ancho = super.getAncho();
		// Half the width measured from the left edge, not a screen x: a width of 80 gives 40.
		centro = ancho / 2f;
	}

	@Override
	public float getAlto() {
		return this.alto;
	}

	@Override
	public float getAncho() {
		return this.ancho;
	}

	public float getCentroX() {
		return this.centro;
	}

	public void invierte_dir_X() {
		set_speed_x(-get_speed_x());

	}

	public void invierte_dir_Y() {
		set_speed_y(-get_speed_y());
	}

	public boolean dir_N() {
		if (get_speed_y() < 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean dir_S() {
		if (get_speed_y() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean dir_E() {
		if (get_speed_x() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean dir_O() {
		if (get_speed_x() < 0) {
			return true;
		} else {
			return false;
		}
	}

	public void set_dir_N() {
		// With speed 0 neither dir_N nor dir_S holds, and negating 0 changes nothing, so the
		// set_dir_ methods can't start a stopped object.
		if (!this.dir_N()) {
			this.set_speed_y(-get_speed_y());
		}

	}

	public void set_dir_S() {
		if (!this.dir_S()) {
			this.set_speed_y(-get_speed_y());
		}

	}

	public void set_dir_E() {
		if (!this.dir_E()) {
			this.set_speed_x(-get_speed_x());
		}

	}

	public void set_dir_O() {
		if (!this.dir_O()) {
			this.set_speed_x(-get_speed_x());
		}

	}

	public boolean detenido() {
		if (acel_x == 0 && acel_y == 0) {
			return true;
		} else {
			return false;
		}

	}

	public void detener() {
		this.set_speed_x(0);
		this.set_speed_y(0);
	}

	public void mover() {
		this.setposX(super.getposX() + acel_x);
		this.setposY(super.getposY() + acel_y);
	}

	public void set_speed(int x, int y) {
		acel_x = x;
		acel_y = y;
	}

	public void set_speed_x(int accel_x) {
		this.acel_x = accel_x;

	}

	public void set_speed_y(int accel_y) {
		this.acel_y = accel_y;

	}

	public int get_speed_y() {
		return this.acel_y;

	}

	public int get_speed_x() {
		return this.acel_x;

	}

	public boolean impacta(HBitmap bit) {
		// Also records bit's rectangle as the one getCordsImpacto classifies.
		return this.getDimensiones().impacta(bit.getDimensiones());
	}

}
