/*
 * Turns the dev menu's sections into one flat RecyclerView list: each section that has items
 * contributes a header row followed by those items, in section order. Each row's getType value
 * serves as the view type, which picks both the layout to inflate and the view holder class. Each
 * holder's bind casts the item to the matching subtype. Edits made through the rows go straight to
 * the items' setters, and the holders then redisplay the values the items report.
 */
package com.talnemex.tools.dev.menu;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.tv5.R;
import com.talnemex.tools.dev.ViewIdResources;
import com.talnemex.tools.dev.menu.items.ActionItem;
import com.talnemex.tools.dev.menu.items.BooleanItem;
import com.talnemex.tools.dev.menu.items.EditableTextItem;
import com.talnemex.tools.dev.menu.items.InfoItem;

import java.util.ArrayList;
import java.util.Collection;

public class DevMenuAdapter extends RecyclerView.Adapter<DevMenuAdapter.ItemViewHolder> {

    /**
     * Snapshot taken in the constructor. Sections or items registered later appear only in a newly
     * created adapter.
     */
    private final ArrayList<DevMenuItem> items = new ArrayList<>();

    public DevMenuAdapter() {
        // Flatten the sections into one list, each non-empty section preceded by its header
        for (MenuSection section : DevMenu.getInstance().getSections()) {
            // This local shadows the field, which is why the field is written as this.items below.
            Collection<DevMenuItem> items = section.getItems();
            if (!items.isEmpty()) {
                this.items.add(new HeaderItem(section.getTitleId()));
                for (DevMenuItem item : items) {
                    this.items.add(item);
                }
            }
        }
    }

    /**
     * Must map each view type to the holder whose bind accepts that type. Header and any unknown
     * type fall back to the plain text holder.
     */
    private ItemViewHolder createViewHolder(View view, int viewType) {
        switch (viewType) {
            case DevMenuItem.TYPE_ACTION:
                return new ActionViewHolder(view);
            case DevMenuItem.TYPE_TEXT:
                return new InfoViewHolder(view);
            case DevMenuItem.TYPE_EDITABLE_TEXT:
                return new EditTextViewHolder(view);
            case DevMenuItem.TYPE_BOOLEAN:
                return new SwitchViewHolder(view);
            case DevMenuItem.TYPE_HEADER:
            default:
                return new TextViewHolder(view);
        }
    }

    /**
     * Kept in step with createViewHolder: each type's layout must contain the view ids its holder
     * looks up, or findViewById returns null there.
     */
    private int getLayoutId(int viewType) {
        switch (viewType) {
            case DevMenuItem.TYPE_ACTION:
                return R.layout.dev_menu_action;
            case DevMenuItem.TYPE_TEXT:
                return R.layout.dev_menu_text;
            case DevMenuItem.TYPE_EDITABLE_TEXT:
                return R.layout.dev_menu_editable_text;
            case DevMenuItem.TYPE_BOOLEAN:
                return R.layout.dev_menu_editable_boolean;
            case DevMenuItem.TYPE_HEADER:
            default:
                return R.layout.dev_menu_header;
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets proper layout parameters, with attachToRoot
        // false because RecyclerView attaches the row itself.
        return createViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false),
                viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // In a non-empty list, position 0 is always a header, since every group of rows starts
        // with one. For example, one section with two items yields -1 followed by the two items'
        // types.
        return items.get(position).getType();
    }

    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(DevMenuItem item);
    }

    /**
     * Built only by the constructor above, to carry a section's title into the list.
     */
    private static final class HeaderItem extends DevMenuItem {

        public HeaderItem(int titleId) {
            super(titleId);
        }

        @Override
        public int getType() {
            return DevMenuItem.TYPE_HEADER;
        }
    }

    private static final class TextViewHolder extends ItemViewHolder {
        private final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(ViewIdResources.text);
        }

        @Override
        public void bind(DevMenuItem menuItem) {
            // Each bind checks the type first, so an item of any other type is skipped and the
            // cast cannot fail.
            if (menuItem.getType() == DevMenuItem.TYPE_HEADER) {
                HeaderItem item = (HeaderItem) menuItem;
                textView.setText(item.getTitleId());
            }
        }
    }

    private static final class ActionViewHolder extends ItemViewHolder {
        private final TextView textView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(ViewIdResources.text);
        }

        @Override
        public void bind(DevMenuItem menuItem) {
            if (menuItem.getType() == DevMenuItem.TYPE_ACTION) {
                final ActionItem actionItem = (ActionItem) menuItem;
                textView.setText(actionItem.getTitleId());
                // A new listener is set on every bind, so a recycled row runs the action of the
                // item it now shows.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionItem.perform();
                    }
                });
            }
        }
    }

    private static final class InfoViewHolder extends ItemViewHolder {
        private final TextView headerView;
        private final TextView textView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(ViewIdResources.header);
            textView = (TextView) itemView.findViewById(ViewIdResources.text);
        }

        @Override
        public void bind(DevMenuItem menuItem) {
            if (menuItem.getType() == DevMenuItem.TYPE_TEXT) {
                InfoItem item = (InfoItem) menuItem;
                headerView.setText(item.getTitleId());
                textView.setText(item.getValue());
            }
        }
    }

    private static final class EditTextViewHolder extends ItemViewHolder implements View.OnClickListener {

        private final TextView textView;
        private final TextView headerView;
        /**
         * Replaced on each bind. The click listener set once in the constructor reads this field
         * at click time, so it acts on the item currently shown.
         */
        private EditableTextItem item;

        public EditTextViewHolder(View itemView) {
            super(itemView);
            headerView = (TextView) itemView.findViewById(ViewIdResources.header);
            textView = (TextView) itemView.findViewById(ViewIdResources.text);
            itemView.setOnClickListener(this);
        }

        private void updateText() {
            textView.setText(item.getValue());
        }

        @Override
        public void bind(DevMenuItem menuItem) {
            if (menuItem.getType() == DevMenuItem.TYPE_EDITABLE_TEXT) {
                this.item = (EditableTextItem) menuItem;
                headerView.setText(item.getTitleId());
                updateText();
            }
        }

        @Override
        public void onClick(View view) {
            // Inflating with the dialog theme styles the edit field to match the dialog around it.
            View dialogView = DialogUtils.inflateDialogView(view.getContext(), R.layout.dev_menu_edit_dialog);
            final EditText editText = (EditText) dialogView.findViewById(ViewIdResources.edit_text);
            // The dialog starts from the display value, which can differ from the shown value, and
            // the cursor is placed after the text.
            editText.setText(item.getDisplayValue());
            editText.setSelection(editText.getText().length());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());
            dialogBuilder.setView(dialogView);
            dialogBuilder.setTitle(item.getTitleId());
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The raw text goes to setValue, and the row then shows whatever getValue
                    // reports back, which need not equal what was typed. Closing the dialog any
                    // other way changes nothing.
                    item.setValue(editText.getText().toString());
                    updateText();
                }
            });
            dialogBuilder.show();
        }
    }

    private static final class SwitchViewHolder extends ItemViewHolder {

        private final SwitchCompat switchView;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            switchView = (SwitchCompat) itemView.findViewById(ViewIdResources.switcher);
        }

        private void updateSwitch(BooleanItem item) {
            switchView.setText(item.getTitleId());
            switchView.setChecked(item.getValue());
        }

        @Override
        public void bind(DevMenuItem menuItem) {
            if (menuItem.getType() == DevMenuItem.TYPE_BOOLEAN) {
                final BooleanItem item = (BooleanItem) menuItem;
                // Cleared first, so setChecked below does not fire the previous item's listener
                // when this row is recycled.
                switchView.setOnCheckedChangeListener(null);
                updateSwitch(item);
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // After storing the value, the switch is redrawn from getValue, so it
                        // shows what the item actually holds.
                        item.setValue(isChecked);
                        updateSwitch(item);
                    }
                });
            }
        }
    }
}
