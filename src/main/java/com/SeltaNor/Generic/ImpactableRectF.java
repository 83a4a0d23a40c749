/*
 * A RectF that also classifies a hit: impacta keeps the other rectangle and reports overlap.
 * getCordsImpacto then finds which side or corner of this rectangle the other's center lies at,
 * and in which of hframes or vframes equal slices. Results go into one ImpactCords object reused
 * on every call, so read it before calling again. Until impacta has run, getCordsImpacto returns
 * null.
 */
package com.SeltaNor.Generic;

import android.graphics.Rect;
import android.graphics.RectF;

public class ImpactableRectF extends RectF implements Impactable {

	private int vframes, hframes;
	private float o_alto, o_ancho, o_centro_h, o_centro_v;
	private float alto, ancho;
	private int sector_h, sector_v;
	private int sector_split_h, sector_split_v;
	private int rawsector_h, rawsector_v;
	private ImpactCords ic;
	private RectF other;

	/**
	 * Takes any values, unlike the six-argument constructor. With 0, as after the no-argument
	 * constructor, the float divisions in getCordsImpacto give sector 0 instead of throwing.
	 */
	public void setFrames(int hframes, int vframes) {
		this.hframes = hframes;
		this.vframes = vframes;
	}

	public ImpactableRectF(float left, float top, float right, float bottom) {
		this(left, top, right, bottom, 1, 1);
	}

	public ImpactableRectF(float left, float top, float right, float bottom,
			int hframes, int vframes) {
		super(left, top, right, bottom);
		if (vframes <= 0 || hframes <= 0) {
			throw (new IllegalArgumentException("Hframes y vgrames debe ser >=1"));

		}
		this.hframes = hframes;
		this.vframes = vframes;
		ic = new ImpactCords();

	}

	public ImpactableRectF() {
		ic = new ImpactCords();
	}

	public boolean impacta(Rect other) {

		return impacta(new RectF(other));
	}

	public boolean impacta(ImpactableRectF other) {

		return impacta((RectF) other);
	}

	/**
	 * RectF.intersects leaves this rectangle unchanged and uses strict comparisons, so rectangles
	 * that only share an edge don't count as a hit. other is stored even when the result is false.
	 */
	public boolean impacta(RectF other) {
		this.other = other;
		return intersects(other.left, other.top, other.right, other.bottom);
	}

	@Override
	public ImpactCords getCordsImpacto() {
		if (other == null)
			return null;

		ic.ladoimpacto = LADOIMPACTO.UNKNOWN;
		ic.vframes = vframes;
		ic.hframes = this.hframes;
		this.o_ancho = other.right - other.left;
		this.o_alto = other.bottom - other.top;
		this.o_centro_h = o_ancho / 2;
		this.o_centro_v = o_alto / 2;
		this.ancho = this.right - this.left;
		this.alto = this.bottom - this.top;
		// Slice index of the other's center. For example, left 0, width 100 and hframes 4 give
		// slices of 25; an other from 60 to 80 has center 70, so sector_h is 2, rawsector_h is 70
		// and sector_split_h is abs(2 - 2) = 0. The cast truncates toward zero, so a center 10
		// left of this.left still gives 0.
		sector_h = (int) (((other.left + o_centro_h) - this.left) / (this.ancho / hframes));
		sector_v = (int) (((other.top + o_centro_v) - this.top) / (this.alto / vframes));
		rawsector_h = (int) ((other.left + o_centro_h) - this.left);
		rawsector_v = (int) ((other.top + o_centro_v) - this.top);
		sector_split_h = Math.abs(sector_h - hframes / 2);
		sector_split_v = Math.abs(sector_v - vframes / 2);

		// El otro cruza el lado izquierdo a una altura intermedia.
		if (other.right >= this.left && other.left <= this.left
				&& other.bottom - o_centro_v > this.top
				&& other.bottom - o_centro_v < this.bottom) {
			// Branches are tested in order and the first match wins. other.bottom - o_centro_v is
			// the other's vertical center, so side hits need it strictly between top and bottom;
			// side hits report the vertical slice, while every later case reports the horizontal
			// one.
			ic.ladoimpacto = LADOIMPACTO.LI;
			ic.sector = sector_v;
			ic.rawsector = rawsector_v;
			ic.sector_split = sector_split_v;

		} else if (other.left <= this.right && other.right >= this.right
				&& other.bottom - o_centro_v > this.top
				&& other.bottom - o_centro_v < this.bottom) {

			// El otro cruza el lado derecho a una altura intermedia.
			ic.ladoimpacto = LADOIMPACTO.LD;
			ic.sector = sector_v;
			ic.rawsector = rawsector_v;
			ic.sector_split = sector_split_v;

		} else if (other.left < this.left && other.bottom - o_centro_v < this.top) {

			// Upper left outside; Esquina izquierda superior
			ic.ladoimpacto = LADOIMPACTO.ESI;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;

		} else if (other.right > this.right
				&& other.bottom - o_centro_v < this.top) {
			// Upper right outside; Esquina derecha superior

			ic.ladoimpacto = LADOIMPACTO.ESD;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;

		} else if (other.left < this.left && other.bottom - o_centro_v > this.bottom) {
			// Inferior_izquierda outside; Esquina inferior izquierda
			ic.ladoimpacto = LADOIMPACTO.EII;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;
		} else if (other.right > this.right
				&& other.bottom - o_centro_v > this.bottom) {

			// Inferior_derecha outside; Esquina inferior derecha
			ic.ladoimpacto = LADOIMPACTO.EID;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;
		} else if (other.left > this.left && other.right < this.right
				&& other.bottom < this.bottom && other.top < this.top) {

			// SUPERIOR
			ic.ladoimpacto = LADOIMPACTO.SUP;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;
		} else if (other.left > this.left && other.right < this.right
				&& other.bottom > this.bottom && other.top > this.top) {

			// INFERIOR
			ic.ladoimpacto = LADOIMPACTO.INF;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;
		} else if (other.top >= this.top && other.bottom <= this.bottom
				&& other.left >= this.left && other.right <= this.right) {

			ic.ladoimpacto = LADOIMPACTO.INSIDE;
			ic.sector = sector_h;
			ic.rawsector = rawsector_h;
			ic.sector_split = sector_split_h;
		}
		// When no branch matched, ladoimpacto is UNKNOWN, but sector, rawsector and sector_split
		// still hold the previous call's values.
		return ic;

	}
}
