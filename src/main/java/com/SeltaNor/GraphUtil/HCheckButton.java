/*
 * Turns an HButton into a toggle. It registers itself as the parent's listener, swaps between the
 * unchecked and checked bitmaps on each release, and passes press and release events on to its own
 * listener.
 */
package com.SeltaNor.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

public class HCheckButton extends HButton implements HButtonClickListener {

	private HButtonClickListener onclick;
	private Bitmap b_aux, checkedBitmap;
	private int checked;

	public HCheckButton(Resources res, int unchecked_resid, int checked_resid,
			BitmapFactory.Options options, hoverMode mode) {
		super(res, unchecked_resid, options, mode);
		this.checkedBitmap = BitmapFactory.decodeResource(res, checked_resid, options);
		// Must call the parent's method; the override below would store this in onclick instead.
		super.setOnHBClickListener(this);
		checked = 0;
		this.b_aux = super.getBitmap();
	}

	public boolean Checked() {
		if (checked == 1)
			return true;
		else
			return false;
	}

	public boolean procesaEventos(MotionEvent e) {
		return super.procesaEventos(e);

	}

	public void setOnHBClickListener(HButtonClickListener ehbc) {
		onclick = ehbc;

	}

	@Override
	public boolean onHBClick(HButton hb, MotionEvent ev) {

		// Only DOWN presses are forwarded; a press started by a MOVE reaches the outer listener
		// only at release.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onclick.onHBClick(hb, ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			
			switch (checked) {

			case 1:
				
				this.setBitmap(b_aux);
				checked = 0;
				onclick.onHBClick(hb, ev);
				break;
			case 0:
				
				b_aux = super.getBitmap();
				this.setBitmap(checkedBitmap);
				checked = 1;
				onclick.onHBClick(hb, ev);
				break;
			}
		}
		return true;
	}

	public void setChecked(boolean val) {
		if (val) {
			if (checked == 0)
				this.b_aux = super.getBitmap();
			checked = 1;
			this.setBitmap(checkedBitmap);

		} else {
			if (val == false) {
				checked = 0;
				this.setBitmap(b_aux);

			}

		}
	}

}
