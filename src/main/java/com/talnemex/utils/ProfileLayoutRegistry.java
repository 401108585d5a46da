/*
 * Builds one shared ItemBinding that chooses a list item's layout from the item's class,
 * registering ProfileItem and NewProfileItem. LayoutMapBuilder collects class-to-layout pairs, and
 * build() wraps them in a ClassLayoutResolver, which is consulted for each bound item.
 */
package com.talnemex.utils;

import com.talnemex.smartphone.AuthBindingIds;
import com.talnemex.v3.items.NewProfileItem;
import com.talnemex.v3.items.ProfileItem;

import java.util.HashMap;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;

public class ProfileLayoutRegistry {

    public static final ItemBinding<Object> adapter;

    static {
        final LayoutMapBuilder<Object> builder = new LayoutMapBuilder<>();
        builder.addLayout(ProfileItem.class, R.layout.item_user_profile);
        builder.addLayout(NewProfileItem.class, R.layout.item_user_new_profile);
        adapter = builder.build();
    }

    public static final class LayoutMapBuilder<T> {
        private final HashMap<Class, Integer> layouts = new HashMap<>();
        private int defaultLayout = -1;

        public ItemBinding<T> build() {
            // The resolver keeps this same map rather than a copy, so addLayout calls made after
            // build still change what the binding resolves.
            return ItemBinding.of(new ClassLayoutResolver<T>(layouts, defaultLayout));
        }

        public LayoutMapBuilder<T> addLayout(Class type, int layoutId) {
            layouts.put(type, layoutId);
            return this;
        }
    }

    private static final class ClassLayoutResolver<T> implements OnItemBind<T> {
        private final HashMap<Class, Integer> layoutsByClass;
        private int defaultLayout;

        @Override
        public void onItemBind(ItemBinding holder, int position, T item) {
            // Lookup uses the exact runtime class, so a subclass of a registered type is not
            // matched.
            Class itemClass = item.getClass();
            // For an unregistered class the holder stays unset, since the builder never changes
            // defaultLayout from -1.
            if (!layoutsByClass.containsKey(itemClass)) {
                if (defaultLayout != -1) {
                    holder.set(AuthBindingIds.item, defaultLayout);
                }
                return;
            }
            int layout = layoutsByClass.get(itemClass);
            holder.set(AuthBindingIds.item, layout);
        }

        private ClassLayoutResolver(HashMap<Class, Integer> layouts, int defaultLayout) {
            this.layoutsByClass = layouts;
            this.defaultLayout = defaultLayout;
        }
    }
}
