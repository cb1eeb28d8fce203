/*
 * Multi-select version of CustomSpinner. Its constructor builds a ZMultiSelectSpinner, and the
 * selection calls are routed to it. When the held spinner is only a plain ZSpinner, those calls
 * fall back to single-item behavior. Selecting by id, selecting by list and reading the selection
 * back all pass through setSelectedItems and getSelectedItems.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.ZMultiSelectSpinner;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.ArrayList;
import java.util.List;

public class CustomMultiSelectSpinner extends CustomSpinner
{


    public CustomMultiSelectSpinner( Context context )
    {
        this( context, null );
    }

    public CustomMultiSelectSpinner( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public CustomMultiSelectSpinner( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr, false );
        // The spinner is created, configured and attached before super.init, so that setup works
        // on this multi-select instance.
        m_zSpinner = new ZMultiSelectSpinner( context, attrs );

        m_zSpinner.setHint( null );

        LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        // Index 0 places the spinner ahead of any child views already in this layout.
        this.addView( m_zSpinner, 0, spinnerLayoutParams );

        super.init();
    }

    public int getMaxSelectionCount()
    {
        if ( m_zSpinner instanceof ZMultiSelectSpinner )
            return ((ZMultiSelectSpinner)m_zSpinner).getMaxSelectionCount();
        return 0;
    }

    public void setMaxSelectionCount( int maxSelectionCount )
    {
        if ( m_zSpinner instanceof ZMultiSelectSpinner )
            ((ZMultiSelectSpinner)m_zSpinner).setMaxSelectionCount( maxSelectionCount );
    }

    public void setSelectedItems( List<? extends IZSpinnerItem> zSpinnerItems )
    {
        if ( m_zSpinner instanceof ZMultiSelectSpinner )
            ((ZMultiSelectSpinner)m_zSpinner).setSelectedItems( zSpinnerItems );
        else if ( m_zSpinner instanceof ZSpinner && !CollectionUtility.isCollectionNullOrEmpty( zSpinnerItems ) )
            m_zSpinner.setSelectedItem( zSpinnerItems.get( 0 ) );
    }

    public ArrayList<IZSpinnerItem> getSelectedItems()
    {
        ArrayList<IZSpinnerItem> zSpinnerItems = new ArrayList<>();
        if ( m_zSpinner instanceof ZMultiSelectSpinner )
            zSpinnerItems.addAll( ( (ZMultiSelectSpinner)m_zSpinner ).getSelectedItems() );
        // When there is no multi-selection, this falls back to the single selected item. The
        // result is an empty list, never null, when nothing is selected.
        if ( CollectionUtility.isCollectionNullOrEmpty( zSpinnerItems ) )
            if ( m_zSpinner.getSelectedItem() != null )
                zSpinnerItems.add( m_zSpinner.getSelectedItem() );
        return zSpinnerItems;
    }

    @Override
    public void setSelectedItemById( String selectedItemId )
    {
        // The id comparison is exact and case-sensitive, and only the first matching item is used.
        // A null or empty id, or an empty item list, leaves the selection unchanged.
        if ( !CollectionUtility.isCollectionNullOrEmpty( m_zSpinner.getmItems() ) && StringUtility.isNonEmpty( selectedItemId ) )
        {
            for ( IZSpinnerItem zSpinnerItem : m_zSpinner.getmItems() )
            {
                if ( zSpinnerItem != null && zSpinnerItem.getItemId().equals( selectedItemId ) )
                {
                    List<IZSpinnerItem> selectedItems = new ArrayList<>();
                    selectedItems.add( zSpinnerItem );
                    setSelectedItems( selectedItems );
                    break;
                }
            }
        }
    }

    @Override
    public void clearSelection()
    {
        // The displayed text is blanked before the selection itself is cleared.
        m_zSpinner.setText( "" );
        m_zSpinner.clearSelection();
    }
}
