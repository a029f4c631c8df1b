/*
 * Runs the SDK's login, registration, password-recovery, activation and real-name screens inside
 * one activity by showing and hiding many panels of a single layout. The field panelState records
 * which panel is on screen and loginMode records how the flow was entered. onCreate reads the
 * launching intent, either checks a stored user or tourist session or opens a form, and wires the
 * views. Each show method animates one panel out and another in, then sets panelState, and
 * onBackPressed maps every state back to an earlier panel or to a cancel result. Network calls go
 * through TaskHelper or helper objects run with execute, each given a callback bound to this
 * activity. Success and cancel paths end in finishWithResult, which stores JSON under the caller's
 * pid in LoginResultHelper and wakes whoever waits on that pid's lock.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratix.android.ObraTix;
import com.obratix.android.ErrorCodeMessages;
import com.obratix.android.account.AccountSession;
import com.obratix.android.account.AccountStorage;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.BaseAuthThread;
import com.obratix.android.api.CollectApi;
import com.obratix.android.api.ErrorMessages;
import com.obratix.android.api.QuickLoginChecker;
import com.obratix.android.helper.LoginResultHelper;
import com.obratix.android.helper.TaskHelper;
import com.obratix.android.model.AgreementStore;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.GameChannelInfo;
import com.obratix.android.model.OrderModel;
import com.obratix.android.model.SdkConfig;
import com.obratix.android.model.TouristModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UNamePwdMap;
import com.obratix.android.model.UserModel;
import com.obratix.android.model.UserNamePwdStore;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.model.UserinfoStore;
import com.obratix.android.utils.DialogUtils;
import com.obratix.android.utils.FormUtils;
import com.obratix.android.utils.FormUtils.ButtonCountDown;
import com.obratix.android.utils.FormUtils.CountDownHelper;
import com.obratix.android.utils.FormUtils.FocusClearListener;
import com.obratix.android.utils.FormUtils.TextClearWatcher;
import com.obratix.android.utils.FormUtils.TouchClearListener;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.PasswordToggleTransformation;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceLookup;
import com.obratix.android.utils.ServerPickerView;
import com.obratix.android.utils.ServerRegistry;
import com.obratix.android.utils.ToastUtils;
import com.obratix.android.widget.APScrollView;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.android.widget.SwitchImg;
import com.obratix.android.widget.UserAutoViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_RegActivity extends BaseActivity {
    private boolean forgotPasswordEnabled;
    private TextView realnameText;
    /**
     * Static, so these thread handles are shared by every instance of the activity;
     * cancelAuthThreads casts each non-null one to BaseAuthThread, so only that type may be stored
     * here.
     */
    static Thread authThreadThree;
    private static Thread authThreadTwo;
    static Thread authThreadOne;
    /**
     * When true, every successful account login that has no coupon goes straight to the real-name
     * form, ahead of the server-driven real-name and license checks in onUserAuthSuccess.
     */
    private static boolean realnameRequired = false;
    /**
     * Key into LoginResultHelper's results and locks maps. It is read from the "CallingPid" extra
     * and identifies which waiting caller receives this activity's result.
     */
    private int callingPid;
    CollectApi eventReporter;
    Context context;
    UserModel userStore;
    ObraTixAuth currentAuth;
    private QuickLoginChecker autoLoginChecker;
    private UserinfoStore userinfoStore;
    private UserinfoCache userinfoCache;
    TouristModel touristStore;
    UserParcelable currentUser;
    TouristUserParceable currentTourist;
    /**
     * Holds one of the state constants below and names the panel now on screen. Show methods read
     * it to pick which panel animates out, and onBackPressed reads it to pick where back leads.
     */
    int panelState;
    /**
     * Entry path of the flow (stateLogin, stateLoginSwitch or stateAccount). onBackPressed uses it
     * to decide whether back on a top-level panel returns to login or cancels with an error
     * result.
     */
    int loginMode;
    private boolean touristLoginEnabled = true;
    boolean silentLogin;
    /**
     * Result code of the auto-login activity; finishWithAutoLogin fills user fields only when this
     * equals autoLoginOk (2001).
     */
    private int lastResultCode;
    ObraTixAuth authCache = null;
    View mainPanel;
    View loginPanel;
    private View registerPanel;
    private View activatePanel;
    View accountPanel;
    private View infoPanel;
    EditText usernameInput;
    EditText passwordInput;
    private CheckBox rememberCheckBox;
    private Button loginButton;
    private Button registerButton;
    private ImageButton usernameClearButton;
    APScrollView accountScrollView;
    View captchaPanel;
    private Button captchaSubmitButton;
    ImageView captchaImage;
    EditText captchaInput;
    CountDownTimer captchaTimer;
    private View bindPanelA;
    private View bindPanelB;
    private View serverPanel;
    private View titlePanel;
    private View submitPanel;
    private View promptPanel;
    View promptPanelB;
    private View unbindPanel;
    private View antiIndulgencePanel;
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleText;
    private RelativeLayout serverRowLayout;
    TextView serverNameText;
    ServerPickerView serverPicker;
    EditText bindPhoneInput;
    EditText bindCodeInput;
    private Button bindSubmitButton;
    private Button bindCancelButton;
    private ImageButton bindPhoneClear;
    private ImageButton bindCodeClear;
    private EditText activationCodeInput;
    private TextView touristEntryText;
    private Button activateButton;
    private Button sendCodeButton;
    EditText registerAccountInput;
    EditText findPhoneInput;
    EditText findCodeInput;
    EditText findNewPasswordInput;
    private ImageButton registerClearButton;
    ImageButton findPhoneClear;
    ImageButton findCodeClear;
    private EditText registerPasswordInput;
    private CheckBoxAgreeLayout registerAgreementLayout;
    CheckBoxAgreeLayout agreementLayout;
    private boolean agreementChecked;
    private Button registerConfirmButton;
    private Button findCancelButton;
    private Button findSendButton;
    private TextView phoneNumberText;
    private TextView forgotPasswordText;
    private TextView bindHintText;
    EditText phoneInput;
    Button phoneSendButton;
    CountDownHelper smsTimer;
    EditText accountInput;
    EditText confirmPasswordInput;
    private EditText nicknameInput;
    Button registerSubmitButton;
    ImageButton accountClearButton;
    ImageButton phoneClearButton;
    private View findPasswordPanel;
    private View registerFormPanel;
    private View phoneInputPanel;
    private View phoneLayout;
    private Button loginQuickButton;
    UserAutoViewAdapter accountAdapter;
    private Map usernamePwdMap;
    private List usernameList;
    UserNamePwdStore userNamePwdStore;
    SwitchImg switchImg;
    PopupWindow accountPopup;
    /**
     * Credentials most recently typed or restored. Several flows overwrite them before a request,
     * and the save and report steps after a login read them back.
     */
    String accountName;
    String accountPassword;
    private Button skipButton;
    public static final int LOGIN_AUTH_NOT_VERIFIED = 0x0;
    public static final int LOGIN_AUTH_VERIFIED = 0x1;
    private Button leftButton;
    private Button rightButton;
    private Animation enterAnim;
    private Animation exitAnim;
    Map resultCache;
    /**
     * Created in the constructor so it exists before onCreate; onDestroy removes all of its
     * pending callbacks and messages.
     */
    Handler handler;
    private TextView infoLineOne;
    private TextView infoLineTwo;
    private TextView infoLineThree;
    private Button confirmButton;
    private TextView forgotHintText;
    private boolean switchingUser = false;
    int realnameCode;
    /**
     * Request code 1000 (hex 3E8) for the external SSO authorize activity started by
     * startSsoAuthorize and matched in onActivityResult.
     */
    private static int authRequestCode = 0x3E8;
    private Button antiSubmitButton;
    private TextView antiFirstText;
    private TextView antiSecondText;
    private Bundle intentExtras;
    /**
     * Result held back while the coupon info panel is shown; back on stateLoginCode delivers it
     * via finishWithResult.
     */
    JSONObject pendingResult;
    private APScrollView scrollView;
    String encryptedPassword;
    String typedUsername;
    /**
     * Request code 3001 (hex BB9) matched in onActivityResult for results from WebActivity.
     */
    public static final int WEBACFINISH = 0xbb9;
    /**
     * Final ints assigned in the constructor: the type codes run 1 to 4 and the state codes below
     * run 0 to 12 for main panels and 101 to 106 for captcha and recovery panels.
     */
    private final int typeAccount;
    private final int typePhone;
    private final int typeEmail;
    private final int typeGuest;
    private final int stateLogin;
    private final int stateLoginSwitch;
    private final int stateRegister;
    private final int stateVerify;
    private final int stateAccount;
    private final int stateLoginCode;
    private final int stateAuthCode;
    private final int statePassword;
    private final int stateBind;
    private final int stateBindPrompt;
    private final int stateTourist;
    private final int stateUnbind;
    private final int stateAnti;
    private final int stateCaptchaA;
    private final int stateCaptchaB;
    private final int stateCaptchaC;
    private final int stateCaptchaD;
    private final int stateCaptchaE;
    private final int stateRecovery;
    /**
     * Request code for LicenseAgreementActivity; onActivityResult maps its result codes to the
     * finish paths.
     */
    static int licenseRequestCode = 9001;
    /**
     * Codes 1001 to 1006. They serve both as session status values from AccountSession and as
     * result codes from the license activity.
     */
    private final int authResultOk;
    private final int authResultFail;
    private final int authResultCancel;
    private final int authResultExpired;
    private final int authResultLocked;
    private final int authResultOther;
    /**
     * Result codes 2001 to 2003 from the activity answering request code 1001; only 2001 makes
     * finishWithAutoLogin fill in user data.
     */
    private final int autoLoginOk;
    private final int autoLoginVerified;
    private final int autoLoginExit;
    /**
     * Set true when the captcha panel is shown and cleared on every back press.
     */
    boolean captchaMode;

    /**
     * The blank final fields must be assigned in every constructor, which is why the constants are
     * set here and not inline; the handler and result map are also created here, before onCreate
     * runs.
     */
    public Login_RegActivity() {
        stateLogin = 0;
        stateLoginSwitch = 1;
        stateRegister = 2;
        stateVerify = 3;
        stateAccount = 4;
        stateLoginCode = 5;
        stateAuthCode = 6;
        statePassword = 7;
        stateBind = 8;
        stateBindPrompt = 9;
        stateTourist = 10;
        stateUnbind = 11;
        stateAnti = 12;
        stateCaptchaA = 101;
        stateCaptchaB = 102;
        stateCaptchaC = 103;
        stateCaptchaD = 104;
        stateCaptchaE = 105;
        stateRecovery = 106;
        authResultOk = 1001;
        authResultFail = 1002;
        authResultCancel = 1003;
        authResultExpired = 1004;
        authResultLocked = 1005;
        authResultOther = 1006;
        autoLoginOk = 2001;
        autoLoginVerified = 2002;
        autoLoginExit = 2003;
        agreementChecked = false;
        forgotPasswordEnabled = true;
        realnameCode = -1;
        captchaMode = false;
        typeAccount = 1;
        typePhone = 2;
        typeEmail = 3;
        typeGuest = 4;
        handler = new Login_RegActivity$1(this);
        resultCache = new HashMap<>();
        silentLogin = false;
        lastResultCode = 0;
    }

    /**
     * Loads the stored tourist record for its uid and sends the bind-panel phone and code for
     * real-name verification. Spaces are removed from both, so "12 34" is sent as "1234".
     */
    final void submitTouristRealName() {
        String uid = String.valueOf(new TouristModel(this.context).load().uid);
        String phone = bindPhoneInput.getText().toString().replaceAll(" ", "");
        String code = bindCodeInput.getText().toString().replaceAll(" ", "");
        TaskHelper.getInstance().setContext(this.context).realNameAuth(uid, phone, code, new Login_RegActivity$51(this, this.context));
    }

    /**
     * Called once from onCreate to fetch the country list; the callback handles the response.
     */
    private void requestAuthConfig() {
        TaskHelper.getInstance().setContext(this.context).queryCountries(new Login_RegActivity$53(this, this.context));
    }

    /**
     * Registers by phone with a nickname. The phone comes from accountInput, the SMS code from
     * phoneInput and the password from confirmPasswordInput, and the id of the selected server is
     * added. ServerRegistry.selected must index a valid entry.
     */
    final void submitNicknameRegister() {
        String phone = accountInput.getText().toString();
        String selectedId = String.valueOf(((GameChannelInfo) ServerRegistry.servers.get(ServerRegistry.selected)).getId());
        String nickname = nicknameInput.getText().toString();
        String code = phoneInput.getText().toString();
        // Only the blank check trims, so a nickname of "  " is rejected while " ab " is sent
        // untrimmed.
        if (nickname.trim().length() == 0) {
            ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u6635\u79f0");
        } else {
            // The credentials are copied onto currentUser before the request so the callback can
            // read them.
            accountName = accountInput.getText().toString();
            accountPassword = confirmPasswordInput.getText().toString();
            currentUser.username = accountName;
            currentUser.password = accountPassword;
            TaskHelper.getInstance().setContext(this.context).register(phone, selectedId, nickname, code, accountPassword,
                    new Login_RegActivity$56(this, this.context));
        }
    }

    /**
     * Delivers the minimal {"result":"1"}; the JSONException branch only logs, so finishWithResult
     * runs even then.
     */
    final void finishWithSuccessResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("result", "1");
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        finishWithResult(result);
    }

    /**
     * Moves from the account form or the captcha panel to the first prompt panel, hides close and
     * back, and sets stateRecovery, a state for which onBackPressed does nothing.
     */
    final void showVerifyPrompt() {
        titleText.setText("\u63d0\u793a");
        promptPanel.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.GONE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        // Only states 6 and 102 give an outgoing animation; from any other state the form and
        // captcha panels are just hidden.
        if (panelState == stateAuthCode) {
            registerFormPanel.setAnimation(enterAnim);
        } else if (panelState == stateCaptchaB) {
            captchaPanel.setAnimation(enterAnim);
        }
        promptPanel.setAnimation(exitAnim);
        enterAnim.start();
        exitAnim.start();
        registerFormPanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        panelState = stateRecovery;
    }

    /**
     * Shows the second prompt panel over the login or account panel without changing panelState,
     * so back still behaves as it did for the panel that was left.
     */
    final void showPromptPanel() {
        titleText.setText("\u63d0\u793a");
        promptPanelB.setVisibility(View.VISIBLE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
        promptPanelB.setAnimation(enterAnim);
        if (panelState == stateLogin) {
            loginPanel.setAnimation(exitAnim);
        } else if (panelState == stateAccount) {
            accountPanel.setAnimation(exitAnim);
        }
        accountPanel.setVisibility(View.GONE);
        loginPanel.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Starts another app's authorize screen by explicit component and action, passes this package
     * name, and waits for the result under authRequestCode. If that app is missing, the thrown
     * ActivityNotFoundException is logged and the login panel is shown.
     */
    final void startSsoAuthorize() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("tv.danmaku.bili",
                "tv.danmaku.bili.activities.login.SSOActivity"));
        intent.putExtra("package_name", this.getPackageName());
        intent.setAction("tv.danmaku.bili.action.AUTHORIZE");
        try {
            this.startActivityForResult(intent, authRequestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.printExceptionStackTrace(e);
            showLoginPanel();
        }
    }

    /**
     * Logs any tourist out first so that only the user session stays active, then maps the stored
     * session status to an expiry flag and reason tag before handing the reloaded user to a
     * checking helper.
     */
    private void checkUserLoginStatus() {
        AccountSession.loginoutTourist(this.context);
        int status = AccountSession.checkLoginedStatus(this.context);
        boolean isExpired;
        // Every status other than authResultOk counts as expired; the separate branches differ
        // only in the tag appended below.
        if ((status == authResultFail) || (status == authResultCancel)) {
            isExpired = true;
        } else if (status == authResultOk) {
            isExpired = false;
        } else {
            isExpired = true;
        }
        // Tag examples: status 1001 leaves it empty, 1002 gives "expires_91002_91003", 1003 gives
        // "expires_91002_91004", and any other code gives "expires_91002".
        StringBuffer buffer = new StringBuffer();
        if (isExpired) {
            buffer.append("expires");
            buffer.append("_91002");
            if (status == authResultCancel) {
                buffer.append("_91004");
            } else if (status == authResultFail) {
                buffer.append("_91003");
            }
        }
        this.currentUser = new UserModel(this.context).load();
        new Login_RegActivity$60(this, isExpired, buffer).execute(new UserParcelable[]{this.currentUser});
    }

    /**
     * Same status mapping and tag as the user check, but nothing is logged out and the tourist in
     * currentTourist is passed as the caller loaded it.
     */
    private void checkTouristLoginStatus() {
        int status = AccountSession.checkTouristLoginedStatus(this.context);
        boolean isExpired;
        if ((status == authResultFail) || (status == authResultCancel)) {
            isExpired = true;
        } else if (status == authResultOk) {
            isExpired = false;
        } else {
            isExpired = true;
        }
        StringBuffer buffer = new StringBuffer();
        if (isExpired) {
            buffer.append("expires");
            buffer.append("_91002");
            if (status == authResultCancel) {
                buffer.append("_91004");
            } else if (status == authResultFail) {
                buffer.append("_91003");
            }
        }
        new Login_RegActivity$62(this, isExpired, buffer).execute(new TouristUserParceable[]{this.currentTourist});
    }

    /**
     * Closes any progress dialog and reports a cancel for the calling pid through
     * LoginResultHelper.
     */
    final void cancelAndDismiss() {
        DialogUtils.dismiss();
        new LoginResultHelper((Activity) this.context).cancel(this.callingPid);
    }

    /**
     * Reports completion for the calling pid through LoginResultHelper instead of a JSON result,
     * then closes the activity.
     */
    final void finishWithCallback() {
        new LoginResultHelper((Activity) this.context).complete(this.callingPid);
        this.finish();
    }

    final void finishWithUserInfo() {
        finishWithResult(buildUserInfoResult());
    }

    /**
     * Rebuilds the result from the stored user record, so the record must already be saved. If the
     * nickname is empty the uid is used for both name keys: uid 123 with no nickname gives
     * username and nickname "123". On a put failure the partly filled object is still returned.
     */
    final JSONObject buildUserInfoResult() {
        JSONObject result = new JSONObject();
        this.currentUser = new UserModel(this.context).load();
        String uid = String.valueOf(this.currentUser.uid);
        String nickname;
        if (!TextUtils.isEmpty(this.currentUser.nickname)) {
            nickname = this.currentUser.nickname;
        } else {
            nickname = uid;
        }
        try {
            result.put("result", "1");
            result.put("uid", uid);
            result.put("username", nickname);
            result.put("nickname", nickname);
            result.put("access_token", this.currentUser.access_token);
            result.put("expire_times", this.currentUser.expire_in);
            result.put("refresh_token", this.currentUser.refresh_token);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return result;
    }

    /**
     * Fills the login form from the saved user. The name and password are set only when they are
     * non-empty, and the password field is switched back to a plain mask, replacing the toggle
     * transformation initLoginViews set just before this call.
     */
    private void restoreSavedLogin() {
        if (this.userStore == null) {
            this.userStore = new UserModel(this.context);
        }
        try {
            UserParcelable saved = this.userStore.load();
            this.accountName = saved.username;
            if (!TextUtils.isEmpty(accountName)) {
                usernameInput.setText(accountName);
            }
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (!TextUtils.isEmpty(saved.original_password)) {
                accountPassword = saved.original_password;
                passwordInput.setText(accountPassword);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * Builds the login result from currentAuth. Both name keys fall back to mid when mUName is
     * empty: mid "42" with no name gives username and nickname "42". It reports a successful
     * login, then either shows the coupon panel and keeps the result in pendingResult, or finishes
     * at once.
     */
    final void finishWithAuthResult() {
        JSONObject result = new JSONObject();
        String mid = currentAuth.mMid;
        String accessKey = currentAuth.mAccessKey;
        String expires = currentAuth.mExpires;
        String refreshToken = currentAuth.mAccessKey;
        String nickname;
        if (!TextUtils.isEmpty(currentAuth.mUName)) {
            nickname = currentAuth.mUName;
        } else {
            nickname = mid;
        }
        String username;
        if (!TextUtils.isEmpty(currentAuth.mUName)) {
            username = currentAuth.mUName;
        } else {
            username = nickname;
        }
        try {
            result.put("result", "1");
            result.put("uid", mid);
            result.put("username", username);
            result.put("nickname", nickname);
            result.put("access_token", accessKey);
            result.put("expire_times", expires);
            result.put("refresh_token", refreshToken);
            pendingResult = result;
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        eventReporter = new CollectApi(this.context, mid);
        eventReporter.reportLogin(0, username, 0, "");
        if (this.currentAuth.mCoupon != null) {
            showServerInfo(currentAuth.mCoupon);
        } else {
            finishWithResult(result);
        }
    }

    /**
     * For lastResultCode 2001 it fills user fields from the stored record; for any other code an
     * empty JSON object is delivered.
     */
    final void finishWithAutoLogin() {
        JSONObject result = new JSONObject();
        if (lastResultCode == autoLoginOk) {
            UserParcelable user = new UserModel(this.context).load();
            String uid = String.valueOf(user.uid);
            String nickname;
            if (!TextUtils.isEmpty(user.nickname)) {
                nickname = user.nickname;
            } else {
                nickname = uid;
            }
            try {
                result.put("result", "1");
                result.put("uid", uid);
                result.put("username", nickname);
                result.put("nickname", nickname);
                result.put("access_token", user.access_token);
                result.put("expire_times", user.expire_in);
                result.put("refresh_token", user.refresh_token);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
        finishWithResult(result);
    }

    /**
     * Shows the saved-accounts dropdown under the username field and does nothing if it is already
     * showing. The popup, adapter and list are built only once, from the keys of the saved
     * name-to-password map, so later changes to that store are not reflected while this instance
     * lives.
     */
    final void showAccountPopup() {
        if (this.accountPopup == null || !this.accountPopup.isShowing()) {
            if (this.accountPopup == null) {
                View popupView = this.getLayoutInflater().inflate(ResourceIds.layout.accountPopup, null);
                ListView listView = (ListView) popupView.findViewById(ResourceIds.id.accountList);
                listView.setOnItemClickListener(new Login_RegActivity$66(this));
                this.accountAdapter = new UserAutoViewAdapter(this.context);
                this.accountAdapter.setDelOnClickListener(new Login_RegActivity$67(this));
                listView.setAdapter(this.accountAdapter);
                this.usernameList = new ArrayList<>();
                this.usernamePwdMap = userNamePwdStore.load().mUNamepwdMap;
                for (String name : (Set<String>) this.usernamePwdMap.keySet()) {
                    this.usernameList.add(name);
                }
                this.accountAdapter.mList.addAll(this.usernameList);
                int width = this.usernameInput.getWidth();
                int height = this.mainPanel.getHeight();
                // The width matches the username field and the height is half the main panel, so
                // an 800 px panel gives a 400 px popup; the focusable popup takes touches while
                // open.
                this.accountPopup = new PopupWindow(popupView, width, (int) (height * 0.5f));
                this.accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.accountPopup.setFocusable(true);
                this.accountPopup.setOutsideTouchable(false);
                this.accountPopup.setOnDismissListener(new Login_RegActivity$68(this));
            }
            this.accountPopup.update();
            this.accountPopup.showAsDropDown(usernameInput);
        }
    }

    /**
     * Only dismisses; the popup object is kept for reuse by showAccountPopup and released in
     * onDestroy.
     */
    final void dismissAccountPopup() {
        if (this.accountPopup != null) {
            this.accountPopup.dismiss();
        }
    }

    final void cancelAuthThreads() {
        if (authThreadOne != null) {
            ((BaseAuthThread) authThreadOne).cancel();
        }
        if (authThreadTwo != null) {
            ((BaseAuthThread) authThreadTwo).cancel();
        }
        if (authThreadThree != null) {
            ((BaseAuthThread) authThreadThree).cancel();
        }
    }

    /**
     * Fetches an RSA key first; the callback receives the original code to continue the flow.
     */
    private void requestSecurityCode(int code) {
        TaskHelper.getInstance().setContext(this.context).requestRsaKey(new Login_RegActivity$32(this, this.context, code));
    }

    /**
     * Shows a fixed toast and reports a failed login (status 1) with the given code and message.
     * Reporting uses a new CollectApi built from the SdkConfig statics, and any Throwable is
     * logged so a reporting failure cannot break the flow.
     */
    private void reportLoginError(int code, String message) {
        ToastUtils.show(this.context, "\u83b7\u53d6\u5b89\u5168\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        try {
            this.eventReporter = new CollectApi(this.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId,
                    "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
            this.eventReporter.reportLogin(1, this.accountName, code, message);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * Like reportLoginError but without a toast, and the message and detail are joined with
     * "----", so ("json_exception", "{}") is sent as "json_exception----{}".
     */
    private void reportLoginErrorDetail(int code, String message, String detail) {
        try {
            this.eventReporter = new CollectApi(this.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId,
                    "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
            this.eventReporter.reportLogin(1, this.accountName, code, message + "----" + detail);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * These static forwarders let callback classes outside this class body reach private methods;
     * each passes its arguments on unchanged.
     */
    static void onUserAuthSuccess(Login_RegActivity activity, ObraTixAuth auth, boolean savePassword) {
        activity.onUserAuthSuccess(auth, savePassword);
    }

    static void submitCaptchaLogin(Login_RegActivity activity, CaptchModel model) {
        activity.submitCaptchaLogin(model);
    }

    static void onTouristBindSuccess(Login_RegActivity activity, TouristUserParceable tourist, ObraTixAuth auth) {
        activity.onTouristBindSuccess(tourist, auth);
    }

    static void onUserBindSuccess(Login_RegActivity activity, UserParcelable user, ObraTixAuth auth) {
        activity.onUserBindSuccess(user, auth);
    }

    static void submitRegisterCode(Login_RegActivity activity, String captcha) {
        activity.submitRegisterCode(captcha);
    }

    static void showAntiIndulgencePrompt(Login_RegActivity activity, String message, int code) {
        activity.showAntiIndulgencePrompt(message, code);
    }

    static void reportEvent(Login_RegActivity activity, String key, String value) {
        activity.reportEvent(key, value);
    }

    /**
     * Logs the account user out so only the tourist session is active, saves the tourist record
     * built from auth, and greets the tourist. A uid not yet in the agreement store is recorded as
     * not agreed. If a license is required and not yet accepted, LicenseAgreementActivity opens
     * and its result is handled in onActivityResult; otherwise the auth result is delivered.
     */
    private void onTouristAuthSuccess(ObraTixAuth auth) {
        AccountSession.loginoutUser(this.context);
        DialogUtils.dismiss();
        this.currentAuth = auth;
        this.saveTouristInfoWithAuth(this.currentAuth);
        ToastUtils.show(this.context, "\u6e38\u5ba2" + currentAuth.mUName + "\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
        AgreementStore agreementStore = new AgreementStore(this.context);
        if (!agreementStore.contains(auth.mMid)) {
            agreementStore.put(currentAuth.mMid, false);
        }
        if (ErrorMessages.getInstance().isLicenseRequired() && !agreementStore.isAgreed(this.currentAuth.mMid)) {
            Intent intent = new Intent(this.context, LicenseAgreementActivity.class);
            intent.putExtra("IN_TYPE", "IN_TYPE_TOUR_LOGIN");
            intent.putExtra("UID", auth.mMid);
            this.startActivityForResult(intent, licenseRequestCode);
        } else {
            this.finishWithAuthResult();
        }
    }

    /**
     * A null auth only closes the dialog and leaves the screen as is. Otherwise the account is
     * saved with the typed credentials and a success is reported, using the typed name or else the
     * server name. A coupon switches to the info panel and skips the remaining checks. Without
     * one, the real-name flag, then server real-name config, then license config decide between
     * the real-name form, the license screen and finishing.
     */
    private void onUserAuthSuccess(ObraTixAuth auth, boolean savePassword) {
        DialogUtils.dismiss();
        if (auth != null) {
            this.currentAuth = auth;
            AccountStorage.save(this.currentAuth, this.accountName, this.accountPassword);
            String mid = this.currentAuth.mMid;
            String name;
            if (!TextUtils.isEmpty(this.accountName)) {
                name = this.accountName;
            } else {
                name = this.currentAuth.mUName;
            }
            this.eventReporter = new CollectApi(this.context, mid);
            this.eventReporter.reportLogin(0, name, 0, "");
            if (auth.mCoupon != null) {
                this.pendingResult = buildUserInfoResult();
                showServerInfo(auth.mCoupon);
            } else {
                // The whole saved map is loaded and written back; with savePassword the typed name
                // is put in, overwriting any earlier password for the same name.
                UNamePwdMap savedPasswords = this.userNamePwdStore.load();
                if (savePassword) {
                    savedPasswords.mUNamepwdMap.put(this.accountName, this.accountPassword);
                }
                this.userNamePwdStore.save(savedPasswords);
                ToastUtils.show(this.context, this.currentAuth.mUName + "\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
                AgreementStore agreementStore = new AgreementStore(this.context);
                if (!agreementStore.contains(auth.mMid)) {
                    agreementStore.put(currentAuth.mMid, false);
                }
                if (realnameRequired) {
                    this.showLoginAuthSubmit(1);
                } else if (ErrorMessages.getInstance().isRealnameRequired() && auth.realname_verified == LOGIN_AUTH_NOT_VERIFIED) {
                    this.showLoginAuthSubmit(1);
                } else if (ErrorMessages.getInstance().isLicenseRequired()
                        && !agreementStore.isAgreed(this.currentAuth.mMid)) {
                    Intent intent = new Intent(this.context, LicenseAgreementActivity.class);
                    intent.putExtra("IN_TYPE", "IN_TYPE_USER_LOGIN");
                    intent.putExtra("UID", currentAuth.mMid);
                    this.startActivityForResult(intent, licenseRequestCode);
                } else {
                    this.finishWithUserInfo();
                }
            }
        }
    }

    /**
     * Re-reads the login form with line breaks removed and trimmed, so " bob\n" becomes "bob". The
     * token and uid default to currentUser's, but a cached entry under the typed name overrides
     * both. The model may be null, as it is when called from the web-result branch of
     * onActivityResult.
     */
    private void submitCaptchaLogin(CaptchModel model) {
        this.accountName = usernameInput.getText().toString().replace("\n", "").trim();
        this.accountPassword = passwordInput.getText().toString().replace("\n", "").trim();
        String accessToken = this.currentUser.access_token;
        String uid = String.valueOf(this.currentUser.uid);
        this.currentUser.username = this.accountName;
        this.currentUser.password = this.accountPassword;
        if (!TextUtils.isEmpty(this.accountName)) {
            UserParcelable cached = this.userinfoCache.mUserinfoList.get(this.accountName);
            if (cached != null) {
                accessToken = cached.access_token;
                uid = String.valueOf(cached.uid);
            }
        }
        TaskHelper.getInstance().setContext(this.context).login(accountName, accountPassword, uid, accessToken, model,
                new Login_RegActivity$58(this, this.context));
    }

    /**
     * Merges the new tokens and profile into the stored tourist record instead of replacing it,
     * stamps the login time and marks it logged in. With auth, the nickname falls back to the uid
     * as text (uid 7 gives "7"). A null tourist leaves only the logout and dialog dismissal done.
     */
    private void onTouristBindSuccess(TouristUserParceable tourist, ObraTixAuth auth) {
        AccountSession.loginoutUser(this.context);
        DialogUtils.dismiss();
        if (tourist != null) {
            TouristUserParceable saved = this.touristStore.load();
            saved.access_token = tourist.access_token;
            saved.refresh_token = tourist.refresh_token;
            saved.expire_in = tourist.expire_in;
            saved.long_expire_in = tourist.long_expire_in;
            saved.last_login_time = ErrorMessages.currentTime();
            saved.is_login = true;
            if (auth != null) {
                saved.realname_verified = auth.realname_verified;
                saved.nickname = !TextUtils.isEmpty(auth.mUName) ? auth.mUName : "" + tourist.uid;
                saved.avatar = auth.mAvatar;
                saved.s_avatar = auth.mBig_Avatar;
            }
            this.touristStore.save(saved);
            String uid = String.valueOf(tourist.uid);
            this.eventReporter = new CollectApi(this.context, uid);
            // Reports with the incoming tourist's nickname, not the merged value saved above.
            this.eventReporter.reportLogin(0, tourist.nickname, 0, "");
            if (auth != null && auth.mCoupon != null) {
                showServerInfo(auth.mCoupon);
            } else {
                finishWithCallback();
            }
        }
    }

    /**
     * Saves the bound user through AccountStorage and reports the login. Only the coupon case
     * changes the screen, by showing the info panel with the result held in pendingResult.
     */
    private void onUserBindSuccess(UserParcelable user, ObraTixAuth auth) {
        DialogUtils.dismiss();
        if (user != null) {
            AccountStorage.save(user, auth);
            this.eventReporter = new CollectApi(this.context, String.valueOf(user.uid));
            this.eventReporter.reportLogin(0, user.nickname, 0, "");
            if (auth != null && auth.mCoupon != null) {
                this.pendingResult = buildUserInfoResult();
                showServerInfo(auth.mCoupon);
            }
        }
    }

    /**
     * Shows the coupon panel, with the value and unit joined directly (value "5", unit "%" gives
     * "5%") and the dates joined by " ~ ". The confirm button gets a listener only when panelState
     * is stateLogin or stateBind. Any other state keeps the previous listener.
     */
    private void showServerInfo(OrderModel coupon) {
        infoPanel.setVisibility(View.VISIBLE);
        infoLineOne.setText(coupon.getTitle());
        infoLineTwo.setText(coupon.getValue() + coupon.getUnit());
        infoLineThree.setText(coupon.getStartDate() + " ~ " + coupon.getEndDate());
        if (panelState == stateLogin) {
            confirmButton.setOnClickListener(new Login_RegActivity$48(this));
        } else if (panelState == stateBind) {
            confirmButton.setOnClickListener(new Login_RegActivity$49(this));
        }
        titleText.setText("");
        loginPanel.setVisibility(View.GONE);
        accountPanel.setVisibility(View.GONE);
        activatePanel.setVisibility(View.GONE);
        titlePanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        // stateLoginCode makes back deliver pendingResult instead of navigating.
        panelState = stateLoginCode;
    }

    /**
     * Registers by user name using the captcha answer and the register form's fields, copying the
     * credentials onto currentUser first so the callback can read them.
     */
    private void submitRegisterCode(String captcha) {
        this.accountName = registerAccountInput.getText().toString();
        this.accountPassword = registerPasswordInput.getText().toString();
        this.currentUser.username = this.accountName;
        this.currentUser.password = this.accountPassword;
        TaskHelper.getInstance().setContext(this.context).registerByName(this.accountName, captcha, this.accountPassword,
                new Login_RegActivity$57(this, this.context));
    }

    /**
     * Replaces the login panel with the anti-indulgence notice. The message and the configured
     * second text are rendered as HTML. stateAnti makes onBackPressed ignore back, so only the
     * submit button leaves this panel.
     */
    private void showAntiIndulgencePrompt(String message, int code) {
        mainPanel.setVisibility(View.VISIBLE);
        antiIndulgencePanel.setVisibility(View.VISIBLE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        antiIndulgencePanel.setAnimation(exitAnim);
        loginPanel.setAnimation(enterAnim);
        enterAnim.start();
        exitAnim.start();
        backButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);
        accountPanel.setVisibility(View.GONE);
        loginPanel.setVisibility(View.GONE);
        submitPanel.setVisibility(View.GONE);
        panelState = stateAnti;
        titleText.setText("\u63d0\u793a");
        antiFirstText.setText(Html.fromHtml(message));
        antiSecondText.setText(Html.fromHtml(ErrorMessages.getInstance().getAntiIndulgenceText()));
        antiSubmitButton.setOnClickListener(new Login_RegActivity$33(this));
    }

    /**
     * Sends a key/value event through a fresh CollectApi; every failure is swallowed.
     */
    private void reportEvent(String key, String value) {
        try {
            this.eventReporter = new CollectApi(this.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId,
                    "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
            this.eventReporter.reportEvent(key, value);
        } catch (Throwable e) {
            // reporting failures are ignored
        }
    }

    /**
     * Uses currentAuth's access key with the typed activation code, so currentAuth must be set by
     * an earlier login; the code is handed to the callback.
     */
    private void submitActivation(int code) {
        String accessKey = currentAuth.mAccessKey;
        String activationCode = this.activationCodeInput.getText().toString();
        TaskHelper.getInstance().setContext(this.context).activateToken(accessKey, activationCode, new Login_RegActivity$59(this, this.context, code));
    }

    static void requestSecurityCode(Login_RegActivity activity, int code) {
        activity.requestSecurityCode(code);
    }

    static void onTouristAuthSuccess(Login_RegActivity activity, ObraTixAuth auth) {
        activity.onTouristAuthSuccess(auth);
    }

    static void startTouristLogin(Login_RegActivity activity, String param) {
        activity.startTouristLogin(param);
    }

    /**
     * Shows progress, loads the stored tourist and logs any account user out. A stored tourist
     * with a token goes through the session check; otherwise a helper is run with param to create
     * the tourist login.
     */
    private void startTouristLogin(String param) {
        DialogUtils.showProgress(this.context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
        this.currentTourist = this.touristStore.load();
        AccountSession.loginoutUser(this.context);
        if (this.currentTourist != null && !TextUtils.isEmpty(this.currentTourist.access_token)
                && !TextUtils.isEmpty("" + this.currentTourist.uid)) {
            this.checkTouristLoginStatus();
        } else {
            new Login_RegActivity$63(this).execute(new String[]{param});
        }
    }

    /**
     * Sends currentAuth to be authenticated; the callback receives the code to choose what to do
     * next.
     */
    final void confirmSessionAndFinish(int code) {
        TaskHelper.getInstance().setContext(this.context).authenticate(this.currentAuth, new Login_RegActivity$61(this, this.context, code));
    }

    static void submitActivation(Login_RegActivity activity, int code) {
        activity.submitActivation(code);
    }

    /**
     * Binds and wires the login panel and sets both mode and state to login. titleText and
     * backButton are used here, so onCreate must bind them before this runs. restoreSavedLogin
     * must follow the binding of both input fields.
     */
    private void initLoginViews() {
        this.loginMode = stateLogin;
        this.panelState = stateLogin;
        titleText.setText("\u767b\u5f55");
        usernameInput = (EditText) findViewById(ResourceIds.id.usernameInput);
        passwordInput = (EditText) findViewById(ResourceIds.id.passwordInput);
        rememberCheckBox = (CheckBox) findViewById(ResourceIds.id.rememberCheckBox);
        loginButton = (Button) findViewById(ResourceIds.id.loginButton);
        registerButton = (Button) findViewById(ResourceIds.id.registerButton);
        usernameClearButton = (ImageButton) findViewById(ResourceIds.id.usernameClearButton);
        scrollView = (APScrollView) findViewById(ResourceIds.id.loginScrollView);
        forgotPasswordText = (TextView) findViewById(ResourceIds.id.forgotPasswordText);
        realnameText = (TextView) findViewById(ResourceIds.id.realnameText);
        switchImg = (SwitchImg) findViewById(ResourceIds.id.switchImg);
        bindHintText = (TextView) findViewById(ResourceIds.id.bindHintText);
        switchImg.setOnStatusChangeListener(new Login_RegActivity$22(this));
        usernameInput.addTextChangedListener(new TextClearWatcher(usernameClearButton));
        usernameInput.setOnTouchListener(new TouchClearListener(usernameInput, usernameClearButton));
        usernameInput.setOnFocusChangeListener(new FocusClearListener(usernameClearButton));
        backButton.setOnClickListener(new Login_RegActivity$23(this));
        usernameClearButton.setOnClickListener(new Login_RegActivity$24(this));
        PasswordToggleTransformation transformation = new PasswordToggleTransformation();
        usernameInput.setTransformationMethod(transformation);
        passwordInput.setTransformationMethod(transformation);
        loginButton.setOnClickListener(new Login_RegActivity$25(this));
        registerButton.setOnClickListener(new Login_RegActivity$26(this));
        // The bindOnly block below sets this text's visibility again; this block still matters
        // because it attaches the click listener only when the feature is enabled.
        if (forgotPasswordEnabled) {
            forgotPasswordText.setVisibility(View.VISIBLE);
            forgotPasswordText.setOnClickListener(new Login_RegActivity$27(this));
        } else {
            forgotPasswordText.setVisibility(View.GONE);
        }
        realnameText.setOnClickListener(new Login_RegActivity$28(this));
        bindHintText.setOnClickListener(new Login_RegActivity$29(this));
        // Bind-only mode hides registration and password recovery and shows the bind hint instead.
        if (SdkConfig.bindOnly) {
            registerButton.setVisibility(View.GONE);
            bindHintText.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.VISIBLE);
            bindHintText.setVisibility(View.GONE);
            forgotPasswordText.setVisibility(forgotPasswordEnabled ? View.VISIBLE : View.GONE);
        }
        this.restoreSavedLogin();
        leftButton = (Button) findViewById(ResourceIds.id.leftButton);
        rightButton = (Button) findViewById(ResourceIds.id.rightButton);
        leftButton.setOnClickListener(new Login_RegActivity$30(this));
        rightButton.setOnClickListener(new Login_RegActivity$31(this));
    }

    /**
     * Replaces the login panel with the unbind panel and sets stateUnbind; back from there clears
     * both inputs and returns to login.
     */
    final void showAccountBindPanel() {
        unbindPanel.setVisibility(View.VISIBLE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        unbindPanel.setAnimation(exitAnim);
        loginPanel.setAnimation(enterAnim);
        enterAnim.start();
        exitAnim.start();
        titleText.setText("\u5b89\u5168\u7ed1\u5b9a");
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        loginPanel.setVisibility(View.GONE);
        panelState = stateUnbind;
    }

    /**
     * Entry for the "register" intent. loginMode becomes stateLoginSwitch, so back from the first
     * register panel finishes with error 6001 rather than going to login.
     */
    private void showRegisterPanel() {
        this.loginMode = stateLoginSwitch;
        this.panelState = stateLoginSwitch;
        registerPanel.setVisibility(View.VISIBLE);
        titlePanel.setVisibility(View.VISIBLE);
        phoneInputPanel.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        titleText.setText("\u6ce8\u518c");
        backButton.setOnClickListener(new Login_RegActivity$34(this));
    }

    /**
     * Returns to the login panel from any state. The outgoing panel is picked by the previous
     * state, and leaving the account panel uses the reverse slide. The animations are reloaded on
     * every call, so start() always has objects. Every other panel is hidden and mode and state
     * reset to login.
     */
    final void showLoginPanel() {
        mainPanel.setVisibility(View.VISIBLE);
        loginPanel.setVisibility(View.VISIBLE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
        if (panelState == stateLoginSwitch) {
            loginPanel.setAnimation(enterAnim);
            registerPanel.setAnimation(exitAnim);
        } else if (panelState == stateVerify) {
            loginPanel.setAnimation(enterAnim);
            activatePanel.setAnimation(exitAnim);
        } else if (panelState == stateAccount) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
            accountPanel.setAnimation(enterAnim);
            loginPanel.setAnimation(exitAnim);
        } else if (panelState == statePassword) {
            loginPanel.setAnimation(enterAnim);
            findPasswordPanel.setAnimation(exitAnim);
        } else if (panelState == stateTourist) {
            submitPanel.setAnimation(exitAnim);
            loginPanel.setAnimation(enterAnim);
        } else if (panelState == stateRecovery) {
            promptPanel.setAnimation(exitAnim);
            loginPanel.setAnimation(enterAnim);
        } else if (panelState == stateUnbind) {
            unbindPanel.setAnimation(exitAnim);
            loginPanel.setAnimation(enterAnim);
        } else if (panelState == stateAnti) {
            antiIndulgencePanel.setAnimation(exitAnim);
            loginPanel.setAnimation(enterAnim);
        }
        enterAnim.start();
        exitAnim.start();
        titleText.setText("\u767b\u5f55");
        registerPanel.setVisibility(View.GONE);
        activatePanel.setVisibility(View.GONE);
        accountPanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        promptPanel.setVisibility(View.GONE);
        titlePanel.setVisibility(View.GONE);
        registerFormPanel.setVisibility(View.GONE);
        findPasswordPanel.setVisibility(View.GONE);
        submitPanel.setVisibility(View.GONE);
        unbindPanel.setVisibility(View.GONE);
        antiIndulgencePanel.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        this.loginMode = stateLogin;
        this.panelState = stateLogin;
    }

    /**
     * Acts only when the activation panel is showing, returning to the account panel and setting
     * stateAccount; from any other state it does nothing.
     */
    private void restoreFromVerifyPanel() {
        if (panelState == stateVerify) {
            accountPanel.setVisibility(View.VISIBLE);
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            accountPanel.setAnimation(enterAnim);
            activatePanel.setAnimation(exitAnim);
            enterAnim.start();
            exitAnim.start();
            titleText.setText("\u767b\u5f55");
            registerPanel.setVisibility(View.GONE);
            activatePanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.GONE);
            captchaPanel.setVisibility(View.GONE);
            titlePanel.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            panelState = stateAccount;
        }
    }

    /**
     * Shows the phone-entry step of registration and sets stateLoginSwitch. The animation pair
     * depends on the state it came from. If the flow started at login the close button replaces
     * back.
     */
    final void showPhoneRegisterPanel() {
        registerPanel.setVisibility(View.VISIBLE);
        titlePanel.setVisibility(View.VISIBLE);
        phoneInputPanel.setVisibility(View.VISIBLE);
        if (panelState == stateAuthCode) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            registerPanel.setAnimation(enterAnim);
            registerFormPanel.setAnimation(exitAnim);
        } else if (panelState == stateLogin) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
            loginPanel.setAnimation(enterAnim);
            registerPanel.setAnimation(exitAnim);
        } else if (panelState == stateCaptchaE) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            registerPanel.setAnimation(enterAnim);
            captchaPanel.setAnimation(exitAnim);
        } else if (panelState == stateRegister) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            phoneInputPanel.setAnimation(enterAnim);
            phoneLayout.setAnimation(exitAnim);
        }
        enterAnim.start();
        exitAnim.start();
        titleText.setText("\u624b\u673a\u53f7\u6ce8\u518c");
        loginPanel.setVisibility(View.GONE);
        registerFormPanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        if (loginMode == stateLogin) {
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
        panelState = stateLoginSwitch;
    }

    /**
     * Shows the SMS-code step for the phone typed earlier and sets stateRegister. The code,
     * nickname and password inputs are cleared on every call so stale values are not reused.
     */
    final void showPhoneVerifyPanel() {
        registerPanel.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        this.phoneNumberText.setText(this.accountInput.getText().toString());
        if (panelState == stateLoginSwitch) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            phoneInputPanel.setAnimation(enterAnim);
            phoneLayout.setAnimation(exitAnim);
        } else if (panelState == stateCaptchaD) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            captchaPanel.setAnimation(enterAnim);
            registerPanel.setAnimation(exitAnim);
        }
        enterAnim.start();
        exitAnim.start();
        titleText.setText("\u624b\u673a\u53f7\u6ce8\u518c");
        loginPanel.setVisibility(View.GONE);
        registerFormPanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        phoneInputPanel.setVisibility(View.GONE);
        titlePanel.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        panelState = stateRegister;
        phoneInput.setText("");
        nicknameInput.setText("");
        confirmPasswordInput.setText("");
    }

    /**
     * Shows the activation panel and sets stateVerify. The activate button's listener is chosen by
     * the state it came from: login, bind or bind-prompt slide out the login panel, and any other
     * state slides out the account panel.
     */
    final void showActivatePanel() {
        if (mainPanel.getVisibility() == View.GONE) {
            mainPanel.setVisibility(View.VISIBLE);
        }
        activatePanel.setVisibility(View.VISIBLE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        if (panelState == stateLogin) {
            loginPanel.setAnimation(enterAnim);
            activateButton.setOnClickListener(new Login_RegActivity$44(this));
        } else if (panelState == stateBind) {
            loginPanel.setAnimation(enterAnim);
            activateButton.setOnClickListener(new Login_RegActivity$45(this));
        } else if (panelState == stateBindPrompt) {
            loginPanel.setAnimation(enterAnim);
            activateButton.setOnClickListener(new Login_RegActivity$46(this));
        } else {
            accountPanel.setAnimation(enterAnim);
            activateButton.setOnClickListener(new Login_RegActivity$47(this));
        }
        activatePanel.setAnimation(exitAnim);
        enterAnim.start();
        exitAnim.start();
        titleText.setText("\u6fc0\u6d3b");
        loginPanel.setVisibility(View.GONE);
        accountPanel.setVisibility(View.GONE);
        titlePanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        panelState = stateVerify;
    }

    /**
     * Swaps the second bind panel for the first without changing panelState.
     */
    final void showSecurityPanel() {
        bindPanelA.setVisibility(View.VISIBLE);
        enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        bindPanelB.setAnimation(enterAnim);
        bindPanelA.setAnimation(exitAnim);
        enterAnim.start();
        exitAnim.start();
        bindPanelB.setVisibility(View.GONE);
    }

    /**
     * Always targets usernameInput, whichever field the caller just focused.
     */
    private void showSoftKeyboard() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(usernameInput, InputMethodManager.SHOW_FORCED);
    }

    private void focusUsernameField() {
        passwordInput.clearFocus();
        usernameInput.requestFocus();
        this.showSoftKeyboard();
    }

    private void focusPasswordField() {
        usernameInput.clearFocus();
        passwordInput.requestFocus();
        this.showSoftKeyboard();
    }

    /**
     * Checks in order: name present, password present, password format. The first failure toasts
     * and focuses the field. accountName and accountPassword are overwritten even when the input
     * is rejected; "  \n" counts as empty.
     */
    final boolean validateLoginInput() {
        boolean valid = false;
        this.accountName = usernameInput.getText().toString().replace("\n", "").trim();
        this.accountPassword = passwordInput.getText().toString().replace("\n", "").trim();
        if (this.accountName.length() == 0) {
            ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u7528\u6237\u540d");
            this.focusUsernameField();
        } else if (this.accountPassword.length() == 0) {
            ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u5bc6\u7801");
            this.focusPasswordField();
        } else if (!AccountSession.checkPassword(this.accountPassword)) {
            ToastUtils.show(this.context,
                    "\u5bc6\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801");
            this.focusPasswordField();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * The check is on raw length, so a single space passes.
     */
    final boolean validateActivationCode() {
        if (activationCodeInput.getText().toString().length() == 0) {
            ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u6fc0\u6d3b\u7801");
            activationCodeInput.requestFocus();
            this.showSoftKeyboard();
            return false;
        }
        return true;
    }

    private void focusRegisterUsername() {
        registerPasswordInput.clearFocus();
        registerAccountInput.requestFocus();
        this.showSoftKeyboard();
    }

    private void focusRegisterPassword() {
        registerAccountInput.clearFocus();
        registerPasswordInput.requestFocus();
        this.showSoftKeyboard();
    }

    private void focusAccountField() {
        confirmPasswordInput.clearFocus();
        accountInput.requestFocus();
        this.showSoftKeyboard();
    }

    /**
     * Like submitTouristRealName but for the stored account user, which is also handed to the
     * callback.
     */
    final void submitUserRealName() {
        UserParcelable user = new UserModel(this.context).load();
        String uid = String.valueOf(user.uid);
        String phone = bindPhoneInput.getText().toString().replaceAll(" ", "");
        String code = bindCodeInput.getText().toString().replaceAll(" ", "");
        TaskHelper.getInstance().setContext(this.context).realNameAuth(uid, phone, code, new Login_RegActivity$50(this, this.context, user));
    }

    /**
     * From the login panel or captcha state 103 it animates to password recovery and sets
     * statePassword; from other states the panel is only made visible. The recovery views are
     * bound and wired once, on first use. The code and new-password fields are cleared on every
     * call.
     */
    protected void showFindPasswordPanel() {
        findPasswordPanel.setVisibility(View.VISIBLE);
        titlePanel.setVisibility(View.VISIBLE);
        if (panelState == stateLogin) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
            findPasswordPanel.setAnimation(exitAnim);
            loginPanel.setAnimation(enterAnim);
            enterAnim.start();
            exitAnim.start();
            titleText.setText("\u627e\u56de\u5bc6\u7801");
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            loginPanel.setVisibility(View.GONE);
            panelState = statePassword;
        } else if (panelState == stateCaptchaC) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            findPasswordPanel.setAnimation(enterAnim);
            captchaPanel.setAnimation(exitAnim);
            enterAnim.start();
            exitAnim.start();
            titleText.setText("\u627e\u56de\u5bc6\u7801");
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            captchaPanel.setVisibility(View.GONE);
            panelState = statePassword;
        }
        if (findPhoneInput == null) {
            findPhoneInput = (EditText) findViewById(ResourceIds.id.findPhoneInput);
            findCodeInput = (EditText) findViewById(ResourceIds.id.findCodeInput);
            findNewPasswordInput = (EditText) findViewById(ResourceIds.id.findNewPasswordInput);
            findPhoneClear = (ImageButton) findViewById(ResourceIds.id.findPhoneClear);
            findCodeClear = (ImageButton) findViewById(ResourceIds.id.findCodeClear);
            findSendButton = (Button) findViewById(ResourceIds.id.findSendButton);
            findCancelButton = (Button) findViewById(ResourceIds.id.findCancelButton);
            findPhoneInput.addTextChangedListener(new TextClearWatcher(findPhoneClear));
            findPhoneInput.setOnFocusChangeListener(new FocusClearListener(findPhoneClear));
            findPhoneInput.setOnTouchListener(new TouchClearListener(findPhoneInput, findPhoneClear));
            findCodeInput.addTextChangedListener(new TextClearWatcher(findCodeClear));
            findCodeInput.setOnFocusChangeListener(new FocusClearListener(findCodeClear));
            findCodeInput.setOnTouchListener(new TouchClearListener(findCodeInput, findCodeClear));
            findNewPasswordInput.setOnFocusChangeListener(new Login_RegActivity$35(this));
            findPhoneClear.setOnClickListener(new Login_RegActivity$36(this));
            findCodeClear.setOnClickListener(new Login_RegActivity$37(this));
            // Kept in a field so onDestroy can cancel the countdown; the send listener passes "1"
            // as the reset flag.
            captchaTimer = new ButtonCountDown(findSendButton);
            findSendButton.setOnClickListener(new LogRegBtnObtionOnClickListener(findPhoneInput, "", "1", captchaTimer));
            findCancelButton.setOnClickListener(new Login_RegActivity$38(this));
            PasswordToggleTransformation transformation = new PasswordToggleTransformation();
            findPhoneInput.setTransformationMethod(transformation);
            findNewPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        findCodeInput.setText("");
        findNewPasswordInput.setText("");
    }

    /**
     * Sends an SMS request for the trimmed phone in the given view with the captcha, the selected
     * server's id and the reset flag; the view goes to the callback.
     */
    protected void submitSmsCaptcha(TextView view, String captcha, String resetPwd) {
        String phone = view.getText().toString().trim();
        String selectedId = String.valueOf(((GameChannelInfo) ServerRegistry.servers.get(ServerRegistry.selected)).getId());
        TaskHelper.getInstance().setContext(this.context).sendResetSms(phone, captcha, selectedId, resetPwd, new Login_RegActivity$54(this, this.context, view));
    }

    /**
     * A null result stores nothing, but the waiting side is still notified and the activity still
     * finishes. If no lock exists for the pid the synchronized block throws on null, the catch
     * logs it and finish still runs.
     */
    protected void finishWithResult(JSONObject result) {
        if (result != null) {
            LoginResultHelper.results.put(this.callingPid, result.toString());
        }
        Integer lock = LoginResultHelper.locks.get(this.callingPid);
        try {
            // wake the caller waiting for this login result
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        finish();
    }

    /**
     * Shows progress and asks for the captcha setting of type 1; the callback gets savePassword to
     * pass on when the login completes.
     */
    protected void requestAccountLogin(boolean savePassword) {
        DialogUtils.showProgress(this.context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
        TaskHelper.getInstance().setContext(this.context).requestCaptchaConfig(1, new Login_RegActivity$55(this, this.context, savePassword));
    }

    /**
     * Shows the user-name registration form from state 1 or captcha state 102 and sets
     * stateAuthCode; the password field is cleared each time.
     */
    protected void showAccountRegisterPanel() {
        registerFormPanel.setVisibility(View.VISIBLE);
        if (panelState == stateLoginSwitch) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
            registerPanel.setAnimation(enterAnim);
            registerFormPanel.setAnimation(exitAnim);
        } else if (panelState == stateCaptchaB) {
            enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInLeft);
            exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutRight);
            captchaPanel.setAnimation(exitAnim);
            registerFormPanel.setAnimation(enterAnim);
        }
        enterAnim.start();
        exitAnim.start();
        titleText.setText("\u8d26\u53f7\u6ce8\u518c");
        registerPanel.setVisibility(View.GONE);
        titlePanel.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        panelState = stateAuthCode;
        registerPasswordInput.setText("");
    }

    /**
     * Views are bound once. If the panel is already visible the image is just refreshed. Otherwise
     * a white placeholder is drawn, the image's own click listener is fired, and the origin state
     * picks the next state and submit listener: 6 to 102, 7 to 103, 2 to 104, 1 to 105, 0 to 101.
     * onBackPressed reverses the same mapping.
     */
    protected void showCaptchaPanel() {
        this.captchaMode = true;
        if (captchaInput == null) {
            captchaInput = (EditText) findViewById(ResourceIds.id.captchaInput);
            captchaImage = (ImageView) findViewById(ResourceIds.id.captchaImage);
            captchaSubmitButton = (Button) findViewById(ResourceIds.id.captchaSubmitButton);
            captchaImage.setOnClickListener(new Login_RegActivity$39(this));
        }
        captchaInput.setText("");
        if (captchaPanel.getVisibility() == View.VISIBLE) {
            this.doGetCaptcha(captchaImage);
        } else {
            captchaImage.setImageDrawable(new ColorDrawable(Color.WHITE));
            captchaPanel.setVisibility(View.VISIBLE);
            captchaImage.performClick();
            captchaSubmitButton.setText("\u786e\u5b9a");
            if (panelState == stateAuthCode) {
                enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
                exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
                registerFormPanel.setAnimation(enterAnim);
                captchaPanel.setAnimation(exitAnim);
                panelState = stateCaptchaB;
                captchaSubmitButton.setOnClickListener(new Login_RegActivity$40(this));
            } else if (panelState == statePassword) {
                enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
                exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
                findPasswordPanel.setAnimation(enterAnim);
                captchaPanel.setAnimation(exitAnim);
                panelState = stateCaptchaC;
                captchaSubmitButton.setOnClickListener(new Login_RegActivity$41(this));
            } else if (panelState == stateRegister) {
                enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
                exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
                registerPanel.setAnimation(enterAnim);
                captchaPanel.setAnimation(exitAnim);
                panelState = stateCaptchaD;
                captchaSubmitButton.setOnClickListener(new Login_RegActivity$42(this));
            } else if (panelState == stateLoginSwitch) {
                enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
                exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
                registerPanel.setAnimation(enterAnim);
                captchaPanel.setAnimation(exitAnim);
                panelState = stateCaptchaE;
                captchaSubmitButton.setOnClickListener(new Login_RegActivity$42(this));
            } else if (panelState == stateLogin) {
                enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
                exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
                loginPanel.setAnimation(enterAnim);
                captchaPanel.setAnimation(exitAnim);
                panelState = stateCaptchaA;
                captchaSubmitButton.setOnClickListener(new Login_RegActivity$43(this));
            }
            enterAnim.start();
            exitAnim.start();
            titleText.setText("\u9a8c\u8bc1");
            loginPanel.setVisibility(View.GONE);
            titlePanel.setVisibility(View.GONE);
            findPasswordPanel.setVisibility(View.GONE);
            registerFormPanel.setVisibility(View.GONE);
            registerPanel.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks in order: name present, name format, not a 9 to 11 digit number, not a phone number,
     * password present, password format, agreement ticked. The first failure toasts and focuses a
     * field. The credential fields are overwritten even when the check fails.
     */
    protected boolean validateRegisterInput() {
        boolean valid = false;
        this.accountName = registerAccountInput.getText().toString().replace("\n", "").trim();
        this.accountPassword = registerPasswordInput.getText().toString().replace("\n", "").trim();
        if (this.accountName.length() == 0) {
            ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u7528\u6237\u540d");
            this.focusRegisterUsername();
        } else if (!AccountSession.checkAccount4Bili(this.accountName)) {
            ToastUtils.show(this.context,
                    "\u7528\u6237\u540d\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7528\u6237\u540d");
            this.focusRegisterUsername();
        } else if (AccountSession.checkAccountQQ(this.accountName)) {
            ToastUtils.show(this.context, "\u8bf7\u4e0d\u8981\u4f7f\u75289-11\u4f4d\u7eaf\u6570\u5b57\u7528\u6237\u540d");
            this.focusRegisterUsername();
        } else if (AccountSession.checkPhone(this.accountName)) {
            ToastUtils.show(this.context, "\u8bf7\u4e0d\u8981\u4f7f\u7528\u7535\u8bdd\u4f5c\u4e3a\u7528\u6237\u540d");
            this.focusRegisterUsername();
        } else if (this.accountPassword.length() == 0) {
            ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u5bc6\u7801");
            this.focusRegisterPassword();
        } else if (!AccountSession.checkPassword(this.accountPassword)) {
            ToastUtils.show(this.context,
                    "\u5bc6\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801");
            this.focusRegisterPassword();
        } else {
            this.agreementChecked = registerAgreementLayout.isChecked();
            if (!this.agreementChecked) {
                ToastUtils.show(this.context, "\u60a8\u6ca1\u6709\u540c\u610f\u6211\u4eec\u7684\u670d\u52a1\u6761\u6b3e");
                this.focusAccountField();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Sends the trimmed phone, SMS code and new password with the selected server's id.
     */
    protected void submitPasswordReset() {
        String phone = findPhoneInput.getText().toString().trim();
        String newPassword = findNewPasswordInput.getText().toString().trim();
        String code = findCodeInput.getText().toString().trim();
        String selectedId = String.valueOf(((GameChannelInfo) ServerRegistry.servers.get(ServerRegistry.selected)).getId());
        TaskHelper.getInstance().setContext(this.context).resetPassword(phone, selectedId, code, newPassword, new Login_RegActivity$52(this, this.context));
    }

    /**
     * Each request code is checked by its own if, not else-if, in this order: SSO, auto-login
     * (1001), license, web page, captcha page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CaptchModel captchModel = null;
        if (requestCode == authRequestCode) {
            DialogUtils.showProgress(this.context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
            // A cancelled authorization returns to login. Any other result code reads the extras,
            // so data must be non-null here.
            if (resultCode == Activity.RESULT_CANCELED) {
                this.showLoginPanel();
                DialogUtils.dismiss();
                ToastUtils.show(this.context, "\u6388\u6743\u767b\u5f55\u5931\u8d25\uff1a\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
            String accessKey = data.getExtras().getString("access_key");
            if (accessKey == null) {
                this.showLoginPanel();
                DialogUtils.dismiss();
                ToastUtils.show(this.context, "\u6388\u6743\u767b\u5f55\u5931\u8d25:\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
            // With a token in hand the tourist is logged out and the token is placed on
            // currentUser for the helper that completes the user login.
            AccountSession.loginoutTourist(this.context);
            this.currentUser.access_token = accessKey;
            new Login_RegActivity$64(this).execute(new UserParcelable[]{this.currentUser});
        }
        if (requestCode == 1001) {
            // 2001 and 2002 continue the login. 2003 closes and completes for the pid in the
            // "keykey" extra. Any other code leaves the activity as it is.
            if (resultCode != autoLoginOk && resultCode != autoLoginVerified) {
                if (resultCode == autoLoginExit) {
                    this.finish();
                    int pid = data.getIntExtra("keykey", 0);
                    new LoginResultHelper((Activity) this.context).complete(pid, true);
                }
            } else {
                this.lastResultCode = resultCode;
                UserParcelable user = new UserModel(this.context).load();
                AgreementStore agreementStore = new AgreementStore(this.context);
                if (!agreementStore.contains("" + user.uid)) {
                    agreementStore.put("" + user.uid, false);
                }
                // Real-name is checked before the license; the follow-up is posted on the main
                // looper with a 1000 ms delay.
                if (ErrorMessages.getInstance().isRealnameRequired() && user.realname_verified == LOGIN_AUTH_NOT_VERIFIED) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Login_RegActivity$65(this), 1000L);
                } else if (ErrorMessages.getInstance().isLicenseRequired() && !agreementStore.isAgreed("" + user.uid)) {
                    Intent intent = new Intent(this.context, LicenseAgreementActivity.class);
                    intent.putExtra("IN_TYPE", "IN_TYPE_USER_AUTO_LOGIN");
                    intent.putExtra("UID", "" + user.uid);
                    this.startActivityForResult(intent, licenseRequestCode);
                } else {
                    this.finishWithAutoLogin();
                }
            }
        }
        // 1001 delivers the account result, 1005 the auth result and 1007 the auto-login result.
        // 1002, 1006 and 1008 log out both sessions and finish with error 6002, and other codes
        // are ignored.
        if (requestCode == licenseRequestCode) {
            if (resultCode == authResultOk) {
                this.finishWithUserInfo();
            } else if (resultCode == authResultLocked) {
                this.finishWithAuthResult();
            } else if (resultCode == 1007) {
                this.finishWithAutoLogin();
            } else if (resultCode == authResultOther || resultCode == authResultFail || resultCode == 1008) {
                AccountSession.loginoutUser(this.context);
                AccountSession.loginoutTourist(this.context);
                JSONObject result = new JSONObject();
                try {
                    result.put("result", -1);
                    result.put("error_msg", ErrorCodeMessages.getMessage(6002));
                    result.put("error_code", 6002);
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                }
                this.finishWithResult(result);
            }
        }
        // The main panel is shown first because the web flow may have hidden it. A type_js of "0"
        // clears the form, "1" resubmits the login with no captcha model, "2" just returns to
        // login, and anything else is reported with code -8889 and the JSON extra.
        if (requestCode == WEBACFINISH) {
            this.mainPanel.setVisibility(View.VISIBLE);
            if (resultCode == WebActivity.RESULT_JS) {
                if (data != null) {
                    String typeJs = data.getStringExtra("type_js");
                    String typeJson = data.getStringExtra("type_json");
                    if (TextUtils.equals("0", typeJs)) {
                        this.showLoginPanel();
                        this.usernameInput.setText("");
                        this.passwordInput.setText("");
                    } else if (TextUtils.equals("1", typeJs)) {
                        this.submitCaptchaLogin(null);
                        this.showLoginPanel();
                    } else if (TextUtils.equals("2", typeJs)) {
                        this.showLoginPanel();
                    } else {
                        this.reportLoginErrorDetail(-8889, "json_exception", typeJson);
                    }
                } else {
                    this.reportLoginErrorDetail(-8889, "data is null", "");
                }
            }
        }
        // Always returns to login first. A captcha model resubmits the login. A missing model is
        // reported with -8888 unless type_js is "-1", which is also the value used when reading
        // the extras throws.
        if (requestCode == CaptchaWebActivity.REQUEST_CAPTCHA) {
            this.showLoginPanel();
            if (resultCode == CaptchaWebActivity.RESULT_JS) {
                if (data != null) {
                    String typeJs;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        typeJs = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printExceptionStackTrace(e);
                        typeJs = "-1";
                    }
                    if (captchModel != null) {
                        this.submitCaptchaLogin(captchModel);
                    } else if (!TextUtils.equals("-1", typeJs)) {
                        this.reportLoginError(-8888, "pushCaptch is null");
                    }
                } else {
                    this.reportLoginError(-8888, "data is null");
                }
            }
        }
    }

    /**
     * Back is ignored in stateAnti and stateRecovery, and in stateTourist it only toasts, so the
     * real-name form cannot be skipped. Sub-panels step back to their parent panel. Top-level
     * panels finish with error 6002 in login or account mode and with 6001 in register mode.
     */
    @Override
    public void onBackPressed() {
        this.captchaMode = false;
        if (this.panelState != stateAnti) {
            if (this.panelState == stateTourist) {
                ToastUtils.show(this.context, "\u8bf7\u5148\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1!");
            } else {
                if (this.panelState == stateUnbind) {
                    this.usernameInput.setText("");
                    this.passwordInput.setText("");
                }
                if (this.panelState != stateRecovery) {
                    // Delivers the held coupon-flow result; if it is null, the waiting caller is
                    // only woken.
                    if (this.panelState == stateLoginCode) {
                        this.finishWithResult(this.pendingResult);
                    } else if (this.panelState == stateAuthCode) {
                        this.showPhoneRegisterPanel();
                    } else if (this.panelState == stateCaptchaB) {
                        this.showAccountRegisterPanel();
                    } else if (this.panelState == stateCaptchaA) {
                        this.showLoginPanel();
                    } else if (this.panelState == stateCaptchaC) {
                        this.showFindPasswordPanel();
                    } else if (this.panelState == statePassword) {
                        this.showLoginPanel();
                    } else if (this.panelState == stateCaptchaE) {
                        this.showPhoneRegisterPanel();
                    } else if (this.panelState == stateCaptchaD) {
                        this.showPhoneVerifyPanel();
                    } else if (this.panelState == stateRegister) {
                        this.showPhoneRegisterPanel();
                    } else if (this.loginMode == stateLogin) {
                        if (this.panelState != stateLogin && this.panelState != stateAccount) {
                            this.showLoginPanel();
                        } else {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("result", -1);
                                result.put("error_msg", ErrorCodeMessages.getMessage(6002));
                                result.put("error_code", 6002);
                            } catch (Exception e) {
                                LogUtils.printExceptionStackTrace(e);
                            }
                            this.finishWithResult(result);
                        }
                    } else if (this.loginMode == stateAccount) {
                        if (this.panelState == stateAccount) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("result", -1);
                                result.put("error_msg", ErrorCodeMessages.getMessage(6002));
                                result.put("error_code", 6002);
                            } catch (Exception e) {
                                LogUtils.printExceptionStackTrace(e);
                            }
                            this.finishWithResult(result);
                        } else {
                            this.restoreFromVerifyPanel();
                        }
                    } else {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("result", -1);
                            result.put("error_msg", ErrorCodeMessages.getMessage(6001));
                            result.put("error_code", 6001);
                        } catch (Exception e) {
                            LogUtils.printExceptionStackTrace(e);
                        }
                        this.finishWithResult(result);
                    }
                }
            }
        }
    }

    /**
     * Finishes at once when the SDK singleton is missing, so none of the views are bound. The
     * "intent" extra must be present because equals is called on it. The CallingPid, server
     * registry selection and SdkConfig extras are read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ObraTix.getInstance() == null) {
            this.finish();
        } else {
            this.setContentView(ResourceIds.layout.loginRegActivity);
            this.forgotPasswordEnabled = ErrorMessages.getInstance().isForgotPasswordEnabled();
            this.touristLoginEnabled = ErrorMessages.getInstance().isTouristLoginEnabled();
            this.context = this;
            this.userStore = new UserModel(this.context);
            this.currentUser = new UserParcelable();
            this.touristStore = new TouristModel(this.context);
            this.userNamePwdStore = new UserNamePwdStore(this.context);
            this.mainPanel = this.findViewById(ResourceIds.id.mainPanel);
            this.loginPanel = this.findViewById(ResourceIds.id.loginPanel);
            this.registerPanel = (LinearLayout) this.findViewById(ResourceIds.id.registerPanel);
            this.activatePanel = (LinearLayout) this.findViewById(ResourceIds.id.activatePanel);
            this.accountPanel = (LinearLayout) this.findViewById(ResourceIds.id.accountPanel);
            this.infoPanel = (LinearLayout) this.findViewById(ResourceIds.id.infoPanel);
            this.captchaPanel = (LinearLayout) this.findViewById(ResourceIds.id.captchaPanel);
            this.serverPanel = this.findViewById(ResourceIds.id.serverPanel);
            this.titlePanel = this.findViewById(ResourceIds.id.titlePanel);
            this.registerFormPanel = this.findViewById(ResourceIds.id.registerFormPanel);
            this.findPasswordPanel = this.findViewById(ResourceIds.id.findPasswordPanel);
            this.submitPanel = this.findViewById(ResourceIds.id.submitPanel);
            this.promptPanel = this.findViewById(ResourceIds.id.promptPanel);
            this.promptPanelB = this.findViewById(ResourceIds.id.promptPanelB);
            this.unbindPanel = this.findViewById(ResourceIds.id.unbindPanel);
            this.antiIndulgencePanel = this.findViewById(ResourceLookup.getId(this.context, "obratix_antiIndulgenceLayout"));
            this.antiSubmitButton = (Button) this.findViewById(ResourceLookup.getId(this.context, "bagamesdk_anti_submit"));
            this.antiFirstText = (TextView) this.findViewById(ResourceLookup.getId(this.context, "obratix_anti_firsttext"));
            this.antiSecondText = (TextView) this.findViewById(ResourceLookup.getId(this.context, "obratix_anti_secondtext"));
            this.phoneLayout = this.findViewById(ResourceIds.id.phoneLayout);
            this.phoneInputPanel = this.findViewById(ResourceIds.id.phoneInputPanel);
            this.backButton = (ImageButton) this.findViewById(ResourceIds.id.backButton);
            this.closeButton = (ImageButton) this.findViewById(ResourceIds.id.closeButton);
            this.titleText = (TextView) this.findViewById(ResourceIds.id.titleText);
            this.backButton.setVisibility(View.VISIBLE);
            this.intentExtras = this.getIntent().getExtras();
            this.callingPid = this.intentExtras.getInt("CallingPid");
            this.userinfoStore = new UserinfoStore(this.context);
            this.userinfoCache = this.userinfoStore.load();
            // For a tourist bind the passed credentials are saved as the stored user, so
            // restoreSavedLogin inside initLoginViews fills the form with them.
            if (this.intentExtras.getString("intent").equals("tourist_bind")) {
                this.loginPanel.setVisibility(View.VISIBLE);
                try {
                    this.accountName = this.intentExtras.getString("username");
                    this.accountPassword = this.intentExtras.getString("password");
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                    this.accountName = "";
                    this.accountPassword = "";
                }
                UserParcelable bindUser = new UserParcelable();
                bindUser.username = this.accountName;
                bindUser.password = this.accountPassword;
                bindUser.original_password = this.accountPassword;
                this.userStore.save(bindUser);
                this.initLoginViews();
            }
            if (this.intentExtras.getString("intent").equals("login")) {
                this.eventReporter = new CollectApi(this.context, SdkConfig.merchantId, SdkConfig.appId, SdkConfig.serverId,
                        "", "1", SdkConfig.channelId, SdkConfig.sdkVersion, "3");
                this.autoLoginChecker = new QuickLoginChecker();
                this.currentUser = new UserModel(this.context).load();
                this.currentTourist = new TouristModel(this.context).load();
                // Precedence: a stored user token is checked first, then a logged-in tourist with
                // a token, then the quick-login checker, which opens the account panel; the login
                // panel is the fallback. Both session checks hide the main panel while they run.
                if (this.currentUser != null && !TextUtils.isEmpty(this.currentUser.access_token)) {
                    DialogUtils.showProgress(this.context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
                    this.mainPanel.setVisibility(View.GONE);
                    this.checkUserLoginStatus();
                } else if (this.currentTourist != null && !TextUtils.isEmpty(this.currentTourist.access_token)
                        && !TextUtils.isEmpty("" + this.currentTourist.uid) && this.currentTourist.is_login) {
                    DialogUtils.showProgress(this.context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
                    this.mainPanel.setVisibility(View.GONE);
                    this.checkTouristLoginStatus();
                } else if (this.autoLoginChecker.check(this, this.eventReporter)) {
                    this.loginMode = stateAccount;
                    this.panelState = stateAccount;
                    this.accountPanel.setVisibility(View.VISIBLE);
                } else {
                    this.loginPanel.setVisibility(View.VISIBLE);
                }
                this.initLoginViews();
                // A user switch clears the fields that initLoginViews just restored.
                this.switchingUser = this.intentExtras.getBoolean("isSwitchUser");
                if (this.switchingUser) {
                    this.usernameInput.setText("");
                    this.passwordInput.setText("");
                }
            } else if (this.intentExtras.getString("intent").equals("register")) {
                this.showRegisterPanel();
            }
            // Overwrites process-wide statics that every later CollectApi built from SdkConfig
            // reads; the reporter built in the login branch above was created before this step.
            SdkConfig.appId = this.intentExtras.getString("appId");
            SdkConfig.channelId = this.intentExtras.getString("channel");
            SdkConfig.serverId = this.intentExtras.getString("serverId");
            SdkConfig.merchantId = this.intentExtras.getString("merchantId");
            SdkConfig.key = this.intentExtras.getString("key");
            SdkConfig.appKey = this.intentExtras.getString("appKey");
            // Drops any stale result stored under this pid so a waiting caller cannot read a
            // previous run's result.
            LoginResultHelper.results.remove(Integer.valueOf(this.callingPid));
            this.nicknameInput = (EditText) findViewById(ResourceIds.id.nicknameInput);
            this.registerSubmitButton = (Button) this.findViewById(ResourceIds.id.registerSubmitButton);
            this.phoneNumberText = (TextView) this.findViewById(ResourceIds.id.phoneNumberText);
            this.serverRowLayout = (RelativeLayout) this.findViewById(ResourceIds.id.serverRowLayout);
            this.serverNameText = (TextView) this.findViewById(ResourceIds.id.serverNameText);
            // Requires ServerRegistry.servers to hold an entry at the selected index.
            this.serverNameText.setText(((GameChannelInfo) ServerRegistry.servers.get(ServerRegistry.selected)).getName());
            this.serverPicker = new ServerPickerView(this.context, this.serverNameText, this.serverPanel, this.mainPanel, this.serverPanel);
            this.serverRowLayout.setOnClickListener(new Login_RegActivity$2(this));
            this.requestAuthConfig();
            this.confirmPasswordInput = (EditText) this.findViewById(ResourceIds.id.confirmPasswordInput);
            this.accountInput = (EditText) this.findViewById(ResourceIds.id.accountInput);
            this.phoneInput = (EditText) this.findViewById(ResourceIds.id.phoneInput);
            this.phoneSendButton = (Button) this.findViewById(ResourceIds.id.phoneSendButton);
            this.smsTimer = new Login_RegActivity$3(this);
            // A valid phone sends the SMS and disables both the send and the submit button; the
            // submit button's own listener disables only itself.
            this.phoneSendButton.setOnClickListener(new LogRegBtnObtionOnClickListener(this.accountInput, "", "", this.smsTimer, this.phoneSendButton, this.registerSubmitButton));
            this.registerSubmitButton.setOnClickListener(new LogRegBtnObtionOnClickListener(this.accountInput, "", "", this.smsTimer, this.registerSubmitButton));
            this.loginQuickButton = (Button) this.findViewById(ResourceIds.id.loginQuickButton);
            this.accountClearButton = (ImageButton) this.findViewById(ResourceIds.id.accountClearButton);
            this.phoneClearButton = (ImageButton) this.findViewById(ResourceIds.id.phoneClearButton);
            this.accountScrollView = (APScrollView) this.findViewById(ResourceIds.id.accountScrollView);
            this.agreementLayout = (CheckBoxAgreeLayout) this.findViewById(ResourceIds.id.agreementLayout);
            this.phoneInput.addTextChangedListener(new TextClearWatcher(this.phoneClearButton));
            this.phoneInput.setOnFocusChangeListener(new FocusClearListener(this.phoneClearButton));
            this.phoneInput.setOnTouchListener(new TouchClearListener(this.phoneInput, this.phoneClearButton));
            this.accountInput.addTextChangedListener(new TextClearWatcher(this.accountClearButton));
            this.accountInput.setOnTouchListener(new TouchClearListener(this.accountInput, this.accountClearButton));
            this.accountInput.setOnFocusChangeListener(new FocusClearListener(this.accountClearButton));
            this.confirmPasswordInput.setOnFocusChangeListener(new Login_RegActivity$4(this));
            this.agreementLayout.setButtonOnClickListener(new Login_RegActivity$5(this));
            this.accountClearButton.setOnClickListener(new Login_RegActivity$6(this));
            this.phoneClearButton.setOnClickListener(new Login_RegActivity$7(this));
            PasswordToggleTransformation accountTransformation = new PasswordToggleTransformation();
            this.accountInput.setTransformationMethod(accountTransformation);
            this.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.loginQuickButton.setOnClickListener(new Login_RegActivity$8(this));
            this.touristEntryText = (TextView) this.findViewById(ResourceIds.id.touristEntryText);
            // The tourist entry gets a listener only when the feature is enabled; otherwise it is
            // hidden.
            if (this.touristLoginEnabled) {
                this.touristEntryText.setVisibility(View.VISIBLE);
                this.touristEntryText.setOnClickListener(new Login_RegActivity$9(this));
            } else {
                this.touristEntryText.setVisibility(View.GONE);
            }
            this.closeButton.setOnClickListener(new Login_RegActivity$10(this));
            this.findViewById(ResourceIds.id.authCloseButton).setOnClickListener(new Login_RegActivity$11(this));
            this.bindPanelB = this.findViewById(ResourceIds.id.bindPanelB);
            this.bindPanelA = this.findViewById(ResourceIds.id.bindPanelA);
            this.bindPhoneInput = (EditText) this.findViewById(ResourceIds.id.bindPhoneInput);
            this.bindCodeInput = (EditText) this.findViewById(ResourceIds.id.bindCodeInput);
            this.bindSubmitButton = (Button) this.findViewById(ResourceIds.id.bindSubmitButton);
            this.bindPhoneClear = (ImageButton) this.findViewById(ResourceIds.id.bindPhoneClear);
            this.bindCodeClear = (ImageButton) this.findViewById(ResourceIds.id.bindCodeClear);
            this.bindCancelButton = (Button) this.findViewById(ResourceIds.id.bindCancelButton);
            this.bindPhoneInput.addTextChangedListener(new TextClearWatcher(this.bindPhoneClear));
            this.bindPhoneInput.setOnTouchListener(new TouchClearListener(this.bindPhoneInput, this.bindPhoneClear));
            this.bindPhoneInput.setOnFocusChangeListener(new FocusClearListener(this.bindPhoneClear));
            this.bindCodeInput.addTextChangedListener(new TextClearWatcher(this.bindCodeClear));
            this.bindCodeInput.setOnTouchListener(new TouchClearListener(this.bindCodeInput, this.bindCodeClear));
            this.bindCodeInput.setOnFocusChangeListener(new FocusClearListener(this.bindCodeClear));
            this.bindPhoneClear.setOnClickListener(new Login_RegActivity$12(this));
            this.bindCodeClear.setOnClickListener(new Login_RegActivity$13(this));
            this.bindSubmitButton.setOnClickListener(new Login_RegActivity$14(this));
            this.bindCancelButton.setOnClickListener(new Login_RegActivity$15(this));
            this.skipButton = (Button) this.findViewById(ResourceIds.id.skipButton);
            this.skipButton.setOnClickListener(new Login_RegActivity$16(this));
            this.activateButton = (Button) this.findViewById(ResourceIds.id.activateButton);
            this.activationCodeInput = (EditText) this.findViewById(ResourceIds.id.activationCodeInput);
            this.sendCodeButton = (Button) this.findViewById(ResourceIds.id.sendCodeButton);
            this.sendCodeButton.setOnClickListener(new Login_RegActivity$17(this));
            this.forgotHintText = (TextView) this.findViewById(ResourceIds.id.forgotHintText);
            this.forgotHintText.setOnClickListener(new Login_RegActivity$18(this));
            this.confirmButton = (Button) this.findViewById(ResourceIds.id.confirmButton);
            this.infoLineOne = (TextView) this.findViewById(ResourceIds.id.infoLineOne);
            this.infoLineTwo = (TextView) this.findViewById(ResourceIds.id.infoLineTwo);
            this.infoLineThree = (TextView) this.findViewById(ResourceIds.id.infoLineThree);
            this.registerAccountInput = (EditText) this.findViewById(ResourceIds.id.registerAccountInput);
            this.registerPasswordInput = (EditText) this.findViewById(ResourceIds.id.registerPasswordInput);
            this.registerClearButton = (ImageButton) this.findViewById(ResourceIds.id.registerClearButton);
            this.registerAgreementLayout = (CheckBoxAgreeLayout) this.findViewById(ResourceIds.id.registerAgreementLayout);
            this.registerConfirmButton = (Button) this.findViewById(ResourceIds.id.registerConfirmButton);
            this.registerClearButton.setOnClickListener(new Login_RegActivity$19(this));
            this.registerAccountInput.addTextChangedListener(new TextClearWatcher(this.registerClearButton));
            this.registerAccountInput.setOnTouchListener(new TouchClearListener(this.registerAccountInput, this.registerClearButton));
            this.registerAccountInput.setOnFocusChangeListener(new FocusClearListener(this.registerClearButton));
            this.registerPasswordInput.setOnFocusChangeListener(new FocusClearListener(this.registerClearButton));
            this.registerAgreementLayout.setButtonOnClickListener(new Login_RegActivity$20(this));
            PasswordToggleTransformation registerTransformation = new PasswordToggleTransformation();
            this.registerAccountInput.setTransformationMethod(registerTransformation);
            this.registerPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.registerConfirmButton.setOnClickListener(new Login_RegActivity$21(this));
        }
    }

    /**
     * Dismisses the dialog and popup, releases the server picker, clears pending handler work and
     * cancels both countdown timers so none run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        DialogUtils.dismiss();
        if (this.accountPopup != null) {
            this.accountPopup.dismiss();
            this.accountPopup = null;
        }
        if (this.serverPicker != null) {
            this.serverPicker.release();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.smsTimer != null) {
            this.smsTimer.cancel();
            this.smsTimer = null;
        }
        if (this.captchaTimer != null) {
            this.captchaTimer.cancel();
            this.captchaTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the stored tourist record with one built from auth. mMid must parse as an int and
     * both expiry strings as longs, otherwise a NumberFormatException is thrown before anything is
     * saved. The nickname stays unset when mUName is null.
     */
    public void saveTouristInfoWithAuth(ObraTixAuth auth) {
        TouristUserParceable tourist = new TouristUserParceable();
        tourist.uid = Integer.parseInt(auth.mMid);
        if (auth.mUName != null) {
            tourist.nickname = auth.mUName;
        }
        tourist.access_token = auth.mAccessKey;
        tourist.refresh_token = auth.mAccessKey;
        tourist.expire_in = Long.parseLong(auth.mExpires);
        tourist.long_expire_in = Long.parseLong(auth.mLongExpires);
        tourist.avatar = auth.mAvatar;
        tourist.s_avatar = auth.mBig_Avatar;
        tourist.last_login_time = ErrorMessages.currentTime();
        tourist.realname_verified = auth.realname_verified;
        tourist.is_login = true;
        this.touristStore.save(tourist);
    }

    /**
     * Shows the real-name form for a tourist and sets stateTourist, which makes back only show a
     * toast. The outgoing animation depends on the registration or prompt state it came from.
     */
    public void showAuthSubmit() {
        this.accountPanel.setVisibility(View.GONE);
        this.mainPanel.setVisibility(View.VISIBLE);
        this.submitPanel.setVisibility(View.VISIBLE);
        this.bindPanelA.setVisibility(View.GONE);
        this.bindPanelB.setVisibility(View.VISIBLE);
        this.titleText.setText(this.getString(ResourceIds.string.realnameTitle));
        this.titlePanel.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.INVISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        this.exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        if (this.panelState == stateLoginSwitch) {
            this.registerPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateAuthCode) {
            this.registerFormPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateCaptchaB) {
            this.captchaPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateRecovery) {
            this.promptPanel.setAnimation(this.enterAnim);
        }
        this.submitPanel.setAnimation(this.exitAnim);
        this.enterAnim.start();
        this.exitAnim.start();
        this.registerPanel.setVisibility(View.GONE);
        this.registerFormPanel.setVisibility(View.GONE);
        this.captchaPanel.setVisibility(View.GONE);
        this.promptPanel.setVisibility(View.GONE);
        this.activatePanel.setVisibility(View.GONE);
        this.panelState = stateTourist;
    }

    /**
     * Same form for an account login. It keeps realnameCode for the submit step and also hides the
     * login panel, and it can leave from the activation panel.
     */
    public void showLoginAuthSubmit(int realnameCode) {
        this.realnameCode = realnameCode;
        this.accountPanel.setVisibility(View.GONE);
        this.mainPanel.setVisibility(View.VISIBLE);
        this.submitPanel.setVisibility(View.VISIBLE);
        this.bindPanelA.setVisibility(View.GONE);
        this.bindPanelB.setVisibility(View.VISIBLE);
        this.titleText.setText(this.getString(ResourceIds.string.realnameTitle));
        this.titlePanel.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.INVISIBLE);
        this.backButton.setVisibility(View.GONE);
        this.enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideOutLeft);
        this.exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.slideInRight);
        if (this.panelState == stateLoginSwitch) {
            this.registerPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateAuthCode) {
            this.registerFormPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateCaptchaB) {
            this.captchaPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateRecovery) {
            this.promptPanel.setAnimation(this.enterAnim);
        } else if (this.panelState == stateVerify) {
            this.activatePanel.setAnimation(this.enterAnim);
        }
        this.submitPanel.setAnimation(this.exitAnim);
        this.enterAnim.start();
        this.exitAnim.start();
        this.registerPanel.setVisibility(View.GONE);
        this.registerFormPanel.setVisibility(View.GONE);
        this.captchaPanel.setVisibility(View.GONE);
        this.promptPanel.setVisibility(View.GONE);
        this.loginPanel.setVisibility(View.GONE);
        this.activatePanel.setVisibility(View.GONE);
        this.panelState = stateTourist;
    }

    /**
     * Click handler shared by the SMS send buttons: it validates the phone in the target field,
     * requests the code, then disables the given buttons.
     */
    class LogRegBtnObtionOnClickListener implements View.OnClickListener {
        private TextView targetInput;
        private String captcha;
        private String resetPwd;
        private CountDownTimer timer;
        private Button[] buttons;

        public LogRegBtnObtionOnClickListener(TextView target, String captcha, String resetPwd,
                CountDownTimer timer, Button... buttons) {
            this.targetInput = target;
            this.captcha = captcha;
            this.resetPwd = resetPwd;
            this.timer = timer;
            this.buttons = buttons;
        }

        @Override
        public void onClick(View view) {
            // Nothing happens for an invalid phone. On a valid one the buttons stay unclickable
            // until other code enables them again.
            if (FormUtils.checkPhone(Login_RegActivity.this.context, this.targetInput)) {
                Login_RegActivity.this.submitSmsCaptcha(this.targetInput, this.captcha, this.resetPwd);
                for (Button button : this.buttons) {
                    button.setClickable(false);
                }
            }
        }
    }
}
