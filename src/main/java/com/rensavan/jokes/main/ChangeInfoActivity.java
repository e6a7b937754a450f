/*
 * Single-field form that changes one user setting chosen by the "type" intent extra. The values
 * are 1 for nickname, 2 for password, 3 for changing email and 4 for binding email. initViews sets
 * the hint and title for the type, and submit sends the trimmed input through the matching
 * ApiRequests call with a response handler. showProgress and hideProgress manage one shared
 * progress dialog. Any other type value gets no title or hint, and submit then does nothing.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.widget.MyEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeInfoActivity extends Activity implements View.OnClickListener {
    Context context;
    XHApp app;
    private ProgressDialog progressDialog;
    private EditText inputEdit;

    /**
     * Mode code read from the intent; it defaults to 0 when the extra is missing, which matches no
     * branch.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        initFields();
        initViews();
    }

    private void initFields() {
        app = (XHApp) getApplication();
        context = ChangeInfoActivity.this;
        type = getIntent().getIntExtra("type", 0);
    }

    private void initViews() {
        MyEditText myEdit = (MyEditText) findViewById(R.id.info_edit);
        inputEdit = myEdit.getEditText();
        // The left padding is set in code on the inner EditText of MyEditText.
        inputEdit.setPadding(20, 0, 0, 0);
        ImageView closeButton = (ImageView) findViewById(R.id.act_close);
        TextView title = (TextView) findViewById(R.id.act_title);
        Button submitButton = (Button) findViewById(R.id.act_submit);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (type == 1) {
            inputEdit.setHint(R.string.nickname_hint);
            title.setText(R.string.change_nickname);
        } else if (type == 2) {
            inputEdit.setHint(R.string.password_hint);
            // Masks the input only in password mode; other modes keep the default input type.
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            title.setText(R.string.change_password);
        } else if (type == 3) {
            inputEdit.setHint(R.string.email_hint);
            title.setText(R.string.change_email);
        } else if (type == 4) {
            inputEdit.setHint(R.string.email_hint);
            title.setText(R.string.bind_email);
        }
    }

    /**
     * Sends input to the handler for the current type code; unknown codes do nothing.
     */
    private void submit() {
        if (type == 1)
            submitNickname();
        else if (type == 2)
            submitPassword();
        else if (type == 3)
            submitEmail();
        else if (type == 4)
            submitBindEmail();
    }

    private void submitNickname() {
        final String nickname = inputEdit.getText().toString().trim();
        // Reads the uid and token from app.user, so a logged-in user must be present before
        // submitting.
        final String userId = String.valueOf(app.user.getUid());
        final String token = app.user.getToken();

        if (nickname.equals("")) {
            XHApp.showToast(R.string.nickname_empty_hint);
        } else {
            showProgress(R.string.submit);
            // The nickname is passed to the handler along with the request.
            ApiRequests.updateNickname(userId, nickname, token,
                    new NickChangeResponseHandler(this, nickname));
        }
    }

    private void submitPassword() {
        final String password = inputEdit.getText().toString().trim();
        final String userId = String.valueOf(app.user.getUid());
        final String token = app.user.getToken();

        // The trimmed length must be from 6 to 24 characters. For example, "abc" fails with the
        // too-short hint and a 25-character input fails with the too-long hint.
        if (password.equals("")) {
            XHApp.showToast(R.string.password_empty_hint);
        } else if (password.length() < 6) {
            XHApp.showToast(R.string.password_too_short_hint);
        } else if (password.length() > 24) {
            XHApp.showToast(R.string.password_too_long_hint);
        } else {
            showProgress(R.string.submit);
            // The password is sent as md5(encodedValue + md5(password)), not as plain text. The
            // handler also receives the plain password.
            ApiRequests.updatePassword(userId,
                    CommonUtil.md5(XHApp.apiUrls.encodedValue
                            + CommonUtil.md5(password)), token,
                    new PasswordChangeResponseHandler(this, password));
        }
    }

    private void submitEmail() {
        final String email = inputEdit.getText().toString().trim();
        final String userId = String.valueOf(app.user.getUid());

        if (!isValidEmail(email)) {
            XHApp.showToast(R.string.email_invalid_hint);
        } else {
            // Unlike password and nickname, this request sends no token.
            showProgress(R.string.email_submit);
            ApiRequests.bindEmail(userId, email, new EmailChangeResponseHandler(
                    this, email));
        }
    }

    private void submitBindEmail() {
        final String email = inputEdit.getText().toString().trim();

        if (!isValidEmail(email)) {
            XHApp.showToast(R.string.email_invalid_hint);
        } else {
            // Only the email is sent here, and no progress dialog is shown for this request.
            ApiRequests
                    .sendEmail(email, new ProfileUpdateResponseHandler(this));
        }
    }

    /**
     * 显示一个进度对话框
     *
     * @param actionId
     *            要显示的提示内容
     */
    public void showProgress(int actionId) {
        // Each call replaces the stored dialog; one shown earlier and not dismissed is no longer
        // referenced.
        progressDialog = ProgressDialog.show(context, null,
                getString(actionId));
        progressDialog.setCancelable(true);
    }

    /**
     * 隐藏"正在读取"的对话框
     */
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clearing the field makes a second call do nothing.
        progressDialog = null;
    }

    /**
     * 验证邮箱
     */
    public boolean isValidEmail(String email) {
        // Null and empty input are rejected before the regex is run.
        if (email == null || "".equals(email)) {
            return false;
        }
        String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(emailPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_close:
                finish();
                break;
            case R.id.act_submit:
                submit();
                break;
        }
    }
}
