/*
 * Covers login, registration with an SMS code and password reset, starting from the user centre
 * tab. The static helpers type into the screens' EditTexts and press their buttons. smsCode reads
 * the code the test server stored for a mobile, so a test can use a code no one typed. Tests check
 * each refusal by its toast in the order the screens validate, and they check login results in the
 * User preferences.
 */
package com.ht.xiaoshile.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ht.xiaoshile.R;
import com.ht.xiaoshile.page.applyInto.ApplyRegisteredCompany_1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** Login, registration and the password reset, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/** The user centre tab's login button opens the login screen. */
	static LoginActivity openLogin() {
		// Tab 4 is the user centre.
		Host.click(Host.tab(4), R.id.loginbtn);
		return (LoginActivity) Host.next();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void login(LoginActivity a, String name, String pw) {
		type(a, R.id.uc_loginusername, name);
		type(a, R.id.uc_loginpsd, pw);
		// Presses the login button with whatever the two fields hold.
		Host.click(a, R.id.uc_loginloginbtns);
	}

	/** The code the server "sent" to the mobile. */
	static String smsCode(String mobile) {
		// Reads the stored code from the server's sms_codes records for that mobile.
		return Host.server().store.find("sms_codes", "mobile", mobile).get("code").getAsString();
	}

	@Test
	public void loginRefusesEachFaultThenLogsIn() {
		Host.start();
		LoginActivity login = openLogin();
		SharedPreferences sp = login.getSharedPreferences("User", 0);
		// Refusals are checked from the first failing rule onwards: an empty name, then a password
		// shorter than six characters, then a wrong password.
		login(login, "", "");
		assertEquals("用户名错误，请重新输入", Host.toast());
		login(login, "buyer", "123");
		assertEquals("密码错误，请重新输入", Host.toast());
		login(login, "buyer", "1234567");
		assertEquals("用户名或密码错误", Host.toast());
		// No user_id is stored after any failed attempt.
		assertEquals("", sp.getString("user_id", ""));

		login.findViewById(R.id.uc_loginswitch).performClick();
		// The show switch puts the password in plain view.
		assertTrue(((EditText) login.findViewById(R.id.uc_loginpsd)).getTransformationMethod()
				instanceof HideReturnsTransformationMethod);
		((CheckBox) login.findViewById(R.id.uc_loginrmb)).setChecked(true);
		login(login, "buyer", "123456");
		assertEquals("登录成功", Host.toast());
		// A successful login stores user id 1 and identity 1 for buyer, closes the login screen
		// and leaves the tab host on home.
		assertEquals("1", sp.getString("user_id", ""));
		// "remember" is kept, the password itself is not
		assertFalse(sp.getAll().containsValue("123456"));
		assertEquals("1", sp.getString("identity", ""));
		assertTrue(login.isFinishing());
		assertEquals(0, Host.main.getTabHost().getCurrentTab());

		// the home page now knows the user: its message centre opens for uid 1
		Host.click(Host.tab(0), R.id.title_search2);
		Intent in = Host.nextIntent();
		assertEquals(UserWeb.class.getName(), in.getComponent().getClassName());
		assertTrue(in.getStringExtra("webId").endsWith("c=u&a=msg_list&uid=1"));

		// without "remember", the password is not kept
		LoginActivity again = Host.launch(LoginActivity.class);
		// The remember box comes back checked from the previous login.
		assertTrue(((CheckBox) again.findViewById(R.id.uc_loginrmb)).isChecked());
		((CheckBox) again.findViewById(R.id.uc_loginrmb)).setChecked(false);
		login(again, "buyer", "123456");
		assertEquals("", sp.getString("pw", ""));
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		Host.start();
		Host.click(openLogin(), R.id.uc_freeregistration);
		RegisteredActivity reg = (RegisteredActivity) Host.next();
		// A seven digit mobile is refused before any code is sent.
		type(reg, R.id.uc_registertext2, "1390000");
		Host.click(reg, R.id.uc_registerbt1);
		assertEquals("手机号错误，请重新输入", Host.toast());
		// the code cannot be sent while the network is down: said so, and the button is free again
		type(reg, R.id.uc_registertext2, "13900000009");
		Host.offline(() -> {
			Host.click(reg, R.id.uc_registerbt1);
			assertEquals("网络异常！", Host.toast());
		});
		// After the failed send the button reads 重新发送 and accepts the next click.
		assertEquals("重新发送", Host.text(reg, R.id.uc_registerbt1));
		Host.click(reg, R.id.uc_registerbt1);
		String code = smsCode("13900000009");

		Host.click(reg, R.id.uc_registerbt3);
		assertEquals("请输入公司名称", Host.toast());
		type(reg, R.id.uc_registertext1, "新公司");
		// A mobile other than the one the code went to is refused.
		type(reg, R.id.uc_registertext2, "13900000008");
		Host.click(reg, R.id.uc_registerbt3);
		assertEquals("手机号输入错误", Host.toast());
		type(reg, R.id.uc_registertext2, "13900000009");
		Host.click(reg, R.id.uc_registerbt3);
		assertEquals("请输入验证码", Host.toast());
		// A wrong code passes the register screen; the apply screen's submit refuses it below and
		// stays open.
		type(reg, R.id.uc_registertext3, "x" + code);
		Host.click(reg, R.id.uc_registerbt3);
		assertEquals("请输入密码", Host.toast());
		type(reg, R.id.uc_registertext6, "12345");
		Host.click(reg, R.id.uc_registerbt3);
		assertEquals("密码不少于六位，请重新输入", Host.toast());
		type(reg, R.id.uc_registertext6, "qwerty");
		Host.click(reg, R.id.uc_registerbt3);
		ApplyRegisteredCompany_1 apply = (ApplyRegisteredCompany_1) Host.next();
		Host.click(apply, R.id.apply_submit);
		assertEquals("验证码错误", Host.toast());
		assertFalse(apply.isFinishing());

		// Registering again with the right code opens a new apply screen, and its submit succeeds.
		type(reg, R.id.uc_registertext3, code);
		Host.click(reg, R.id.uc_registerbt3);
		apply = (ApplyRegisteredCompany_1) Host.next();
		Host.click(apply, R.id.apply_submit);
		assertEquals("注册成功", Host.toast());
		LoginActivity login = (LoginActivity) Host.next();
		login(login, "新公司", "qwerty");
		assertEquals("登录成功", Host.toast());
		// The new company's login keeps the registered mobile in user_ph.
		assertEquals("13900000009", login.getSharedPreferences("User", 0).getString("user_ph", ""));
	}

	@Test
	public void findPasswordBySmsThenTheNewPasswordLogsIn() {
		Host.start();
		Host.click(openLogin(), R.id.uc_findpassword);
		FindPsdForSMS find = (FindPsdForSMS) Host.next();
		type(find, R.id.find_mobile, "13800000001");
		Host.click(find, R.id.find_getcode);
		String code = smsCode("13800000001");
		type(find, R.id.find_code, "x");
		Host.click(find, R.id.find_next);
		assertEquals("验证码错误", Host.toast());
		type(find, R.id.find_code, code);
		Host.click(find, R.id.find_next);
		Intent in = Host.nextIntent();
		// The code check maps the mobile to uid 1, which is passed on to the reset screen.
		assertEquals("1", in.getStringExtra("uid"));
		ResetPasswordSMS reset = Host.launch(in);

		type(reset, R.id.reset_pw, "abcdef");
		type(reset, R.id.reset_pass, "abcdeg");
		Host.click(reset, R.id.uc_loginloginbtn);
		assertEquals("两次输入的密码不一致", Host.toast());
		type(reset, R.id.reset_pass, "abcdef");
		Host.click(reset, R.id.uc_loginloginbtn);
		assertEquals("找回密码成功", Host.toast());
		LoginActivity login = (LoginActivity) Host.next();
		login(login, "buyer", "123456");
		// The old password no longer logs in; only the new one does.
		assertEquals("用户名或密码错误", Host.toast());
		login(login, "buyer", "abcdef");
		assertEquals("登录成功", Host.toast());
	}
}
