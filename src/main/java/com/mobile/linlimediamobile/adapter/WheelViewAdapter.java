package com.mobile.linlimediamobile.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 * Provides views for items and other data.
 */
public interface WheelViewAdapter {

     //Register an observer that is called when changes happen to the data used by this adapter.
     //@param observer the object that gets notified when the data set changes.

    void registerDataSetObserver(DataSetObserver observer);

     //Unregister an observer that has previously been registered with this adapter via registerDataSetObserver.
     //@param observer the object to unregister.

    void unregisterDataSetObserver(DataSetObserver observer);

     //Returns view for specified item
     //@param index the item index
     //@param convertView the old view to reuse if possible
     //@param parent the parent that this view will eventually be attached to
     //@return the wheel item view,if convertView is valid, it be used

    View getItem(int index, View convertView, ViewGroup parent);

     //Returns count of items
     //@return the count of wheel items

    int getItemsCount();

     //Returns view for empty item.
     //@param convertView the old view to reuse if possible
     //@param parent the parent that this view will eventually be attached to
     //@return the empty item view, if convertView is valid, it be used

    View getEmptyItem(View convertView, ViewGroup parent);
}
