/*
 * Runs the settings screen. If the lock flag in Preferences is set, the screen first asks for the
 * stored four-digit code. It then shows and edits the Wi-Fi-only flag, the push flag, the keyword,
 * the lock code and the timer. All settings live in Preferences: the switches write through their
 * change listeners and the dialogs write when OK is pressed. A TimerBroadcastReceiver, registered
 * in init and unregistered in onDestroy, updates the timer views from "SEND_BROADCAST" intents.
 * The caller gets result 10 when the user leaves with back and 20 when the unlock prompt is
 * cancelled.
 */
package com.jaldera.wifiyoutube.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaldera.wifiyoutube.R;
import com.jaldera.wifiyoutube.broadcastreceiver.TimerBroadcastReceiver;
import com.jaldera.wifiyoutube.dialog.CheckPasswordDialog;
import com.jaldera.wifiyoutube.dialog.KeywordDialog;
import com.jaldera.wifiyoutube.dialog.PasswordDialog;
import com.jaldera.wifiyoutube.utils.Preferences;
import com.jaldera.wifiyoutube.utils.Timer;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.text_setting_wifi_is_use)
    TextView textWifiIsUse;
    @BindView(R.id.text_setting_keyword)
    TextView textKeyword;
    @BindView(R.id.switch_setting_wifi)
    Switch switchWifi;
    @BindView(R.id.switch_setting_push)
    Switch switchPush;
    @BindView(R.id.text_setting_password_is_use)
    TextView textPasswordIsUse;
    @BindView(R.id.text_setting_timer_is_use)
    TextView textTimerIsUse;
    @BindView(R.id.text_setting_timer)
    TextView textTimer;
    @BindView(R.id.image_setting_banner)
    ImageView imageBanner;
    /**
     * These fields hold the first and second entries of a new code, because the nested dialog
     * listeners in setPassword compare them across two separate dialogs.
     */
    private String password,password2;
    private BroadcastReceiver receiver;
    private boolean isRunning;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Dialog.show does not block, so init below still runs at once. The prompt only gates the
        // screen by covering it and refusing to close on an outside touch.
        if(Preferences.getBooleanPreferences(this,getString(R.string.KEY_PASSWORD_IS_USING),false)){
            final PasswordDialog passwordDialog = new PasswordDialog(this,false,true);
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
            passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.setTitle("비밀번호 확인");
            passwordDialog.setDescription("설정한 4자리 비밀번호를 입력해 주세요.");
            passwordDialog.setOnClickListener(new View.OnClickListener() { //OK
                @Override
                public void onClick(View view) {
                    // The entry is compared with the stored code, which defaults to "" when none
                    // is saved. Only a match starts the timer (when the launching intent asked for
                    // it) and closes the prompt. A mismatch shows a toast and leaves the prompt
                    // open for another try.
                    if(passwordDialog.getPassword().equals(Preferences.getStringPreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD),""))){
                        if(getIntent().getBooleanExtra("timer",false)){
                            Timer.playTimer(SettingActivity.this,textTimer,textTimerIsUse,true);
                        }
                        passwordDialog.dismiss();
                    }else{
                        Toast.makeText(SettingActivity.this,"비밀번호가 맞지 않습니다.",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the prompt ends the screen with 20 instead of the back result 10,
                    // so the caller can tell a refused unlock from a normal exit.
                    setResult(20);
                    finish();
                }
            });
            passwordDialog.show();
        }else{
            // With no lock set, a true "timer" extra starts the timer immediately instead of after
            // unlocking.
            if(getIntent().getBooleanExtra("timer",false)){
                Timer.playTimer(SettingActivity.this,textTimer,textTimerIsUse,true);
            }
        }
        // init needs the views bound by ButterKnife.bind above, and it registers the receiver that
        // onDestroy unregisters.
        init();

        // The listeners are attached before the initial setChecked calls below. If one of those
        // calls changes a switch's state, its listener fires and re-saves the value just read.
        switchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Preferences.setPreferences(SettingActivity.this,getString(R.string.KEY_WIFI_ONLY),isChecked);
                textWifiIsUse.setText(isChecked? getString(R.string.wifi_true) : getString(R.string.wifi_false));
            }
        });
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Preferences.setPreferences(SettingActivity.this,getString(R.string.KEY_PUSH),isChecked);
            }
        });
        // Both flags default to true when unset, which matches the Wi-Fi default that init uses
        // for the label text.
        switchWifi.setChecked(Preferences.getBooleanPreferences(this,getString(R.string.KEY_WIFI_ONLY),true));
        switchPush.setChecked(Preferences.getBooleanPreferences(this,getString(R.string.KEY_PUSH),true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver that init always registers during onCreate.
        unregisterReceiver(receiver);
    }
    @Override
    public void onBackPressed() {
        setResult(10);
        finish();
    }

    @OnClick({R.id.image_setting_back,
            R.id.linear_setting_keyword,R.id.linear_setting_wifi,R.id.linear_setting_password,R.id.linear_setting_push,
            R.id.linear_setting_time,R.id.linear_setting_contact_us,R.id.linear_setting_faq,R.id.linear_setting_time_use,R.id.image_setting_banner})


    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_setting_back:
                onBackPressed();
                break;
            case R.id.linear_setting_keyword:
                final KeywordDialog keywordDialog = new KeywordDialog(this);
                keywordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
                // When no keyword is stored, the placeholder text is shown in the dialog.
                keywordDialog.setKeyword(Preferences.getStringPreferences(this,getString(R.string.KEY_INIT_KEYWORD),"키워드 없음"));
                keywordDialog.setOnClickListener(new View.OnClickListener() { //OK
                    @Override
                    public void onClick(View v) {
                        keywordDialog.dismiss();
                        // An empty entry is saved as the placeholder rather than "". For example,
                        // clearing the field and pressing OK stores and displays the placeholder,
                        // so the preference and the label always agree.
                        Preferences.setPreferences(SettingActivity.this,getString(R.string.KEY_INIT_KEYWORD),
                                keywordDialog.getKeyword().equals("") ? "키워드 없음" : keywordDialog.getKeyword());
                        textKeyword.setText(keywordDialog.getKeyword().equals("") ? "키워드 없음" : keywordDialog.getKeyword());
                    }
                }, new View.OnClickListener() { //취소
                    @Override
                    public void onClick(View v) {
                        keywordDialog.dismiss();
                    }
                });
                keywordDialog.show();

                break;
            case R.id.linear_setting_time:
                // Tapping the timer row hands the same two timer views to Timer.playTimer that the
                // receiver updates.
                Timer.playTimer(SettingActivity.this,textTimer,textTimerIsUse,true);

                break;
            case R.id.linear_setting_wifi:
                // Row taps only flip the switch. Saving and the label update happen in the switch
                // listener.
                switchWifi.setChecked(!switchWifi.isChecked());
                break;
            case R.id.linear_setting_password:
                checkUsingPassword();
                break;
            case R.id.linear_setting_push:
                switchPush.setChecked(!switchPush.isChecked());
                break;
            case R.id.linear_setting_contact_us:
                // These rows open web pages taken from string resources, using an ACTION_VIEW
                // intent.
                Intent contactUs = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_contact_us)));
                startActivity(contactUs);
                break;
            case R.id.linear_setting_faq:
                Intent faq = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_faq)));
                startActivity(faq);
                break;
            case R.id.image_setting_banner:
                Intent banner = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website)));
                startActivity(banner);
                break;
        }
    }
    private void init(){
        // The receiver is given the timer views to update and a tag naming this screen.
        receiver = new TimerBroadcastReceiver(textTimer, textTimerIsUse,"SettingActivity");   // 브로드캐스트 메시지 받을 브로드 캐스트 리시버 등록
        IntentFilter filter = new IntentFilter("SEND_BROADCAST");
        registerReceiver(receiver, filter);
        // The labels are filled from stored values with the same defaults used in onCreate: the
        // placeholder keyword, Wi-Fi true and lock false.
        textKeyword.setText(Preferences.getStringPreferences(this,getString(R.string.KEY_INIT_KEYWORD),"키워드 없음"));
        textWifiIsUse.setText(Preferences.getBooleanPreferences(this,getString(R.string.KEY_WIFI_ONLY),true) ? getString(R.string.wifi_true) : getString(R.string.wifi_false));
        textPasswordIsUse.setText(Preferences.getBooleanPreferences(this,getString(R.string.KEY_PASSWORD_IS_USING),false) ? getString(R.string.password_true) : getString(R.string.password_false));
        // Glide loads the banner image from a URL held in a string resource.
        Glide.with(this).load(getString(R.string.banner)).into(imageBanner);


    }



    /**
     * Runs two-step entry of a new code. descrip is the first prompt, and cancel is the word
     * placed into the toast shown if the confirm step is cancelled. A first entry that is not
     * exactly four characters, such as "123", shows a toast and keeps the first dialog open.
     * Cancelling the first dialog closes it without any toast.
     */
    private void setPassword(String descrip,final String cancel){
        final PasswordDialog passwordDialog = new PasswordDialog(this);
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        passwordDialog.setDescription(descrip);
        passwordDialog.setOnClickListener(new View.OnClickListener() { //OK
            @Override
            public void onClick(View view) {
                password = passwordDialog.getPassword();
                if(password.length()!=4){
                    Toast.makeText(SettingActivity.this,"비밀번호는 4자리로 설정해주세요.",Toast.LENGTH_SHORT).show();
                }else{
                    passwordDialog.dismiss();
                    final PasswordDialog passwordDialog2 = new PasswordDialog(SettingActivity.this);
                    passwordDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
                    passwordDialog2.setDescription("비밀번호를 다시 한 번 입력해주세요.");
                    passwordDialog2.setOnClickListener(new View.OnClickListener() { //OK
                        @Override
                        public void onClick(View view) {
                            password2 = passwordDialog2.getPassword();
                            // Only a matching confirmation stores the code together with the lock
                            // flag. The label is updated in the same step, so it never shows
                            // locked without a saved code.
                            if(!password.equals(password2)){
                                Toast.makeText(SettingActivity.this,"비밀번호가 맞지 않습니다.",Toast.LENGTH_SHORT).show();
                            }else{
                                textPasswordIsUse.setText(getString(R.string.password_true));
                                Toast.makeText(SettingActivity.this,"비밀번호가 설정되었습니다.",Toast.LENGTH_SHORT).show();
                                Preferences.setPreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD),password);
                                Preferences.setPreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD_IS_USING),true);
                            }
                            // The confirm dialog closes on a mismatch too, so the user has to
                            // start over from the password row.
                            passwordDialog2.dismiss();
                        }
                    }, new View.OnClickListener() { //취소
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(SettingActivity.this,"비밀번호가 "+cancel+"되지 않았습니다.",Toast.LENGTH_SHORT).show();
                            passwordDialog2.dismiss();
                        }
                    });

                    passwordDialog2.show();
                }
            }
        }, new View.OnClickListener() { //취소
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    /**
     * If a lock exists, a three-way dialog offers change, remove or cancel, and both change and
     * remove first check the current code. If no lock exists, the flow goes straight to
     * setPassword with wording for setting a new code.
     */
    private void checkUsingPassword(){
        if(Preferences.getBooleanPreferences(this,getString(R.string.KEY_PASSWORD_IS_USING),false)){

            final CheckPasswordDialog checkPasswordDialog = new CheckPasswordDialog(this);
            checkPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
            checkPasswordDialog.setOnClickListener(new View.OnClickListener() { //변경
                @Override
                public void onClick(View v) {
                    checkPasswordDialog.dismiss();

                    final PasswordDialog passwordDialog = new PasswordDialog(SettingActivity.this);
                    passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
                    passwordDialog.setDescription("현재 비밀번호를 입력해주세요.");
                    passwordDialog.setOnClickListener(new View.OnClickListener() { //OK
                        @Override
                        public void onClick(View view) {
                            String curPassword = Preferences.getStringPreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD),"");
                            String inputPassword = passwordDialog.getPassword();
                            if(!curPassword.equals(inputPassword)){
                                Toast.makeText(SettingActivity.this,"비밀번호를 확인해주세요.",Toast.LENGTH_SHORT).show();
                            }else{
                                // setPassword opens its own new dialog before this one is
                                // dismissed on the next line. A wrong current code also closes
                                // this dialog, so the user must reopen it from the row.
                                setPassword("변경하실 비밀번호를 입력해주세요.","변경");
                            }
                            passwordDialog.dismiss();

                        }
                    }, new View.OnClickListener() { //취소
                        @Override
                        public void onClick(View v) {

                            passwordDialog.dismiss();

                        }
                    });
                    passwordDialog.show();
                }
            }, new View.OnClickListener() { //해제
                @Override
                public void onClick(View v) {
                    checkPasswordDialog.dismiss();
                    final PasswordDialog passwordDialog = new PasswordDialog(SettingActivity.this);
                    passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
                    passwordDialog.setDescription("현재 비밀번호를 입력해주세요.");
                    passwordDialog.setOnClickListener(new View.OnClickListener() { //OK
                        @Override
                        public void onClick(View view) {
                            String curPassword = Preferences.getStringPreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD),"");
                            String inputPassword = passwordDialog.getPassword();
                            if(!curPassword.equals(inputPassword)){
                                Toast.makeText(SettingActivity.this,"비밀번호를 확인해주세요.",Toast.LENGTH_SHORT).show();
                            }else{
                                textPasswordIsUse.setText(getString(R.string.password_false));
                                // Both keys are removed instead of being set to false. Later reads
                                // then fall back to their defaults, false and "", just as on a
                                // fresh install.
                                Preferences.removePreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD));
                                Preferences.removePreferences(SettingActivity.this,getString(R.string.KEY_PASSWORD_IS_USING));
                                Toast.makeText(SettingActivity.this,"비밀번호설정이 해제되었습니다.",Toast.LENGTH_SHORT).show();

                            }
                            passwordDialog.dismiss();

                        }
                    }, new View.OnClickListener() { //취소
                        @Override
                        public void onClick(View v) {

                            passwordDialog.dismiss();

                        }
                    });
                    passwordDialog.show();
                }
            }, new View.OnClickListener() { //취소
                @Override
                public void onClick(View v) {
                    checkPasswordDialog.dismiss();
                }
            });
            checkPasswordDialog.show();

        }else{
            setPassword("비밀번호를 입력해주세요.","설정");
        }
    }
}
