/*
 * Callback DummyBrick fires per brick hit; cords is null on pass-through hits.
 */
package com.seltaNor.ArkanoidII;

import com.SeltaNor.Generic.Impactable;

public interface ImpactBrickListener {
    void onBrickImpact(int brickCode, Impactable.ImpactCords cords, float posX, float posY, RebotableScreenObject refObj);
}
