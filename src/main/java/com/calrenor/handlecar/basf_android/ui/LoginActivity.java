/*
 * Drives the login screen. On creation it asks for storage permission, binds views, asks the
 * server whether a newer APK exists, wires the click and focus handlers and enlarges input rows on
 * tablets. A successful login stores the session token in the application object and in
 * preferences, registers a push alias, and opens either a password-change web page or the main
 * screen. The preferences file "sp" carries the remember-me fields, the token and the language
 * choice from onPause to onResume. Update downloads run in an AsyncTask that fills a shared
 * progress dialog, and the APK is installed only if its package name and signatures match this
 * app.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import cn.jpush.android.api.JPushInterface;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.entity.LanguageSettingUtil;
import com.calrenor.handlecar.basf_android.entity.Login_back_Bean;
import com.calrenor.handlecar.basf_android.entity.UpdateApkInfo2_Bean;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

public class LoginActivity extends Activity {

    private RelativeLayout mRlNumber;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlPWd;
    private TextView tv_tel;
    private TextView tv_passWord;
    private TextView tv_uniqueID;
    private EditText et_tel;
    private EditText et_passWord;
    private EditText et_uniqueID;
    private LinearLayout ll_remember;
    private LinearLayout ll_agreement;
    private TextView tv_login_check;
    private ImageView iv_login_check;
    /**
     * Mirrors the remember-me checkbox; it is loaded from preferences in onResume and decides in
     * onPause whether the entered credentials are written back.
     */
    private boolean isRemember = false;
    private boolean isAgreement = false;
    private boolean isFirstLoad = true;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Button btn_login;
    private ImageView iv_agreement_check;
    private TextView tv_agreement_check;
    private TextView tv_agreement_tk;
    private Intent intent;
    private String token;
    private TextView tv_language;
    /**
     * Language code from LanguageActivity (0 default, 1 to 5 specific locales); persisted in
     * onPause and reloaded when another activity result arrives.
     */
    private int languageID = 0;
    private LanguageSettingUtil languageSetting;
    private Locale localeThai;
    /**
     * Created in UpdateApkAsyncTask.onPreExecute and shared with downAndInstall, which only
     * updates and dismisses it, so it must exist before either download reports progress.
     */
    ProgressDialog updateDialog;
    UpdateApkInfo2_Bean updateApkInfo;
    private String downloadPath;
    private String versionName;
    private int versioncode;
    /**
     * Increments on each successful login and is passed to JPushInterface.setAlias as the request
     * sequence; being static, it keeps counting across activity instances.
     */
    public static int sequence = 1;
    private String version;
    private ACProgressFlower acProgressFlower;
    private Myapp myapp;
    /**
     * Keeps the latest login toast so onPause and onDestroy can cancel it before it outlives the
     * screen.
     */
    private Toast toast;

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write storage are requested together whenever write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs before checkUpdate so the permission prompt is already up when a forced update
        // starts writing to external storage.
        verifyStoragePermissions(this);
        initView();
        checkUpdate();
        setListener();
        adapterPad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credentials are restored only when the flag saved in onPause was true; otherwise the
        // fields keep whatever they already hold.
        isRemember = sp.getBoolean("isRemember", false);
        if (isRemember) {
            et_uniqueID.setText(sp.getString("uniqueID", ""));
            et_tel.setText(sp.getString("tel", ""));
            et_passWord.setText(sp.getString("passWord", ""));
            iv_login_check.setImageResource(R.drawable.login_remember_checked);
            tv_login_check.setTextColor(getResources().getColor(R.color.login_remember_checked));
        }
        // Closes a spinner left from a login that opened another screen before its onAfter ran.
        if (acProgressFlower!=null)
            acProgressFlower.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (toast != null)
            toast.cancel();
        if (acProgressFlower!=null)
            acProgressFlower.dismiss();
        // Wipes every key in "sp" and commits before anything is rewritten, so only the keys put
        // below survive a pause.
        sp.edit().clear().commit();
        if (isRemember) {
            edit.putBoolean("isRemember", isRemember);
            edit.putString("uniqueID", et_uniqueID.getText().toString());
            edit.putString("passWord", et_passWord.getText().toString());
            edit.putString("tel", et_tel.getText().toString());
            edit.commit();
        }
        // The token and language are written on every pause whether or not remember-me is on, so
        // they survive the clear above.
        edit.putString("token", token);
        edit.putInt(Constant.languageID, languageID);
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null)
            toast.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 is both the request code used when opening LanguageActivity and the result code that
        // activity must return for its choice to apply.
        if (requestCode == 666 && resultCode == 666) {
            if (data != null) {
                languageID = data.getExtras().getInt(Constant.languageID, 0);
                if (languageID == 0) {
                    // ID 0 falls back to the device default locale; an ID above 5 leaves the
                    // locale unchanged.
                    switchLanguage(Locale.getDefault());
                } else if (languageID == 1) {
                    switchLanguage(Locale.CHINESE);
                } else if (languageID == 2) {
                    switchLanguage(Locale.ENGLISH);
                } else if (languageID == 3) {
                    switchLanguage(Locale.TRADITIONAL_CHINESE);
                } else if (languageID == 4) {
                    switchLanguage(localeThai);
                } else if (languageID == 5) {
                    switchLanguage(Locale.KOREAN);
                }
            }
        } else {
            // Any other result, including a cancelled language screen, restores the saved language
            // ID instead.
            languageID = sp.getInt(Constant.languageID, 0);
        }
    }

    private void checkUpdate() {
        try {
            // If the lookup fails, versionName stays null and versioncode stays 0, and the update
            // check still runs with those values.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
            versioncode = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        //检查更新
        HttpUtil.getUpdateApkInfo(Constant.APPNAME, versionName, versioncode, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("updateflg", "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.d("updateflg", "onResponse: " + response);
                Gson gson = new Gson();
                updateApkInfo = gson.fromJson(response, UpdateApkInfo2_Bean.class);
                // updateflg 1 means the server has a newer build; any other value does nothing.
                if (updateApkInfo.getUpdateflg() == 1) {
                    if ("1".equals(updateApkInfo.getForce_update())) {//强制更新
                        Toast.makeText(Myapp.CONTEXT, getResources().getString(R.string.update_to_the_latest_version), Toast.LENGTH_LONG).show();
                        String update_url = updateApkInfo.getUpdate_url();
                        // A forced update starts downloading at once with no dialog to decline it.
                        new UpdateApkAsyncTask().execute(update_url);
                    } else {//可选更新
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        // Not cancelable, so the user must press Update or Ignore; Ignore only
                        // closes the dialog.
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.Update_Reminder));
                        builder.setMessage(getResources().getString(R.string.version_updating_describe));
                        builder.setPositiveButton(getResources().getString(R.string.Update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String update_url = updateApkInfo.getUpdate_url();
                                new UpdateApkAsyncTask().execute(update_url);
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.Ignore), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog al = builder.create();
                        al.show();
                    }
                }
            }
        });


    }

    private void downAndInstall(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(downloadPath, "basf.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1, so 0.42 becomes 42 on the 0 to 100
                        // dialog scale.
                        updateDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("update", "onError: " + e.toString());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The dialog is only closed here; this path does not start the installer.
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                    }
                });
    }


    private void initView() {
        // sp and edit are set up first because onResume and onPause read and write them right
        // after creation.
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        tv_language = findViewById(R.id.tv_language);
        // Runs after tv_language is bound and before any view text is used, so Constant.LANGUAGE
        // matches the current locale.
        initLanguage();
        edit = sp.edit();
        ll_remember = findViewById(R.id.ll_remember);
        tv_login_check = findViewById(R.id.tv_login_check);
        iv_login_check = findViewById(R.id.iv_login_check);
        tv_uniqueID = findViewById(R.id.tv_log_uniqueID);
        tv_tel = findViewById(R.id.tv_log_tel);
        tv_passWord = findViewById(R.id.tv_log_passWord);
        et_uniqueID = findViewById(R.id.et_log_uniqueID);
        et_tel = findViewById(R.id.et_log_tel);
        et_passWord = findViewById(R.id.et_log_passWord);
        btn_login = findViewById(R.id.btn_login);
        ll_agreement = findViewById(R.id.ll_agreement);
        tv_agreement_check = findViewById(R.id.tv_agreement_check);
        iv_agreement_check = findViewById(R.id.iv_agreement_check);
        tv_agreement_tk = findViewById(R.id.tv_agreement_tk);
        Log.i("BasfLog","isPad:"+ ScreenUtil.isPad(this));
    }

    private void setListener() {
        tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LanguageActivity.class);
                // The returned language choice is handled in onActivityResult under request code
                // 666.
                startActivityForResult(intent, 666);
            }
        });
        //remember
        ll_remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and recolors the icon and text; the stored value changes
                // only in onPause.
                if (isRemember) {
                    iv_login_check.setImageResource(R.drawable.login_remember_normal);
                    tv_login_check.setTextColor(getResources().getColor(R.color.login_remember_normal));
                    isRemember = false;
                } else {
                    iv_login_check.setImageResource(R.drawable.login_remember_checked);
                    tv_login_check.setTextColor(getResources().getColor(R.color.login_remember_checked));
                    isRemember = true;
                }
            }
        });

        //用户协议check
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the agreement state the same way as remember-me; the login handler below
                // does not read isAgreement.
                if (isAgreement) {
                    iv_agreement_check.setImageResource(R.drawable.login_remember_normal);
                    tv_agreement_check.setTextColor(getResources().getColor(R.color.login_remember_normal));
                    isAgreement = false;
                } else {
                    iv_agreement_check.setImageResource(R.drawable.login_remember_checked);
                    tv_agreement_check.setTextColor(getResources().getColor(R.color.login_remember_checked));
                    isAgreement = true;
                }
            }
        });

        //用户协议 tv
        tv_agreement_tk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("base_url", "http://legal.example/");
                intent.putExtra("WEB_TITLE", "WFM系统免责条款");
                startActivity(intent);
            }
        });

        //输入框监听
        et_uniqueID.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focused labels use primary_FontColor_1 and unfocused ones
                    // primary_FontColor_4; the two other fields below follow the same rule.
                    tv_uniqueID.setTextColor(getResources().getColor(R.color.primary_FontColor_1));
                } else {
                    tv_uniqueID.setTextColor(getResources().getColor(R.color.primary_FontColor_4));
                }
            }
        });

        et_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_tel.setTextColor(getResources().getColor(R.color.primary_FontColor_1));
                } else {
                    tv_tel.setTextColor(getResources().getColor(R.color.primary_FontColor_4));
                }
            }
        });


        et_passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_passWord.setTextColor(getResources().getColor(R.color.primary_FontColor_1));
                } else {
                    tv_passWord.setTextColor(getResources().getColor(R.color.primary_FontColor_4));

                }
            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: unique ID, then phone or password, then network, and the
                // first failure shows its own toast.
                if (TextUtils.isEmpty(et_uniqueID.getText())) {
                    toast = Toast.makeText(LoginActivity.this, R.string.login_bianHao_empty, Toast.LENGTH_LONG);
                    toast.show();
                } else if (TextUtils.isEmpty(et_tel.getText()) | TextUtils.isEmpty(et_passWord.getText())) {
                    toast = Toast.makeText(LoginActivity.this, R.string.login_telOrPass_empty, Toast.LENGTH_LONG);
                    toast.show();
                } else if (!HttpUtil.isNetworkAvailable(Myapp.CONTEXT)) {
                    toast = Toast.makeText(LoginActivity.this, R.string.no_internet, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    HttpUtil.login(et_tel.getText().toString(), et_passWord.getText().toString(), et_uniqueID.getText().toString(), new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The spinner is created per request; onAfter, onResume and onPause
                            // each dismiss it, whichever runs first.
                            acProgressFlower = new ACProgressFlower.Builder(LoginActivity.this).build();
                            acProgressFlower.show();
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            if (acProgressFlower!=null)
                                acProgressFlower.dismiss();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i("info_out", "onError:" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // the response carries the session token, so it is not logged
                            Log.i("info_out", "onResponse");
                            Gson gson = new Gson();
                            Login_back_Bean login_back_bean = gson.fromJson(response, Login_back_Bean.class);
                            // Status 1 is success; any other status shows the server's msg text.
                            if (login_back_bean.getStatus() == 1) {
                                myapp = (Myapp) getApplication();
                                myapp.setacess(login_back_bean.getData().getToken());
                                // Increments before setAlias so each registration uses a new
                                // sequence number.
                                sequence++;
                                Log.i("info_out","_user_alias_");
                                // The alias joins store ID and staff ID around "_user_alias_",
                                // e.g. store "S1" and staff "42" give "S1_user_alias_42".
                                JPushInterface.setAlias(LoginActivity.this, sequence, login_back_bean.getData().getStoreuniqueid()+"_user_alias_"+login_back_bean.getData().getStaffid());

                                token = login_back_bean.getData().getToken();
                                // The token is committed right away so it is stored even if the
                                // activity is killed before onPause.
                                edit.putString("token", login_back_bean.getData().getToken());
                                edit.commit();
                                // "y" marks a first login, which must open the password-change
                                // page; the token and phone number go into its query string.
                                if (login_back_bean.getData().getIsfirstlogin().equals("y")) {//第一次登陆返回y
                                    //是 显示修改密码界面
                                    intent = new Intent(LoginActivity.this, WebViewActivity.class);
                                    String base_url = "https://h5.example/wfm-h5-cn/page/changePassword?token="+token+"&account="+et_tel.getText();
                                    intent.putExtra("base_url", base_url);
                                    intent.putExtra("WEB_TITLE", "修改密码");
                                } else {//登陆返回No
                                    intent = new Intent(LoginActivity.this, MainActivity.class);
                                    // stafftechnician is passed on for MainActivity to read.
                                    intent.putExtra("stafftechnician", login_back_bean.getData().getStafftechnician());
                                }
                                startActivity(intent);
                            } else {
                                toast = Toast.makeText(LoginActivity.this, login_back_bean.getMsg(), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    });

                }
            }
        });
    }
    /**
     * Downloads the APK from the URL in params[0] into external storage, reports percentage
     * progress to updateDialog, then hands the file to installApk.
     */
    private class UpdateApkAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A horizontal 0 to 100 dialog that cannot be dismissed by back or by touch, so it
            // stays up until onPostExecute.
            updateDialog = new ProgressDialog(LoginActivity.this);
            updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setTitle(getResources().getString(R.string.version_updating));
            updateDialog.setMessage(getResources().getString(R.string.version_updating_describe));
            updateDialog.setMax(100);
            updateDialog.setProgress(0);
            updateDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Receives the percentage published from doInBackground on the main thread.
            updateDialog.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            // Fixed folder under the external storage root; the same folder is returned on success
            // and used to build the install path.
            String dir = Environment.getExternalStorageDirectory().getPath() + "/download_cache";
            Log.d("update", "getexternal: downloadPath==" + dir);
            try {
                File file = new File(dir);
                if (!file.exists()) {
                    // mkdir creates only the last folder level, which is enough because the
                    // storage root already exists.
                    file.mkdir();
                }
                Log.d("update", "mkdir: file==" + file.exists());
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Returning an error string instead of throwing sends it to onPostExecute,
                    // where the path built from it names no downloaded file.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // Any earlier basf.apk in the folder is overwritten.
                output = new FileOutputStream(dir + "/" + "basf.apk");

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        // Cancellation returns null; the finally block still closes the streams
                        // and the connection.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        // total is a long, so total * 100 does not overflow for large files; 2048
                        // of 8192 bytes gives 25.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);

                }
            } catch (Exception e) {
                // Any I/O or URL failure becomes the exception text as the result, not the folder
                // path.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Reached only after the whole body is copied, so the folder path signals success.
            return dir;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("update", "onPostExecute: s==>" + s);
            super.onPostExecute(s);
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            // installApk makes the final check: it installs only if a file exists at the built
            // path and its signature matches.
            installApk(s + "/" + "basf.apk");
        }
    }

    private void installApk(String downloadPath) {
        File apkFile = new File(downloadPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file must exist and carry this app's package name and signatures before the
        // installer is launched.
        if (apkFile.isFile() && apkFile.exists() && isSignedLikeThisApp(apkFile)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match the provider declared in the manifest, or
                // getUriForFile throws.
                Uri apkUri = FileProvider.getUriForFile(LoginActivity.this, "com.calrenor.handlecar.basf_android.fileProvider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Older versions take a plain file URI; NEW_TASK is added only on this branch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } else {
            Toast.makeText(Myapp.CONTEXT, "下载失败,请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares the downloaded archive with the installed app. Returns true only when the package
     * names match and the signature arrays are equal element by element and in the same order; an
     * archive that cannot be parsed, has no signatures, or any exception gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换环境语言
     * @param targetLocale
     */
    private void switchLanguage(Locale targetLocale) {
        //获得res资源对象
        Resources resources = getResources();
        //获得设置对象
        Configuration config = resources.getConfiguration();
        //获得屏幕参数：主要是分辨率，像素等。
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The old locale is kept so the layout is rebuilt only when the locale really changes.
        Locale localeReserve = config.locale;

        config.locale =targetLocale;
        // updateConfiguration changes the shared Resources at once, so later string lookups use
        // the new locale.
        resources.updateConfiguration(config, dm);
        if (!localeReserve.equals(config.locale)) {
            // Re-running onCreate inflates the layout again and rebinds every view and listener,
            // so visible text reloads in the new locale; it also repeats the permission and update
            // checks.
            onCreate(null);
        }
        // Locales are compared by reference against the Locale constants and the localeThai field,
        // so a default locale that is not one of those exact objects leaves Constant.LANGUAGE
        // unchanged.
        if(targetLocale==Locale.CHINESE){
            Constant.LANGUAGE = 1;
        }else if(targetLocale==Locale.ENGLISH){
            Constant.LANGUAGE = 2;
        }else if(targetLocale==Locale.TRADITIONAL_CHINESE){
            Constant.LANGUAGE = 3;
        }else if(targetLocale==localeThai){
            Constant.LANGUAGE = 4;
        }else if(targetLocale==Locale.KOREAN){
            Constant.LANGUAGE = 5;
        }

    }

    private void initLanguage(){
        // Thai has no Locale constant, so one object is built here and used by onActivityResult
        // and switchLanguage.
        this.localeThai= new Locale("th", "TH");
        //获得res资源对象
        // The same codes as switchLanguage: 1 Chinese, 2 English, 3 traditional Chinese.
        String language = getResources().getConfiguration().locale.getLanguage();
        String country = getResources().getConfiguration().locale.getCountry();
        // zh_CN gives 1 and zh_TW skips this branch to reach 3; endsWith("zh") matches a language
        // code of exactly "zh".
        if(language.endsWith("zh")&&!country.equalsIgnoreCase("tw")){
            Constant.LANGUAGE = 1;
            Log.d("TAG","初始化语言环境o==中文");
        }else if(language.endsWith("en")){
            Constant.LANGUAGE = 2;
            Log.d("TAG","初始化语言环境==英文");
        }else if(country.equalsIgnoreCase("tw")){
            Constant.LANGUAGE = 3;
            Log.d("TAG","初始化语言环境==繁体中文");
        }
    }

    /**
     * 平板下调整输入框和按钮高度
     */
    private void adapterPad(){
        // Looked up here, not in initView, because they are only needed to resize the rows.
        mRlNumber = findViewById(R.id.rl_number);
        mRlPhone = findViewById(R.id.rl_phone);
        mRlPWd = findViewById(R.id.rl_pwd);
        if(AppUtil.isPad(this)){
            // The casts require the three rows to sit in a LinearLayout and the button in a
            // RelativeLayout, or a ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParamsNumber = (LinearLayout.LayoutParams) mRlNumber.getLayoutParams();
            // dip2px converts 70 dp to pixels for this screen; the login button gets 100 dp.
            layoutParamsNumber.height = ScreenUtil.dip2px(70);
            mRlNumber.setLayoutParams(layoutParamsNumber);

            LinearLayout.LayoutParams layoutParamsPhone = (LinearLayout.LayoutParams) mRlPhone.getLayoutParams();
            layoutParamsPhone.height = ScreenUtil.dip2px(70);
            mRlPhone.setLayoutParams(layoutParamsPhone);

            LinearLayout.LayoutParams layoutParamsPassWord = (LinearLayout.LayoutParams) mRlPWd.getLayoutParams();
            layoutParamsPassWord.height = ScreenUtil.dip2px(70);
            mRlPWd.setLayoutParams(layoutParamsPassWord);


            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams)btn_login.getLayoutParams();
            layoutParamsLogin.height = ScreenUtil.dip2px(100);
            btn_login.setLayoutParams(layoutParamsLogin);
        }

    }
    @Override
    public Resources getResources() {
        // On tablets every resource lookup first forces fontScale to Constant.G_TEXTSIZE_SCALE, so
        // text sizes read after this use the fixed scale whatever the system font setting.
        if(AppUtil.isPad(this)){
            Resources r = super.getResources();
            Configuration config = r.getConfiguration();
            // 重新设置字体尺寸
            config.fontScale = Constant.G_TEXTSIZE_SCALE;
            // This changes the shared Resources object, so the scale stays in place for every
            // later lookup, not just this one.
            r.updateConfiguration(config, r.getDisplayMetrics());
            return r;
        }else{
            return super.getResources();
        }

    }

}
