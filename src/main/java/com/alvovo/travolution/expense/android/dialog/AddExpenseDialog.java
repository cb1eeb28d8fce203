/*
 * Runs a dialog for entering one expense. The user picks category, type, currency, a date range,
 * location and amount, and can attach a receipt image from the camera or the gallery. The image is
 * written to a file in the background and then shown. The file can be sent for text recognition on
 * a single background thread, and the recognised total fills the amount field. Background results
 * come back to the main thread as Handler messages, and handleMessage chains each step by the code
 * in arg1. Prefilled JSON passed to newInstance switches the final submit to the untagged-expense
 * endpoint and adds that item's serial.
 */
package com.alvovo.travolution.expense.android.dialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.base.http.MultipartMimeType;
import com.alvovo.base.http.MultipartNameValuePair;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.common.models.Currency;
import com.alvovo.travolution.expense.config.ExpenseConfig;
import com.alvovo.travolution.expense.models.ExpenseCategory;
import com.alvovo.travolution.expense.models.ExpenseType;
import com.alvovo.travolution.expense.reqres.AddExpenseRequest;
import com.alvovo.travolution.expense.reqres.AddExpenseResponse;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.Constants;
import com.alvovo.utility.CurrencyUtility;
import com.alvovo.utility.ExternalStorageUtility;
import com.alvovo.utility.Logger;
import com.alvovo.utility.PermissionUtility;
import com.alvovo.utility.PictureUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;
import com.alvovo.widget.datetime.ZDateTimeDialogFragment;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogImageSource;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback lets worker threads and the file writer report back as Messages handled on the
 * thread that created mHandler. Messages are told apart by arg1, not by what.
 */
public class AddExpenseDialog extends DialogFragment implements Handler.Callback
{
    private static final String TAG = AddExpenseDialog.class.getCanonicalName();

    private View                                    view;
    private LinearLayout                            llAddReceipt,llProcessReceipt;
    private Button                                  btnProcessReceipt;
    /**
     * Set only in handleMessage once the image file has been written. It is null until then, and
     * addExpense attaches the image as base64 only when it is non-null.
     */
    private Uri                                     mSelectedImageUri;
    /**
     * The written receipt file that is uploaded for text recognition. The process button does
     * nothing while it is null.
     */
    private File                                    mSelectedFile;
    private ImageView                               ivUploadReceipt;
    private ProgressBar                             pbFetchingImage;
    /**
     * False from the moment an image write starts until the created-file message arrives.
     * Meanwhile validateExpenseData refuses to submit and shows a wait toast.
     */
    private boolean                                 isImageFetched = true;
    /**
     * Created lazily by the image handlers and replaced on every performOCR call. The OCR result
     * task is given whichever instance is current when the token message is handled.
     */
    private Handler                                 mHandler;
    private CustomSpinner                           spCategory,spSubcategory,spType,spSubtype,spCurrency;
    private CustomEditText                          etDate,etRequestedAmount,etLocation;
    private MessageDialogCallback                   mMessageDialogCallback;
    private TextView                                tvMsgUploadReceipt;
    private RelativeLayout                          rlAddExpenseDialogContainer;
    private Button                                  btnAddExpense;
    private LinearLayout                            llAddExpenseOverlay;
    /**
     * Single-thread pool created on the first OCR run. onDismiss shuts it down, and its shutdown
     * state then stops postOCRFailure from posting.
     */
    private ExecutorService                         mExecutorService;
    private ProgressBar                             pbProcessOCR;
    /**
     * Set only when prefillData parses every field up to ExpenseItemSerial. It selects the
     * untagged endpoint and adds the serial in addExpense.
     */
    private boolean                                 isUntagged =false;
    private String                                  mExpenseItemSerial;
    private String                                  mDataToPrefill;
    private String                                  mItemId;

    private final String SOURCE_ADD_EXPENSE                 = "src_add_expense";
    private final String SOURCE_ADD_UNTAGGED_EXPENSE        = "src_add_untagged_expense";
    private final String SOURCE_ADD_INVOICE                 = "src_add_invoice";

    /**
     * A null prefill leaves the "data" key out of the arguments, so onCreate keeps mDataToPrefill
     * null and prefillData does nothing.
     */
    public static AddExpenseDialog newInstance(String dataToPrefill)
    {
        final AddExpenseDialog addExpenseDialog = new AddExpenseDialog();
        final Bundle           bundle           = new Bundle();
        if(dataToPrefill != null)
        {
            bundle.putString("data",dataToPrefill);
        }
        addExpenseDialog.setArguments(bundle);
        return addExpenseDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before any view exists. prefillData uses them later, from init.
        Bundle bundle = getArguments();
        if(null != bundle && bundle.containsKey("data"))
        {
            mDataToPrefill = bundle.getString("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState)
    {
        // The inflated root is kept in a field so initView can look up every child view from it.
        view           =  inflater.inflate(R.layout.dialog_add_expense, container, false);
        initView();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The dialog's window exists by onStart. Here it is widened to full screen width, while
        // the height still follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Listener wiring and prefill wait until this point, after onCreateView has bound every
        // view in initView.
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a non-null Intent goes on. A missing result bundle gives an
        // empty source string, which openImagePicker matches to neither camera nor gallery, so
        // nothing happens.
        if(requestCode == Constants.IMAGE_SOURCE_REQUEST_CODE && resultCode == 1 && data != null)
        {
            Bundle bundle = data.getBundleExtra("IMAGE_SOURCE_RESULT");
            String imageSource = bundle != null ? bundle.getString("IMAGE_SOURCE","") : "";
            openImagePicker(imageSource);
        }
    }

    private void initView()
    {
        spCategory                   = view.findViewById(R.id.sp_expense_category);
        spSubcategory                = view.findViewById(R.id.sp_expense_subcategory);
        spType                       = view.findViewById(R.id.sp_expense_type);
        spSubtype                    = view.findViewById(R.id.sp_expense_subtype);
        spCurrency                   = view.findViewById(R.id.sp_expense_currency);
        etDate                       = view.findViewById(R.id.et_expense_date);
        etRequestedAmount            = view.findViewById(R.id.et_expense_requested_amount);
        etLocation                   = view.findViewById(R.id.et_expense_location);
        llAddReceipt                 = view.findViewById(R.id.ll_expense_upload_receipt);
        llProcessReceipt             = view.findViewById(R.id.ll_expense_process_receipt);
        btnProcessReceipt            = view.findViewById(R.id.btn_expense_process);
        ivUploadReceipt              = view.findViewById(R.id.iv_expense_upload_receipt);
        pbFetchingImage              = view.findViewById(R.id.pb_selected_image);
        tvMsgUploadReceipt           = view.findViewById(R.id.tv_expense_msg_upload_receipt);
        rlAddExpenseDialogContainer  = view.findViewById(R.id.rl_add_expense_dialog_container);
        btnAddExpense                = view.findViewById(R.id.btn_add_expense);
        llAddExpenseOverlay          = view.findViewById(R.id.ll_add_expense_overlay);
        pbProcessOCR                 = view.findViewById(R.id.pb_expense_process);
        // The OCR spinner starts hidden. toggleOCRProgressbar later swaps it with the process
        // button.
        pbProcessOCR.setVisibility(View.GONE);
    }

    private void init()
    {
        // The callback runs after a permission request started by captureImage or
        // pickImageFromGallery. It checks again that the permissions are granted before retrying
        // the action, so a denial simply ends the flow.
        mPermissionUtility = new PermissionUtility();
        mPermissionUtility.setPermissionCallback(new PermissionUtility.PermissionResultCallback()
        {
            @Override
            public void executeOnPermissionResult(Bundle resultData)
            {
                if( null != resultData )
                {
                    // The request code in the result bundle is matched against the two codes
                    // declared at the bottom of the class. Any other code is ignored.
                    switch (resultData.getInt("permission_request_code"))
                    {
                        case CAMERA_SOURCE_PERMISSION_REQUEST_CODE:

                            if(checkPermisssionForCameraSource())
                            {
                                captureImage();
                            }
                            break;

                        case GALLERY_SOURCE_PERMISSION_REQUEST_CODE:

                            if(checkPermissionForGallerySource())
                            {
                                pickImageFromGallery();
                            }
                            break;
                    }
                }

            }
        });


        llAddReceipt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSourceDialog();
            }
        });

        btnProcessReceipt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The process button is only made visible after a file is written. This guard also
                // covers a tap made before any image exists.
                if(mSelectedFile != null)
                {
                    performOCR();
                }
            }
        });

        //Category Spinner
        List<ExpenseCategory> expenseCategoryList =  ((ExpenseConfig) UserUtility.getUserConfig().getProductConfig(Product.EXPENSE)).getExpenseCategories();

        // Categories come from the user's expense product configuration, so the cast assumes that
        // configuration is an ExpenseConfig.
        spCategory.setItems(expenseCategoryList);
        spCategory.setHint(ResourceUtility.getString(R.string.category));
        spCategory.setTitle(ResourceUtility.getString(R.string.category));
        spCategory.setAjacentDrawable(ResourceUtility.getDrawable(R.drawable.baseline_receipt_24), null, null, null);
        spCategory.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelectedListener(IZSpinnerItem izSpinnerItem, int position, SelectionFlag selectionFlag)
            {
                if ((izSpinnerItem != null))
                {
                    // The subcategory spinner is refilled from the chosen category each time. It
                    // is shown only when that list is non-empty, so an empty or null list hides
                    // it.
                    ExpenseCategory expenseCategory = (ExpenseCategory) izSpinnerItem;

                    //check for sub category
                    if (expenseCategory.getExpenseSubCategories() != null && expenseCategory.getExpenseSubCategories().size() > 0)
                    {
                        spSubcategory.setVisibility(View.VISIBLE);
                        spSubcategory.setItems(expenseCategory.getExpenseSubCategories());
                        spSubcategory.setHint(ResourceUtility.getString(R.string.subCategory));
                        spSubcategory.setTitle(ResourceUtility.getString(R.string.subCategory));
                        spSubcategory.setAjacentDrawable(ResourceUtility.getDrawable(R.drawable.baseline_receipt_24), null, null, null);
                    }
                    else
                    {
                        spSubcategory.setVisibility(View.GONE);
                    }
                }
                else
                {
                    spSubcategory.setVisibility(View.GONE);
                }
            }
        });

        //show or hide sub category for first time
        if ((spCategory.getSelectedItem() != null) &&
                (((ExpenseCategory) spCategory.getSelectedItem()).getExpenseSubCategories() != null) &&
                (((ExpenseCategory) spCategory.getSelectedItem()).getExpenseSubCategories().size() != 0))
        {
            // Sets the starting visibility from whatever item the spinner holds selected right
            // after setItems, before the user has chosen anything.
            spSubcategory.setVisibility(View.VISIBLE);
        }
        else
        {
            spSubcategory.setVisibility(View.GONE);
        }

        //Type Spinner
        List<ExpenseType> expenseTypeList = ((ExpenseConfig) UserUtility.getUserConfig().getProductConfig(Product.EXPENSE)).getExpenseTypes();
        // Mirrors the category and subcategory pair: picking a type fills and shows the subtype
        // spinner only when that type has subtypes.
        spType.setItems(expenseTypeList);
        spType.setHint(ResourceUtility.getString(R.string.type));
        spType.setTitle(ResourceUtility.getString(R.string.type));
        spType.setAjacentDrawable(ResourceUtility.getDrawable(R.drawable.baseline_business_24), null, null, null);
        spType.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener()
        {
            @Override
            public void onItemSelectedListener(IZSpinnerItem izSpinnerItem, int position, SelectionFlag selectionFlag)
            {
                if ((izSpinnerItem != null))
                {
                    // The selected ExpenseType also gives the IsDom flag that addExpense sends.
                    ExpenseType expenseType = (ExpenseType) izSpinnerItem;
                    //check for sub type
                    if (expenseType.getExpenseSubTypeList() != null && expenseType.getExpenseSubTypeList().size() > 0)
                    {
                        spSubtype.setVisibility(View.VISIBLE);
                        spSubtype.setItems(expenseType.getExpenseSubTypeList());
                        spSubtype.setHint(ResourceUtility.getString(R.string.subType));
                        spSubtype.setTitle(ResourceUtility.getString(R.string.subType));
                        spSubtype.setAjacentDrawable(ResourceUtility.getDrawable(R.drawable.baseline_business_24), null, null, null);
                    }
                    else
                    {
                        spSubtype.setVisibility(View.GONE);
                    }
                }
                else
                {
                    spSubtype.setVisibility(View.GONE);
                }
            }
        });

        //show or hide sub type for first time
        if ((spType.getSelectedItem() != null) &&
                (((ExpenseType) spType.getSelectedItem()).getExpenseSubTypeList() != null) &&
                (((ExpenseType) spType.getSelectedItem()).getExpenseSubTypeList().size() != 0))
        {
            // Same starting check as for the subcategory, applied to the type's subtype list.
            spSubtype.setVisibility(View.VISIBLE);
        }
        else
        {
            spSubtype.setVisibility(View.GONE);
        }

        //calendar dialog
        mMessageDialogCallback  = new MessageDialogCallback() {
            @Override
            public void executeOnSuccess(Object data) {
                if(data != null)
                {
                    // The calendar returns a Bundle holding start and end TimeStamps. Both are
                    // read with no null check, so the picker must always supply both keys.
                    Bundle bundle = (Bundle) data;
                    TimeStamp startTimeStamp = bundle.getParcelable("StartDateTimeStamp");
                    TimeStamp endTimeStamp = bundle.getParcelable("EndDateTimeStamp");
                    // The dd/MM/yyyy parts contain no hyphen, so " - " is the only hyphen in the
                    // text. addExpense relies on that when it splits on "-" to get StartDate and
                    // EndDate.
                    etDate.setText(startTimeStamp.getDateDisplayString("dd/MM/yyyy") + " - "+
                    endTimeStamp.getDateDisplayString("dd/MM/yyyy"));
                }
            }

            @Override
            public void executeOnSuccess(Object data, String msg) {

            }

            @Override
            public void executeOnError(Object data) {

            }
        };

        // The date field is filled only through the calendar picker, from this click.
        etDate.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar();
            }
        });

        //Currency spinner

        spCurrency.setItems(CurrencyUtility.getCurrencyList());
        // Currency items come from CurrencyUtility. addExpense later casts the selected item to
        // Currency to read its code.
        spCurrency.setHint(ResourceUtility.getString(R.string.expenseCurrency));
        spCurrency.setTitle(ResourceUtility.getString(R.string.expenseCurrency));
        spCurrency.setAjacentDrawable(ResourceUtility.getDrawable(R.drawable.baseline_web_24), null, null, null);

        //Add Expense button
        llAddExpenseOverlay.setVisibility(View.INVISIBLE);
        // Every field is validated before submitting, so a failed check leaves the dialog open
        // with its error markers showing.
        btnAddExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateExpenseData())
                {
                    addExpense();
                }
            }
        });

        // Prefill runs last because selecting by id needs the spinners to already hold their
        // items.
        prefillData();
    }

    private void prefillData()
    {
        // Expects a JSON object with Category, SubCategory, Type and SubType, each holding an
        // "Id", plus plain string fields. The first missing key throws, is caught below, and stops
        // the remaining fields.
        if (StringUtility.isNonEmpty(mDataToPrefill))
        {
            try
            {
                // Any parse or missing-key exception ends up in the catch. Fields already set stay
                // filled, and the dialog stays in tagged mode.
                JSONObject object = new JSONObject(mDataToPrefill);

                //Category
                JSONObject categoryObject = new JSONObject(object.getString("Category"));
                // The nested objects are read with getString and parsed again, so each may be
                // stored as a nested object or as a JSON string.
                String categoryId = categoryObject.getString("Id");
                if(StringUtility.isNonEmpty(categoryId) && spCategory != null)
                {
                    spCategory.setSelectedItemById(categoryId);
                }
                //SubCategory
                JSONObject subCategoryObject = new JSONObject(object.getString("SubCategory"));
                String subCategoryId = subCategoryObject.getString("Id");
                if(StringUtility.isNonEmpty(subCategoryId) && spSubcategory != null)
                {
                    // The subcategory is selected after the category. Its spinner only holds items
                    // once the category listener has filled it for the selected category.
                    spSubcategory.setSelectedItemById(subCategoryId);
                }

                //type
                JSONObject typeObject = new JSONObject(object.getString("Type"));
                String typeId = typeObject.getString("Id");
                if(StringUtility.isNonEmpty(typeId) && spType != null)
                {
                    spType.setSelectedItemById(typeId);
                }

                //subtype
                JSONObject subTypeObject = new JSONObject(object.getString("SubType"));
                String subTypeId = subTypeObject.getString("Id");
                if(StringUtility.isNonEmpty(subTypeId) && spSubtype != null)
                {
                    spSubtype.setSelectedItemById(subTypeId);
                }


                //startDate & end Date
                String startDate = object.getString("StartDateWithoutTime");
                String endDate  = object.getString("EndDateWithOutTime");

                // The two dates are joined with " - ", the same form the calendar callback writes.
                // Example: start "dd/MM/yyyy" and end "dd/MM/yyyy" give "dd/MM/yyyy - dd/MM/yyyy".
                String date = startDate +" - "+endDate;
                if(StringUtility.isNonEmpty(date) && etDate != null)
                {
                    etDate.setText(date);
                }

                //location
                String location = object.getString("City");
                if(StringUtility.isNonEmpty(location) && etLocation != null)
                {
                    etLocation.setText(location);
                }

                //currency
                String currency = object.getString("Currency");
                if(StringUtility.isNonEmpty(currency) && spCurrency != null)
                {
                    spCurrency.setSelectedItemById(currency);
                }

                //requested Amount
                String requestedAmount = object.getString("RequestedAmount");
                if(StringUtility.isNonEmpty(requestedAmount) && etRequestedAmount != null)
                {
                    etRequestedAmount.setText(requestedAmount);
                }
                // Reached only if every field above parsed. If ExpenseItemSerial is then missing,
                // isUntagged is already true but the serial stays null.
                isUntagged = true;
                mExpenseItemSerial = object.getString("ExpenseItemSerial");
                mItemId            = object.getString("ItemId");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void getExpensePolicy()
    {

    }

    /**
     * Setting this fragment as the target sends the source dialog's choice back to
     * onActivityResult under IMAGE_SOURCE_REQUEST_CODE.
     */
    private void showSourceDialog()
    {
        DialogImageSource dialogImageSource = new DialogImageSource();
        dialogImageSource.setTargetFragment(AddExpenseDialog.this, Constants.IMAGE_SOURCE_REQUEST_CODE);
        dialogImageSource.show(getActivity().getSupportFragmentManager(), "ImageSourceDialog");
    }

    private void openImagePicker(String imageSrc)
    {
        // The source strings are compared ignoring case. An unknown or empty source does nothing.
        if(("ImageSourceCamera").equalsIgnoreCase(imageSrc))
        {
            captureImage();
        }
        else if(("ImageSourceGallery").equalsIgnoreCase(imageSrc))
        {
            pickImageFromGallery();
        }
    }

    private boolean checkPermissionForGallerySource()
    {
        // The gallery route checks only WRITE_EXTERNAL_STORAGE, while the camera route also needs
        // CAMERA, as the arrays at the bottom show.
        return PermissionUtility.hasPermission(Travolution.getCurrentBaseActivity(),gallerySourcePermission);
    }

    private boolean checkPermisssionForCameraSource()
    {
        return PermissionUtility.hasPermission(Travolution.getCurrentBaseActivity(),cameraSourcePermission);
    }

    /**
     * With permission the camera opens at once. Without it a request is made, and the permission
     * callback in init calls this method again once permission is granted.
     */
    private void captureImage()
    {
        if(checkPermisssionForCameraSource())
        {
            new PictureUtility().captureImage(new PictureUtility.ImageSelectionCallback()
            {
                @Override
                public void executeOnImageSelection(Bundle bundle)
                {
                    handleCapturedImage(bundle);
                }

                @Override
                public void executeOnFailure(Bundle bundle)
                {

                }
            });
        }
        else
        {
            // The permission result comes back to mPermissionUtility's callback tagged with
            // CAMERA_SOURCE_PERMISSION_REQUEST_CODE.
            PermissionUtility.requestPermission(PermissionUtility.getPermissionRequestArray(cameraSourcePermission), CAMERA_SOURCE_PERMISSION_REQUEST_CODE);
        }
    }

    private void pickImageFromGallery()
    {
        if(checkPermissionForGallerySource())
        {
            new PictureUtility().pickImageFromGallery(new PictureUtility.ImageSelectionCallback()
            {
                @Override
                public void executeOnImageSelection(Bundle bundle)
                {
                    // The picked image's Uri is read from the "selected_file_uri" key of the
                    // result bundle.
                    if(bundle != null)
                    {
                        Uri uri = bundle.getParcelable("selected_file_uri");
                        handleSelectedImage(uri);
                    }
                }

                @Override
                public void executeOnFailure(Bundle bundle)
                {

                }
            });
        }
        else
        {
            PermissionUtility.requestPermission(gallerySourcePermission,GALLERY_SOURCE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Shows the picked image right away, then writes it to a file in the background. The file's
     * path arrives later as a created-file message.
     */
    private void handleSelectedImage(Uri selectedImageUri)
    {
        if(selectedImageUri == null || selectedImageUri == null)
        {
            return;
        }

        try
        {
            Bitmap bitmap = null;
            Logger.d(TAG,"Fetching image");
            bitmap = PictureUtility.getBitmapFromUri(selectedImageUri,false);
            Logger.d(TAG,"Image Fetched");

            // setPickedImage ignores a null bitmap, so a failed decode leaves the previous preview
            // in place.
            setPickedImage(bitmap);


            // The Handler is created on the calling thread, so the file writer's reply is handled
            // on that thread.
            if(mHandler == null)
            {
                mHandler = new Handler(this);
            }

            Logger.d(TAG,"Writing image");
            llProcessReceipt.setVisibility(View.GONE);
            // The process row is hidden and the submit is blocked until the new file is written.
            // This keeps OCR or submit from using the previous image's file.
            isImageFetched = false;
            showHideSelectedImagePb(true);
            // A decode IOException skips the write entirely. isImageFetched then stays as it was
            // before this call.
            ExternalStorageUtility.writeImageOnExternalFile(PictureUtility.getBitmapFromUri(selectedImageUri,false),mHandler);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Camera results carry two images: a bitmap under "data" used for the preview, and a captured
     * Uri decoded for the file that gets written.
     */
    private void handleCapturedImage(Bundle bundle)
    {
        if(bundle != null)
        {
            Bitmap bitmapFromDataKey = (Bitmap) bundle.get("data");
            Bitmap bitmap = null;
            try
            {
                Logger.d(TAG,"Fetching image");
                // If decoding the captured Uri fails, the exception is only logged and bitmap
                // stays null for the write below.
                bitmap = PictureUtility.getBitmapFromUri(Uri.parse(bundle.getString("captured_image_uri")),false);
                Logger.d(TAG,"Image fetched");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if(mHandler == null)
            {
                mHandler = new Handler(this);
            }
            Logger.d(TAG,"Writing image");
            llProcessReceipt.setVisibility(View.GONE);
            isImageFetched = false;
            showHideSelectedImagePb(true);
            // Writing starts before the preview is set. The reply still arrives later as a
            // created-file message on mHandler.
            ExternalStorageUtility.writeImageOnExternalFile(bitmap,mHandler);

            // The preview is updated only when the camera result included a "data" bitmap.
            if(bitmapFromDataKey != null)
            {
                setPickedImage(bitmapFromDataKey);
            }
        }
    }

    private void setPickedImage(Bitmap bitmap)
    {
        if(bitmap != null)
        {
            ivUploadReceipt.setImageBitmap(bitmap);
        }
    }


    /**
     * Runs every check without returning early, so each invalid field gets its required marker in
     * one pass. Any failed check makes the result false.
     */
    private boolean validateExpenseData()
    {
        boolean isValid = true;
        // An image write still in progress blocks submission even when every field is filled.
        if(!isImageFetched)
        {
            Toast.makeText(getContext(),ResourceUtility.getString(R.string.error_message_wait_fetching_image),Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (spCategory.getSelectedItem() == null)
        {
            spCategory.setRequired(true);
            isValid = false;
        }
        else
        {
            spCategory.setRequired(false);
        }

        // A hidden subcategory spinner is never required. addExpense sends an empty SubCategory in
        // that case.
        if (spSubcategory.getVisibility() == View.VISIBLE && spSubcategory.getSelectedItem() == null)
        {
            spSubcategory.setRequired(true);
            isValid = false;
        }
        else
        {
            spSubcategory.setRequired(false);
        }

        if (spType.getSelectedItem() == null)
        {
            spType.setRequired(true);
            isValid = false;
        }
        else
        {
            spType.setRequired(false);
        }

        if (spSubtype.getVisibility() == View.VISIBLE && spSubtype.getSelectedItem() == null)
        {
            spSubtype.setRequired(true);
            isValid = false;
        }
        else
        {
            spSubtype.setRequired(false);
        }

        // An empty date fails validation here without setting an error on the field.
        if (!StringUtility.isNonEmpty(etDate.getText().toString()))
        {
            isValid = false;
        }
        else
        {
            etDate.setError(null);
        }

        if(spCurrency.getSelectedItem() == null)
        {
            spCurrency.setRequired(true);
            isValid = false;
        }
        else
        {
            spCurrency.setRequired(false);
        }
        // The amount must parse and be above zero. For example "12.5" passes, while "0", "-3" and
        // "abc" fail ("abc" parses to 0).
        if(!StringUtility.isNonEmpty(etRequestedAmount.getText().toString()) ||
                parseAmount(etRequestedAmount.getText().toString()) <= 0)
        {
            isValid = false;
            etRequestedAmount.setError("Invalid amount");
        }
        else
        {
            etRequestedAmount.setError(null);
        }
        return isValid;
    }

    /**
     * Returns 0 for any text Double.parseDouble rejects, so unparsable input counts as a
     * non-positive amount.
     */
    private double parseAmount(String text)
    {
        try
        {
            return Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Builds one expense item as JSON and sends it in a list through AlvovoHttpTask. It runs only
     * after validateExpenseData returns true, so every spinner read here has a selection.
     */
    private void addExpense()
    {
        JSONObject expenseJson = new JSONObject();

        try {
            expenseJson.put("Category", spCategory.getSelectedItem().getItemId());
            // The visibility check decides between the subcategory id and an empty string, the
            // same rule validateExpenseData uses.
            expenseJson.put("SubCategory", spSubcategory.getVisibility() == View.VISIBLE ? spSubcategory.getSelectedItem().getItemId() : "");
            expenseJson.put("Type", spType.getSelectedItem().getItemId());
            expenseJson.put("SubType",spSubtype.getVisibility() == View.VISIBLE ? spSubtype.getSelectedItem().getItemId() : "");
            expenseJson.put("Currency",((Currency)spCurrency.getSelectedItem()).getCurrencyCode());
            // The domestic flag comes from the selected ExpenseType and is sent as "Y" or "N".
            expenseJson.put("IsDom",((ExpenseType)spType.getSelectedItem()).isDom() ? "Y" : "N");
            expenseJson.put("City",etLocation.getText().toString());
            // Splitting "start - end" on "-" gives two parts. trim removes the spaces around the
            // separator.
            expenseJson.put("StartDate",etDate.getText().toString().split("-")[0].trim());
            expenseJson.put("EndDate",etDate.getText().toString().split("-")[1].trim());
            expenseJson.put("RequestedAmount",etRequestedAmount.getText().toString());
            // The image is sent only after a file has been written, since only handleMessage sets
            // mSelectedImageUri.
            if(mSelectedImageUri != null)
            {
                expenseJson.put("ImageString", PictureUtility.imageToBase64(mSelectedImageUri,true));
                expenseJson.put("InvoiceDescription","test");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<JSONObject> expenseJsonList = new ArrayList<>();
        expenseJsonList.add(expenseJson);

        // The hosting activity must be an ExpenseWebviewActivity, because the booking id is read
        // through this cast.
        AddExpenseRequest.Builder addExpenseRequestBuilder =  new AddExpenseRequest.Builder()
                .setUrl(isUntagged ? WebServiceURL.ADD_UNTAGGED_EXPENSE : WebServiceURL.CREATE_EXPENSE)
                .setExpenseBookingId(((ExpenseWebviewActivity)getActivity()).getExpenseBookingId())
                .setExpenseItemJson(expenseJsonList);

        // The trip id is added only when an active trip exists.
        if(UserUtility.getActiveTrip() != null)
        {
            addExpenseRequestBuilder.setTripId(String.valueOf(UserUtility.getActiveTrip().getTripId()));
        }
        // Untagged submissions go to a different endpoint and also carry the serial read by
        // prefillData.
        if(isUntagged)
        {
            addExpenseRequestBuilder.setExpenseItemSerial(mExpenseItemSerial);
        }
        AddExpenseRequest addExpenseRequest = addExpenseRequestBuilder.build();
        try
        {
            // Any exception while starting the task is caught and logged, and the dialog stays
            // open.
            new AlvovoHttpTask<AddExpenseResponse>(Travolution.getCurrentBaseActivity(),addExpenseRequest, AddExpenseResponse.class,null,true).startTask();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * First OCR step, run on mExecutorService. It uploads the receipt file and hands the raw reply
     * to the main thread as a CODE_HANDLER_GET_TOKEN message.
     */
    private class OCRTokenRequestCallable implements Callable
    {
        Handler handler;

        public OCRTokenRequestCallable(Handler handler)
        {
            this.handler = handler;
        }

        @Override
        public Object call() throws Exception
        {
            try
            {
            AlvovoHttpClient alvovoHttpClient = new AlvovoHttpClient();
            alvovoHttpClient.setRequireContentType(false);
            // Multipart POST whose parts come from getMultipartNameValuePair. The empty
            // StringEntity is passed alongside the parts.
            AlvovoHttpResponse alvovoHttpResponse = alvovoHttpClient.execute(WebServiceURL.PERFORM_OCR.getURL(), AlvovoHttpClient.RequestMethod.POST_WITH_MULTIPART,new StringEntity(""),null,getMultipartNameValuePair());
            String stringResponse  = new String(alvovoHttpResponse.getResponse());
            Logger.d(TAG,"OCRTokenRequest-Response: "+ stringResponse);

            // The raw reply is forwarded without parsing. handleMessage parses it, and an empty
            // string there counts as failure.
            Message message = new Message();
            message.arg1 = Constants.CODE_HANDLER_GET_TOKEN;
            Bundle bundle = new Bundle();
            bundle.putString("data",stringResponse);
            message.setData(bundle);
            handler.sendMessage(message);

            return stringResponse;
            }
            catch (Exception e)
            {
                // On any failure an empty reply is posted under the same code, unless the dialog
                // was dismissed, and the exception is then rethrown into the Future.
                postOCRFailure(handler, Constants.CODE_HANDLER_GET_TOKEN);
                throw e;
            }
        }
    }

    /**
     * Second OCR step. It polls the result endpoint with the token request JSON and posts the last
     * reply as a CODE_HANDLER_GET_RESULT message.
     */
    private class OCRResultRequestCallable implements Callable
    {
        /**
         * A new instance is made for each token reply, so every OCR run starts counting from zero.
         */
        int count = 0;
        Handler handler;
        String  requestJson;

        public OCRResultRequestCallable(Handler handler,String requestJson)
        {
            this.handler = handler;
            this.requestJson = requestJson;
        }

        @Override
        public Object call() throws Exception
        {
            String responseString = "";
            // Polls the result endpoint at most 3 times and stops at the first reply whose
            // "success" is true. A failed poll is followed by a 30 s sleep, the third one
            // included, so if all three fail the thread waits 3 × 30 = 90 s plus request time
            // before posting 1003 with the last reply. A reply without "success" throws, and 1003
            // is then posted with an empty reply.
            try
            {
            while (count < 3)
            {
                responseString = fetchOCRResult();
                JSONObject jsonObject = new JSONObject(responseString);
                boolean success = jsonObject.getBoolean("success");
                if (success)
                {
                    break;
                }
                count++;
                Thread.sleep(30000);
            }

            // After a success or three failures, the latest reply is posted. setOCRData ignores
            // replies whose success is false.
            Message message = new Message();
            message.arg1 = Constants.CODE_HANDLER_GET_RESULT;
            Bundle bundle = new Bundle();
            bundle.putString("data",responseString);
            message.setData(bundle);
            handler.sendMessage(message);

            return responseString;
            }
            catch (Exception e)
            {
                postOCRFailure(handler, Constants.CODE_HANDLER_GET_RESULT);
                throw e;
            }
        }

        /**
         * A single POST of the stored request JSON. An HTTP or encoding failure throws into call's
         * catch.
         */
        private String fetchOCRResult() throws Exception
        {
            AlvovoHttpClient alvovoHttpClient = new AlvovoHttpClient();
            alvovoHttpClient.setRequireContentType(false);
            AlvovoHttpResponse alvovoHttpResponse = alvovoHttpClient.execute(WebServiceURL.OCR_RESULT.getURL(), AlvovoHttpClient.RequestMethod.POST,new StringEntity(requestJson),null);
            String stringResponse  = new String(alvovoHttpResponse.getResponse());
            Logger.d(TAG,"OCRResult-Response: "+ stringResponse);

            return stringResponse;
        }
    }

    /**
     * Builds three multipart parts: the file itself, its name, and a text key field. The file is
     * read from mSelectedFile, so it must be set before the token task runs.
     */
    private ArrayList<MultipartNameValuePair> getMultipartNameValuePair()
    {
        ArrayList<MultipartNameValuePair> multipartNameValuePairs = new ArrayList<>();

        MultipartNameValuePair multipartNameValuePair = new MultipartNameValuePair();
        multipartNameValuePair.setMimeType(MultipartMimeType.FILE);
        multipartNameValuePair.setName("file");
        // Reading mSelectedFile here happens on the worker thread, after the process button's null
        // check on the main thread.
        multipartNameValuePair.setFile(mSelectedFile);
        multipartNameValuePairs.add(multipartNameValuePair);

        MultipartNameValuePair multipartNameValuePair1 = new MultipartNameValuePair();
        multipartNameValuePair1.setMimeType(MultipartMimeType.TEXT);
        multipartNameValuePair1.setName("fileName");
        multipartNameValuePair1.setValue(mSelectedFile.getName());
        multipartNameValuePairs.add(multipartNameValuePair1);

        MultipartNameValuePair multipartNameValuePair2 = new MultipartNameValuePair();
        multipartNameValuePair2.setMimeType(MultipartMimeType.TEXT);
        multipartNameValuePair2.setName("TabScannerAPIKey");
        multipartNameValuePair2.setValue("YOUR_TABSCANNER_API_KEY");
        multipartNameValuePairs.add(multipartNameValuePair2);

        return multipartNameValuePairs;
    }

    /**
     * Starts the OCR chain: token upload, then the token message, then result polling, then the
     * result message, then the amount fill. The spinner stays up until a result, a failure message
     * or a submit exception.
     */
    private void performOCR()
    {
        if(mExecutorService == null)
        {
            // One thread keeps the token and result tasks in order. The result task is only
            // submitted from the main thread after the token message arrives.
            mExecutorService = Executors.newFixedThreadPool(1);
        }
        // Hiding the process button while the spinner shows prevents a second run until this one
        // reports back.
        toggleOCRProgressbar(true);

        try
        {
            // A fresh Handler is made for this run, and the result task later takes it from the
            // field.
            mHandler = new Handler(this);

            mExecutorService.submit(new OCRTokenRequestCallable(mHandler));
        }
        catch (Exception e)
        {
            e.printStackTrace();

            showErrorMessage();
            toggleOCRProgressbar(false);
        }
    }


    /**
     * Turns a successful token reply into the result request. For example
     * {"success":true,"token":"t","uniqueDBRowId":7} becomes {"token":"t","uniqueDBRowId":7}. A
     * reply with success false returns null, and a reply without "success" throws JSONException.
     */
    private JSONObject getOCRResultRequestJson(String ocrTokenResponse) throws JSONException
    {
        JSONObject ocrTokenResponseJson  = new JSONObject(ocrTokenResponse);
        boolean success = ocrTokenResponseJson.getBoolean("success");
        if(success)
        {
            JSONObject ocrResultRequestJson = new JSONObject();
            ocrResultRequestJson.put("token", ocrTokenResponseJson.get("token"));
            ocrResultRequestJson.put("uniqueDBRowId", ocrTokenResponseJson.get("uniqueDBRowId"));

            return ocrResultRequestJson;
        }

        return null;
    }


    /**
     * Only the "total" of a successful result is used, written into the amount field. Other result
     * fields are ignored, and a failed or unparsable reply leaves the field unchanged.
     */
    private void setOCRData(String ocrResultResponse)
    {
        try
        {
            JSONObject ocrResultResponseJson = new JSONObject(ocrResultResponse);
            boolean success = ocrResultResponseJson.getBoolean("success");
            if(!success)
            {
                return;
            }

            JSONObject result = ocrResultResponseJson.getJSONObject("result");
            // The total is taken as-is through toString, so a numeric 42.5 becomes the text
            // "42.5".
            String total = result.get("total").toString();
            if(StringUtility.isNonEmpty(total))
            {
                etRequestedAmount.setText(total);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Routes background replies by arg1: a created file enables processing, a token reply starts
     * result polling, and a result reply fills the amount. Unknown codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        if(msg!= null && msg.getData() != null)
        {
            Bundle bundle = msg.getData();
            switch (msg.arg1)
            {
                // The file writer reports the created path. Normalising the scheme before getPath
                // yields the local file path used for upload and base64 encoding.
                case Constants.CODE_HANDLER_CREATED_FILE:
                    String filePath = bundle.getString("create_file_path");
                    // This is the only place that sets the image Uri and file and clears the
                    // image-fetch wait.
                    mSelectedImageUri = Uri.parse(filePath).normalizeScheme();
                    mSelectedFile = new File(mSelectedImageUri.getPath());
                    isImageFetched = true;
                    showHideSelectedImagePb(false);
                    llProcessReceipt.setVisibility(View.VISIBLE);
                    Logger.d(TAG,"Image Written");
                    break;
                // An empty reply is what postOCRFailure sends after a failed upload. It shows the
                // error toast and restores the process button.
                case Constants.CODE_HANDLER_GET_TOKEN:
                    String stringResponse = msg.getData().getString("data");
                    if(StringUtility.isNonEmpty(stringResponse))
                    {
                        try
                        {
                            JSONObject ocrResultRequestJson = getOCRResultRequestJson(stringResponse);
                            if(ocrResultRequestJson != null)
                            {
                                // Polling reuses the same single-thread executor, after the token
                                // task has finished.
                                mExecutorService.submit(new OCRResultRequestCallable(mHandler,ocrResultRequestJson.toString()));
                            }
                            else
                            {
                                toggleOCRProgressbar(false);
                                Toast.makeText(getContext(),R.string.error_message_generic ,Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            toggleOCRProgressbar(false);
                        }
                    }
                    else
                    {
                        showErrorMessage();
                        toggleOCRProgressbar(false);
                    }

                    break;

                // The spinner is hidden before parsing, so the button returns even when setOCRData
                // finds nothing to fill.
                case Constants.CODE_HANDLER_GET_RESULT:
                    String stringResponse1 = msg.getData().getString("data");
                    toggleOCRProgressbar(false);
                    setOCRData(stringResponse1);

                    break;
            }

        }
        // Returning false lets the Handler's own handleMessage run too. Everything this dialog
        // needs is already done above.
        return false;
    }

    /**
     * Cancelling first interrupts any OCR worker, so it stops before the dialog goes away.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        cancelOCRRequest();
        super.onDismiss(dialog);
    }

    private void cancelOCRRequest()
    {
        if(mExecutorService != null && !mExecutorService.isShutdown())
        {
            Logger.d(TAG,"Canceling OCR request");
            // shutdownNow interrupts the running task, including the 30 s sleep between polls. The
            // task's catch then sees the executor shut down and posts nothing.
            mExecutorService.shutdownNow();
        }

    }

    /**
     * Posts an empty reply under the failed step's code, so handleMessage follows its failure
     * path. Nothing is posted once the executor has been shut down by dismissal.
     */
    private void postOCRFailure(Handler handler, int code)
    {
        if(!mExecutorService.isShutdown())
        {
            Message message = new Message();
            message.arg1 = code;
            Bundle bundle = new Bundle();
            // An empty "data" string is the failure signal both OCR branches in handleMessage
            // check for.
            bundle.putString("data","");
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * A fixed English text, used when the token step or its submission fails.
     */
    private void showErrorMessage()
    {
        Toast.makeText(getContext(),"Something went wrong!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The spinner and the process button swap places, so exactly one of them is visible.
     */
    private void toggleOCRProgressbar(boolean showProgress)
    {
        pbProcessOCR.setVisibility((showProgress ? View.VISIBLE : View.GONE));
        btnProcessReceipt.setVisibility((showProgress ? View.GONE : View.VISIBLE));
    }

    private void openCalendar()
    {
        //Calendar Start
        DateTimeModel startDateTimeModel  =  new DateTimeModel();
        // A two-date picker with no clock. Both the first selection and the earliest allowed date
        // are set to the current time stamp, and the end date is shown as optional.
        startDateTimeModel.setDualCalendar(true)
                .setCurrentSelectedTab(true)
                .setShowClock(false)
                .setStartCalendarTitle(ResourceUtility.getString(R.string.departureDateHeaderText))
                .setSelectedStartTimeStamp(TimeStamp.getCurrentTimeStamp())
                .setMinTimeStamp(TimeStamp.getCurrentTimeStamp())
                .setEndDateOptionalString(ResourceUtility.getString(R.string.msg_select_return));
        ZDateTimeDialogFragment dialog = ZDateTimeDialogFragment.newInstance(startDateTimeModel,  mMessageDialogCallback);

        // The result reaches mMessageDialogCallback, which writes the "start - end" text into the
        // date field.
        dialog.show(BaseDialogFragment.getDialogTag());
    }

    /**
     * The spinner and the receipt preview swap places while an image file is being written.
     */
    private void showHideSelectedImagePb(boolean show)
    {
        if(show)
        {
            pbFetchingImage.setVisibility(View.VISIBLE);
            ivUploadReceipt.setVisibility(View.GONE);
        }
        else
        {
            pbFetchingImage.setVisibility(View.GONE);
            ivUploadReceipt.setVisibility(View.VISIBLE);
        }
    }


    //Permission
    private final int CAMERA_SOURCE_PERMISSION_REQUEST_CODE     = 5555;
    /**
     * Request codes passed with permission requests and matched in the permission callback's
     * switch in init.
     */
    private final int GALLERY_SOURCE_PERMISSION_REQUEST_CODE    = 5556;
    /**
     * The camera route needs both camera access and external storage write access before
     * captureImage proceeds.
     */
    private String[] cameraSourcePermission  = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The gallery route checks and requests only external storage write access.
     */
    private String[] gallerySourcePermission = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created in init. Its callback retries the camera or gallery action after a permission
     * result.
     */
    private PermissionUtility mPermissionUtility;

}
