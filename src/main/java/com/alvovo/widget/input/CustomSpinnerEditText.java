/*
 * Composite row that pairs a CustomSpinner with a CustomEditText holding a value tied to the
 * chosen item. Both children come from the layout inflated in initializeView, and the child fields
 * stay null until it runs, so the accessor methods rely on it having been called first. When a
 * listener is given, each spinner selection is forwarded to it together with the edit text,
 * letting the caller adjust that field for the chosen item.
 */
package com.alvovo.widget.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovo.mercury.R;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.List;
import java.util.Map;

public class CustomSpinnerEditText extends LinearLayout {

    private CustomSpinner customSpinner;
    private CustomEditText etDependent;
    private OnItemSelectedListener m_onItemSelectedListener;
    /**
     * Caller-defined label kept apart from the View tag, and set and read only through
     * setCustomTag and getCustomTag.
     */
    private String mTag;

    public CustomSpinnerEditText(Context context) {
        this(context,null);
    }

    public CustomSpinnerEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSpinnerEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomSpinnerEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
    }

    public void initializeView(List<? extends  IZSpinnerItem> spinnerItemList, IZSpinnerItem defaultSelectedItem, String dependentValue, OnItemSelectedListener onItemSelectedListener){
        // Delegates to the five-argument form with isShowOnlyDropDown set to false.
        initializeView( spinnerItemList,defaultSelectedItem,dependentValue,onItemSelectedListener,false );
    }

    public void initializeView(List<? extends  IZSpinnerItem> spinnerItemList, IZSpinnerItem defaultSelectedItem, String dependentValue, OnItemSelectedListener onItemSelectedListener, boolean isShowOnlyDropDown){
        View rootView = LayoutInflater.from( getContext() ).inflate( R.layout.view_custom_spinner_edit_text, this, true  );
        customSpinner = ( CustomSpinner ) rootView.findViewById( R.id.customSpinner );
        etDependent = ( CustomEditText ) rootView.findViewById( R.id.etDependent );
        m_onItemSelectedListener = onItemSelectedListener;

        // With a null or empty list nothing further happens: no items, default selection,
        // dependent value or listener are set.
        if(!CollectionUtility.isCollectionNullOrEmpty( spinnerItemList )){
            customSpinner.setItems( spinnerItemList );
            if(defaultSelectedItem!=null){
                // Ids are compared ignoring case, and the loop does not stop at a match, so the
                // last match wins. With items a and A and a default of a, item A ends up selected.
                for ( IZSpinnerItem zSpinnerItem : spinnerItemList ) {
                    if(zSpinnerItem!=null &&defaultSelectedItem.getItemId().equalsIgnoreCase(zSpinnerItem.getItemId())){
                        customSpinner.setSelectedItem( zSpinnerItem );
                    }
                }
            }
            if(StringUtility.isNonEmpty( dependentValue )){
                etDependent.setText( dependentValue );
            }

            // The wrapper is installed only when a listener was given. It passes etDependent so
            // the callback can fill or change the value field.
            if ( m_onItemSelectedListener != null ) {
                customSpinner.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelectedListener(IZSpinnerItem selectedItem, int positionInSideList, SelectionFlag isUserSelection) {
                        if(m_onItemSelectedListener!=null){
                            m_onItemSelectedListener.onItemSelected( selectedItem,positionInSideList,etDependent );
                        }
                    }
                });
            }
        }
    }

    public void updateView(Map<String,String> dependentValueMap){

    }
    /**
     * Reads from the spinner, so initializeView must have run first.
     */
    public IZSpinnerItem getSelectedKey(){
        return customSpinner.getSelectedItem();
    }

    public String getSelectedValue(){
        return etDependent.getText().toString();
    }

    public void hideDependentInput(){
        etDependent.setVisibility( View.GONE );
    }

    public void showDependentInput(){
        etDependent.setVisibility( View.VISIBLE );
    }

    public void setCustomSpinnerDialogTitle(CharSequence charSequence){
        customSpinner.setTitle(charSequence  );
    }

    public void setCustomSpinnerHint(CharSequence charSequence){
        customSpinner.setHint(charSequence  );
    }

    public void setEditTextHint(CharSequence charSequence){
        etDependent.setHint(charSequence);
    }


    public  List<? extends IZSpinnerItem> getItems(){
       return customSpinner.getItems();
    }

    public <T extends IZSpinnerItem> void setItems(List<T> list){
        customSpinner.setItems( list );
    }

    public void setSelectedItem(IZSpinnerItem iZSpinnerItem){
        customSpinner.setSelectedItem( iZSpinnerItem );
    }

    public void setDependentValue(String dependentValue){
        etDependent.setText( dependentValue );
    }

    /**
     * This sets the spinner's own listener, and its callback does not receive the edit text the
     * way the initializeView listener does.
     */
    public void setOnItemSelectedListener(ZSpinner.OnItemSelectedListener onItemSelectedListener){
        customSpinner.setOnItemSelectedListener( onItemSelectedListener );
    }


    public void setCustomTag(String customTag){
        mTag =customTag;
    }

    public String getCustomTag(){
        return mTag;
    }

    /**
     * Callback fired on each spinner selection, carrying the chosen item, its position and the
     * dependent edit text.
     */
    public interface  OnItemSelectedListener{
       void onItemSelected(IZSpinnerItem item,int pos,CustomEditText childControl);
    }
}
