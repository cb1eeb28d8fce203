/*
 * Shows one payment medium as a selectable row that reports the chosen fee element and card to a
 * listener. An initializeView overload stores the medium, its fee elements keyed by subtype and
 * the listener, then calls generateView to inflate the layout, fill captions and icons, and wire
 * the subtype spinner and click handling. Selecting a row calls broadCastUnSelect, which clears
 * every sibling PaymentMediumView in the same parent, so at most one row in a group shows as
 * selected. Subclasses add per-option child views through isGenerateSubTypeView and
 * generateSubTypeView, which generateView calls before it installs the click listener.
 */
package com.alvovo.travolution.payment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.payment.models.CardInformation;
import com.alvovo.travolution.payment.models.IPaymentMediumSubType;
import com.alvovo.travolution.payment.models.PaymentFeeElementModal;
import com.alvovo.travolution.payment.models.PaymentMediumType;
import com.alvovo.travolution.payment.models.PaymentModal;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * the view for payment medium.
 */
public class PaymentMediumView extends LinearLayout {
    protected ImageView ivSelect, ivMediumIcon, ivExpandToggler;
    protected TextView tvSubMediumName, tvMediumName, tvCardNumber, tvCardHolderName;
    private ViewGroup selectedCardInfo;
    private CustomSpinner spMediumSubTypes;
    protected LinearLayout cardOptionsContainer;
    protected PaymentMediumType m_paymentMediumType;
    /**
     * Fee elements keyed by subtype; m_selectedSubType is the lookup key, and a null key is
     * allowed because the map is always a HashMap.
     */
    protected Map<IPaymentMediumSubType, PaymentFeeElementModal> m_paymentFeeElementModals;
    protected IPaymentMediumSubType m_selectedSubType;
    /**
     * Card chosen inside the row; shown code only assigns it from a subclass, and when non-null it
     * is shown and passed to the listener.
     */
    protected CardInformation m_cardInformation;
    protected OnPaymentMediumSelectedListener mOnPaymentMediumSelected;
    /**
     * Optional captions keyed by medium string; when non-empty they replace getDisplayName for the
     * row title.
     */
    protected Map<String, String> paymentMediumCaption;
    private TextView tvWarningMessage;
    /**
     * True only while broadCastUnSelect runs, so the sweep over the parent's children skips the
     * view that started it.
     */
    private boolean isBroadCasting;


    public PaymentMediumView(Context context) {
        this(context, null);
    }

    public PaymentMediumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentMediumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so each instance gets full-width, wrap-content
     * params and vertical stacking.
     */
    public PaymentMediumView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
    }



    /**
     * Delegates only for a non-null fee element, taking the medium and subtype from it; a null
     * argument leaves the view untouched.
     */
    public void initializeView(PaymentFeeElementModal paymentFeeElementModal, OnPaymentMediumSelectedListener listener) {
        if(null !=  paymentFeeElementModal) {
            this.initializeView(paymentFeeElementModal.getMedium(), paymentFeeElementModal.getSubType(), paymentFeeElementModal, listener);

        }

    }

    /**
     * Stores the captions before delegating so that generateView can use them for the title.
     */
    public void initializeView(PaymentFeeElementModal paymentFeeElementModal, OnPaymentMediumSelectedListener listener, PaymentModal paymentModal) {
        if(null != paymentModal) {
            this.paymentMediumCaption = paymentModal.getPaymentMediumCaption();
        }
        if(null !=  paymentFeeElementModal) {
            this.initializeView(paymentFeeElementModal.getMedium(), paymentFeeElementModal.getSubType(), paymentFeeElementModal, listener);
        }
    }
    /**
     * Builds a one-entry map whose only key is the selected subtype, so getSelectedPaymentFeeModal
     * returns this fee element while that subtype stays selected.
     */
    public void initializeView(PaymentMediumType paymentMediumType, IPaymentMediumSubType selectedSubType, PaymentFeeElementModal paymentFeeElementModal, OnPaymentMediumSelectedListener listener) {
        if(null != paymentMediumType && null != paymentFeeElementModal){
            this.m_paymentMediumType = paymentMediumType;
            this.m_paymentFeeElementModals  = new HashMap<>();
            this.m_paymentFeeElementModals.put(selectedSubType, paymentFeeElementModal);
            this.m_selectedSubType = selectedSubType;
            this.mOnPaymentMediumSelected = listener;
            this.generateView();
        }

    }

    /**
     * The given map is copied into a new HashMap, so later changes to the caller's map do not
     * reach this view.
     */
    public void initializeView(PaymentMediumType paymentMediumType, Map<IPaymentMediumSubType, PaymentFeeElementModal> m_paymentFeeElementModals, OnPaymentMediumSelectedListener listener) {
        if(null != paymentMediumType && null != m_paymentFeeElementModals){
            this.m_paymentMediumType = paymentMediumType;
            this.m_paymentFeeElementModals  = new HashMap<>();
            this.m_paymentFeeElementModals.putAll(m_paymentFeeElementModals);
            this.mOnPaymentMediumSelected = listener;
            // With exactly one entry, the loop leaves m_selectedSubType as that sole key; with
            // more, it stays unchanged until the spinner or a subclass picks one.
            if(!CollectionUtility.isMapNullOrEmpty(m_paymentFeeElementModals) && m_paymentFeeElementModals.size() == 1) {
                Iterator<IPaymentMediumSubType> iterator = m_paymentFeeElementModals.keySet().iterator();
                while (iterator.hasNext()) this.m_selectedSubType = iterator.next();
            }
            this.generateView();
        }

    }

    public void generateView() {
        if(null != this.m_paymentMediumType){
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Attaches the inflated layout as children of this view, so the findViewById calls
            // below resolve within it.
            inflater.inflate(R.layout.view_default_payment_medium, this, true);

            this.ivSelect = (ImageView) findViewById(R.id.ivSelect);
            this.ivMediumIcon = (ImageView) findViewById(R.id.ivMediumIcon);
            this.tvMediumName = (TextView) findViewById(R.id.tvMediumName);
            this.tvSubMediumName  = (TextView) findViewById(R.id.tvSubMediumName);
            this.selectedCardInfo = (ViewGroup) findViewById(R.id.selectedCardInfo);
            this.tvCardHolderName = (TextView) findViewById(R.id.tvCardHolderName);
            this.tvCardNumber = (TextView) findViewById(R.id.tvCardNumber);
            this.tvWarningMessage = (TextView) findViewById(R.id.tvWarningMessage);
            this.spMediumSubTypes = (CustomSpinner) findViewById(R.id.spMediumSubTypes);
            this.cardOptionsContainer = (LinearLayout) findViewById(R.id.cardOptionsContainer);
            this.ivExpandToggler = (ImageView) findViewById(R.id.ivSubtypeDetails);

            // INVISIBLE keeps the tick's space, and because isSelected reads this visibility, the
            // row starts unselected.
            this.ivSelect.setVisibility(INVISIBLE);
            this.tvWarningMessage.setVisibility(GONE);

            // A non-empty "razorpay_credit_card" caption wins for any medium; otherwise the
            // caption stored under the medium's own string is used, even if absent.
            if(!CollectionUtility.isMapNullOrEmpty(paymentMediumCaption)) {
                if(StringUtility.isNonEmpty(paymentMediumCaption.get("razorpay_credit_card"))) {
                    this.tvMediumName.setText(paymentMediumCaption.get("razorpay_credit_card"));
                }else {
                    this.tvMediumName.setText(paymentMediumCaption.get(m_paymentMediumType.getMedium()));
                }
            }else {
                this.tvMediumName.setText(getDisplayName());
            }
            this.tvWarningMessage.setText(m_paymentMediumType.getWarningMessage());
            if(this.m_paymentMediumType.getMediumIconId() > 0) this.ivMediumIcon.setImageDrawable(ResourceUtility.getDrawable(m_paymentMediumType.getMediumIconId()));

            // Spinner picks set the subtype and then select this row, which reports the matching
            // fee element to the listener.
            if(!CollectionUtility.isCollectionNullOrEmpty(m_paymentMediumType.getSubTypes())) {
                spMediumSubTypes.setItems(m_paymentMediumType.getSubTypes());
                spMediumSubTypes.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelectedListener(IZSpinnerItem item, int position, SelectionFlag type) {
                        if(item instanceof  IPaymentMediumSubType){
                            m_selectedSubType = (IPaymentMediumSubType) item;
                            setSelected(true);
                        }

                    }
                });
            }

            // The base returns false, so the expand toggler and option list appear only when a
            // subclass opts in.
            if(this.isGenerateSubTypeView()){
                ivExpandToggler.setVisibility(VISIBLE);
                generateSubTypeView();
            }

            initializeListener();
        } else {
            // With no medium there is nothing to show, so the row is removed from layout.
            this.setVisibility(GONE);
        }
    }


    public String getDisplayName() {
        return m_paymentMediumType.getMediumString();
    }

    /**
     * 180 degrees marks the option list as open, 0 as closed.
     */
    protected void rotateToggler(boolean toggled){
        if(toggled){
            ivExpandToggler.setRotation(180);
        } else {
            ivExpandToggler.setRotation(0);
        }

    }
    /**
     * Card mediums (CC, offline CC, Razorpay) toggle their option list instead of selecting, EBS
     * and PayU open the subtype spinner, and all others select at once.
     */
    protected void initializeListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if((m_paymentMediumType.isCC() || m_paymentMediumType.isOfflineCC() || m_paymentMediumType.isRazorPay())) {
                    // A card medium with no option views ignores the click entirely.
                    if (null != cardOptionsContainer && cardOptionsContainer.getChildCount() > 0) {
                        cardOptionsContainer.setVisibility(cardOptionsContainer.getVisibility() == VISIBLE ? GONE: VISIBLE);
                        // Runs after the toggle, so sibling rows are cleared while this one keeps
                        // its list state.
                        broadCastUnSelect();
                        rotateToggler(cardOptionsContainer.getVisibility() == VISIBLE);
                    }
                } else if(m_paymentMediumType.isEBS() || m_paymentMediumType.isPayU()) {
                    spMediumSubTypes.getSpinner().performClick();
                } else{
                    setSelected(true);
                }
            }
        });
    }

    /**
     * Returns null when the map is empty or has no entry for the current subtype.
     */
    public PaymentFeeElementModal getSelectedPaymentFeeModal() {

        return  !CollectionUtility.isMapNullOrEmpty(m_paymentFeeElementModals) ? m_paymentFeeElementModals.get(m_selectedSubType):null;
    }
    /**
     * Sets the flag first so the loop below skips this view, then calls setSelected(false) on
     * every other PaymentMediumView in the same parent.
     */
    private void broadCastUnSelect() {
        this.isBroadCasting = true;
        if(null != getParent() && ((ViewGroup) getParent()).getChildCount() > 0 ){
            ViewGroup parent = (ViewGroup) getParent();
            for(int i = 0; i < parent.getChildCount(); i++) {
                if(parent.getChildAt(i) instanceof  PaymentMediumView && !((PaymentMediumView)parent.getChildAt(i)).isBroadCasting()){
                    ((PaymentMediumView)parent.getChildAt(i)).setSelected(false);
                }
            }
        }
        this.isBroadCasting = false;
        // Matches the toggler to this row's own selection after siblings are cleared.
        rotateToggler(this.isSelected());

    }




    /**
     * Selection is kept only in ivSelect's visibility; super.setSelected is not called, so the
     * View's own selected flag stays unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected) {
            this.broadCastUnSelect();
            // Non-CC mediums with a non-empty warning show it while selected.
            if (StringUtility.isNonEmpty(m_paymentMediumType.getWarningMessage().toString()) && !m_paymentMediumType.isCC()) {
                tvWarningMessage.setVisibility(VISIBLE);
            }
            tvMediumName.setTextColor(ResourceUtility.getColorByAttr(getContext(), R.attr.colorPrimary));
            if(null != m_selectedSubType && StringUtility.isNonEmpty(m_selectedSubType.getTypeName())){
                tvSubMediumName.setText(m_selectedSubType.getTypeName());
                tvSubMediumName.setVisibility(VISIBLE);
            }
            if(null != m_cardInformation) {
                selectedCardInfo.setVisibility(VISIBLE);
                tvCardHolderName.setText(m_cardInformation.getName());
                tvCardNumber.setText(m_cardInformation.getDisplayCardNumber());
            }
            // The listener receives the fee element stored under the current subtype, which may be
            // null if that key is missing.
            if(null != mOnPaymentMediumSelected && null != m_paymentFeeElementModals) mOnPaymentMediumSelected.onMediumSelected(m_paymentFeeElementModals.get(m_selectedSubType), m_cardInformation);
        }else{
            tvWarningMessage.setVisibility(GONE);
            tvMediumName.setTextColor(ResourceUtility.getColor(R.color.colorDefaultText));

            tvSubMediumName.setVisibility(GONE);
            selectedCardInfo.setVisibility(GONE);
            // Deselecting also collapses the option list and resets the toggler.
            cardOptionsContainer.setVisibility(GONE);
            rotateToggler(false);
        }
        ivSelect.setVisibility(selected? VISIBLE: INVISIBLE);


    }

    /**
     * Read from the tick icon, so it reflects the last setSelected call on this class.
     */
    @Override
    public boolean isSelected() {
        return ivSelect.getVisibility() == VISIBLE;
    }

    public boolean isBroadCasting() {
        return isBroadCasting;
    }

    /**
     * Hook for subclasses; the base adds no option views.
     */
    public void generateSubTypeView() {
        return;
    }

    protected boolean isGenerateSubTypeView() {
        return false;
    }

    public interface OnPaymentMediumSelectedListener{
        void onMediumSelected(PaymentFeeElementModal m_selectedSubTypePaymentFeeModal, CardInformation cardInformation );
    }

}
