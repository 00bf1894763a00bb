/*
 * The data-binding class for the license-expired layout. inflate builds the layout with the
 * default binding component. A subclass passes the two views to the constructor, which keeps them
 * as public final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import display.planetpos.com.R;

/**
 * The views of activity_license_expired: the expiry text and the close button.
 */
public abstract class LicenseExpiredBinding extends ViewDataBinding {
    public final Button closeButton;
    public final TextView expiryText;

    protected LicenseExpiredBinding(Object bindingComponent, View root, int localFieldCount,
                                    Button closeButton, TextView expiryText) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.expiryText = expiryText;
    }

    public static LicenseExpiredBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach set to false, the caller adds the root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_license_expired, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
