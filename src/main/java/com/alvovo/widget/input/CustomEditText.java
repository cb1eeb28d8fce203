/*
 * Composite view that builds its own input layout and ZEditText in code, hands the layout to the
 * ZEditText and reads a few standard attributes into them. Most methods forward to one child:
 * text, input type, listeners and drawables go to the edit box, while hint and error go to the
 * layout. isRequired is only stored for callers to read. Whether an icon is tinted depends on
 * calling setUseIconTintAttr before addDrawableLeft.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.CustomTextInputLayout;

/**
 * A labelled text field: a CustomTextInputLayout (floating label and error line) around a
 * ZEditText. From XML it reads android:hint, android:text, android:inputType, android:imeOptions
 * and android:maxLength.
 */
public class CustomEditText extends LinearLayout
{
    /**
     * Protected so subclasses can reach the inner box; it is always the ZEditText created in the
     * constructor.
     */
    protected EditText editText;
    private CustomTextInputLayout textInputLayout;
    private boolean isRequired;
    private boolean isUseIconTintAttr = true;

    public CustomEditText( Context context )
    {
        this( context, null );
    }

    public CustomEditText( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public CustomEditText( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        setOrientation( VERTICAL );

        textInputLayout = new CustomTextInputLayout( context );
        ZEditText zEditText = new ZEditText( context );
        // The ZEditText receives the layout before either view joins the hierarchy.
        zEditText.setTextInputLayout( textInputLayout );
        editText = zEditText;

        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.CustomEditText, defStyleAttr, 0 );
        try
        {
            // getText returns null when android:text is absent, which leaves the box empty.
            editText.setText( a.getText( R.styleable.CustomEditText_android_text ) );
            // Without android:inputType the box takes plain text.
            editText.setInputType( a.getInt( R.styleable.CustomEditText_android_inputType, InputType.TYPE_CLASS_TEXT ) );
            // The default is the box's current value, so leaving imeOptions out keeps what the
            // EditText already had.
            editText.setImeOptions( a.getInt( R.styleable.CustomEditText_android_imeOptions, editText.getImeOptions() ) );
            // Checked with hasValue so that no length filter is installed when maxLength is
            // absent; the 0 default is never used.
            if ( a.hasValue( R.styleable.CustomEditText_android_maxLength ) )
                setMaxLength( a.getInt( R.styleable.CustomEditText_android_maxLength, 0 ) );
            textInputLayout.setHint( a.getText( R.styleable.CustomEditText_android_hint ) );
        }
        finally
        {
            // Recycled in finally so the TypedArray is returned even if applying an attribute
            // throws.
            a.recycle();
        }

        // The box goes into the input layout first, and the input layout then becomes this view's
        // only child; both fill the width.
        textInputLayout.addView( editText, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
        addView( textInputLayout, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ) );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        // Enabling a ViewGroup does not reach its children, so the inner box is switched
        // explicitly.
        super.setEnabled( enabled );
        editText.setEnabled( enabled );
    }

    public Editable getText()
    {
        return editText.getText();
    }

    public void setText( String text )
    {
        editText.setText( text );
    }

    /**
     * Null or empty hides the error line's text.
     */
    public void setError( String error )
    {
        textInputLayout.setError( error );
    }

    public void setErrorEnabled( boolean enabled )
    {
        textInputLayout.setErrorEnabled( enabled );
    }

    public void setHint( CharSequence hint )
    {
        textInputLayout.setHint( hint );
    }

    public void setHintTextAppearance( int resId )
    {
        textInputLayout.setHintTextAppearance( resId );
    }

    public void setInputType( int inputType )
    {
        editText.setInputType( inputType );
    }

    public void setMaxLength( int maxLength )
    {
        // setFilters replaces the whole filter array, so any filter set earlier on the box is
        // dropped.
        editText.setFilters( new InputFilter[] { new InputFilter.LengthFilter( maxLength ) } );
    }

    public boolean isRequired()
    {
        return isRequired;
    }

    public void setRequired( boolean required )
    {
        // Only stored; nothing in this class reads it.
        isRequired = required;
    }

    /**
     * Makes the field a picker: its box takes no focus, so a tap reaches the listener, which
     * receives this view.
     */
    public void setClickListener( OnClickListener onClickListener )
    {
        // Not focusable, so a tap raises no keyboard and the click fires on the first touch
        // instead of only giving focus.
        editText.setFocusable( false );
        // The lambda passes this container, not the inner box, so the listener receives the
        // CustomEditText it was registered on.
        editText.setOnClickListener( view -> onClickListener.onClick( this ) );
    }

    public void setTouchListener( OnTouchListener onTouchListener )
    {
        editText.setOnTouchListener( onTouchListener );
    }

    public void addTextChangedListener( TextWatcher textWatcher )
    {
        editText.addTextChangedListener( textWatcher );
    }

    public void setOnEditorActionListener( TextView.OnEditorActionListener onEditorActionListener )
    {
        editText.setOnEditorActionListener( onEditorActionListener );
    }

    /**
     * The icon takes the theme's colorPrimary unless setUseIconTintAttr(false) came first.
     */
    public void addDrawableLeft( int drawableResId )
    {
        Drawable drawable = ContextCompat.getDrawable( getContext(), drawableResId );
        // The flag is read at the time of this call; a null drawable clears the left slot.
        if ( drawable != null && isUseIconTintAttr )
        {
            // mutate first so the tint does not spread to other users of the same drawable
            // resource.
            drawable = DrawableCompat.wrap( drawable.mutate() );
            DrawableCompat.setTint( drawable, ResourceUtility.getColorByAttr( getContext(), R.attr.colorPrimary ) );
        }
        // The other three slots are read back and passed through unchanged, so only the left one
        // is replaced.
        Drawable[] drawables = editText.getCompoundDrawables();
        editText.setCompoundDrawablesWithIntrinsicBounds( drawable, drawables[1], drawables[2], drawables[3] );
    }

    public void setUseIconTintAttr( boolean useIconTintAttr )
    {
        isUseIconTintAttr = useIconTintAttr;
    }

    /**
     * Hides the typed characters; the cursor stays at the end.
     */
    public void setPasswordType()
    {
        editText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
        editText.setSelection( editText.length() );
    }

    /**
     * Shows the typed characters; the cursor stays at the end.
     */
    public void setTextType()
    {
        // The visible-password variation, not plain text, keeps the field marked as a password
        // field while its characters show.
        editText.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
        editText.setSelection( editText.length() );
    }
}
