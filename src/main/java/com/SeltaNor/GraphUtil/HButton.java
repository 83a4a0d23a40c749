/*
 * A bitmap that reacts to touch: procesaEventos tracks a pressed flag and shows press feedback
 * while the finger is down inside the bounds. It removes the feedback on release or when the
 * finger leaves, and calls the listener on press and on a release inside the bounds. Feedback
 * depends on hoverMode: Bigger and Smaller shift and resize the rectangle, while Darker and
 * Lighter swap in a color filter and later restore the previous one.
 */
package com.SeltaNor.GraphUtil;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.MotionEvent;

public class HButton extends HBitmap {
	private HButtonClickListener onclick;
	private boolean desactivado = false;
	private boolean pulsado = false;
	private ColorFilter cf_aux;
	private hoverMode mode;
	private ColorFilter cf;
	private int ID;
	private int des_x, des_y, des_ancho, des_alto;

	public enum hoverMode {
		Darker, Lighter, Bigger, Smaller;

	}

	public HButton(Resources res, int resid, BitmapFactory.Options options, hoverMode mode) {
		super(res, resid, options);

		if (mode.equals(hoverMode.Bigger)) {
			// With Bigger, a press moves left and top out by 9 and adds 14 to each size, so a
			// 100x100 button at 0,0 spans -9 to 105. Release subtracts the sizes before moving
			// back, which restores 0 to 100.
			des_x = 9;
			des_y = 9;
			des_ancho = 14;
			des_alto = 14;
		} else if (mode.equals(hoverMode.Smaller)) {
			des_x = -9;
			des_y = -9;
			des_ancho = -14;
			des_alto = -14;
		} else if (mode.equals(hoverMode.Darker)) {
			cf = new LightingColorFilter(0xff2c2c2c, 0xff2c2c2c);
		} else if (mode.equals(hoverMode.Lighter)) {
			cf = new LightingColorFilter(0xff7f7f7f, 0xff7f7f7f);
		}
		this.mode = mode;
		ID = 0;
	}

	public void setID(int id) {
		ID = id;
	}

	public int getID() {
		return ID;
	}

	public void setOnHBClickListener(HButtonClickListener oCL) {
		onclick = oCL;
	}

	public void setDesactivado(boolean val) {
		// Ignored while pressed. Disabling only dims the button through the paint's alpha, and
		// procesaEventos then returns false for every event.
		if (pulsado == false) {
			if (val == true && desactivado != val) {
				desactivado = val;
				super.get().setAlpha(100);
			} else if (val == false && desactivado != val) {
				desactivado = val;
				super.get().setAlpha(255);
			}
		}
	}

	public boolean procesaEventos(final MotionEvent ev) {
		if (desactivado) {
			return false;
		}
		boolean response = false;
		int acc_x = (int) ev.getX();
		int acc_y = (int) ev.getY();

		// The listener is called without a null check, so one must be set before the first event
		// inside the bounds.
		if (this.getDimensiones().contains(acc_x, acc_y)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pulsado = true;

				if (mode.equals(hoverMode.Bigger)
						|| mode.equals(hoverMode.Smaller)) {

					get().setposX(get().getposX() - des_x);
					get().setposY(get().getposY() - des_y);
					get().setAlto(get().getAlto() + des_alto);
					get().setAncho(get().getAncho() + des_ancho);
				} else {
					cf_aux = super.get().paint.getColorFilter();

				}
				// In Bigger and Smaller mode cf is null, so this clears any filter on the paint.
				super.get().paint.setColorFilter(cf);
				onclick.onHBClick(this, ev);
				response = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger sliding in from outside counts as a press, and the listener receives
				// this MOVE event.
				if (pulsado == false) {
					pulsado = true;

					if (mode.equals(hoverMode.Bigger)
							|| mode.equals(hoverMode.Smaller)) {
						get().setposX(get().getposX() - des_x);
						get().setposY(get().getposY() - des_y);
						get().setAlto(get().getAlto() + des_alto);
						get().setAncho(get().getAncho() + des_ancho);
					} else
						cf_aux = super.get().paint.getColorFilter();
					super.get().paint.setColorFilter(cf);
					onclick.onHBClick(this, ev);
				}

				response = true;
				break;
			case MotionEvent.ACTION_UP:
				if (pulsado == true) {
					if (mode.equals(hoverMode.Bigger)
							|| mode.equals(hoverMode.Smaller)) {
						get().setAlto(get().getAlto() - des_alto);
						get().setAncho(get().getAncho() - des_ancho);
						get().setposX(get().getposX() + des_x);
						get().setposY(get().getposY() + des_y);
					} else
						super.get().paint.setColorFilter(cf_aux);
					pulsado = false;
					onclick.onHBClick(this, ev);
				}

				response = true;
				break;
			default:
				response = true;
				break;
			}
		} else if (pulsado == true) {
			// The finger left the bounds while pressed: the feedback is undone without notifying
			// the listener, and false is returned.
			if (mode.equals(hoverMode.Bigger) || mode.equals(hoverMode.Smaller)) {
				get().setAlto(get().getAlto() - des_alto);
				get().setAncho(get().getAncho() - des_ancho);
				get().setposX(get().getposX() + des_x);
				get().setposY(get().getposY() + des_y);
			} else
				super.get().paint.setColorFilter(cf_aux);
			pulsado = false;
		}
		return response;
	}

}
