/*
 * Maps PromoInfoData.PromoType.FREE_ACCESS to 1 and DISCOUNT to 2 by ordinal, filled at class
 * initialization. Any unlisted constant reads 0.
 */
package com.talnemex.v3.items;

import com.talnemex.v3.dto.PromoInfoData;

public final class PromoTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$dto$PromoInfoData$PromoType = new int[PromoInfoData.PromoType.values().length];

    static {
        $SwitchMap$com$talnemex$v3$dto$PromoInfoData$PromoType[PromoInfoData.PromoType.FREE_ACCESS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$dto$PromoInfoData$PromoType[PromoInfoData.PromoType.DISCOUNT.ordinal()] = 2;
    }
}
