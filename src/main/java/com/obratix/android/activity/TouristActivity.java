/*
 * Runs the tourist screen's three panels (account form, phone form and image captcha) and returns
 * one answer to a waiting caller through LoginResultHelper's shared locks and results maps.
 * onCreate reads the order extras, builds a CollectApi for the tourist's uid (or the account's uid
 * in authpay mode) and wires the click handlers. Those handlers call submitAccount,
 * submitRegistration or requestVerifyCode, which start TaskHelper tasks whose callbacks go on to
 * returnToPayment, finishBinding or finish. Worker threads reach the UI through handler
 * (TouristActivity$1). finish is overridden so that every call to it sends an answer before the
 * screen closes.
 */
package com.obratix.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obratix.android.ErrorCodeMessages;
import com.obratix.android.account.AccountSession;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.helper.TaskHelper;
import com.obratix.android.model.GameChannelInfo;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.FormUtils;
import com.obratix.android.utils.FormUtils.FocusClearListener;
import com.obratix.android.utils.FormUtils.TextClearWatcher;
import com.obratix.android.utils.FormUtils.TouchClearListener;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceLookup;
import com.obratix.android.utils.ServerRegistry;
import com.obratix.android.utils.ToastUtils;
import com.obratix.android.widget.CheckBoxAgreeLayout;

import org.json.JSONObject;

/**
 * The tourist screen. Extra "intent" picks the mode: "authpay" = real-name check before a
 * payment (the account form takes the real name and the ID number; extras cpOrderId, gameId,
 * serverId, roleId, productId, extraInfo, amount describe the order); any other value = binding
 * the tourist account to an account (account form) or to a phone (phone form). With extra
 * CallingPid the screen answers LoginResultHelper's waiting request once, at the latest when it
 * finishes: {"result":1,...} when the real name was confirmed, the tourist account was bound or
 * an account logged in, else error 6001.
 */
public class TouristActivity extends BaseActivity {
	Context context;
	EditText accountInput;
	EditText passwordInput;
	EditText phoneInput;
	EditText codeInput;
	EditText confirmInput;
	EditText captchaInput;
	CheckBoxAgreeLayout agreeBox;
	View clearPhoneButton;
	View clearCodeButton;
	Button sendCodeButton;
	ImageView captchaImage;
	/**
	 * Never null after onCreate: a missing bundle is replaced by an empty one and intent defaults
	 * to tourist_bind, so isAuthPay and sendResult can read it without a null check.
	 */
	Bundle extras;
	/**
	 * reportLimitAlert rebuilds this with an empty uid, so after a limit alert it no longer
	 * carries the tourist's or the account's uid.
	 */
	CollectApi collectApi;
	String cpOrderId;
	String gameId;
	String serverId;
	String roleId;
	String productId;
	String extraInfo;
	String amount;
	AlertDialog protocolDialog;
	/**
	 * JSON built by finishBinding and passed to LoginResultHelper.notifyResult in goBack; it stays
	 * null until a binding succeeds.
	 */
	String accountInfo;
	/**
	 * Holds the last value submitted from either form. In authpay mode it holds the real name, and
	 * finishBinding reuses it as the bound account's username.
	 */
	String username;
	/**
	 * In authpay mode this holds the ID number; in bind mode it holds the account or confirmed
	 * phone password.
	 */
	String password;
	Handler handler;
	CountDownTimer countDown;
	boolean captchaMode;
	TouristActivity$11 sessionHelper;
	/**
	 * Starts at 1 and is set to 102 by finishBinding before the server logout runs.
	 */
	int actionCode = 1;
	private View accountPanel;
	private View phonePanel;
	private View captchaPanel;
	private TextView titleText;

	/**
	 * The handler and sessionHelper are created here, before onCreate, because each only keeps a
	 * reference to this activity.
	 */
	public TouristActivity() {
		handler = new TouristActivity$1(this);
		sessionHelper = new TouristActivity$11(this);
	}

	private View view(String name) {
		return findViewById(ResourceLookup.getId(this, name));
	}

	/**
	 * Reads extras, so it must not run before onCreate has filled them in.
	 */
	private boolean isAuthPay() {
		return "authpay".equals(extras.getString("intent"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// getExtras returns null when the starter added no extras; the empty bundle keeps the
		// later lookups from failing.
		this.extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		// Defaulting intent to tourist_bind means any start without that extra opens in bind mode.
		if (this.extras.getString("intent") == null) {
			this.extras.putString("intent", "tourist_bind");
		}
		setContentView(getResources().getIdentifier("tourist_activity", "layout", getPackageName()));
		// Each order field defaults to "", so a bind-mode start without order extras leaves empty
		// strings rather than nulls.
		cpOrderId = extras.getString("cpOrderId", "");
		gameId = extras.getString("gameId", "");
		serverId = extras.getString("serverId", "");
		roleId = extras.getString("roleId", "");
		productId = extras.getString("productId", "");
		extraInfo = extras.getString("extraInfo", "");
		amount = extras.getString("amount", "");
		TouristUserParceable tourist = new TouristModel(this).load();
		// In authpay mode the logged-in account is the one being verified, so its uid is used; in
		// bind mode the tourist's uid is used.
		String uid = isAuthPay() ? String.valueOf(new UserModel(this).load().uid) : String.valueOf(tourist.uid);
		collectApi = new CollectApi(this, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, uid, "1",
				SdkConfig.channelId, SdkConfig.sdkVersion, "3");

		titleText = (TextView) view("touristTitleText");
		accountPanel = view("touristAccountPanel");
		phonePanel = view("touristPhonePanel");
		captchaPanel = view("touristCaptchaPanel");
		accountInput = (EditText) view("touristAccountInput");
		passwordInput = (EditText) view("touristPasswordInput");
		phoneInput = (EditText) view("touristPhoneInput");
		codeInput = (EditText) view("touristCodeInput");
		confirmInput = (EditText) view("touristConfirmInput");
		captchaInput = (EditText) view("touristCaptchaInput");
		captchaImage = (ImageView) view("touristCaptchaImage");
		agreeBox = (CheckBoxAgreeLayout) view("touristAgreeBox");
		clearPhoneButton = view("touristPhoneClear");
		clearCodeButton = view("touristCodeClear");
		sendCodeButton = (Button) view("touristSendCodeButton");
		// The count-down drives sendCodeButton. onDestroy and sessionHelper both cancel it, so it
		// stops ticking once the screen or session ends.
		countDown = new FormUtils.ButtonCountDown(sendCodeButton);

		View accountClear = view("touristAccountClear");
		View passwordClear = view("touristPasswordClear");
		// Each of the four inputs gets the same three listeners, which toggle its clear button on
		// text change, touch and focus.
		accountInput.addTextChangedListener(new TextClearWatcher(accountClear));
		accountInput.setOnTouchListener(new TouchClearListener(accountInput, accountClear));
		accountInput.setOnFocusChangeListener(new FocusClearListener(accountClear));
		passwordInput.addTextChangedListener(new TextClearWatcher(passwordClear));
		passwordInput.setOnTouchListener(new TouchClearListener(passwordInput, passwordClear));
		passwordInput.setOnFocusChangeListener(new FocusClearListener(passwordClear));
		phoneInput.addTextChangedListener(new TextClearWatcher(clearPhoneButton));
		phoneInput.setOnTouchListener(new TouchClearListener(phoneInput, clearPhoneButton));
		phoneInput.setOnFocusChangeListener(new FocusClearListener(clearPhoneButton));
		codeInput.addTextChangedListener(new TextClearWatcher(clearCodeButton));
		codeInput.setOnTouchListener(new TouchClearListener(codeInput, clearCodeButton));
		codeInput.setOnFocusChangeListener(new FocusClearListener(clearCodeButton));
		confirmInput.setOnFocusChangeListener(new TouristActivity$17(this));
		// The confirm field always hides its text. The password field is hidden only in bind mode,
		// since in authpay mode it holds an ID number.
		confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		accountClear.setOnClickListener(new TouristActivity$2(this));
		passwordClear.setOnClickListener(new TouristActivity$3(this));
		clearPhoneButton.setOnClickListener(new TouristActivity$18(this));
		clearCodeButton.setOnClickListener(new TouristActivity$19(this));
		view("touristSubmitButton").setOnClickListener(new TouristActivity$4(this));
		view("touristBackButton").setOnClickListener(new TouristActivity$6(this));
		view("touristCloseButton").setOnClickListener(new TouristActivity$7(this));
		view("touristProtocolText").setOnClickListener(new TouristActivity$8(this));
		view("touristLogoutText").setOnClickListener(new TouristActivity$9(this));
		view("touristRegisterText").setOnClickListener(new TouristActivity$16(this));
		agreeBox.setButtonOnClickListener(new TouristActivity$20(this));
		view("touristRegisterButton").setOnClickListener(new TouristActivity$21(this));
		sendCodeButton.setOnClickListener(new TouristActivity$22(this));
		captchaImage.setOnClickListener(new TouristActivity$23(this));
		view("touristCaptchaSubmit").setOnClickListener(new TouristActivity$24(this));

		String serviceUrl = ErrorMessages.getInstance().getServiceUrl();
		// Built once here but shown only by a click handler; onDestroy dismisses it if it is still
		// showing.
		protocolDialog = new AlertDialog.Builder(this).setTitle("\u7528\u6237\u534f\u8bae")
				.setMessage("\u7ee7\u7eed\u5373\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u3002"
						+ (TextUtils.isEmpty(serviceUrl) ? "" : "\n" + serviceUrl))
				.setPositiveButton("\u786e\u5b9a", null).create();

		// In authpay mode the two fields take a real name and an ID number, and the register and
		// logout links are hidden, leaving verification as the only action.
		if (isAuthPay()) {
			accountInput.setHint("\u8bf7\u8f93\u5165\u771f\u5b9e\u59d3\u540d");
			passwordInput.setHint("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
			// TYPE_CLASS_TEXT without a transformation keeps the ID number visible as plain text.
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
			view("touristRegisterText").setVisibility(View.GONE);
			view("touristLogoutText").setVisibility(View.GONE);
		} else {
			accountInput.setHint("\u8bf7\u8f93\u5165\u8d26\u53f7");
			passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		showAccountPanel();
	}

	private void showAccountPanel() {
		titleText.setText(isAuthPay() ? "\u5b9e\u540d\u8ba4\u8bc1" : "\u8d26\u53f7\u7ed1\u5b9a");
		accountPanel.setVisibility(View.VISIBLE);
		phonePanel.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
	}

	/** The account form: real name + ID number before a payment, else bind to an account. */
	void submitAccount() {
		// Newlines are removed before trimming, so a pasted value with an inner line break is
		// still sent as one line.
		username = accountInput.getText().toString().replace("\n", "").trim();
		password = passwordInput.getText().toString().replace("\n", "").trim();
		// The same two fields feed two different tasks. One is realNameAuth with the account's
		// uid. The other is login with the tourist's uid and token, which links the typed account
		// to the tourist. Results arrive in TouristActivity$15 or TouristActivity$13.
		if (isAuthPay()) {
			UserParcelable user = new UserModel(context).load();
			TaskHelper.getInstance().setContext(context).realNameAuth(String.valueOf(user.uid), username, password,
					new TouristActivity$15(this, context));
		} else {
			TouristUserParceable tourist = new TouristModel(context).load();
			TaskHelper.getInstance().setContext(context).login(username, password, String.valueOf(tourist.uid),
					tourist.access_token, null, new TouristActivity$13(this, context));
		}
	}

	/** The phone form: binds the tourist account to the phone with the SMS code and a password. */
	void submitRegistration() {
		username = phoneInput.getText().toString().trim();
		password = confirmInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		// The country id comes from the server selected in ServerRegistry. servers must be loaded
		// and selected before this form is sent, or getId is called on null.
		String countryId = String.valueOf(((GameChannelInfo) ServerRegistry.servers.get(ServerRegistry.selected)).getId());
		TouristUserParceable tourist = new TouristModel(context).load();
		TouristActivity$14 callback = new TouristActivity$14();
		callback.touristActivity = this;
		// The tourist is named by its access token rather than its uid; the password is taken from
		// the confirm field.
		TaskHelper.getInstance().setContext(context).bindTel(username, countryId, code, tourist.access_token, password, callback);
	}

	/** Sends the SMS code for the phone in view; captcha is the typed image captcha, extra its token. */
	void requestVerifyCode(TextView view, String captcha, String extra) {
		String phone = view.getText().toString().trim();
		// All inputs travel in the constructor, and execute gets an empty array. The "bind"
		// argument is passed as it stands.
		new TouristActivity$25(this, phone, captcha, extra, "bind", view).execute(new String[0]);
	}

	/**
	 * Shows only the phone panel. showCodeEntry reuses it before moving focus to the code field.
	 */
	void onRegisterClick() {
		titleText.setText("\u624b\u673a\u53f7\u7ed1\u5b9a");
		accountPanel.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
		phonePanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the previous answer and requests a new captcha image each time the panel opens.
	 */
	void showCaptchaPanel() {
		captchaMode = true;
		captchaInput.setText("");
		titleText.setText("\u9a8c\u8bc1");
		accountPanel.setVisibility(View.GONE);
		phonePanel.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.VISIBLE);
		doGetCaptcha(captchaImage);
	}

	void showCodeEntry() {
		onRegisterClick();
		codeInput.requestFocus();
	}

	/**
	 * Joins the message text and ErrorMessages' anti-indulgence text with <br/> and renders both
	 * as HTML. For example, text "A" and second "B" give "A<br/>B", while a null text with an
	 * empty second gives an empty message.
	 */
	void showLimitPrompt(String text) {
		String second = ErrorMessages.getInstance().getAntiIndulgenceText();
		new AlertDialog.Builder(this).setTitle("\u63d0\u793a")
				.setMessage(Html.fromHtml((text == null ? "" : text) + (TextUtils.isEmpty(second) ? "" : "<br/>" + second)))
				.setPositiveButton("\u786e\u5b9a", null).show();
	}

	/**
	 * Replaces the field's CollectApi with a new one that has an empty uid before sending code and
	 * msg.
	 */
	void reportLimitAlert(String code, String msg) {
		try {
			collectApi = new CollectApi(context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId, "", "1",
					SdkConfig.channelId, SdkConfig.sdkVersion, "3");
			collectApi.reportEvent(code, msg);
		} catch (Throwable e) {
			// reporting failures are ignored
		}
	}

	/** Cancelled: the caller gets error 6001. */
	void finishWithResult() {
		// sendResult runs first. Then finish calls sendResult again, finds the pid already in
		// results, and does nothing.
		sendResult(cancelResult());
		finish();
	}

	/**
	 * This payload of result -1 and error_code 6001 serves cancelling, Back, and every finish that
	 * is not a success.
	 */
	private JSONObject cancelResult() {
		JSONObject result = new JSONObject();
		try {
			result.put("result", -1);
			result.put("error_code", 6001);
			result.put("error_msg", ErrorCodeMessages.getMessage(6001));
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		return result;
	}

	/** Real name confirmed: the payment goes on. */
	void returnToPayment() {
		// Only {"result":1} is sent, with no uid or token.
		JSONObject result = new JSONObject();
		try {
			result.put("result", 1);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		sendResult(result);
		finish();
	}

	/** The tourist account is bound: end its session on the server; the bound account logs in anew. */
	void finishBinding() {
		ToastUtils.show(context, "\u7ed1\u5b9a\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
		// The tourist's uid and nickname are read before the logout and kept in accountInfo for
		// goBack. username is the value last submitted from a form.
		TouristUserParceable tourist = new TouristModel(context).load();
		try {
			JSONObject info = new JSONObject();
			info.put("result", 1);
			info.put("uid", String.valueOf(tourist.uid));
			info.put("username", username);
			info.put("nickname", tourist.nickname);
			accountInfo = info.toString();
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		actionCode = 102;
		// TouristActivity$10 runs the logout with the tourist's token, and TouristActivity$26
		// handles its result.
		new TouristActivity$10(this, new TouristActivity$26(this, context)).execute(new String[]{tourist.access_token});
	}

	/** After the logout: tell the game and leave. */
	void goBack() {
		// notifyResult receives accountInfo, which is null if finishBinding could not build its
		// JSON.
		new LoginResultHelper(this).notifyResult(accountInfo);
		finish();
	}

	/** Answers the waiting request unless it was answered already (its result or its lock gone). */
	private void sendResult(JSONObject result) {
		if (extras == null || !extras.containsKey("CallingPid")) {
			return;
		}
		int pid = extras.getInt("CallingPid");
		// A missing lock means nobody registered a wait for this pid, so nothing is stored.
		Integer lock = LoginResultHelper.locks.get(pid);
		if (lock == null || LoginResultHelper.results.containsKey(pid)) {
			return;
		}
		// The result is stored before notifyAll, so the woken caller finds it in results.
		LoginResultHelper.results.put(pid, result.toString());
		// wake the caller waiting for this result
		synchronized (lock) {
			// notifyAll must hold lock's monitor, which is why this sits inside the synchronized
			// block; without it, Java throws IllegalMonitorStateException.
			lock.notifyAll();
		}
	}

	/** Every way out answers: an account logged in here (bind mode) is a success, else 6001. */
	@Override
	public void finish() {
		// In bind mode a valid account session counts as success, for example after an account
		// login started by submitAccount. In authpay mode the answer here is 6001, unless
		// returnToPayment already answered.
		if (extras != null && !isAuthPay() && AccountSession.checkIsLogined(this)) {
			sendResult(userResult());
		} else {
			sendResult(cancelResult());
		}
		super.finish();
	}

	/**
	 * The nickname falls back to the uid when empty. expire_times carries expire_in, which
	 * AccountSession treats as epoch milliseconds.
	 */
	private JSONObject userResult() {
		JSONObject result = new JSONObject();
		UserParcelable user = new UserModel(this).load();
		String uid = String.valueOf(user.uid);
		String nickname = !TextUtils.isEmpty(user.nickname) ? user.nickname : uid;
		try {
			result.put("result", 1);
			result.put("uid", uid);
			result.put("username", nickname);
			result.put("nickname", nickname);
			result.put("access_token", user.access_token);
			result.put("expire_times", user.expire_in);
			result.put("refresh_token", user.refresh_token);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Back from the phone or captcha panel returns to the account form. Only Back on the
		// account form cancels with 6001.
		if (accountPanel.getVisibility() != View.VISIBLE) {
			showAccountPanel();
		} else {
			finishWithResult();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the shared dialog, stops the count-down and removes pending handler messages,
		// so no late message opens a panel on a destroyed screen.
		DialogUtils.dismiss();
		if (countDown != null) {
			countDown.cancel();
		}
		if (protocolDialog != null && protocolDialog.isShowing()) {
			protocolDialog.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
