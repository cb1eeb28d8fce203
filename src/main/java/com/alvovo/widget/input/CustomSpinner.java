package com.alvovo.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.CustomTextInputLayout;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.List;

/**
 * A labelled spinner: a CustomTextInputLayout (floating label and error line) around a ZSpinner.
 * From XML it reads android:hint. Subclasses that bring their own spinner pass createSpinner
 * false, add it at index 0 and then call init().
 */
public class CustomSpinner extends LinearLayout
{
    protected ZSpinner m_zSpinner;
    private CustomTextInputLayout m_textInputLayout;
    private ZSpinner.OnItemSelectedListener m_onItemSelectedListener;
    private CharSequence m_hint;
    private boolean isRequired;
    private boolean isUseIconTintAttr = true;

    public CustomSpinner( Context context )
    {
        this( context, null );
    }

    public CustomSpinner( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public CustomSpinner( Context context, AttributeSet attrs, int defStyleAttr )
    {
        this( context, attrs, defStyleAttr, true );
    }

    public CustomSpinner( Context context, AttributeSet attrs, int defStyleAttr, boolean createSpinner )
    {
        super( context, attrs, defStyleAttr );

        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.CustomSpinner, defStyleAttr, 0 );
        m_hint = a.getText( R.styleable.CustomSpinner_android_hint );
        a.recycle();

        if ( createSpinner )
        {
            m_zSpinner = new ZSpinner( context );
            addView( m_zSpinner, 0, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
            init();
        }
    }

    /**
     * Moves the spinner at index 0 into a text input layout that takes its place.
     */
    protected void init()
    {
        setOrientation( VERTICAL );
        removeView( m_zSpinner );

        m_textInputLayout = new CustomTextInputLayout( getContext() );
        m_textInputLayout.addView( m_zSpinner, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
        m_textInputLayout.setHint( m_hint );
        m_zSpinner.setTextInputLayout( m_textInputLayout );

        addView( m_textInputLayout, 0, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
    }

    public ZSpinner getSpinner()
    {
        return m_zSpinner;
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        m_zSpinner.setEnabled( enabled );
    }

    public <T extends IZSpinnerItem> void setItems( List<T> items )
    {
        setItems( items, true, true );
    }

    public <T extends IZSpinnerItem> void setItems( List<T> items, boolean isPreselect )
    {
        setItems( items, isPreselect, true );
    }

    /**
     * Without isRetainSelection the old selection is cleared first; with it, a selection still
     * among the new items stays.
     */
    public <T extends IZSpinnerItem> void setItems( List<T> items, boolean isPreselect, boolean isRetainSelection )
    {
        if ( !isRetainSelection )
            clearSelection();
        m_zSpinner.setItems( items, isPreselect );
    }

    public List<? extends IZSpinnerItem> getItems()
    {
        return m_zSpinner.getmItems();
    }

    public IZSpinnerItem getSelectedItem()
    {
        return m_zSpinner.getSelectedItem();
    }

    public void setSelectedItem( IZSpinnerItem item )
    {
        m_zSpinner.setSelectedItem( item );
    }

    /**
     * Case-sensitive match on the item id; no match changes nothing. A match is reported to the
     * listener as a picked item is.
     */
    public void setSelectedItemById( String selectedItemId )
    {
        for ( IZSpinnerItem item : m_zSpinner.getmItems() )
        {
            if ( item != null && item.getItemId() != null && item.getItemId().equals( selectedItemId ) )
            {
                setSelectedItem( item );
                if ( m_onItemSelectedListener != null )
                    m_onItemSelectedListener.onItemSelectedListener( item, m_zSpinner.getmItems().indexOf( item ), SelectionFlag.SELECTED );
                break;
            }
        }
    }

    public void clearSelection()
    {
        m_zSpinner.clearSelection();
    }

    public void setOnItemSelectedListener( ZSpinner.OnItemSelectedListener onItemSelectedListener )
    {
        m_onItemSelectedListener = onItemSelectedListener;
        m_zSpinner.setOnItemSelectedListener( onItemSelectedListener );
    }

    public void setHint( CharSequence hint )
    {
        m_textInputLayout.setHint( hint );
    }

    /**
     * Title of the chooser.
     */
    public void setTitle( CharSequence title )
    {
        m_zSpinner.setTitle( title );
    }

    /**
     * Null or empty hides the error line's text.
     */
    public void setError( String error )
    {
        m_textInputLayout.setError( error );
    }

    public void setErrorEnabled( boolean enabled )
    {
        m_textInputLayout.setErrorEnabled( enabled );
    }

    public boolean isRequired()
    {
        return isRequired;
    }

    public void setRequired( boolean required )
    {
        isRequired = required;
    }

    public void setGridColumn( int gridColumn )
    {
        m_zSpinner.setGridColumn( gridColumn );
    }

    public void setItemsOrientation( int orientation )
    {
        m_zSpinner.setItemsOrientation( orientation );
    }

    /**
     * Drawables set afterwards through setAjacentDrawable take the theme's colorPrimary unless
     * this is false.
     */
    public void setUseIconTintAttr( boolean useIconTintAttr )
    {
        isUseIconTintAttr = useIconTintAttr;
    }

    public void showDropDown( boolean isShowDropDown )
    {
        m_zSpinner.showDropDown( isShowDropDown );
    }

    /**
     * Drawables around the spinner's text; a null right drawable keeps the drop-down arrow.
     */
    public void setAjacentDrawable( Drawable left, Drawable top, Drawable right, Drawable bottom )
    {
        m_zSpinner.setCompoundDrawablesWithIntrinsicBounds( tint( left ), tint( top ),
                right != null ? tint( right ) : m_zSpinner.getCompoundDrawables()[2], tint( bottom ) );
    }

    private Drawable tint( Drawable drawable )
    {
        if ( drawable == null || !isUseIconTintAttr )
            return drawable;
        Drawable tinted = DrawableCompat.wrap( drawable.mutate() );
        DrawableCompat.setTint( tinted, ResourceUtility.getColorByAttr( getContext(), R.attr.colorPrimary ) );
        return tinted;
    }
}
