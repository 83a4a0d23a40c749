/*
 * Callback interface that hands a single GItem to its implementer.
 */
package com.seltaNor.ArkanoidII;

import com.seltaNor.ArkanoidII.HBitmaps.GItem;

public interface ImpactItemListener {

    void onItemImpact(GItem gItem);
}
