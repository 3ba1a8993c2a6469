/*
 * Parcel creator callbacks. They rebuild NoPreviewViewPager.SavedState from a parcel using the
 * supplied class loader, and they allocate SavedState arrays of the requested size.
 */
package com.altania.wapp.ui.household;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<NoPreviewViewPager.SavedState>
{
    @Override
    public NoPreviewViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader)
    {
        return new NoPreviewViewPager.SavedState(in, loader);
    }

    @Override
    public NoPreviewViewPager.SavedState[] newArray(int size)
    {
        return new NoPreviewViewPager.SavedState[size];
    }
}
