/*
 * Gives typed access to the license-expired layout's text and button. It maps the inflated views
 * into slots and hands them to LicenseExpiredBinding.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import databinding.LicenseExpiredBinding;
import display.planetpos.com.R;

/**
 * Binds activity_license_expired: finds its two views by id. The layout has no expressions, so
 * there is nothing to execute.
 */
public class ActivityLicenseExpiredBindingImpl extends LicenseExpiredBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.expiryText, 1);
        viewsWithIds.put(R.id.closeButton, 2);
    }

    public ActivityLicenseExpiredBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 3-slot array: 0 root, 1 expiryText, 2 closeButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewsWithIds));
    }

    private ActivityLicenseExpiredBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The Button from slot 2 and the TextView from slot 1 go to the superclass in the order
        // its constructor takes them. The 0 is the count of observed local fields, since there are
        // none.
        super(bindingComponent, root, 0, (Button) bindings[2], (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Registers this binding on the root view, so it can later be looked up from that view.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables or observed fields nothing is ever pending, and setVariable rejects
        // every id by returning false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
