/*
 * Static helpers build auth requests and start them as AlvovoHttpTask instances, and the named
 * response classes handle the replies. Several helpers first write the global
 * WebServiceURL.DOMAIN_NAME, so the domain must be set before the task starts, and a later call
 * overwrites it for every request. Whitelabel and SAML URL fetches take the domain from the base
 * whitelabel config, login takes it from the form's domain, and SAML login takes it from the
 * form's SAML host. In the SAML flow, makeSamlLoginRequest starts a task whose SamlLoginResponse
 * calls makeLogInRequest on success and fetchWhiteLabels on retry. Build failures are caught and
 * logged; only login, logout and the missing-config cases tell the user.
 */
package com.alvovo.travolution.auth.utility;

import android.content.ContentResolver;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.reqres.ForgetPasswordRequest;
import com.alvovo.travolution.auth.reqres.ForgetPasswordResponse;
import com.alvovo.travolution.auth.reqres.GetOTPRequest;
import com.alvovo.travolution.auth.reqres.GetOTPResponse;
import com.alvovo.travolution.auth.reqres.GetSamlUrlRequest;
import com.alvovo.travolution.auth.reqres.GetSamlUrlResponse;
import com.alvovo.travolution.auth.reqres.LoginRequest;
import com.alvovo.travolution.auth.reqres.LoginResponse;
import com.alvovo.travolution.auth.reqres.LogoutRequest;
import com.alvovo.travolution.auth.reqres.LogoutResponse;
import com.alvovo.travolution.auth.reqres.SamlLoginRequest;
import com.alvovo.travolution.auth.reqres.SamlLoginResponse;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.travolution.whitelabel.reqres.WhitelabelGetRequest;
import com.alvovo.travolution.whitelabel.reqres.WhitelabelGetResponse;
import com.alvovo.utility.KeyboardUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;

public class AuthHttpUtility {

	private static final String TAG = AuthHttpUtility.class.getCanonicalName();

	/**
	 * Email and role may be null, as in the retry from SamlLoginResponse; they are passed to the
	 * request unchanged.
	 */
	public static void fetchWhiteLabels(BaseActivity activity, String email, UserRole role) {
		KeyboardUtility.hide(activity);
		// Without a base config there is no domain to call, so only an error message is shown.
		if (Travolution.getBaseWhitelabelConfig() != null) {
			WhitelabelGetRequest request = new WhitelabelGetRequest();
			request.setEmail(email);
			request.setRole(role);
			WebServiceURL.DOMAIN_NAME = Travolution.getBaseWhitelabelConfig().getDomainName();
			// Concatenating with "" turns the group id into the string the request expects.
			request.setGrouperId(Travolution.getBaseWhitelabelConfig().getGroupId() + "");
			new AlvovoHttpTask<>(activity, request, WhitelabelGetResponse.class, null, true).startTask();
		} else {
			MessageUtility.showErrorMessage(activity, R.string.errorServerNotResponding);
		}
	}

	public static void makeLogInRequest(BaseActivity baseActivity, LoginFormModel loginFormModel, Bundle nextTaskBundle) {
		// This overload always shows the progress bar.
		makeLogInRequest(baseActivity, loginFormModel, nextTaskBundle, true);
	}

	public static void makeLogInRequest(BaseActivity baseActivity, LoginFormModel loginFormModel, Bundle nextTaskBundle, boolean showProgressBar) {
		// Any exception while building or starting the request is logged and an error message is
		// shown to the user, for example when the form has no domain.
		try {
			// The domain is set first and stays set even if building or starting the request then
			// throws.
			WebServiceURL.DOMAIN_NAME = loginFormModel.getDomain().getDomainName();
			LoginRequest request = new LoginRequest(loginFormModel);
			// The bundle may be null; SamlLoginResponse always passes null.
			request.setNextTaskBundle(nextTaskBundle);
			new AlvovoHttpTask<>(baseActivity, request, LoginResponse.class, null, showProgressBar).startTask();
		} catch (NullPointerException ex) {
			Log.e(TAG, "NullPointerException While Creating Login Request", ex);
			MessageUtility.showErrorMessage(baseActivity, R.string.errorServerNotResponding);
		} catch (NumberFormatException ex) {
			Log.e(TAG, "NumberFormatException While Creating Login Request", ex);
			MessageUtility.showErrorMessage(baseActivity, R.string.errorServerNotResponding);
		} catch (ClassCastException ex) {
			Log.e(TAG, "ClassCastException While Creating Login Request", ex);
			MessageUtility.showErrorMessage(baseActivity, R.string.errorServerNotResponding);
		} catch (Exception ex) {
			Log.e(TAG, "Exception While Creating Login Request", ex);
			MessageUtility.showErrorMessage(baseActivity, R.string.errorServerNotResponding);
		}
	}

	/**
	 * Unlike login, failures here are only logged and the user sees no message.
	 */
	public static void getOTPRequest(BaseActivity baseActivity, LoginFormModel loginFormModel) {
		try {
			GetOTPRequest request = new GetOTPRequest(loginFormModel);
			// Uses the two-argument task constructor, with no explicit flag as the last argument.
			new AlvovoHttpTask<>(baseActivity, request, GetOTPResponse.class).startTask();
		} catch (NullPointerException ex) {
			Log.e(TAG, "NullPointerException While Creating Get OTP Request", ex);
		} catch (NumberFormatException ex) {
			Log.e(TAG, "NumberFormatException While Creating Get OTP Request", ex);
		} catch (ClassCastException ex) {
			Log.e(TAG, "ClassCastException While Creating Get OTP Request", ex);
		} catch (Exception ex) {
			Log.e(TAG, "Exception While Creating Get OTP Request", ex);
		}
	}

	/**
	 * Follows the same pattern as getOTPRequest: it builds the request from the form, starts the
	 * task, and only logs a failure.
	 */
	public static void makeForgetPasswordRequest(BaseActivity baseActivity, LoginFormModel loginFormModel) {
		try {
			ForgetPasswordRequest request = new ForgetPasswordRequest(loginFormModel);
			new AlvovoHttpTask<>(baseActivity, request, ForgetPasswordResponse.class).startTask();
		} catch (NullPointerException ex) {
			Log.e(TAG, "NullPointerException While Creating Forget Password Request", ex);
		} catch (NumberFormatException ex) {
			Log.e(TAG, "NumberFormatException While Creating Forget Password Request", ex);
		} catch (ClassCastException ex) {
			Log.e(TAG, "ClassCastException While Creating Forget Password Request", ex);
		} catch (Exception ex) {
			Log.e(TAG, "Exception While Creating Forget Password Request", ex);
		}
	}

	public static void makeLogOut(BaseActivity baseActivity, ContentResolver contentResolver) {
		try {
			// Uses the LOGOUT URL with whatever global domain is current, since nothing sets it
			// here.
			LogoutRequest request = new LogoutRequest(WebServiceURL.LOGOUT, contentResolver);
			new AlvovoHttpTask<>(baseActivity, request, LogoutResponse.class).startTask();
		} catch (Exception ex) {
			Toast.makeText(baseActivity, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
			Log.e(TAG, "Domain name not found", ex);
			LauncherUtility.reLaunchApplication(baseActivity);
		}
	}

	public static void fetchSamlUrls(BaseActivity activity) {
		if (Travolution.getBaseWhitelabelConfig() != null) {
			GetSamlUrlRequest request = new GetSamlUrlRequest();
			// The SAML URL list comes from the base whitelabel domain, not from a SAML host.
			WebServiceURL.DOMAIN_NAME = Travolution.getBaseWhitelabelConfig().getDomainName();
			new AlvovoHttpTask<>(activity, request, GetSamlUrlResponse.class, null, true).startTask();
		} else {
			// Uses a literal string here, where fetchWhiteLabels uses a resource id.
			MessageUtility.showErrorMessage(activity, "No Server Found");
		}
	}

	public static void makeSamlLoginRequest(BaseActivity baseActivity, LoginFormModel loginFormModel) {
		try {
			// The form is attached before the task starts, because SamlLoginResponse reads it back
			// from the request to build the follow-up login.
			SamlLoginRequest request = new SamlLoginRequest();
			request.setLoginFormData(loginFormModel);
			// serialize may return a host from a system property instead of the built-in one. A
			// form without a SAML URL throws here, and the failure is only logged.
			WebServiceURL.DOMAIN_NAME = loginFormModel.getSamlUrl().serialize();
			new AlvovoHttpTask<>(baseActivity, request, SamlLoginResponse.class).startTask();
		} catch (NullPointerException ex) {
			// The log texts reuse the login wording, and no failure here is shown to the user.
			Log.e(TAG, "NullPointerException While Creating Login Request", ex);
		} catch (NumberFormatException ex) {
			Log.e(TAG, "NumberFormatException While Creating Login Request", ex);
		} catch (ClassCastException ex) {
			Log.e(TAG, "ClassCastException While Creating Login Request", ex);
		} catch (Exception ex) {
			Log.e(TAG, "Exception While Creating Login Request", ex);
		}
	}
}
