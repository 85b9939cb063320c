/*
 * Shows an e-pin item from ItemInfo as a card with an image, a name, a description and a pin.
 * setItem or setVariable stores the item and marks it dirty. executeBindings then reads the four
 * fields and loads the image by URL through ImageBindings, with the same drawable for both
 * drawable arguments. The pin view is shown only when the pin has text. bind checks the layout tag
 * before building the binding.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ph.com.calmebex.mysmart.etc.bindings.ImageBindings;
import ph.com.calmebex.smartapi.models.model.ItemInfo;

import smart.services.android.widget.R;

public class EpinsBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // variables
    private ItemInfo mItem;
    /**
     * Bit 0x1 tracks setItem and bit 0x2 a full rebind; the start value -1 is replaced by 0x2 in
     * the constructor.
     */
    private long mDirtyFlags = -1L;
    // views
    public final ImageView image;
    private final CardView card;
    private final TextView title;
    private final TextView description;
    public final TextView pin;

    public EpinsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the card, 1 the image, 2 the pin, 3 the title and 4 the description; all five
        // carry binding tags, which are cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.image = (android.widget.ImageView) bindings[1];
        this.image.setTag(null);
        this.card = (android.support.v7.widget.CardView) bindings[0];
        this.card.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        this.description = (android.widget.TextView) bindings[4];
        this.description.setTag(null);
        this.pin = (android.widget.TextView) bindings[2];
        this.pin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only this variable id is accepted; others return false and leave mItem alone.
        if (27 == variableId) {
            setItem((ItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(ItemInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a setItem made during the
            // update triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDescription = null;
        ItemInfo item = mItem;
        java.lang.String itemName = null;
        java.lang.String itemImageUrl = null;
        java.lang.String itemPin = null;
        boolean hasPin = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item all four strings stay null and the pin view ends up hidden.
                if (item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                    // read item.name
                    itemName = item.getName();
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.pin
                    itemPin = item.getPin();
                }
                // read !TextUtils.isEmpty(item.pin)
                hasPin = !TextUtils.isEmpty(itemPin);
        }
        // hasPin comes from TextUtils.isEmpty, which is true for both null and "", so an empty pin
        // counts the same as no pin.
        if ((dirtyFlags & 0x3L) != 0) {
            // Both drawable arguments resolve R.drawable.src_epins through getDrawableFromResource
            // on each pass.
            ImageBindings.loadImage(this.image, itemImageUrl, getDrawableFromResource(this.image, R.drawable.src_epins), getDrawableFromResource(this.image, R.drawable.src_epins), false, false);
            TextViewBindingAdapter.setText(this.title, itemName);
            TextViewBindingAdapter.setText(this.description, itemDescription);
            TextViewBindingAdapter.setText(this.pin, itemPin);
            // A pin such as "1234" gives hasPin true, while null or "" gives false; the pin text
            // is set before its visibility either way.
            this.pin.setVisibility(com.bindingkit.common.converters.VisibilityConverter.toVisibility(hasPin));
        }
    }

    public static EpinsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag includes the layout name. The tag is a String ending in '_0'.
        Object viewTag = view.getTag();
        // Any other tag throws, and the message includes the tag found.
        if ("layout/item_epins_0".equals(viewTag)) {
            return new EpinsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + viewTag);
    }
}
