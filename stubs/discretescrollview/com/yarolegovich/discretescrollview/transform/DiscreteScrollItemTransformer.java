// Stand-in for discrete-scrollview (com.yarolegovich.discretescrollview), which the registry here does not serve:
// only the members this app calls. Changes an item view by its place: 0 = centred, -1/1 = one item to the left/right.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
